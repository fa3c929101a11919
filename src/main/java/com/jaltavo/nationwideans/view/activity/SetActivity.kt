/*
 * Settings screen: it shows the cache size, clears cache and web data, switches between login and
 * logout, and opens the about, feedback, profile and update screens. CachePresenter calls back
 * through the ActionCallback methods, and a SizeHolder event arriving over EventBus becomes the
 * cache label. Registration with EventBus in onCreate must come before initViews starts the size
 * calculation. The login button's action is chosen by comparing its current text with the two
 * companion labels, which onResume sets according to whether an auth token exists.
 */
package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebStorage
import com.obdeno.common.emoji.ShareHelper
import com.obdeno.common.popup.view.SlideFromBottomPopup
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.StringUtils
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.AppUpdater
import com.jaltavo.nationwideans.base.model.RedPointControlManager
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.model.network.LoginEvent
import com.jaltavo.nationwideans.base.model.network.LogoutEvent
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.state.SizeHolder
import com.jaltavo.nationwideans.model.state.TencentReturnEvent
import com.jaltavo.nationwideans.model.state.WeixinReturnEvent
import com.jaltavo.nationwideans.presenter.CachePresenter
import com.jaltavo.nationwideans.view.activity.login.LoginActivity
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_set.*

class SetActivity : BaseActivity(), View.OnClickListener, ActionCallback {
    // Set up in initViews; onClick and the cache callbacks assume it is non-null.
    private var presenter: CachePresenter? = null
    private val activityResultHelper: ShareHelper = ShareHelper(this)
    // Starts true, so the WeixinReturnEvent and TencentReturnEvent handlers return at once.
    private var eventLocked = true

    companion object {
        /**
         * Shared by onResume, which sets the button to one of them, and onClick, which picks its
         * action by matching the trimmed button text against them; any other text makes the click
         * do nothing.
         */
        private var loginText = "立即登录"
        private var logoutText = "退出登录"

        fun launch(context: Context) {
            // The analytics event is logged before the start, so each entry through launch is
            // counted.
            MobclickAgent.onEvent(App.instance, AnalyticsEvent.Set_Up_Click.eventId)
            ActivityUtils.startActivity(context, SetActivity::class.java, false, null)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set)
        // Registered before calculateCache starts the size thread, so its SizeHolder is not lost;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this)
        initViews()
    }

    // Must run after setContentView, since the synthetic view references resolve from the inflated
    // layout.
    fun initViews() {
        setToolbarTitle("设置")
        hideTopLine()
        presenter = CachePresenter(this)
        presenter!!.calculateCache()
        rl_about.setOnClickListener(this)
        rl_clear_ache.setOnClickListener(this)
        rlFeedBack.setOnClickListener(this)
        setLoginOutTv.setOnClickListener(this)
        rl_account.setOnClickListener(this)
        rl_check_update.setOnClickListener(this)
    }

    private fun performLogout() {
        // Clears the red-point state and the game SDK account, then posts LogoutEvent before the
        // user session is cleared. After the session is gone it posts LoginEvent, and finally
        // relabels the button from a string resource.
        RedPointControlManager.getInstance().dismiss()
        com.cmcm.cmgame.CmGameSdk.clearCmGameAccount()
        EventBus.getDefault().post(LogoutEvent())
        UserSettings.clearUserSession()
        EventBus.getDefault().post(LoginEvent())
        setLoginOutTv!!.text = resources.getString(R.string.loginAgain)
    }

    override fun onResume() {
        super.onResume()
        // The auth token stands for the logged-in state. The label is re-read on every resume, so
        // returning from LoginActivity updates it.
        if (!AppHelper.hasAuthToken()) {
            setLoginOutTv!!.text = loginText
        } else {
            setLoginOutTv!!.text = logoutText
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun showMessage(txt: String) {
        // Switched to the UI thread because EventBus delivers onEvent(SizeHolder) on the thread
        // that posted it, which need not be the main thread.
        this@SetActivity.runOnUiThread { inputClearAche!!.text = txt }
    }

    override fun onClearStart() {
        // Opens the progress dialog that onFinish dismisses.
        showProgress("清理中...")
    }

    override fun onFinish() {
        // After the cache clear this also drops all WebView cookies and web storage, then closes
        // the progress dialog. From Lollipop, flush writes the cookie removal to storage; older
        // versions sync through CookieSyncManager, which createInstance sets up before getInstance
        // is used.
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null)
            cookieManager.removeAllCookie()
            cookieManager.flush()
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                cookieManager.removeSessionCookies(null)
            cookieManager.removeAllCookie()
            CookieSyncManager.getInstance().sync()
        }
        WebStorage.getInstance().deleteAllData()
        dismissProgress()
    }

    fun onEvent(event: SizeHolder) {
        // A null size becomes an empty string, so the label is blanked rather than showing null.
        val size = StringUtils.nullToEmpty(event.size)
        showMessage(size)
    }

    fun onEvent(event: WeixinReturnEvent?) {
        if (eventLocked) return
        eventLocked = true
        event?.extras
    }

    fun onEvent(event: TencentReturnEvent?) {
        if (eventLocked) return
        eventLocked = true
        event?.let {
            if (event.value != TencentReturnEvent.CANCEL) {
                event.extras
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach the helper only after the base class has handled them.
        activityResultHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_clear_ache -> presenter!!.clearCache()
            R.id.rl_about -> {
                Log.i("hhh---", AppConfig.H5Urls.aboutUrl + AppConfig.ApiConfig.versionName)
                // The version name is appended as a ver query parameter, so version 1.2.0 opens
                // aboutUrl?ver=1.2.0.
                ActivityWebActivity.start(this, "${AppConfig.H5Urls.aboutUrl}?ver=${AppConfig.ApiConfig.versionName}", "")
            }
            R.id.rlFeedBack -> QuestionsListAcitivity.start(this)
            R.id.setLoginOutTv -> {
                // The action follows whichever label onResume or performLogout last set.
                val buttonText = setLoginOutTv!!.text.toString().trim()
                when (buttonText) {
                    logoutText -> {
                        val logoutDialog = SlideFromBottomPopup(this)
                        logoutDialog.setTexts("退出登录不会删除任何历史数据", "退出登录", "取消")
                        logoutDialog.secondTextView.setTextColor(Color.RED)
                        // The first popup line is a disabled notice. Position 1, the red second
                        // item, confirms logout; any other position does nothing here.
                        logoutDialog.firstTextView.isEnabled = false
                        logoutDialog.setListener(object : SlideFromBottomPopup.OnItemClickListener {
                            override fun onItemClick(position: Int) {
                                if (position == 1) {
                                    performLogout()
                                }
                            }
                        })
                        logoutDialog.show()
                    }
                    loginText ->
                        LoginActivity.startLogin(this)
                }
            }
            R.id.rl_account ->
                EditProfileActivity.start(this)
            R.id.rl_check_update -> {
                // Failures are caught and printed, so an exception from the update check does not
                // crash the settings screen.
                try {
                    AppUpdater(this).checkUpdate(true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
