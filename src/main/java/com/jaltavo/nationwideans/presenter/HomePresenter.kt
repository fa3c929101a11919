/*
 * Loads the current user's info for the home screen and reports it through a UserInfoCallback. The
 * reply is saved to UserSettings before onUserInfoLoaded, so code reading stored settings sees the
 * fresh data. A failure passes its code and message to onUserInfoFailed, and nothing is stored.
 */
package com.jaltavo.nationwideans.presenter

import com.obdeno.common.restlib.RestProxyFactory
import com.obdeno.common.restlib.RestCallback
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.data.UserInfoReturn
import com.jaltavo.nationwideans.model.request.ApiService
import com.jaltavo.nationwideans.model.request.ApiRequestParams
import com.jaltavo.nationwideans.view.home.UserInfoCallback

class HomePresenter(mHomeView: UserInfoCallback) {
    private val view: UserInfoCallback
    private val api: ApiService

    init {
        view = mHomeView
        api = RestProxyFactory<ApiRequestParams, ApiService>().create(App.instance, ApiRequestParams::class.java, ApiService::class.java)
    }

    /**
     * 加载用户信息
     */
    fun loadUserInfo() {
        api.getUserInfo(object : RestCallback<UserInfoReturn>() {
            override fun onSuccess(userInfoReturn: UserInfoReturn) {
                UserSettings.saveUserInfo(userInfoReturn)
                view.onUserInfoLoaded(userInfoReturn)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                view.onUserInfoFailed(errorCode, errorMsg)
            }
        })
    }
}
