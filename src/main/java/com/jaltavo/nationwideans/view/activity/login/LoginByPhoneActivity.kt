/*
 * Hosts the phone login screen: the user requests an SMS code and logs in with the number and
 * code, and a Weixin login can also complete here. Network work goes through LoginPresenter, whose
 * LoginView callbacks show or hide progress, start the code countdown, remember the phone and
 * finish the screen. The activity stays registered on EventBus from onCreate to onDestroy. Its
 * onEvent handlers close it on refresh or close events, dismiss the progress dialog, or pass a
 * Weixin auth code to the presenter.
 */
package com.jaltavo.nationwideans.view.activity.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import de.greenrobot.event.EventBus

import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.model.network.RefreshEvent
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.jaltavo.nationwideans.model.state.CloseLoginEvent
import com.jaltavo.nationwideans.model.state.DismissLoadingEvent
import com.jaltavo.nationwideans.model.state.WxAuthHolder
import com.jaltavo.nationwideans.presenter.LoginPresenter
import com.jaltavo.nationwideans.view.activity.ActivityWebActivity
import com.jaltavo.nationwideans.view.activity.LoginView

import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_login_phone.*

class LoginByPhoneActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Stores the given activity URL in UserSettings before launching; the default value is
         * stored as well.
         */
        fun start(context: Context, activity: String = "") {
            UserSettings.setActivityUrl(activity)
            ActivityUtils.startActivity(context, LoginByPhoneActivity::class.java, false, null)
        }
    }

    // Assigned in onCreate after the views are wired; both onClick and the WxAuthHolder handler
    // call into it.
    lateinit var loginPresenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keep this paired with the EventBus.getDefault().unregister(this) call in onDestroy; both take this activity.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_login_phone)
        hideTopLine()
        setRightTitleText("取消")
        rightTitle.setTextColor(resources.getColor(R.color.v999999))
        rightTitle.setOnClickListener {
            finish()
        }
        initListeners()
        loginPresenter = LoginPresenter(object : LoginView {
            override fun onPhoneLoginSuccess() {
                // The phone is remembered so initListeners can prefill it on the next visit.
                UserSettings.setLastLoginPhone(loginQbbVEt.qbbValidatorEt.text.toString())
                // This RefreshEvent also reaches this activity's own onEvent(RefreshEvent), which
                // calls finish too.
                EventBus.getDefault().post(RefreshEvent())
                finish()
            }

            override fun onCodeSent() {
                loginTimeBtn.startCountDown()
            }

            override fun showLoading() {
                showProgress("登录中...")
            }

            override fun hideLoading() {
                dismissProgress()
            }

            override fun onLoginSuccess() {
                // A Weixin login success records the Login_Weixin_Click analytics event before
                // refreshing and closing.
                MobclickAgent.onEvent(this@LoginByPhoneActivity, AnalyticsEvent.Login_Weixin_Click.eventId)
                EventBus.getDefault().post(RefreshEvent())
                finish()
            }

            // Failure only hides the progress dialog; no message is shown from this callback.
            override fun onLoginFailed(code: String, error: String) {
                dismissProgress()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // Any RefreshEvent on the bus closes this screen, including the ones this activity posts
    // itself.
    fun onEvent(event: RefreshEvent) {
        finish()
    }

    fun onEvent(event: CloseLoginEvent) {
        finish()
    }

    fun onEvent(event: DismissLoadingEvent) {
        dismissProgress()
    }

    fun onEvent(event: WxAuthHolder) {
        val resp = event.auth
        // Assumes the holder carries an auth response; a null auth throws before the presenter is
        // called.
        val code = resp!!.code
        loginPresenter.loginWithWeixin(code)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.loginTimeBtn -> {
                val phone = loginQbbVEt.qbbValidatorEt.text.toString()
                // Only emptiness is checked here; the presenter sends the code and then calls
                // onCodeSent, which starts the countdown.
                if (StringUtils.isNotEmpty(phone)) {
                    loginPresenter.sendLoginCode(phone)
                } else {
                    ToastUtil.show("请输入手机号码")
                }
            }

            R.id.tv_phone_login -> {
                val phone = loginQbbVEt.qbbValidatorEt.text.toString()
                val sms = edit_auth.text.toString()
                // The number is checked before the code, so an empty number is reported even when
                // the code is also missing. The code is trimmed only when it is handed to the
                // presenter.
                if (!StringUtils.isNotEmpty(phone)) {
                    ToastUtil.show("请输入手机号码")
                } else if (!StringUtils.isNotEmpty(sms)) {
                    ToastUtil.show("请输入验证码")
                } else {
                    val autoCode = edit_auth.text.toString()
                    loginPresenter.loginWithPhone(phone, autoCode.trim())
                }
            }

            R.id.tvUserProduce -> {
                // Opens the clause page URL from AppConfig in the in-app web activity.
                ActivityWebActivity.start(this, AppConfig.H5Urls.clauseUrl)
            }

        }
    }

    private fun initListeners() {
        tv_phone_login.setOnClickListener(this)
        tvUserProduce.setOnClickListener(this)
        // Prefills the number saved by the last onPhoneLoginSuccess callback.
        loginQbbVEt.setPhone(UserSettings.getLastLoginPhone())
        loginTimeBtn.setCodeText("获取验证码").setOnClickListener(this)
        edit_auth.addTextChangedListener(authCodeWatcher)
    }

    private val authCodeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Exactly six characters switch the login button to the confirm background, and any
            // other length restores the grey drawable. For example, deleting one digit from
            // "123456" returns it to grey.
            if (edit_auth.text.toString().length == 6) {
                tv_phone_login.setEnabled(true)
                tv_phone_login.setBackgroundResource(R.mipmap.bg_ans_dialog_sure)
            } else {
                tv_phone_login.setEnabled(true)
                tv_phone_login.setBackgroundResource(R.drawable.bg_e5e5e8_24)
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }
}
