/*
 * Runs the login screen. A tap on the WeChat row sends a SendAuth request through ShareHelper, the
 * reply arrives later as a WxAuthHolder event, and its code goes to
 * LoginPresenter.loginWithWeixin. The presenter answers through the anonymous LoginView built in
 * onCreate, whose success path posts RefreshEvent and closes the screen. The activity stays
 * registered on EventBus until onDestroy, and its onEvent methods close it on RefreshEvent or
 * CloseLoginEvent and hide the progress dialog on DismissLoadingEvent. Other rows open phone login
 * or the terms page.
 */
package com.jaltavo.nationwideans.view.activity.login

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import de.greenrobot.event.EventBus
import com.obdeno.common.emoji.ShareHelper
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.model.network.RefreshEvent
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.jaltavo.nationwideans.model.state.CloseLoginEvent
import com.jaltavo.nationwideans.model.state.DismissLoadingEvent
import com.jaltavo.nationwideans.model.state.WxAuthHolder
import com.jaltavo.nationwideans.presenter.LoginPresenter
import com.jaltavo.nationwideans.view.activity.ActivityWebActivity
import com.jaltavo.nationwideans.view.activity.LoginView
import com.jaltavo.nationwideans.view.widget.QbbValidatorEt
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.analytics.MobclickAgent

class LoginActivity : BaseActivity(), View.OnClickListener {


    companion object LoginActivityCompanion {

        /**
         * Stores activityUrl in UserSettings rather than in the intent, so whatever reads it later
         * must go through UserSettings.
         */
        fun startLogin(context: Context, activityUrl: String = "") {
            UserSettings.setActivityUrl(activityUrl)
            ActivityUtils.startActivity(context, LoginActivity::class.java, false, null)
        }
    }


    /**
     * Assigned in onCreate after EventBus registration, and onEvent(WxAuthHolder) relies on it
     * being set.
     */
    lateinit var loginPresenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with EventBus.getDefault().unregister(this) in onDestroy, so keep both calls balanced.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_login)
        hideTopLine()
        // The right title acts as a cancel button and closes the screen through its own listener.
        setRightTitleText("取消")
        getRightTitle().setTextColor(resources.getColor(R.color.v999999))
        getRightTitle().setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
               finish()
            }
        })
        bindClickListeners()
        loginPresenter = LoginPresenter(object : LoginView {
            override fun showLoading() {
                showProgress("登录中...")
            }

            override fun hideLoading() {
                dismissProgress()
            }

            // Posts a RefreshEvent through EventBus.getDefault() before closing this screen.
            override fun onLoginSuccess() {
                MobclickAgent.onEvent(this@LoginActivity,AnalyticsEvent.Login_Weixin_Click.eventId)
                EventBus.getDefault().post(RefreshEvent())
                finish()
            }

            // Only the progress dialog is dismissed on failure; the code and message are not
            // shown.
            override fun onLoginFailed(code: String, msg: String) {
                dismissProgress()
            }

            override fun onPhoneLoginSuccess() {
            }

            override fun onCodeSent() {
            }

        })
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus 2 delivers to public methods named onEvent by parameter type, so each of these runs
     * when an event of that class is posted.
     */
    fun onEvent(event: RefreshEvent) {
        finish()
    }

    fun onEvent(event: CloseLoginEvent) {
        finish()
    }

    fun onEvent(event: DismissLoadingEvent){
        dismissProgress()
    }

    fun onEvent(event: WxAuthHolder) {
        val resp: SendAuth.Resp? = event.auth
        // The code from the WeChat auth response is passed straight to loginWithWeixin.
        val code = resp!!.code
        loginPresenter.loginWithWeixin(code)
    }


    private fun bindClickListeners() {
        (findViewById<LinearLayout>(R.id.ll_weixin_login)).setOnClickListener(this)
        (findViewById<LinearLayout>(R.id.ll_login_by_phone)).setOnClickListener(this)
        findViewById<TextView>(R.id.tvUserProduce).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_weixin_login -> {
                // The click is logged to MobclickAgent before the install check, so it counts even
                // when WeChat is missing.
                MobclickAgent.onEvent(this,AnalyticsEvent.Login_Weixin_Click.eventId)
                if (ShareHelper.isWxInstalled(this)) {
                    showProgress("登录中...")
                    val req = SendAuth.Req()
                    // snsapi_userinfo is the WeChat scope for user info; the progress dialog shown
                    // above stays up until a DismissLoadingEvent or a LoginView callback closes
                    // it.
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    ShareHelper.getWxApi(App.instance).sendReq(req)
                } else {
                    ToastUtil.show("请安装微信app以后再使用此功能")
                }
            }
            R.id.ll_login_by_phone -> {
                LoginByPhoneActivity.start(this)
            }
            R.id.tvUserProduce -> {
                ActivityWebActivity.start(this, AppConfig.H5Urls.clauseUrl)
            }
            R.id.loginTimeBtn -> {
               val phone = (findViewById<QbbValidatorEt>(R.id.loginQbbVEt)).getQbbValidatorEt().text.toString()
                if(StringUtils.isPhoneNumber(phone)){
                    loginPresenter.sendLoginCode(phone)
                }else{
                    ToastUtil.show("请输入手机号码")
                }
            }

            R.id.tv_right_title -> {
                finish()
            }
        }
    }
}
