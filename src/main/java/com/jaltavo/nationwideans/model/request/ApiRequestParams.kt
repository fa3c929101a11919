/*
 * Fills in BaseRequest's hooks with this app's specifics: the common query parameters (app,
 * channel, device ids and time), a hash signature, the Token and User-Agent headers, and the base
 * URL. handleResponse unwraps a JSON envelope and forwards only the data field on code 200. Any
 * other code is reported through both onWarning and onFailure. The signature includes the current
 * auth token, so it changes whenever the token does.
 */
package com.jaltavo.nationwideans.model.request

import com.obdeno.common.restlib.request.BaseRequest
import com.obdeno.common.restlib.request.ErrorCode
import com.obdeno.common.util.Logger
import com.obdeno.common.util.Md5Utils
import com.obdeno.common.util.NumberUtil
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.RedPointControlManager
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.model.network.LoginEvent
import com.jaltavo.nationwideans.base.model.network.LogoutEvent
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.device.DeviceInfoUtil
import com.jaltavo.nationwideans.view.activity.login.LoginActivity
import de.greenrobot.event.EventBus
import org.json.JSONException
import org.json.JSONObject
import java.security.NoSuchAlgorithmException

class ApiRequestParams : BaseRequest() {
    protected override fun appendQuery() {
        addQueryParam(
            "appid",
            AppConfig.ApiConfig.appId
        )
        addQueryParam(
            "deviceid",
            UserSettings.getDeviceId()
        )
        addQueryParam(
            "channel",
            AppConfig.ApiConfig.channel
        )
        // The getter runs on each read, so every appendQuery call sends a fresh millisecond
        // timestamp.
        addQueryParam(
            "time",
            time
        )
        // Empty until DeviceInfoUtil.initOaid's callback has run. All device ids here are
        // recomputed on each request.
        addQueryParam(
            "oaId",
            DeviceInfoUtil.getOaid()
        )
        addQueryParam(
            "imeiId",
            DeviceInfoUtil.getImei(App.instance)
        )
        addQueryParam(
            "mac",
            DeviceInfoUtil.getMacAddress(App.instance)
        )
        addQueryParam(
            "androidId",
            DeviceInfoUtil.getAndroidId(App.instance)
        )
    }

    protected override fun onUrlReady(urlHash: String) {
        // With compatVersionName "v1" and urlHash "q", the signed string starts as "/v1/q" before
        // signHash appends the secret and token.
        addQueryParam(
            "hash",
            signHash("/" + AppConfig.ApiConfig.compatVersionName + "/" + urlHash)
        )
    }

    private val time: String
        private get() = System.currentTimeMillis().toString()

    protected override fun beforeExecute() {
        addHeader(
            "Token",
            UserSettings.getAuthToken()
        )
        addHeader(
            "User-Agent",
            userAgent()
        )
    }

    protected override fun getBaseUrl(): String {
        return AppConfig.ApiConfig.apiHost + "/" +
                AppConfig.ApiConfig.compatVersionName + "/"
    }

    protected override fun handleResponse(string: String?) {
        try {
            val json = JSONObject(string)
            val code = json.optInt("code")
            // Updated from the server's time field on every parsed response, whether it succeeded
            // or failed.
            AppConfig.ApiConfig.lastRequestTime = NumberUtil.parse(json.optString("time"))
            if (code == 200) {
                super.handleResponse(json.opt("data").toString())
            } else {
                onWarning(
                    "" + code,
                    json.optString("msg")
                )
                onFailure(
                    "" + code,
                    json.optString("msg")
                )
                // Codes 551 to 553 run these steps in order: clear the session, dismiss the
                // red-point manager, post LogoutEvent, start login, and post LoginEvent.
                when (code) {
                    // 登录失效：清除用户信息并跳转登录页
                    551, 552, 553 -> {
                        UserSettings.clearUserSession()
                        RedPointControlManager.getInstance().dismiss()
                        EventBus.getDefault().post(LogoutEvent())
                        LoginActivity.startLogin(App.instance)
                        EventBus.getDefault().post(LoginEvent())
                    }
                    else -> {}
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // Malformed JSON is reported through onFailure with the HTTP_JSON_ERROR code.
            onFailure(
                "" + ErrorCode.HTTP_JSON_ERROR.code,
                ErrorCode.HTTP_JSON_ERROR.message
            )
        } catch (e: NullPointerException) {
            e.printStackTrace()
            // Unlike the JSON error path, a NullPointerException is reported only through
            // onWarning.
            onWarning(
                "" + ErrorCode.HTTP_UNDEFINE.code,
                ErrorCode.HTTP_UNDEFINE.message
            )
        }
    }

    private fun userAgent(): String {
        return UserSettings.getUserAgent()
    }

    private fun signHash(url: String): String {
        var md5: String = ""
        try {
            Logger.logDebug(url)
            // The MD5 input is the path, then the secret, then the token. If MD5 is unavailable,
            // an empty hash is returned.
            md5 = Md5Utils.md5(url + AppConfig.ApiConfig.secret + UserSettings.getAuthToken())
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return md5
    }
}
