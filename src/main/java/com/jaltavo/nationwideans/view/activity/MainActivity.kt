/*
 * Hosts the app's main screen: three tab fragments switched by a bottom indicator, a looping
 * background-music player, and a chain of startup popups. onCreate sets up push, the update check,
 * the tabs, the install-attribution callbacks and the player. It then shows either a one-time
 * new-user dialog, or the activity box plus user info (when an auth token exists) followed by the
 * offline-reward dialog. Four nested callbacks cache third-party ad lists as JSON in PrefsHelper.
 * Music is driven through EventBus: onResume and onPause post state RefreshEvents that the onEvent
 * handlers turn into play, pause, resume or stop, each reading the bgMusicOpen preference.
 */
package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.gson.reflect.TypeToken
import com.igexin.sdk.PushManager
import com.obdeno.common.emoji.PrefsHelper
import com.obdeno.common.emoji.ShareHelper
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.JsonUtils
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.util.UrlUtils
import com.obdeno.common.util.ScreenUtils
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.launcher.LauncherPresenter
import com.jaltavo.nationwideans.base.model.AppConfig.AdConfig
import com.jaltavo.nationwideans.base.model.AppConfig.AdTypes
import com.jaltavo.nationwideans.base.model.AppConfig.ApiConfig
import com.jaltavo.nationwideans.base.model.AppConfig.Codes
import com.jaltavo.nationwideans.base.model.AppUpdater
import com.jaltavo.nationwideans.base.model.RedPointControlManager
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.model.WebSchemeRedirect
import com.jaltavo.nationwideans.base.model.network.IndexHolder
import com.jaltavo.nationwideans.base.model.network.LogoutEvent
import com.jaltavo.nationwideans.base.model.network.RefreshEvent
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.base.view.base.BasePageFragment
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.jaltavo.nationwideans.model.data.ActivityInfoReturn
import com.jaltavo.nationwideans.model.data.OfflineRewardReturn
import com.jaltavo.nationwideans.model.data.ResultListInfo
import com.jaltavo.nationwideans.model.data.ThirdListAdReturn.ThAdInfo
import com.jaltavo.nationwideans.model.data.UserInfoReturn
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.model.state.EmptyModelD
import com.jaltavo.nationwideans.model.state.TencentReturnEvent
import com.jaltavo.nationwideans.model.state.WeixinReturnEvent
import com.jaltavo.nationwideans.presenter.HomePresenter
import com.jaltavo.nationwideans.view.GeTuiIntentService
import com.jaltavo.nationwideans.view.MyAppService
import com.jaltavo.nationwideans.view.QbtPushService
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.callback.ExpressViewListener
import com.jaltavo.nationwideans.view.fragment.AnswerFragment
import com.jaltavo.nationwideans.view.home.HomeFragment
import com.jaltavo.nationwideans.view.fragment.MakeMoneyFragment
import com.jaltavo.nationwideans.view.home.UserInfoCallback
import com.jaltavo.nationwideans.view.widget.DialogFactory
import com.jaltavo.nationwideans.view.widget.PermissionHelper
import com.jaltavo.nationwideans.view.widget.qbtab.QbTabIndicator
import com.jaltavo.nationwideans.view.widget.qbtab.TabItem
import com.jaltavo.nationwideans.view.widget.setDebouncedClickListener
import com.umeng.analytics.MobclickAgent
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException

class MainActivity : BaseActivity(), QbTabIndicator.TabClickListener {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means the first
     * press always exceeds the 2000 ms window.
     */
    private var lastBackPressTime = 0L
    private lateinit var mHomeIndicator: QbTabIndicator
    private lateinit var mainFrame: FrameLayout
    /**
     * Tab descriptors built in initTabs; position i here matches position i in fragments and the
     * index passed to onTabSelected.
     */
    private lateinit var tabs: ArrayList<TabItem>
    /**
     * Filled once by attachTabFragments in the same order as tabs, so onTabSelected and
     * onTabReselected can index it by tab position.
     */
    private val fragments = ArrayList<BasePageFragment>()
    /**
     * The fragment last shown by onTabSelected; only this fragment receives forwarded
     * onActivityResult calls.
     */
    private var currentFragment: BasePageFragment? = null
    /**
     * Hidden at the start of the next tab switch, then replaced by the newly shown fragment.
     */
    private var previousFragment: BasePageFragment? = null

    /**
     * Public so other code can reach the dialogs; onDestroy dismisses and nulls rewardDialog and
     * offlineRewardDialog.
     */
    var rewardDialog: DialogFactory.ChallengeDialog? = null
    var offlineRewardDialog: DialogFactory.ChallengeDialog? = null
    var activityDialog: DialogFactory.ChallengeDialog? = null

    /**
     * A single listener instance reused by onCreate and onNewIntent, so both launch paths store
     * wake-up parameters the same way.
     */
    private val shareInstallListener = ShareInstallListener()

    /**
     * Makes the status bar translucent with dark icons; onTabSelected repeats the same calls when
     * tab 0 is chosen.
     */
    override fun initStatusBar() {
        com.jaeger.library.StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
        com.jaeger.library.StatusBarUtil.setLightMode(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_main)
        ScreenUtils.setOrientation(this, 0)
        PushManager.getInstance().initialize(this.applicationContext, QbtPushService::class.java)
        PushManager.getInstance().registerPushIntentService(this.applicationContext, GeTuiIntentService::class.java)
        // Wrapped so that any exception from the update check is only printed and the rest of
        // onCreate still runs.
        try {
            val updateAgent = AppUpdater(this)
            updateAgent.checkUpdate(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        PrefsHelper.getInstance().putBoolean("is_start_home_pull", true)
        initTabs()
        ShareHelper.getWxApi(this)

        // The is_new_user_gem flag is set to true a few lines below whichever branch runs, so the
        // new-user dialog and the forced music-on preferences happen only on the first launch with
        // empty prefs. Every later launch takes the else branch.
        if (!PrefsHelper.getInstance().getBoolean("is_new_user_gem")) {
            PrefsHelper.getInstance().putBoolean("bgMusicOpen", true)
            PrefsHelper.getInstance().putBoolean("bg2MusicOpen", true)
            DialogFactory.showNewUserGemDialog(this, 0, "1", "1888").show()
        } else {
            loadActivityInfo()
            //读取用户信息+离线挂机奖励
            if (AppHelper.hasAuthToken()) {
                // On success the score is stored before showOfflineReward runs; on failure nothing
                // happens, so no offline-reward dialog appears on that launch.
                val callback = object : UserInfoCallback {
                    override fun onUserInfoLoaded(userInfoReturn: UserInfoReturn) {
                        UserSettings.setScore((userInfoReturn.score).toString())
                        Logger.logDebug("userInfoReturn.score----=" + userInfoReturn.score)
                        showOfflineReward()
                    }

                    override fun onUserInfoFailed(code: String, errormsg: String) {
                    }
                }
                HomePresenter(callback).loadUserInfo()
            }
        }
        PrefsHelper.getInstance().putBoolean("is_new_user_gem", true)
        try {
            Logger.logDebug("ShareInstall.getInstance().isFirstInstall()=" + com.sh.sdk.shareinstall.ShareInstall.getInstance().isFirstInstall())
            com.sh.sdk.shareinstall.ShareInstall.getInstance().getInstallParams(ShareInstallInfoCallback)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Logger.logDebug("getIntent()=" + intent)
        // Uses the activity's launching intent; the local val named intent declared just below
        // shadows it from then on and is only the service-start intent.
        com.sh.sdk.shareinstall.ShareInstall.getInstance().getWakeUpParams(intent, shareInstallListener)
        val intent = Intent()
        intent.action = MyAppService.getServiceName()
        intent.setPackage(packageName)
        startService(intent)
        // The player must exist before onStart registers for sticky events, because the music
        // handlers dereference player with !!.
        initPlayer()
        UserSettings.setStatusBarHeight(AppHelper.getStatusBarHeight(this).toString())

        loadThirdPartyAds()
    }

    /**
     * Fires four independent requests, one per ad type; if ApiClient.getService() returns null,
     * the ?. skips that request silently.
     */
    private fun loadThirdPartyAds() {
        ApiClient.getService()?.getThirdPartyAds(AdConfig.type1, VideoAdListCallback())
        ApiClient.getService()?.getThirdPartyAds(AdConfig.type2, InfoAdListCallback())
        ApiClient.getService()?.getThirdPartyAds(AdConfig.type4, BannerAdListCallback())
        ApiClient.getService()?.getThirdPartyAds(AdConfig.type5, FullVideoAdListCallback())
    }



    /**
     * Declared without inner, so it holds no MainActivity reference; it only serializes the
     * received list and writes it under AdTypes.videoAdKey.
     */
    class VideoAdListCallback() : RestCallback<ResultListInfo<ThAdInfo>>() {
        override fun onResult(adList: ResultListInfo<ThAdInfo>) {
            cacheVideoAds(adList)
        }

        private fun cacheVideoAds(adList: ResultListInfo<ThAdInfo>) {
            // The anonymous TypeToken subclass keeps the generic List<ThAdInfo> type at runtime so
            // the list is serialized with its element type.
            val json = JsonUtils.toJson(adList.list, object : TypeToken<List<ThAdInfo>>() {

            }.type)
            Logger.logDebug("getThirdListAd1=" + json)
            PrefsHelper.getInstance().putString(AdTypes.videoAdKey, json)
        }
    }

    /**
     * Same caching as VideoAdListCallback, but writes under AdTypes.infoAdKey.
     */
    class InfoAdListCallback() : RestCallback<ResultListInfo<ThAdInfo>>() {
        override fun onResult(adList: ResultListInfo<ThAdInfo>) {
            cacheInfoAds(adList)
        }

        private fun cacheInfoAds(adList: ResultListInfo<ThAdInfo>) {
            val json = JsonUtils.toJson(adList.list, object : TypeToken<List<ThAdInfo>>() {

            }.type)
            Logger.logDebug("getThirdListAd2=" + json)
            PrefsHelper.getInstance().putString(AdTypes.infoAdKey, json)
        }
    }

    /**
     * Same caching as VideoAdListCallback, but writes under AdTypes.bannerAdKey.
     */
    class BannerAdListCallback() : RestCallback<ResultListInfo<ThAdInfo>>() {
        override fun onResult(adList: ResultListInfo<ThAdInfo>) {
            cacheBannerAds(adList)
        }

        private fun cacheBannerAds(adList: ResultListInfo<ThAdInfo>) {
            val json = JsonUtils.toJson(adList.list, object : TypeToken<List<ThAdInfo>>() {

            }.type)
            Logger.logDebug("getThirdListAd4=" + json)
            PrefsHelper.getInstance().putString(AdTypes.bannerAdKey, json)
        }
    }

    /**
     * Same caching as VideoAdListCallback, but writes under AdTypes.fullVideoAdKey.
     */
    class FullVideoAdListCallback() : RestCallback<ResultListInfo<ThAdInfo>>() {
        override fun onResult(adList: ResultListInfo<ThAdInfo>) {
            cacheFullVideoAds(adList)
        }

        private fun cacheFullVideoAds(adList: ResultListInfo<ThAdInfo>) {
            val json = JsonUtils.toJson(adList.list, object : TypeToken<List<ThAdInfo>>() {

            }.type)
            Logger.logDebug("getThirdListAd5=" + json)
            PrefsHelper.getInstance().putString(AdTypes.fullVideoAdKey, json)
        }
    }

    private fun loadActivityInfo() {
        ApiClient.getService()?.getActivityList(Codes.code2, ActivityInfoCallback())
    }

    /**
     * An inner class because it needs isFinishing, safeCheck and the activityDialog field of the
     * enclosing activity.
     */
    inner class ActivityInfoCallback() : RestCallback<ActivityInfoReturn>() {
        override fun onResult(air: ActivityInfoReturn?) {
            showActivityBox(air)
        }

        /**
         * Shows nothing unless the response is non-null and has an image.
         */
        private fun showActivityBox(air: ActivityInfoReturn?) {
            if (air != null && StringUtils.isNotEmpty(air.image)) {
                // The response can arrive after the activity has started finishing, and a dialog
                // must not be attached to a finishing window.
                if (isFinishing) return
                val link = air.link
                if (link != null) {
                    // A box whose link contains watchPushMessage is skipped once notifications are
                    // already enabled, because there is nothing left for it to ask.
                    if (link.contains("watchPushMessage")) {
                        val isOpenNoti = PermissionHelper.isNotificationEnabled(this@MainActivity)
                        Logger.logDebug("是否开启推送通知权限---isOpenNoti=" + isOpenNoti)
                        if (isOpenNoti) {
                            return
                        }
                    }
                }
                // Prevents stacking a second box on top of one still visible; note that the dialog
                // is created before the interval check, so a created dialog may never be shown.
                if (activityDialog != null && activityDialog!!.isShowing)
                    return
                activityDialog = DialogFactory.showActivityDialog(this@MainActivity, air.image)

                activityDialog!!.confirmButton!!.setOnClickListener(ActivityInfoClickListener(link, air))
                // The key includes ad_id, so each distinct box keeps its own last-shown timestamp.
                val lastActivityKey = "mainActivity" + Codes.code2 + "&" + air.ad_id
                val lastServerTime = PrefsHelper.getInstance().getString(lastActivityKey)
                if (!TextUtils.isEmpty(lastServerTime)) {
                    Log.e("TAG_Box", "lastServerTime : " + lastServerTime)
                    Log.e("TAG_Box", "requestTime : " + ApiConfig.lastRequestTime)
                    Log.e("TAG_Box", "difference value : " + (ApiConfig.lastRequestTime - lastServerTime.toLong()))
                    // 距上次记录的时间超过间隔时才再次弹出
                    if ((ApiConfig.lastRequestTime - lastServerTime.toLong()) > air.interval_time) {
                        activityDialog!!.show()
                        PrefsHelper.getInstance().putString(lastActivityKey, ApiConfig.lastRequestTime.toString())
                    }
                } else {
                    if (safeCheck()) activityDialog!!.show()
                    PrefsHelper.getInstance().putString(lastActivityKey, ApiConfig.lastRequestTime.toString())
                }
            }
        }

        /**
         * Opens the box's link through the app's web/scheme router, then closes the box.
         */
        private inner class ActivityInfoClickListener(private val link: String?, private val air: ActivityInfoReturn?) : View.OnClickListener {

            override fun onClick(view: View) {
                val url = UrlUtils.normalizeUrl(link)
                WebSchemeRedirect.handleWebClick(this@MainActivity, url, true)
                activityDialog!!.dismiss()
            }
        }
    }

    /**
     * Reads the pending reward that LauncherPresenter stored as JSON; an empty string or a reward
     * of 0 or less shows nothing.
     */
    private fun showOfflineReward() {
        val json = PrefsHelper.getInstance().getString(LauncherPresenter.keys.offLineRewardInfoKey)
        if (StringUtils.isNotEmpty(json)) {
            val offlineReward = JsonUtils.fromJson(json, OfflineRewardReturn::class.java)
            if (offlineReward.reward <= 0) return
            offlineRewardDialog = DialogFactory.createOfflineRewardDialog(this@MainActivity, offlineReward.reward.toString())

            // Doubling path: logs the analytics event, plays a video ad, and reports the reward
            // only when the ad is closed.
            offlineRewardDialog?.doubleLayout?.setOnClickListener {
                MobclickAgent.onEvent(this@MainActivity, AnalyticsEvent.Offline_gold_double.eventId)
                AdManager.loadVideoAd(this@MainActivity, object : ExpressViewListener {
                    override fun onAdClose() {
                        super.onAdClose()
                        // The fourth argument "1" is sent with the times, time_len and reward
                        // values of the stored record.
                        ApiClient.getService()?.reportOfflineReward(offlineReward.times, offlineReward.time_len, offlineReward.reward.toString(), "1",
                                object : RestCallback<String>() {
                                    override fun onResult(result: String) {
                                        handleReportResult(result)
                                    }

                                    // Replaces the offline dialog with an acknowledgement dialog
                                    // whose two tap areas both just dismiss it, then clears the
                                    // stored record so this reward is not offered again.
                                    private fun handleReportResult(result: String) {
                                        if (safeCheck()) {
                                            offlineRewardDialog?.dismiss()
                                            rewardDialog = DialogFactory.createActIKnownDialog(this@MainActivity, "我知道了", offlineReward.reward.toString(), AdTypes.notifyAdId)
                                            if (safeCheck())
                                                rewardDialog?.show()
                                            rewardDialog?.doubleLayout?.setDebouncedClickListener {
                                                if (safeCheck())
                                                    rewardDialog?.dismiss()
                                            }
                                            rewardDialog?.bannerLayout?.setDebouncedClickListener {
                                                if (safeCheck())
                                                    rewardDialog?.dismiss()
                                            }
                                        }
                                        // Runs whether or not safeCheck passed, so the record is
                                        // cleared once the server report succeeds.
                                        PrefsHelper.getInstance().putString(LauncherPresenter.keys.offLineRewardInfoKey, "")
                                    }
                                })
                    }

                    // An ad error leaves the offline dialog open, and no report is sent.
                    override fun onError(code: Int, message: String) {
                    }
                }, AdTypes.drawAdId)

            }
            if (safeCheck()) {
                offlineRewardDialog?.show()
            }
        }
    }

    /**
     * Handles the network-package RefreshEvent; EventBus dispatches by parameter type, so this is
     * separate from the state RefreshEvent handler below. A stored activity URL is opened once and
     * then cleared.
     */
    fun onEvent(event: RefreshEvent) {
        val activityUrl = UserSettings.getActivityUrl()
        Logger.logDebug("activityUrl=" + activityUrl)
        if (StringUtils.isNotEmpty(activityUrl)) {
            WebSchemeRedirect.handleWebClick(this@MainActivity, activityUrl, true)
            UserSettings.setActivityUrl("")
        }

    }


    /**
     * Each TabItem's extra must be a BasePageFragment, or the cast throws; every fragment gets the
     * same url argument before being appended to fragments.
     */
    private fun attachTabFragments(tabs: ArrayList<TabItem>) {
        try {
            for (i in 0 until tabs.size) {
                val fragment = tabs[i].extra as BasePageFragment
                val bundle = Bundle()
                bundle.putString("url", "http://m.app.example/Member/MLogin/login/")
                fragment.arguments = bundle
                fragments.add(fragment)
            }
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }

    }

    /**
     * Bounds-checked so an index with no backing fragment is ignored.
     */
    override fun onTabReselected(index: Int) {
        Logger.logDebug("main-onTabScorellTop=" + index)
        if (fragments.size > index) {
            fragments[index].onInvisible()
        }
    }

    /**
     * Index 0 is the answer tab, 1 the money tab, 2 the home tab, matching the order built in
     * initTabs.
     */
    override fun onTabSelected(index: Int) {
        when (index) {
            0 -> {
                com.jaeger.library.StatusBarUtil.setLightMode(this)
                com.jaeger.library.StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null)
                MobclickAgent.onEvent(this, AnalyticsEvent.Answer.eventId)
            }
            1 -> {
                com.jaeger.library.StatusBarUtil.setLightMode(this)
                MobclickAgent.onEvent(this, AnalyticsEvent.Make_Money.eventId)
            }
            2 -> {
                com.jaeger.library.StatusBarUtil.setLightMode(this)
                MobclickAgent.onEvent(this, AnalyticsEvent.Mine.eventId)

            }
        }
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        val tabItem = tabs[index]

        // A fragment already in the manager under this tag is reused, for example after state
        // restoration; otherwise the prebuilt instance is added once.
        var showingFragment = supportFragmentManager.findFragmentByTag(tabItem.title) as BasePageFragment?
        if (showingFragment == null) {
            showingFragment = fragments[index]
            if (!showingFragment.isAdded) {
                fragmentTransaction.add(R.id.mMainFrame, showingFragment, tabItem.title)
            }
        }

        currentFragment = showingFragment
        previousFragment?.let {
            fragmentTransaction.hide(it)
        }
        // A detached fragment keeps its instance but has no view, so it must be reattached before
        // show has any effect.
        if (showingFragment.isDetached) {
            fragmentTransaction.attach(showingFragment)
        }

        if (showingFragment !is HomeFragment) {
            if (showingFragment is MakeMoneyFragment) {
                showingFragment.reapplyAppBarState()
            } else if (showingFragment is AnswerFragment) {
                showingFragment.onLazyInit()
            } else {
                com.jaeger.library.StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
            }
        }

        // Only one tab fragment is visible at a time: the previous one was hidden above, and this
        // one becomes previousFragment for the next switch.
        fragmentTransaction.show(showingFragment)
        previousFragment = showingFragment
        // Allows the commit even after onSaveInstanceState, where commit() would throw; the cost
        // is that this change can be lost if the state is restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the currently shown tab fragment gets the result; hidden tabs never see it.
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Example: a press at t=10000 shows the toast and stores 10000; a press at 11500 (1500 ≤ 2000)
     * exits, while one at 12500 would show the toast again.
     */
    override fun onBackPressed() {
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastBackPressTime > 2000) {
            ToastUtil.show("再按一次退出程序")
            this.lastBackPressTime = nowTime
        } else {
            super.onBackPressed()
        }
    }

    private fun initTabs() {
        mHomeIndicator = findViewById<View>(R.id.mMainIndicator) as QbTabIndicator
        mainFrame = findViewById<View>(R.id.mMainFrame) as FrameLayout
        mHomeIndicator.setOnTabClickListener(this)
        tabs = ArrayList<TabItem>()
        // Index 0 is the answer tab, index 1 the money tab and index 2 the home tab; the tab order
        // fixes which indices onTabSelected, selectTab and IndexHolder refer to.
        tabs.add(TabItem(R.drawable.selector_tab_home, -1, AnswerFragment.newInstance()))
        tabs.add(TabItem(R.drawable.selector_tab_coin, -1, MakeMoneyFragment.newInstance()))
        tabs.add(TabItem(R.drawable.selector_tab_me, -1, HomeFragment.newInstance()))

        // fragments must be filled before the indicator gets its tabs, because onTabSelected
        // indexes fragments by the same position.
        attachTabFragments(tabs)
        mHomeIndicator.setTabs(tabs)
        mHomeIndicator.setCurrentTab(0)
        if (getIntent() != null) {
            val intent = getIntent()
            val data = intent.data
            Logger.logDebug("mainActivity uri = $data")
            // A launch with a data URI, such as a deep link, is passed straight to the web/scheme
            // router.
            if (data != null) {
                WebSchemeRedirect.handleWebClick(this@MainActivity, null, data, true)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent() calls see the newest launch, then
        // re-reads the wake-up parameters from it.
        setIntent(intent)
        getIntent().putExtras(intent)
        com.sh.sdk.shareinstall.ShareInstall.getInstance().getWakeUpParams(intent, shareInstallListener)
    }

    /**
     * EventBus calls methods named onEvent by their parameter type; this handler only logs the
     * event.
     */
    fun onEvent(event: WeixinReturnEvent) {
        Logger.logDebug("WeixinReturnEvent =" + event.position)
        Logger.logDebug("WeixinReturnEvent parmas=" + event.extras)
    }

    fun onEvent(event: TencentReturnEvent?) {
        if (event != null) {
            Logger.logDebug("TencentReturnEvent parmas ")
            when (event.value) {
                TencentReturnEvent.CANCEL -> {
                }
                TencentReturnEvent.SUCCESS -> {
                }
            }
        }

    }

    /**
     * Reloads the red-dot counts after a logout event.
     */
    fun onEvent(event: LogoutEvent) {
        RedPointControlManager.instance.getRedPointCount()
        Logger.logDebug("RedPointControlManager.instance.eventsRedInfo=" + RedPointControlManager.instance.eventsRedInfo)
    }

    /**
     * Lets other components switch tabs by posting an IndexHolder; the index follows the tab order
     * built in initTabs.
     */
    fun onEvent(event: IndexHolder) {
        mHomeIndicator.setCurrentTab(event.index)
    }

    fun selectTab(index: Int) {
        mHomeIndicator.setCurrentTab(index)
    }

    /**
     * Every branch reads bgMusicOpen first: Play starts or stops according to it, while Pause,
     * Stop and Pause_Play do nothing when music is off.
     */
    fun onEvent(event: com.jaltavo.nationwideans.model.state.RefreshEvent) {
        val isPlay = PrefsHelper.getInstance().getBoolean("bgMusicOpen")
        when (event) {
            com.jaltavo.nationwideans.model.state.RefreshEvent.REFRESH_ALL_Play -> {
                Logger.logDebug("---REFRESH_ALL_Play---bgMusicOpen=" + isPlay)
                if (isPlay)
                    playBgMusic()
                else
                    stopMusic()
            }
            com.jaltavo.nationwideans.model.state.RefreshEvent.REFRESH_ALL_Pause -> {
                if (isPlay)
                    pauseBgMusic()
            }
            com.jaltavo.nationwideans.model.state.RefreshEvent.REFRESH_ALL_Stop -> {
                if (isPlay)
                    stopMusic()
            }
            com.jaltavo.nationwideans.model.state.RefreshEvent.REFRESH_ALL_Pause_Play -> {
                if (isPlay)
                    resumeBgMusic()
            }
            else -> {}
        }

    }

    fun onEvent(event: EmptyModelD) {

    }




    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Dialogs are dismissed before their references are nulled so their windows do not outlive the
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (offlineRewardDialog != null) {
            offlineRewardDialog?.dismiss()
            offlineRewardDialog = null
        }

        if (rewardDialog != null) {
            rewardDialog?.dismiss()
            rewardDialog = null
        }
        //取消注册事件
        de.greenrobot.event.EventBus.getDefault().unregister(this)
        // Stops playback before releasing, so the player is idle when release runs.
        stopMusic()
        releaseBgMusic()
        ShareHelper.unregisterWx(this)
    }

    /**
     * onStart runs on every return to the foreground while unregistering happens only in
     * onDestroy; the isRegistered check avoids the exception EventBus throws on double
     * registration. Sticky registration also delivers any pending sticky events right away.
     */
    override fun onStart() {
        super.onStart()
        //注册事件
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this))
            de.greenrobot.event.EventBus.getDefault().registerSticky(this)
    }


    private fun initPlayer() {
        // Create a default TrackSelector
        val trackSelector = DefaultTrackSelector()
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector)
        // A user agent of "audio", the library's default timeouts, and true to follow redirects
        // that switch between http and https.
        dataSourceFactory = DefaultHttpDataSourceFactory("audio", null, DefaultHttpDataSource.DEFAULT_CONNECT_TIMEOUT_MILLIS, DefaultHttpDataSource.DEFAULT_READ_TIMEOUT_MILLIS, true)
        val isPlay = PrefsHelper.getInstance().getBoolean("bgMusicOpen")
        if (isPlay)
            playBgMusic()
    }

    private var dataSourceFactory: DefaultHttpDataSourceFactory? = null
    private var player: SimpleExoPlayer? = null

    /**
     * stop(true) resets the player before preparing the URL stored under PlayUrl, which then loops
     * forever; it requires initPlayer to have run first.
     */
    private fun playBgMusic() {
        val bgAudioUrl = PrefsHelper.getInstance().getString("PlayUrl")
        player!!.stop(true)
        val uri = Uri.parse(bgAudioUrl)
        val audioSource = ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
        player!!.prepare(audioSource)
        player!!.playWhenReady = true
        player!!.repeatMode = Player.REPEAT_MODE_ALL
    }

    /**
     * Null-checked, unlike playBgMusic, so it is callable before initPlayer and after onDestroy.
     */
    private fun stopMusic() {
        Logger.logInfo("stopMusic")
        if (player != null)
            player!!.stop(true)

    }

    /**
     * Pausing only clears playWhenReady, so the prepared source and position stay and
     * resumeBgMusic continues from there.
     */
    private fun pauseBgMusic() {
        Logger.logInfo("pauseBgMusic")
        if (player != null)
            player!!.playWhenReady = false
    }

    private fun resumeBgMusic() {
        Logger.logInfo("pausePlayBgMusic")
        if (player != null)
            player!!.playWhenReady = true
    }


    /**
     * Called from onDestroy; player stays non-null afterwards.
     */
    private fun releaseBgMusic() {
        Logger.logInfo("releaseBgMusic")
        if (player != null)
            player!!.release()
    }

    override fun onRestart() {
        super.onRestart()
    }

    /**
     * Resumes playback through EventBus rather than directly, so the state RefreshEvent handler
     * applies the same bgMusicOpen check.
     */
    override fun onResume() {
        super.onResume()
        val isPlay = PrefsHelper.getInstance().getBoolean("bgMusicOpen")
        val isAppOnForeground = BaseActivity.isActivityOnTop(this)
        Logger.logDebug("isAppOnForeground=" + isAppOnForeground + "--bgMusicOpen=" + isPlay)
        if (isPlay) {
            if (isAppOnForeground) {
                de.greenrobot.event.EventBus.getDefault().post(com.jaltavo.nationwideans.model.state.RefreshEvent.REFRESH_ALL_Pause_Play)
            }
        }
    }

    /**
     * Posts a pause only when music is on and this activity is no longer on top, so moving to
     * another screen of the app keeps the music playing.
     */
    override fun onPause() {
        super.onPause()
        val isPlay = PrefsHelper.getInstance().getBoolean("bgMusicOpen")
        val isAppOnForeground = BaseActivity.isActivityOnTop(this)
        Logger.logDebug("isAppOnForeground=" + isAppOnForeground + "--bgMusicOpen=" + isPlay)
        if (isPlay) {
            if (!isAppOnForeground) {
                de.greenrobot.event.EventBus.getDefault().post(com.jaltavo.nationwideans.model.state.RefreshEvent.REFRESH_ALL_Pause)
            }
        }
    }

    override fun onStop() {
        super.onStop()

    }


    /**
     * 解析 ShareInstall 返回的参数，保存邀请码和来源类型。
     */
    class ShareInstallListener : com.sh.sdk.shareinstall.listener.AppGetWakeUpListener {
        /**
         * Missing keys make optString return an empty string, which is stored as is; malformed
         * JSON is only printed and nothing is written.
         */
        override fun onGetWakeUpFinish(info: String) {
            Logger.logDebug("ShareInstall-1info = $info")
            try {
                val jsonObj = JSONObject(info)
                val inviteCode = jsonObj.optString("inviteCode")
                val fromType = jsonObj.optString("fromType")

                Log.d("ShareInstall", "inviteCode = $inviteCode")
                PrefsHelper.getInstance().putString("inviteCode", inviteCode)
                PrefsHelper.getInstance().putString("fromType", fromType)


            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 解析 ShareInstall 的安装参数，保存邀请码和来源类型。
     */
    object ShareInstallInfoCallback : com.sh.sdk.shareinstall.listener.AppGetInstallListener {
        /**
         * Writes the same two keys as the wake-up listener, so whichever callback finishes last
         * decides the stored values.
         */
        override fun onGetInstallFinish(s: String?) {
            Logger.logDebug("ShareInstall-info=" + s)
            try {
                val jsonObj = JSONObject(s)
                val inviteCode = jsonObj.optString("inviteCode")
                val fromType = jsonObj.optString("fromType")
                Logger.logDebug("shareInstall=" + s)
                PrefsHelper.getInstance().putString("inviteCode", inviteCode)
                PrefsHelper.getInstance().putString("fromType", fromType)

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Starts this activity with a plain explicit intent and no extra flags.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }

}
