/*
 * Drives the login screen: WeChat login, phone login and sending the phone verification code. Both
 * login paths read inviteCode, fromType and gtcid from PrefsHelper and pass them with the request.
 * On success they save the returned user info and record the login type in UserSettings before
 * telling the view. WeChat login ties its loading indicator to the callback's onStart and
 * onFinish, while phone login shows it before making the call.
 */
package com.jaltavo.nationwideans.presenter

import com.obdeno.common.emoji.PrefsHelper
import com.obdeno.common.restlib.RestProxyFactory
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.base.model.AppEnums.LoginType
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.jaltavo.nationwideans.model.data.UserInfoReturn
import com.jaltavo.nationwideans.model.request.ApiService
import com.jaltavo.nationwideans.model.request.ApiRequestParams
import com.jaltavo.nationwideans.view.activity.LoginView
import com.umeng.analytics.MobclickAgent

class LoginPresenter(
        private val view: LoginView) {
    private val api: ApiService = RestProxyFactory<ApiRequestParams, ApiService>().create(App.instance, ApiRequestParams::class.java, ApiService::class.java)

    /**
     * 微信登录
     */
    fun loginWithWeixin(code: String) {
        val inviteCode =  PrefsHelper.getInstance().getString("inviteCode")
        val fromType =  PrefsHelper.getInstance().getString("fromType")
        val gtcid = PrefsHelper.getInstance().getString("gtcid")
        // showLoading runs from onStart and hideLoading from onFinish, so the indicator spans the
        // whole request.
        api.loginWeixin(code, inviteCode, fromType, gtcid, object : RestCallback<UserInfoReturn>() {
            override fun onSuccess(loginReturn: UserInfoReturn) {
                // The login type is stored before the user info here, but after it in
                // loginWithPhone.
                UserSettings.setLoginType(LoginType.WEIXIN.code)
                UserSettings.saveUserInfo(loginReturn)
                view.onLoginSuccess()
            }

            override fun onFinish() {
                view.hideLoading()
            }

            override fun onStart() {
                view.showLoading()
            }

            // Errors are both shown as a toast and passed to onLoginFailed with their code.
            override fun onError(errorCode: String, errorMsg: String) {
                ToastUtil.show(errorMsg)
                view.onLoginFailed(errorCode, errorMsg)
            }
        })
    }

    /**
     * 手机号登陆
     */
    fun loginWithPhone(phone: String, code: String) {
        // Loading is shown before the request is made, and onFinish hides it.
        view.showLoading()

        val inviteCode =
                PrefsHelper.getInstance().getString("inviteCode")
        val fromType =
                PrefsHelper.getInstance().getString("fromType")
        val gtcid = PrefsHelper.getInstance().getString("gtcid")
        api.loginByPhone(phone, code, inviteCode, fromType, gtcid, object : RestCallback<UserInfoReturn>() {
            override fun onSuccess(loginReturn: UserInfoReturn) {
                UserSettings.saveUserInfo(loginReturn)
                UserSettings.setLoginType(LoginType.PHONE.code)
                view.onPhoneLoginSuccess()
            }

            override fun onFinish() {
                super.onFinish()
                view.hideLoading()
            }

            // Phone login errors only show a toast; apart from hideLoading, the view gets no
            // failure callback.
            override fun onError(errorCode: String, errorMsg: String) {
                ToastUtil.show(errorMsg)
            }
        })
    }

    /**
     * 发送验证码
     */
    fun sendLoginCode(phone: String) {
        // The analytics event is recorded on every code request, before the request and whatever
        // its outcome.
        MobclickAgent.onEvent(App.instance, AnalyticsEvent.Login_Send_Code.eventId)

        api.requestPhoneAccess(phone, object : RestCallback<Void>() {
            // Success carries no payload; the view is only told that the code was sent.
            override fun onSuccess(aVoid: Void?) {
                view.onCodeSent()
            }

            override fun onError(errorCode: String, errorMsg: String) {
                ToastUtil.show(errorMsg)
            }
        })
    }
}
