package com.jaltavo.nationwideans.view.activity

/**
 * LoginActivity dismisses progress on cancel or failure, and finishes on success.
 */
interface LoginView {

    fun showLoading()

    fun onLoginCancel()

    fun onLoginSuccess()

    fun onLoginFailure(code: String, msg: String)

    fun onStart()

    fun onFinish()
}
