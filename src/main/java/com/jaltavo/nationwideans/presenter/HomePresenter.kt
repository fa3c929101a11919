package com.jaltavo.nationwideans.presenter

import com.obdeno.common.restlib.Rest
import com.obdeno.common.restlib.RestCallback
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.data.UserInfoReturn
import com.jaltavo.nationwideans.model.request.RestApi
import com.jaltavo.nationwideans.model.request.RestCall
import com.jaltavo.nationwideans.view.home.UserInfoCallback

class HomePresenter(mHomeView: UserInfoCallback) {
    private val view: UserInfoCallback
    private val api: RestApi

    init {
        view = mHomeView
        api = Rest<RestCall, RestApi>().create(App.getInstance(), RestCall::class.java, RestApi::class.java)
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

            override fun addHeader(errorCode: String, errorMsg: String) {
                view.onUserInfoFailed(errorCode, errorMsg)
            }
        })
    }
}
