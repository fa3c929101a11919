/*
 * A withdrawal screen that loads the user's cash configuration through CashConfigPresenter and
 * shows the balance, points and a three-column grid of withdrawal amounts. Tapping a cell marks it
 * as the only selection and shows login-day progress when the user has logged in on too few days.
 * The withdraw button then checks the phone binding, WeChat binding, balance and login days, in
 * that order, before opening the phone confirmation screen. WeChat binding and the point-to-cash
 * conversion go through the WeChat SDK, a video ad and ApiClient. EventBus events from those flows
 * reload the configuration or update the binding labels.
 */
package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jaeger.library.StatusBarUtil
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.emoji.ShareHelper
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.DensityUtils
import com.obdeno.common.util.Logger
import com.obdeno.common.util.MiscUtils
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.widget.recyclerview.decoration.GridSpaceItemDecoration
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig.AdConfig
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.jaltavo.nationwideans.model.data.GridItem
import com.jaltavo.nationwideans.model.data.ret.CashConfigureRetrun
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.model.state.RefreshEvent
import com.jaltavo.nationwideans.model.state.WxAuthHolder
import com.jaltavo.nationwideans.model.state.WxAuthCancelEvent
import com.jaltavo.nationwideans.presenter.CashConfigPresenter
import com.jaltavo.nationwideans.view.ad.AdContainer
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.adapter.WithdrawCashAdapter
import com.jaltavo.nationwideans.view.activity.login.LoginActivity
import com.jaltavo.nationwideans.view.activity.login.WithdrawPhoneSureActivity
import com.jaltavo.nationwideans.view.callback.ExpressViewListener
import com.jaltavo.nationwideans.view.widget.AppBarStateListener
import com.jaltavo.nationwideans.view.widget.AppBarStateListener.State
import com.jaltavo.nationwideans.view.widget.DialogFactory
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.analytics.MobclickAgent
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_withdraw.*
import org.json.JSONException
import org.json.JSONObject

class WithdrawActivity : BaseActivity(), View.OnClickListener, CashConfigView {

    /**
     * Stays null until the presenter delivers the first configuration; the rules dialog and the
     * point conversion do nothing while it is null.
     */
    var cashConfigure: CashConfigureRetrun? = null
        private set
    private var adapter: WithdrawCashAdapter? = null
    /**
     * Holds -1 while no amount has been chosen. It survives reloads so onCashConfigLoaded can mark
     * the same cell again.
     */
    var selectedPosition = -1
    /**
     * Receives this activity as its view, so load results come back through onCashConfigLoaded or
     * onCashConfigError.
     */
    val presenter = CashConfigPresenter(this)
    private var selectedMoney = 0f//所选金额
    private var selectedLoginDays = 0//所选天数
    /**
     * Set when a WeChat auth request is sent, so that returning to this screen clears the progress
     * spinner even if no auth event arrives.
     */
    private var pendingWechatAuth = false

    companion object {
        fun start(context: Context) {
            // The screen opens only when an auth token is stored. Otherwise the user is sent to login
            // instead.
            if (AppHelper.hasAuthToken()) {
                ActivityUtils.startActivity(context, WithdrawActivity::class.java, false, Bundle())
            } else {
                LoginActivity.startLogin(context)
            }
        }
    }

    /**
     * The layout must be set before any synthetic view is used. The configuration is requested
     * only after the grid and its click listener are in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_withdraw)
        // Starts in the expanded look: a translucent status bar over the header image with dark
        // status icons.
        StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_withdraw)
        StatusBarUtil.setLightMode(this)

        appBarLayout.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?, verticalOffset: Int) {
                applyAppBarState(state!!)
            }

            override fun onVerticalOffset(verticalOffset: Int) {
            }
        })

        // Both numeric labels use the same bundled condensed font loaded from assets.
        val typeface = Typeface.createFromAsset(assets, "fonts/din_condensed_bold.woff.ttf")
        tv_my_point.typeface = typeface
        tv_my_money.typeface = typeface
        iv_back.setOnClickListener(this)
        rl_right.setOnClickListener(this)
        ll_to_bind_wx.setOnClickListener(this)
        iv_withdraw_wx.setOnClickListener(this)
        // The withdraw button starts dimmed because no amount is selected yet.
        iv_withdraw_wx.alpha = 0.6f
        ll_withdraw_detail_list.setOnClickListener(this)
        tv_transfer_now.setOnClickListener(this)
        AdManager.loadBanner(this, AdContainer(fl_banner), AdConfig.floatAdId, 340f, 0f)
        rv_withdrawal.layoutManager = GridLayoutManager(this, 3)
        // Drops any decoration that is already attached, so the grid keeps only one 15dp spacing
        // decoration.
        if (rv_withdrawal.itemDecorationCount > 0) {
            rv_withdrawal.removeItemDecorationAt(0)
        }
        rv_withdrawal.addItemDecoration(
                GridSpaceItemDecoration(
                        DensityUtils.dipToPx(this, 15f), DensityUtils.dipToPx(this, 15f),
                        resources.getColor(R.color.white)
                )
        )
        // Makes the tapped cell the only selected one, then works out whether it can be withdrawn
        // now and shows that only through the button's alpha.
        rv_withdrawal.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                selectedPosition = position
                var canWithdraw = true
                var gridItem = adapter!!.getItem(position) as GridItem
                val itemCount = adapter.data.size
                // Every grid cell is cleared first, so exactly one GridItem ends up selected after
                // notifyDataSetChanged.
                for (i in 0..(itemCount - 1)) {
                    if (adapter.getItem(i) is GridItem) {
                        (adapter.getItem(i) as GridItem).selected = false
                    }
                }
                gridItem.selected = true
                adapter.notifyDataSetChanged()
                // The subtitle holds the amount as plain text, such as "10", so it parses directly
                // to a float.
                val price = gridItem.subtitle.toFloat()
                // offsetY holds the login days the amount requires. For example, with 7 required
                // days and login_day 3, the bar shows 3 of 7, the labels read "3" and "/7", and
                // the "*" in the description is replaced by 3.
                if (cashConfigure?.login_day!! < gridItem.offsetY) {
                    ll_cash_pb.visibility = View.VISIBLE
                    pb_cash_login_day.max = gridItem.offsetY
                    pb_cash_login_day.progress = cashConfigure?.login_day!!
                    tv_cash_money_day.text = cashConfigure?.login_day.toString()
                    tv_cash_money.text = "/" + gridItem.offsetY
                    tv_cash_day_mpt.text = gridItem.content.replace("*", cashConfigure?.login_day.toString())
                    canWithdraw = false
                } else {
                    ll_cash_pb.visibility = View.GONE
                }
                // A balance below the chosen amount also blocks withdrawal. The alpha is only a
                // hint, because onClick checks everything again.
                if (cashConfigure!!.money.toFloat() < price) {
                    canWithdraw = false
                }
                if (canWithdraw) {
                    iv_withdraw_wx.alpha = 1f
                } else {
                    iv_withdraw_wx.alpha = 0.6f
                }
            }
        })
        presenter.loadCashConfig()

    }

    /**
     * EXPANDED shows the header image with a transparent bar, white title and white back icon. Any
     * other state switches to a white status bar and top bar with a dark title and dark back icon.
     */
    private fun applyAppBarState(state: State) {
        Logger.logDebug("state=" + state)
        if (state === State.EXPANDED) {
            StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_withdraw)
            StatusBarUtil.setLightMode(this)
            tv_title.setTextColor(resources.getColor(R.color.white))
            rl_withdraw_top.setBackgroundColor(resources.getColor(R.color.transparent))
            iv_back.setImageResource(R.mipmap.ic_back_w)
        } else {
            StatusBarUtil.setColor(this, resources.getColor(R.color.white), 0)
            StatusBarUtil.setLightMode(this)
            rl_withdraw_top.setBackgroundColor(resources.getColor(R.color.white))
            tv_title.setTextColor(resources.getColor(R.color.v333333))
            iv_back.setImageResource(R.mipmap.ic_back_b)
        }
    }

    /**
     * WeChat auth runs in another app, so coming back here ends the pending state and hides the
     * spinner that startWechatLogin showed.
     */
    override fun onResume() {
        super.onResume()
        if (pendingWechatAuth) {
            pendingWechatAuth = false
            dismissProgress()
        }
    }

    /**
     * Stores the configuration, fills the balance, points and binding labels, and rebuilds the
     * grid with a new adapter on every load.
     */
    override fun onCashConfigLoaded(configureRes: CashConfigureRetrun) {
        cashConfigure = configureRes
        tv_my_money.text = MiscUtils.formatMoney(configureRes.money.toFloat())
        tv_my_point.text = configureRes.score.toString()
        refreshBindState()
        val list = ArrayList<MultiItemEntity>()
        adapter = WithdrawCashAdapter(list)
        rv_withdrawal.adapter = adapter
        val itemList = ArrayList<MultiItemEntity>()
        // Each config entry becomes one cash cell. The title shows the amount with a currency
        // sign, subtitle keeps the raw amount, offsetX keeps the entry's new flag, offsetY keeps
        // the required days, and content keeps the description template.
        for (i in 0..(configureRes.config.size - 1)) {
            val cashInfo = configureRes.config[i]
            val item = GridItem()
            item.setItemType(WithdrawCashAdapter.cashItemType)
            item.title = "￥" + cashInfo.money
            item.subtitle = cashInfo.money.toString()
            item.offsetX = cashInfo.new
            item.offsetY = cashInfo.day
            item.content = cashInfo.des
            // Marks the previously chosen index again, so a reload after a withdrawal or phone
            // binding keeps the selection.
            if (selectedPosition == i) {
                item.selected = true
            }
            itemList.add(item)
        }

        adapter?.setNewData(itemList)
    }

    /**
     * The account counts as bound whenever a non-empty WeChat union id is stored. The arrow icon
     * appears only in the unbound case.
     */
    fun refreshBindState() {
        if (StringUtils.isNotEmpty(UserSettings.getWxUnionid())) {//绑定
            tv_bind_wx_mpt.text = "已绑定"
            tv_wx_name.text = "微信"
            iv_bind_wx.visibility = View.GONE
        } else {
            tv_bind_wx_mpt.text = "去绑定"
            tv_wx_name.text = "设置微信账户"
            iv_bind_wx.visibility = View.VISIBLE
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.rl_right -> {
                cashConfigure?.let { DialogFactory.showWithdrawRulesDialog(this, it.rule).show() }
            }
            R.id.ll_to_bind_wx -> {//去绑定
                // WeChat authorization starts only when the stored union id's string form is
                // empty; otherwise the click does nothing.
                if (TextUtils.isEmpty(UserSettings.getWxUnionid().toString())) {//未绑定
                    startWechatLogin()
                }
            }
            R.id.iv_withdraw_wx -> {
                // A bound phone is checked before anything else. Without one, a dialog offers the
                // profile screen and the withdrawal stops there.
                if (!StringUtils.isNotEmpty(UserSettings.getLoginPhone())) {
                    val dialog = DialogFactory.showConfirmDialog(this, "绑定手机", "你还未绑定手机，需要绑定手机后才能提现。", "去绑定", "关闭")
                    dialog.confirmButton?.setOnClickListener {
                        EditProfileActivity.start(this)
                        dialog.dismiss()
                    }
                    dialog.cancelButton?.setOnClickListener(DismissOnClickListener(dialog))
                    dialog.show()
                    return
                }
                // Finds the selected cell and copies its amount and required days into
                // selectedMoney and selectedLoginDays.
                if (!TextUtils.isEmpty(UserSettings.getWxUnionid().toString()) && adapter != null) {//绑定
                    adapter?.let {
                        val number = it.data.size - 1
                        for (i in 0..number) {
                            if (it.getItem(i) is GridItem) {
                                val gridItem = it.getItem(i) as GridItem
                                if (gridItem.selected) {
                                    selectedMoney = gridItem.subtitle.toFloat()
                                    selectedLoginDays = gridItem.offsetY
                                }
                            }
                        }
                    }
                    // Example: with a balance of 8 and a selected 10-yuan cell needing 7 days at
                    // login_day 3, the else branch runs and the toast reports the 4 missing days.
                    // A login-day shortage is reported before a money shortage.
                    if (cashConfigure!!.money.toFloat() >= selectedMoney) {
                        // The initial selectedMoney of 0 passes the balance check, so this is
                        // where an empty selection gets caught.
                        if (selectedPosition == -1) {//没有选择金额
                            ToastUtil.show("请先选择提现金额")
                        } else {//满足提现金额
                            if (cashConfigure!!.login_day!! >= selectedLoginDays) {
                                // All checks passed, so the chosen amount goes to the phone
                                // confirmation screen.
                                WithdrawPhoneSureActivity.start(this, selectedMoney)
                            } else {
                                ToastUtil.show("再连续登录" + (selectedLoginDays - cashConfigure!!.login_day!!) + "天可提现")
                            }
                        }
                    } else {
                        if (cashConfigure!!.login_day!! < selectedLoginDays) {
                            ToastUtil.show("再连续登录" + (selectedLoginDays - cashConfigure!!.login_day!!) + "天可提现")
                        } else {
                            ToastUtil.show("提现金额不足")
                        }
                    }

                } else {
                    ToastUtil.show("请先绑定微信提现账号")
                }
            }
            R.id.ll_withdraw_detail_list -> {
                WithdrawDetailListActivity.launch(this)
            }
            // Logs an analytics event and opens the point conversion dialog with the current
            // score; its double option runs only after a video ad is watched.
            R.id.tv_transfer_now -> {//立即转换

                if (cashConfigure != null) {
                    MobclickAgent.onEvent(App.instance, AnalyticsEvent.Immediate_conversion.getEventId())
                    val dialog = DialogFactory.createPointChangeDialog(this, cashConfigure!!.score)
                    dialog.doubleLayout?.setOnClickListener {
                        AdManager.loadVideoAd(this@WithdrawActivity, object : ExpressViewListener {
                            override fun onAdClose() {
                                super.onAdClose()
                                // Dismisses only while the dialog is still showing and the
                                // activity is alive, because the ad can close after the screen has
                                // been left.
                                if (dialog != null && dialog.isShowing) {
                                    if (!isFinishing && !isDestroyed) {
                                        dialog.dismiss()
                                    }
                                }

                                // The conversion request is sent only once the ad closes. On
                                // success, other screens get REFRESH_ANSWER and this screen
                                // reloads its balance and points.
                                ApiClient.getService()!!
                                    .getGoldChangeMoney(object : RestCallback<String>() {
                                        override fun onSuccess(response: String) {
                                            ToastUtil.show("金币转换成功");
                                            EventBus.getDefault().post(RefreshEvent.REFRESH_ANSWER)
                                            presenter.loadCashConfig()
                                        }

                                        override fun onError(code: String?, errorMsg: String) {
                                            ToastUtil.show(errorMsg)
                                            if (dialog != null && dialog.isShowing) {
                                                if (!isFinishing && !isDestroyed) {
                                                    dialog.dismiss()
                                                }
                                            }
                                        }
                                    })
                            }

                            override fun onError(code: Int, message: String) {
                            }
                        }, AdConfig.splashAdPortraitId)
                    }
                    dialog.show()

                }
            }
        }
    }

    /**
     * Stops with a toast when WeChat is not installed. Otherwise it shows a spinner, sets
     * pendingWechatAuth and sends a userinfo-scope auth request through the shared WeChat API.
     */
    private fun startWechatLogin() {
        if (!ShareHelper.isWxInstalled(this)) {
            ToastUtil.show("请安装微信app以后再使用此功能")
            return
        }
        showProgress("加载中...")
        pendingWechatAuth = true
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        ShareHelper.getWxApi(this).sendReq(req)
    }

    /**
     * Sends the auth code from the WeChat result to bindWeixin. On success the returned unionid is
     * stored and the labels refresh, but an empty unionid changes nothing.
     */
    fun onEvent(event: WxAuthHolder) {
        ApiClient.getService()!!.bindWeixin(event.auth!!.code, object : RestCallback<String>() {
            override fun onSuccess(response: String) {
                try {
                    var obj = JSONObject(response)
                    var unionid = obj.getString("unionid")
                    if (StringUtils.isNotEmpty(unionid)) {
                        UserSettings.setWxUnionid(unionid)
                        refreshBindState()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    ToastUtil.show("绑定失败")
                }
            }

            override fun onError(code: String, errorMsg: String) {
                dismissProgress()
                ToastUtil.show(errorMsg)
                Logger.logDebug("wxerrorMsg=" + errorMsg)
            }

            override fun onFinish() {
                super.onFinish()
                dismissProgress()
            }
        })
    }

    /**
     * The user backed out of WeChat auth, so the spinner is hidden and a cancel toast is shown.
     */
    fun onEvent(event: WxAuthCancelEvent) {
        dismissProgress()
        ToastUtil.show("取消绑定")
    }

    /**
     * Reloads only for phone binding or withdrawal refreshes. Any other RefreshEvent is ignored
     * here.
     */
    fun onEvent(event: RefreshEvent) {
        if (event == RefreshEvent.REFRESH_BIND_PHONE || event == RefreshEvent.REFRESH_WITHDRAW) {
            presenter.loadCashConfig()
        }
    }

    /**
     * A failed load replaces the content with the empty view, showing the server's error text.
     */
    override fun onCashConfigError(code: String, error: String) {
        setEmptyPrompt(error)
        showEmpty()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, and EventBus throws when an already
        // registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


}
