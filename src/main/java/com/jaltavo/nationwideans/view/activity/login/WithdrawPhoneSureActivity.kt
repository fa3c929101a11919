/*
 * Confirms a cash withdrawal by SMS verification. start() puts the amount into a Bundle under
 * "money", and onCreate reads it back into withdrawMoney, fills the phone field with the stored
 * login phone and locks that field. The code button asks the server to send a code and starts the
 * button's countdown on success. The confirm button sends the amount and the typed code to
 * takeOutCash. Two text watchers decide whether confirm is enabled, and a successful withdrawal
 * posts REFRESH_WITHDRAW, closes this screen and opens the result screen with the same amount.
 */
package com.jaltavo.nationwideans.view.activity.login

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.model.state.RefreshEvent
import com.jaltavo.nationwideans.view.ad.AdContainer
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.activity.WithdrawResultActivity
import kotlinx.android.synthetic.main.activity_wd_phone_sure.*

class WithdrawPhoneSureActivity : BaseActivity(), View.OnClickListener {
    // Amount to withdraw, read from the launching Bundle in onCreate; it stays 0 until then.
    private var withdrawMoney: Float = 0.toFloat()

    // Lets the anonymous success callback in onClick pass the amount on to the result screen.
    fun getMoney(): Float {
        return withdrawMoney
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideTopLine()
        setContentView(R.layout.activity_wd_phone_sure)
        setToolbarTitle("身份验证")
        // Must run after setContentView because it uses the synthetic views; it also leaves
        // confirm disabled until a watcher turns it on.
        setupListeners()
        val bundle = intent.extras
        // Relies on start() having supplied a Bundle; getFloat returns 0 if the "money" key is
        // absent.
        withdrawMoney = bundle.getFloat("money")
        AdManager.loadBanner(this, AdContainer(fl_banner), AppConfig.AdConfig.expressAdId, 340f, 0f)
        // The phone is filled in before the field is disabled, so the user cannot edit it, yet
        // both click branches still read the number from this field.
        loginQbbVEt.setPhone(UserSettings.getLoginPhone())
        loginQbbVEt.qbbValidatorEt.isEnabled = false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.loginTimeBtn -> {
                val phone = loginQbbVEt.qbbValidatorEt.text.toString()
                if (!StringUtils.isValidPhone(phone)) {
                    ToastUtil.instance.show("请输入手机号码")
                    return
                }
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the button usable and shows the server's message.
                ApiClient.getService()!!.requestPhoneAccess(phone, object : RestCallback<Void>() {
                    override fun onSuccess(aVoid: Void?) {
                        loginTimeBtn.startCountDown()
                    }

                    override fun onError(code: String, errorMsg: String) {
                        ToastUtil.instance.show(errorMsg)
                    }
                })
            }
            // Only the phone is checked here; the code's length is enforced by the watchers that
            // enable this button.
            R.id.tv_sure_wd -> {
                val phone = loginQbbVEt.qbbValidatorEt.text.toString()
                val ver = edit_auth.text.toString()
                if (!StringUtils.isValidPhone(phone)) {
                    ToastUtil.instance.show("请输入手机号码")
                    return
                }
                // The Float is sent in its toString form, so 10f goes out as "10.0".
                ApiClient.getService()!!.takeOutCash(withdrawMoney.toString(), ver,
                        object : RestCallback<String>() {
                            override fun onSuccess(res: String) {
                                // First listeners are told to refresh withdrawal data, then this
                                // screen finishes, then the result screen opens with the same
                                // amount.
                                de.greenrobot.event.EventBus.getDefault().post(RefreshEvent.REFRESH_WITHDRAW)
                                finish()
                                WithdrawResultActivity.launch(this@WithdrawPhoneSureActivity, getMoney())
                            }

                            override fun onError(code: String, error: String) {
                                ToastUtil.instance.show(error)
                            }
                        })
            }
        }
    }

    private fun setupListeners() {
        loginTimeBtn.setOnClickListener(this)
        tv_sure_wd.setOnClickListener(this)
        tv_sure_wd.isEnabled = false
        findViewById<EditText>(R.id.qbbValidatorEt).addTextChangedListener(phoneTextWatcher)
        edit_auth.addTextChangedListener(authTextWatcher)
        loginTimeBtn.setCodeText("获取验证码").setOnClickListener(this)
    }

    // Enables confirm only when the phone has 11 characters, starts with "1" and the code field
    // holds exactly 6 characters; an 11-digit number starting with 1 plus "123456" enables it,
    // while a 10-digit number disables it.
    private var phoneTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val phoneNumber = loginQbbVEt.qbbValidatorEt.text.toString()
            tv_sure_wd.isEnabled = phoneNumber.length == 11 && phoneNumber.startsWith("1") && edit_auth.text.length == 6
        }

        override fun afterTextChanged(s: Editable) {}
    }

    // Checks only the code's length: any 6-character code enables confirm whatever the phone field
    // holds, and any other length disables it.
    private var authTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val ver = edit_auth.text.toString()
            tv_sure_wd.isEnabled = ver.length == 6
        }

        override fun afterTextChanged(s: Editable) {}
    }

    companion object {
        /**
         * Entry point; the amount travels under the "money" key that onCreate reads.
         */
        fun start(context: Context, money: Float) {
            val bundle = Bundle()
            bundle.putFloat("money", money)
            ActivityUtils.startActivity(context, WithdrawPhoneSureActivity::class.java, false, bundle)
        }
    }
}
