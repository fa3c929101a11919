/*
 * Callback pair that receives either loaded user info or a failure code and message.
 */
package com.jaltavo.nationwideans.view.home

import com.jaltavo.nationwideans.model.data.UserInfoReturn

interface UserInfoCallback {
    fun onUserInfoLoaded(userInfo: UserInfoReturn)
    fun onUserInfoFailed(code: String, msg: String)
}
