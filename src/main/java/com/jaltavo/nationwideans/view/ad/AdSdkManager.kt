/*
 * Initializes TTAdSdk once per process. While building its config, it also initializes the CmGame
 * mini-game SDK with its ad slot IDs. init forwards to initSdk, which checks the init flag, so
 * buildConfig runs only on the first call, and the game SDK is set up then too. getAdManager must
 * be called only after init; otherwise it throws.
 */
package com.jaltavo.nationwideans.view.ad

import android.app.Application
import android.content.Context
import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig

/**
 * 初始化广告sdk及小游戏sdk的单例
 */
object AdSdkManager {

    /**
     * Set only after TTAdSdk.init returns. If init or buildConfig throws, the flag stays false and
     * a later call tries again.
     */
    private var init: Boolean = false

    @JvmStatic
    fun init(context: Context) {
        initSdk(context)
    }

    /**
     * 初始化sdk，只执行一次
     */
    private fun initSdk(context: Context) {
        if (!init) {
            TTAdSdk.init(context, buildConfig(context))
            init = true
        }
    }

    //构建广告sdk配置，同时初始化小游戏sdk
    private fun buildConfig(context: Context): TTAdConfig {
        val config = TTAdConfig.Builder()
                .appId(AppConfig.AdConfig.appId)
                .useTextureView(false) //是否使用TextureView控件播放视频
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build()

        //小游戏的初始化
        var gameConfig = com.cmcm.cmgame.gamedata.CmGameAppInfo()
        gameConfig.setAppId(AppConfig.AdConfig.gameName)   //游戏盒子显示的游戏名称
        gameConfig.setAppHost(AppConfig.AdConfig.serverUrl)  //广告服务器地址
        var adConfig = com.cmcm.cmgame.gamedata.CmGameAppInfo.TTInfo()
        adConfig.e(AppConfig.AdConfig.startAdId)         //启动/暂停播放广告
        adConfig.f(AppConfig.AdConfig.startAdId)
        adConfig.a(AppConfig.AdConfig.pageAdId)            //画面
        adConfig.b(AppConfig.AdConfig.exitAdId)            //退出
        adConfig.d(AppConfig.AdConfig.settingAdId)        //设置中心内视频
        adConfig.c(AppConfig.AdConfig.shareAdId)           //分享
        adConfig.h(AppConfig.AdConfig.startAdId)         //游戏启动激励视频广告id
        adConfig.i(AppConfig.AdConfig.startAdId)         //游戏启动全屏视频广告id
        adConfig.g(AppConfig.AdConfig.settingAdId)          //设置中心激励视频广告id
        //调用设置设置游戏内各种广告id
        gameConfig.setTtInfo(adConfig)

        //小游戏的初始化方法
        com.cmcm.cmgame.CmGameSdk.initCmGameSdk(context as Application, gameConfig, GlideImageLoader(), false)

        // This runs before TTAdSdk.init, because buildConfig is evaluated as that call's argument.
        // Here the manager is used only to read and log the SDK version.
        val ttAdManager = TTAdSdk.getAdManager()
        Log.d("cmgamesdk", "ttAd: current sdk version : " + ttAdManager.sdkVersion)
        Log.d("cmgamesdk", "smallGame: current sdk version : " + com.cmcm.cmgame.CmGameSdk.getVersion())
        return config
    }

    fun getAdManager(): TTAdManager {
        if (!init) {
            throw RuntimeException("TTAdSdk is not init, please check.")
        }
        return TTAdSdk.getAdManager()
    }

}
