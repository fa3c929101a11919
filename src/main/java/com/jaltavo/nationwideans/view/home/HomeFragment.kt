/*
 * Shows the signed-in user's home screen: the header with avatar, nickname and invite code, the
 * points and money balances with their action buttons, an ad area, an activity banner and three
 * menu rows. onViewCreated registers with EventBus, wires the app bar listener and calls
 * setupViews, which binds the views with no user data and then requests the banner. User data is
 * loaded through HomePresenter into bindUserInfo on each resume, each time the fragment is shown
 * again, and on refresh and login events. Each bind ends in showContent. Views are looked up with
 * requireView, so this work must run while the view exists.
 */
package com.jaltavo.nationwideans.view.home

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.appcompat.widget.Toolbar
import de.greenrobot.event.EventBus
import com.jaeger.library.StatusBarUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.emoji.PrefsHelper
import com.obdeno.common.image.FrescoHelper
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.ViewIds.Ids
import com.jaltavo.nationwideans.base.launcher.LauncherPresenter
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.AppEnums
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.model.WebSchemeRedirect
import com.jaltavo.nationwideans.base.model.network.LoginEvent
import com.jaltavo.nationwideans.base.model.network.LogoutEvent
import com.jaltavo.nationwideans.base.model.network.RefreshEvent
import com.jaltavo.nationwideans.base.view.refresh.BaseFragment
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.jaltavo.nationwideans.model.data.ActivityInfoReturn
import com.jaltavo.nationwideans.model.data.UserInfoReturn
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.device.AppUtils
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.presenter.HomePresenter
import com.jaltavo.nationwideans.view.ad.AdContainer
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.activity.ActivityWebActivity
import com.jaltavo.nationwideans.view.activity.EditProfileActivity
import com.jaltavo.nationwideans.view.activity.MyIncomeActivity
import com.jaltavo.nationwideans.view.activity.SetActivity
import com.jaltavo.nationwideans.view.activity.WithdrawActivity
import com.jaltavo.nationwideans.view.activity.login.LoginActivity
import com.jaltavo.nationwideans.view.callback.ExpressViewListener
import com.jaltavo.nationwideans.view.widget.AppBarStateListener
import com.jaltavo.nationwideans.view.widget.AppBarStateListener.State
import com.jaltavo.nationwideans.view.widget.DialogFactory
import com.jaltavo.nationwideans.view.widget.RoundedCornerLayout
import com.jaltavo.nationwideans.view.widget.layout.HomeDefaultItemLayout
import com.umeng.analytics.MobclickAgent
import kotlin.math.abs
import kotlin.math.absoluteValue

class HomeFragment : BaseFragment() {

    /**
     * Set in bindClickListeners and read by setItemTitles, so titles can be set only after
     * listeners are bound.
     */
    private var mySetItem: HomeDefaultItemLayout? = null
    private var encourageItem: HomeDefaultItemLayout? = null
    private var userProduceItem: HomeDefaultItemLayout? = null

    /**
     * Written by the app bar listener on each state change; only written within this class.
     */
    var scrollOffset: Int = 0
    var appBarState: State? = null

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater!!.inflate(R.layout.fragment_home, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Paired with EventBus.getDefault().unregister(this) in onDestroyView.
        EventBus.getDefault().register(this)
        setupViews()

        // The listener is attached after setupViews, so the views are already bound before any
        // scroll callback runs.
        val appBar = requireView().findViewById<AppBarLayout>(Ids.appBarLayout)
        appBar.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int) {
                // The offset and state are cached in public fields before the status bar is
                // changed.
                scrollOffset = verticalOffset
                appBarState = state
                updateStatusBar(state!!)

            }

            // Tints the toolbar in proportion to how far the app bar has collapsed. Example:
            // offset -150 with a scroll range of 300 gives a ratio of 0.5, so blendColor returns
            // alpha 127.
            override fun onVerticalOffset(verticalOffset: Int) {
                val absOffset = abs(verticalOffset).toFloat()
                val appBar = requireView().findViewById<AppBarLayout>(Ids.appBarLayout)
                val totalScrollRange = appBar.totalScrollRange.toFloat()
                val targetColor = Color.parseColor("#ff4f54")
                // Only the alpha of targetColor reaches blendColor's result; its RGB parts are not
                // used.
                val bgColor = blendColor(targetColor, (absOffset / totalScrollRange).absoluteValue)
                val toolbar = requireView().findViewById<Toolbar>(Ids.me_home_center)
                toolbar?.setBackgroundColor(bgColor)
            }
        })
    }

    /**
     * Returns a fixed RGB of 127, 142, 233 whose alpha is the input color's alpha scaled by ratio.
     * For a fully opaque color, ratio 0 gives a transparent color and ratio 1 gives alpha 255. The
     * product is truncated, so 255 × 0.5 = 127.5 becomes 127.
     */
    fun blendColor(color: Int, ratio: Float): Int {
        val alpha = Color.alpha(color)
        return Color.argb((alpha * ratio).toInt(), 127,142,233)
    }

    /**
     * Any state other than EXPANDED takes the solid-color branch, and in that branch the toolbar
     * title is shown.
     */
    private fun updateStatusBar(state: State) {
        Logger.logDebug("state=$state")
        if (State.EXPANDED == state) { //展开状态的时候做一些操作
            // The status bar is made translucent over the toolbar, so header content shows behind
            // it.
            StatusBarUtil.setTranslucentForImageView(context as Activity?, 0, requireView().findViewById<Toolbar>(Ids.me_home_center))
            StatusBarUtil.setLightMode(context as Activity?)
            requireView().findViewById<TextView>(Ids.tv_me_title)?.visibility = View.GONE

        } else { //折叠状态的时候做一些操作
            StatusBarUtil.setColor(context as Activity?, Color.parseColor("#7F8EE9"), 0)
            StatusBarUtil.setLightMode(context as Activity?)
            requireView().findViewById<TextView>(Ids.tv_me_title)?.visibility = View.VISIBLE
        }
    }

    /**
     * The order matters: bindClickListeners assigns the item fields that setItemTitles uses.
     * bindUserInfo(null) fills the balances from stored settings before any network data arrives.
     */
    fun setupViews() {
        bindClickListeners()
        setItemTitles()
        bindUserInfo(null)
        loadActivityBanner()
    }

    private fun loadActivityBanner() {
        // Only onSuccess is overridden here, so a failed request leaves the banner view unchanged.
        ApiClient.getService()?.getActivityList(AppConfig.Codes.code4, object : RestCallback<ActivityInfoReturn>() {
            public override fun onSuccess(activityInfo: ActivityInfoReturn?) {
                // The response can arrive after the fragment's view is gone, so the image and click
                // are set only while the view exists and its activity is not finishing.
                if (activityInfo != null && StringUtils.isNotEmpty(activityInfo.image) && view != null && !requireActivity().isFinishing) {
                    FrescoHelper.setImage(requireView().findViewById<SimpleDraweeView>(Ids.animationView), activityInfo.image)
                    // The banner's link is handed to WebSchemeRedirect with the hosting activity,
                    // not opened directly.
                    requireView().findViewById<SimpleDraweeView>(Ids.animationView).setOnClickListener { WebSchemeRedirect.handleWebClick(requireActivity(), activityInfo.link, true) }
                }
            }
        })
    }

    /**
     * Called from setupViews and from the HomePresenter callbacks. It redraws the header from
     * userInfo, and it redraws the balances, button states and ad switcher from UserSettings and
     * PrefsHelper.
     */
    private fun bindUserInfo(userInfo: UserInfoReturn?) {
        Log.i("hhh---", "setHeader")
        // The avatar lookup is the guard: when the view is gone, for example after a callback that
        // arrives late, the method returns before touching any other view.
        if (view?.findViewById<SimpleDraweeView>(Ids.home_avator) == null) {
            Log.e("setHeader=", "setHeader")
            return
        }

        // The avatar always comes from stored settings, never from userInfo.
        requireView().findViewById<SimpleDraweeView>(Ids.home_avator)?.setImageURI(UserSettings.getAvatar())


        // With no auth token the header shows the login prompt. With a token but a null userInfo,
        // the nickname and invite code keep their previous text.
        if (AppHelper.hasAuthToken()) {
            userInfo?.let {
                requireView().findViewById<TextView>(Ids.title).text = it.nickname
                requireView().findViewById<TextView>(Ids.sign_tx).text = "邀请码：${it.id}"
            }
            // The copy button is visible only while a token exists; its click handler makes no
            // auth check of its own.
            requireView().findViewById<TextView>(Ids.tv_copy_id).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(Ids.title)?.text = "登录/注册"
            requireView().findViewById<TextView>(Ids.sign_tx).text = "登录赚金币提现金"
            requireView().findViewById<TextView>(Ids.tv_copy_id).visibility = View.GONE
        }

        // The exchange button is enabled only when the stored score parses to a positive integer.
        // For example, "0" greys it out and makes it unclickable, while "5" enables it. The click
        // handler still rejects scores below 100.
        if (StringUtils.isNotEmpty(UserSettings.getScore()) && UserSettings.getScore().toInt() > 0) {
            requireView().findViewById<TextView>(Ids.tv_can_con_point).setBackgroundResource(R.mipmap.ic_btn_can)
            requireView().findViewById<TextView>(Ids.tv_can_con_point).isClickable = true
        } else {
            requireView().findViewById<TextView>(Ids.tv_can_con_point).setBackgroundResource(R.mipmap.ic_btn_can_g)
            requireView().findViewById<TextView>(Ids.tv_can_con_point).isClickable = false
        }

        // Only the exact strings "0.00" and "0" count as no money. "0.5" or "0.0" would enable the
        // withdraw button.
        if (StringUtils.isNotEmpty(UserSettings.getMoney()) && "0.00" != UserSettings.getMoney() && "0" != UserSettings.getMoney()) {
            requireView().findViewById<TextView>(Ids.tv_can_withdraw).setBackgroundResource(R.mipmap.ic_btn_can)
            requireView().findViewById<TextView>(Ids.tv_can_withdraw).isClickable = true
        } else {
            requireView().findViewById<TextView>(Ids.tv_can_withdraw).setBackgroundResource(R.mipmap.ic_btn_can_g)
            requireView().findViewById<TextView>(Ids.tv_can_withdraw).isClickable = false
        }

//        禁用广告
        if ("0" == PrefsHelper.getInstance().getString(LauncherPresenter.keys.allAdOpenKey)) {
            requireView().findViewById<ViewSwitcher>(Ids.viewSwitcherAd).displayedChild = 1

        } else {
            requireView().findViewById<ViewSwitcher>(Ids.viewSwitcherAd).displayedChild = 0

        }
        // Empty stored values fall back to "0" for points and "0.00" for money.
        requireView().findViewById<TextView>(Ids.tv_my_point).text = if (StringUtils.isNotEmpty(UserSettings.getScore())) UserSettings.getScore() else "0"
        requireView().findViewById<TextView>(Ids.tv_my_point_ad).text = if (StringUtils.isNotEmpty(UserSettings.getScore())) UserSettings.getScore() else "0"
        requireView().findViewById<TextView>(Ids.tv_my_money).text = if (StringUtils.isNotEmpty(UserSettings.getMoney())) UserSettings.getMoney() else "0.00"
    }


    /**
     * Both success and failure end in showContent, so the loading state is always cleared. With no
     * auth token, no request is made.
     */
    private fun loadUserInfo() {
        if (AppHelper.hasAuthToken()) {
            // A new presenter is created on each call, and its callbacks rely on bindUserInfo's
            // view guard if they arrive late.
            HomePresenter(object : UserInfoCallback {
                override fun onUserInfoLoaded(userInfoReturn: UserInfoReturn) {
                    bindUserInfo(userInfoReturn)
                    showContent()
                }

                override fun onUserInfoFailed(code: String, errormsg: String) {
                    bindUserInfo(null)
                    showContent()
                }
            }).loadUserInfo()
        } else {
            bindUserInfo(null)
            showContent()
        }

    }

    /**
     * Besides wiring clicks, this caches the three menu rows, applies the DIN font to both
     * balances and starts the home ad. All clickable views share the single clickListener, which
     * dispatches on view id.
     */
    private fun bindClickListeners() {
        mySetItem = requireView().findViewById<HomeDefaultItemLayout>(Ids.mySetLayout)
        encourageItem = requireView().findViewById<HomeDefaultItemLayout>(Ids.myEncourageLayout)
        userProduceItem = requireView().findViewById<HomeDefaultItemLayout>(Ids.myUserProduceLayout)
        mySetItem?.setOnClickListener(clickListener)
        encourageItem?.setOnClickListener(clickListener)
        userProduceItem?.setOnClickListener(clickListener)
        requireView().findViewById<TextView>(Ids.tv_can_con_point).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(Ids.tv_can_withdraw).setOnClickListener(clickListener)
        requireView().findViewById<LinearLayout>(Ids.ll_head).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(Ids.tv_my_point).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(Ids.tv_my_money).setOnClickListener(clickListener)
        requireView().findViewById<TextView>(Ids.tv_copy_id).setOnClickListener(clickListener)
        AppUtils.applyDinFont(requireContext(), requireView().findViewById<TextView>(Ids.tv_my_point))
        AppUtils.applyDinFont(requireContext(), requireView().findViewById<TextView>(Ids.tv_my_money))
        showHomeAd()
    }

    private fun showHomeAd() {
        if ("1" == PrefsHelper.getInstance().getString(LauncherPresenter.keys.allAdOpenKey)) {
            // When ads are enabled, a banner is loaded into the rounded container with width 330
            // and height 0. Because showHomeAd also runs from onHiddenChanged, showing the
            // fragment again requests a new banner.
            AdManager.loadBanner(requireActivity(), AdContainer(requireView().findViewById(Ids.fl_home_ad)), AppConfig.AdConfig.expressAdId, 330f, 0f)
        } else {
            // For any value other than "1", the container is hidden and no ad request is made.
            requireView().findViewById<RoundedCornerLayout>(Ids.fl_home_ad).visibility = View.GONE
        }
    }

    /**
     * A property initialized when the fragment is constructed. Its handlers call requireContext or
     * requireActivity, so they only work while the fragment is attached.
     */
    private val clickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.mySetLayout -> {
                // Settings checks only isMissingRequiredFields. The other account actions also require
                // hasAuthToken and send the user to login otherwise.
                if (!AppHelper.isMissingRequiredFields()) {
                    SetActivity.launch(requireContext())
                } else {
                    LoginActivity.startLogin(requireContext())
                }
            }
            R.id.myEncourageLayout -> {
                MobclickAgent.onEvent(context, AnalyticsEvent.Share_Friends.eventId)
                // Sharing needs no login; it is recorded for analytics and the invite link is
                // shared from the activity.
                AppUtils.shareInviteLink(requireActivity())
            }
            R.id.myUserProduceLayout -> {
                // The terms page opens with no login check.
                ActivityWebActivity.start(requireContext(), AppConfig.H5Urls.clauseUrl)
            }
            R.id.ll_head -> {
                if (AppHelper.hasAuthToken() && !AppHelper.isMissingRequiredFields()) {
                    EditProfileActivity.start(requireContext())
                } else {
                    LoginActivity.startLogin(requireContext())
                }
            }
            // Exchange flow: record analytics, check login, reject scores below 100, then show a
            // dialog. Tapping the dialog's double option plays a rewarded video ad, and closing
            // the ad requests the points-to-money conversion.
            R.id.tv_can_con_point -> {
                MobclickAgent.onEvent(context, AnalyticsEvent.Exchange.eventId)
                if (AppHelper.hasAuthToken() && !AppHelper.isMissingRequiredFields()) {
                    // The comparison is strict: a score of 99 shows the toast, while 100 reaches
                    // the dialog.
                    if (StringUtils.toInt(UserSettings.getScore()) < 100) {
                        ToastUtil.show("兑换金币数必须大于100才可兑换")
                        return@OnClickListener
                    }

                    val context = requireContext()

                    // toInt here throws on a non-numeric score. StringUtils.toInt above is a
                    // separate parse with its own handling of such input.
                    val dialog = DialogFactory.createPointChangeDialog(context, UserSettings.getScore().toInt())
                    dialog.doubleLayout?.setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    MobclickAgent.onEvent(this@HomeFragment.context, AnalyticsEvent.Redeem_Now.eventId)
                                    AdManager.loadVideoAd(requireContext(), object : ExpressViewListener {
                                        override fun onError(code: Int, errorMsg: String) {
                                        }

                                        override fun onAdClose() {
                                            super.onAdClose()
                                            // The dialog is dismissed only while it is showing and
                                            // the host activity is not finishing, which avoids
                                            // dismissing a dialog whose window is going away.
                                            if (dialog != null && dialog.isShowing) {
                                                if (this@HomeFragment.context is Activity) {
                                                    val activity = this@HomeFragment.context as Activity
                                                    if (!activity.isFinishing) {
                                                        dialog.dismiss()
                                                    }
                                                }
                                            }
                                            // The conversion request is sent after the ad closes,
                                            // whether or not the dialog was dismissed.
                                            ApiClient.getService()!!.getGoldChangeMoney(object : RestCallback<String>() {
                                                public override fun onSuccess(t: String) {
                                                    ToastUtil.show("金币转换成功")
                                                    // On success, the user info is reloaded so the new
                                                    // balances come from the server and UserSettings.
                                                    loadUserInfo()
                                                }

                                                override fun onError(code: String?, errorMsg: String) {
                                                    ToastUtil.show(errorMsg)
                                                    // On error, the message is shown and the dialog is
                                                    // dismissed without the showing check used above.
                                                    dialog.dismiss()
                                                }
                                            })
                                        }
                                    }, AppConfig.AdConfig.rewardAdId)
                                }
                            }
                    )
                    dialog.show()
                } else {
                    LoginActivity.startLogin(requireContext())
                }
            }
            // Withdrawal, and both balance taps below, share one rule: a token and no missing
            // required fields; otherwise the login screen opens.
            R.id.tv_can_withdraw -> {
                MobclickAgent.onEvent(context, AnalyticsEvent.Withdrawal.eventId)
                if (AppHelper.hasAuthToken() && !AppHelper.isMissingRequiredFields()) {
                    WithdrawActivity.start(requireActivity())
                } else {
                    LoginActivity.startLogin(requireContext())
                }

            }
            R.id.tv_my_point -> {
                if (AppHelper.hasAuthToken() && !AppHelper.isMissingRequiredFields()) {
                    MyIncomeActivity.start(requireActivity(), AppEnums.RewardType.POINT)
                } else {
                    LoginActivity.startLogin(requireContext())
                }

            }
            R.id.tv_copy_id -> {
                // The user id from settings is copied as plain text with the label "Label". The
                // nickname and invite code in the header come from userInfo instead.
                val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Label", UserSettings.getUserId().toString())
                clipboard.setPrimaryClip(clip)
                ToastUtil.show("复制成功")
            }

            R.id.tv_my_money -> {
                if (AppHelper.hasAuthToken() && !AppHelper.isMissingRequiredFields()) {
                    MyIncomeActivity.start(requireActivity(), AppEnums.RewardType.MONEY)
                } else {
                    LoginActivity.startLogin(requireContext())
                }

            }
        }
    }


    /**
     * The empty third argument is passed the same way for all three rows.
     */
    private fun setItemTitles() {
        mySetItem?.bindItem(R.mipmap.my_set, "设置", "")
        encourageItem?.bindItem(R.mipmap.my_encourage, "分享给好友", "")
        userProduceItem?.bindItem(R.mipmap.my_clause, "用户协议与隐私政策", "")
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // User info is reloaded every time the fragment resumes, so balances changed on other
        // screens show up on return.
        loadUserInfo()
    }

    /**
     * greenrobot EventBus delivers events to public methods named onEvent by parameter type, so
     * this method runs for each posted RefreshEvent while the fragment is registered.
     */
    fun onEvent(r: RefreshEvent) {
        loadUserInfo()
    }

    /**
     * A login reloads the header immediately instead of waiting for the next resume.
     */
    fun onEvent(r: LoginEvent) {
        loadUserInfo()
    }

    fun onEvent(r: LogoutEvent) {
    }

    override fun loadData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering with the view keeps registration balanced with onViewCreated, because a
        // fragment can have its view recreated while the instance stays alive.
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) { //fragment   显示隐藏操作
        super.onHiddenChanged(hidden)
        // Fragments toggled with hide and show do not get onResume, so the user info and the ad
        // are refreshed here when the fragment becomes visible again.
        if (!hidden) {
            loadUserInfo()
            showHomeAd()
        }
    }

}
