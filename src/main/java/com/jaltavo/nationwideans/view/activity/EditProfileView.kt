/*
 * Callbacks for the profile edit screen: avatar upload and user info results, upload errors,
 * loading state and a bind success.
 */
package com.jaltavo.nationwideans.view.activity

import com.jaltavo.nationwideans.model.data.UploadAvatarReturn
import com.jaltavo.nationwideans.model.data.UserInfoReturn

interface EditProfileView {
    fun showAvatar(result: UploadAvatarReturn)

    fun showUserInfo(result: UserInfoReturn)

    fun showUploadError(errorMsg: String)

    fun showLoading()

    fun hideLoading()

    fun onBindSuccess()
}
