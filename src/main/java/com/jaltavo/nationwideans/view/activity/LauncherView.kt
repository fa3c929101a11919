package com.jaltavo.nationwideans.view.activity

/**
 * What LauncherPresenter tells the launcher screen once touch config and init have returned.
 */
interface LauncherView {
    /** init reported IsLogin.Status 551: the stored login is no longer valid. Startup goes on. */
    fun onLoginFailed()

    /** This build is older than lowVer: the forced update, and startup stops here. */
    fun showUpdate(lowVer: String, msg: String, url: String)

    /** The splash ad slots are stored under AppConfig.AdTypes.screenAdKey. */
    fun toSplashAd()

    fun toMainActivity()

    /** init failed and no device id was stored before; showInitError follows. */
    fun onInitFailed()

    fun showInitError(code: String, msg: String)
}
