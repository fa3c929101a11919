/*
 * Callbacks a login presenter uses for loading state, login results and sent codes.
 */
package com.jaltavo.nationwideans.view.activity

interface LoginView {

    fun showLoading()

    fun hideLoading()

    fun onLoginSuccess()

    fun onLoginFailed(code: String, msg: String)

    fun onPhoneLoginSuccess()

    fun onCodeSent()
}
