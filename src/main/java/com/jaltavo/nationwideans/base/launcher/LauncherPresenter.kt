/*
 * Runs the launcher's start-up sequence: initLauncherData fetches the touch config first, then
 * loadInitData always requests the init config, whether or not the first call succeeded. The init
 * reply is spread into UserSettings and PrefsHelper entries under the keys in the companion. The
 * LauncherView is then sent to exactly one of four places: the update prompt, the splash ad, the
 * main activity, or the init error. If a required update is found, the method returns before any
 * later values are stored. On a failed init call, the app still goes to the main activity if a
 * device ID from an earlier successful start is saved.
 */
package com.jaltavo.nationwideans.base.launcher

import com.google.gson.reflect.TypeToken
import com.obdeno.common.emoji.PrefsHelper
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.restlib.RestProxyFactory
import com.obdeno.common.util.DateUtils
import com.obdeno.common.util.JsonUtils
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.AppUpdater
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.data.CommonInitStartReturn
import com.jaltavo.nationwideans.model.data.OfflineRewardReturn
import com.jaltavo.nationwideans.model.data.TouchConfigReturn
import com.jaltavo.nationwideans.model.request.ApiRequestParams
import com.jaltavo.nationwideans.model.request.ApiService
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.activity.LauncherView
import java.util.Date

class LauncherPresenter(launcherView: LauncherView) {

    companion object keys {

        // const: read as LauncherPresenter.keys.xKey, with no JVM getter to clash with getXKey().
        const val contactInfoKey = "ContactInfo"

        const val cashAndroidAdKey = "CashAndroidAD"

        const val allAdOpenKey = "AllAdOpen"

        const val splashKey = "Splash"

        const val userInviteTicketKey = "UserInviteTicket"

        const val inviteFriendShareInfoKey = "InviteFriendShareInfo"

        const val offLineRewardInfoKey = "OffLineRewardInfo"

        /**
         * These getters return the same strings as the constants, so callers may use either form.
         */
        fun getContactInfoKey():String{
            return contactInfoKey
        }
        fun getCashAndroidAdKey(): String {
            return cashAndroidAdKey
        }
        fun getAllAdOpenKey():String{
            return allAdOpenKey
        }
        fun getSplashKey():String{
            return splashKey
        }
        fun getUserInviteTicketKey():String{
            return userInviteTicketKey
        }
        fun getInviteFriendShareInfoKey():String{
            return inviteFriendShareInfoKey
        }
        fun getOffLineRewardInfoKey():String{
            return offLineRewardInfoKey
        }

    }

    private val api: ApiService
    val view: LauncherView

    init {
        this.view = launcherView
        api = RestProxyFactory<ApiRequestParams, ApiService>().create(App.instance, ApiRequestParams::class.java, ApiService::class.java)
    }

    /**
     * The touch config is fetched first, and loadInitData runs from both of its callbacks, so the
     * init request never depends on this call succeeding.
     */
    fun initLauncherData(){
        Logger.logInfo("lancher initLancherData")
        api.getTouchConfig(object : RestCallback<TouchConfigReturn>(){
            override fun onSuccess(result: TouchConfigReturn?) {
                UserSettings.saveTouchConfig(result)
                loadInitData()
            }

            override fun onError(code: String?, error: String?) {
                loadInitData()
            }
        })
    }

    fun loadInitData(){
        val gtcid = PrefsHelper.getInstance().getString("gtcid")
        api.getInitConfig(AppConfig.ScreenSize.width,AppConfig.ScreenSize.height, gtcid,object : RestCallback<CommonInitStartReturn>() {

            override fun onStart() {

            }

            // The steps run in a fixed order, and the required-update check can return partway
            // through. Values stored after that check keep their previous contents when the update
            // prompt is shown.
            override fun onSuccess(result: CommonInitStartReturn) {
                Logger.logInfo("TAG_lancher---$result")
                // The times are in seconds and are multiplied by 1000 to get Date milliseconds.
                // For example, if the last start was yesterday and this request is today,
                // daysBetween is not 0 and the ad counters are reset. A stored start time of 0
                // means no earlier start, so nothing is reset.
                if (DateUtils.daysBetween(
                        Date(AppConfig.ApiConfig.lastRequestTime * 1000),
                        Date(UserSettings.getLastStartTime() * 1000)
                    ) != 0 && UserSettings.getLastStartTime() != 0L
                ) {
                    AdManager.resetCounters()
                }
                // The last start time must be overwritten only after the comparison above, or the
                // day difference would always be 0.
                UserSettings.setLastStartTime(AppConfig.ApiConfig.lastRequestTime)

                val contactInfo = result.contactInfo
                if (contactInfo != null) {
                    Logger.logDebug("TAG_contactInfo=$contactInfo")
                    // contactInfo is a JsonObject and is stored as its JSON text.
                    val info = contactInfo.toString()
                    PrefsHelper.getInstance().putString(
                        getContactInfoKey(),
                        info
                    )
                }

                val isLogin = result.isLogin
                // The login check only notifies the view. Processing continues, so the rest of the
                // init data is still saved.
                if (isLogin != null && 551 == JsonUtils.getInt(isLogin.get("Status"))) {
                    Logger.logDebug("TAG_loginFailed")
                    view.onLoginFailed()
                }

                val andriodAuth = result.andriodAuth

                Logger.logDebug("AppConfig.ApiConfig.channel=" + AppConfig.ApiConfig.channel)
                // The flag is "0" only when andriodAuth equals compatVersionName and the current
                // channel appears in channelList. For example, a matching version on a channel
                // missing from the list stores "1".
                var allAdOpen = "1"
                if (andriodAuth == AppConfig.ApiConfig.compatVersionName) {
                    for (channel in result.channelList) {
                        if (channel == AppConfig.ApiConfig.channel) {
                            allAdOpen = "0"
                        }
                    }
                }

                PrefsHelper.getInstance().putString(
                    getAllAdOpenKey(),
                    allAdOpen
                )

                val userinfo = result.userInfo
                // The user info is saved only when it has a non-empty id, so a partial object
                // never replaces the stored user.
                if (userinfo != null && !userinfo.id.isNullOrEmpty()) {
                    UserSettings.saveUserInfo(userinfo)
                }

                val deviceId = result.deviceid
                // An empty device ID is skipped, which keeps the earlier one. The onError path
                // below depends on that stored value to decide whether the app can continue
                // offline.
                if (StringUtils.isNotEmpty(deviceId)) {
                    UserSettings.setDeviceId(deviceId)
                }

                val playUrl = result.playUrl
                // A null play URL is stored as an empty string.
                PrefsHelper.getInstance().putString("PlayUrl", StringUtils.nullToEmpty(playUrl))

                val appUpdate = result.update
                // The update data is read only when the update object's code is 200. Its fields
                // are read as strings from the nested "data" object.
                if (appUpdate != null && 200 == JsonUtils.getInt(appUpdate.get("code"))) {
                    // has update
                    val data = appUpdate.getAsJsonObject("data")
                    val newVersion = JsonUtils.getString(data.get("VerCode"))
                    val lowVerCode = JsonUtils.getString(data.get("LowVerCode"))
                    val lowMsg = JsonUtils.getString(data.get("LowMsg"))
                    // ---地址
                    val appUrl = JsonUtils.getString(data.get("Url"))

                    // --- 版本新特性
                    val versionFeature = JsonUtils.getString(data.get("Feature"))
                    // The new and low version codes are saved before the check, so they are stored
                    // even when no prompt follows.
                    UserSettings.setNewVersion(StringUtils.nullToEmpty(newVersion))
                    UserSettings.setLowVerCode(
                        StringUtils.nullToEmpty(lowVerCode)
                    )
                    // When the running version is older than LowVerCode, the update prompt is
                    // shown and the callback returns. Navigation and all later settings are
                    // skipped.
                    if (AppUpdater.isOlderVersion(lowVerCode)) {
                        Logger.logDebug("TAG_hasUpdate")
                        view.showUpdate(
                            lowVerCode!!, lowMsg!!, appUrl!!
                        )
                        return
                    }
                }

                // A missing cashAndroidAD value defaults to "1". The splash value below follows
                // the same rule.
                if (result.cashAndroidAD == null) {
                    PrefsHelper.getInstance().putString(
                        getCashAndroidAdKey(),
                        "1"
                    )
                } else {
                    PrefsHelper.getInstance().putString(
                        getCashAndroidAdKey(),
                        result.cashAndroidAD
                    )
                }

                val shareInfo = result.shareInfo
                if (shareInfo != null) {
                    val info = shareInfo.toString()
                    PrefsHelper.getInstance().putString(
                        getInviteFriendShareInfoKey(),
                        info
                    )
                }

                val offline_reward = result.offline_reward
                if (offline_reward != null) {
                    // The offline reward object is turned back into JSON text through Gson's
                    // TypeToken, so readers of this key must parse it as OfflineRewardReturn.
                    val info = JsonUtils.toJson(offline_reward, object : TypeToken<OfflineRewardReturn>() {

                    }.type)
                    PrefsHelper.getInstance().putString(
                        getOffLineRewardInfoKey(),
                        info
                    )
                }

                if (result.splash == null) {
                    PrefsHelper.getInstance()
                        .putString(getSplashKey(), "1")
                } else {
                    PrefsHelper.getInstance().putString(
                        getSplashKey(),
                        result.splash
                    )
                }
                PrefsHelper.getInstance().putString(
                    getUserInviteTicketKey(),
                    result.userInviteTicket
                )
                val screen_adv= result.screen_adv
                // The splash ad path needs splash equal to "2" and a non-empty screen_adv array.
                // The array is saved under the screen ad key before toSplashAd, so the splash
                // screen can read it. Every other case goes to the main activity.
                if ("2" == result.splash && screen_adv != null && screen_adv.size() > 0) {
                    // 请求第三方广告 到 启动界面展示
                    val info = screen_adv.toString()
                    PrefsHelper.getInstance().putString(AppConfig.AdTypes.screenAdKey, info)

                    view.toSplashAd()
                } else {
                    // go to main activity
                    Logger.logDebug("TAG_toMainAcitity")
                    view.toMainActivity()
                }
            }

            override fun onError(code: String, error: String) {
                Logger.logInfo("lancher error $error")
                // A saved device ID means an earlier init succeeded, so the error is ignored and
                // the user goes to the main activity. Without one, the view gets both the failure
                // call and the error code and message.
                if (StringUtils.nullToEmpty(UserSettings.getDeviceId()).length > 0) {
                    view.toMainActivity()
                } else {
                    view.onInitFailed()
                    view.showInitError(code, error)
                }
            }

        })
    }


}
