package com.jaltavo.nationwideans.view.activity

import com.jaltavo.nationwideans.model.data.UploadAvatarReturn
import com.jaltavo.nationwideans.model.data.UserInfoReturn

/**
 * Callbacks for avatar upload, loaded user info, errors and loading state.
 */
interface EditProfileView {
    fun onAvatarUploaded(result: UploadAvatarReturn)

    fun onUserInfoLoaded(result: UserInfoReturn)

    fun onError(errorMsg: String)

    fun showLoading()

    fun onComplete()

    fun onRetry2()
}
