package com.jaltavo.nationwideans.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.obdeno.common.emoji.PrefsHelper
import com.obdeno.common.util.JsonUtils
import com.obdeno.common.util.Logger
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.launcher.LauncherPresenter
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.AppUpdater
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.data.ThirdListAdReturn
import com.jaltavo.nationwideans.view.ad.AdManager
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

/**
 * The launcher: LauncherPresenter loads touch config and init, then this screen goes on to the
 * forced update, the splash ad, or the guide (first run) / main screen. The launch intent's data
 * (a deep link) is handed on to the next screen.
 */
class LancherActivity : BaseActivity(), LauncherView {

    private lateinit var presenter: LauncherPresenter
    private lateinit var splashContainer: ViewGroup

    /** The splash listener can report more than once (no ad, then dismissed); go on only once. */
    private var leaving = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_lancher)
        splashContainer = findViewById<ViewGroup>(R.id.launcher_splash_container)
        presenter = LauncherPresenter(this)
        presenter.initLauncherData()
    }

    override fun onLoginFailed() {
        // The stored token is no longer accepted; the user continues as a guest.
        UserSettings.clearUserSession()
    }

    override fun showUpdate(lowVer: String, msg: String, url: String) {
        // Its cancel button exits the app; confirming downloads and installs.
        AppUpdater(this).downloadUpdate(lowVer, msg, url)
    }

    override fun toSplashAd() {
        showContent()
        val json = PrefsHelper.getInstance().getString(AppConfig.AdTypes.screenAdKey)
        val slots = JsonUtils.jsonArrayStringToList(json, ThirdListAdReturn.ThAdInfo::class.java)
        // AdManager shows the splash through GDT (platform 2), so a GDT slot is preferred.
        val slot = slots.firstOrNull { it.platform == 2 } ?: slots.firstOrNull()
        if (slot == null || AdManager.isAdBlocked()) {
            goOn()
            return
        }
        AdManager.showSplashAd(this, splashContainer, slot.code_id, object : SplashADListener {
            override fun onADDismissed() {
                goOn()
            }

            override fun onNoAD(error: AdError?) {
                Logger.logDebug("splash onNoAD " + error?.errorCode + " " + error?.errorMsg)
                goOn()
            }

            override fun onADPresent() {}
            override fun onADClicked() {}
            override fun onADTick(millisUntilFinished: Long) {}
            override fun onADExposure() {}
            override fun onADLoaded(expireTimestamp: Long) {}
        }, SPLASH_FETCH_DELAY)
    }

    override fun toMainActivity() {
        goOn()
    }

    override fun onInitFailed() {
        showRetry()
    }

    override fun showInitError(code: String, msg: String) {
        // msgView belongs to the retry view that onInitFailed has just shown.
        msgView?.text = getString(R.string.launcher_init_error, msg, code)
    }

    /** The retry button of the retry view: load again from touch config. */
    override fun onRetry() {
        presenter.initLauncherData()
    }

    /** The guide until it has been seen once (GuideActivity sets KEY_DISPLAY_GUIDE), else the main screen. */
    private fun goOn() {
        if (leaving || isFinishing) return
        leaving = true
        val guideSeen = PrefsHelper.getInstance().getBoolean("KEY_DISPLAY_GUIDE")
        val next = Intent(this, if (guideSeen) MainActivity::class.java else GuideActivity::class.java)
        next.data = intent.data
        startActivity(next)
        finish()
    }

    companion object {
        /** Milliseconds the splash ad may take to arrive. */
        private const val SPLASH_FETCH_DELAY = 3000
    }
}
