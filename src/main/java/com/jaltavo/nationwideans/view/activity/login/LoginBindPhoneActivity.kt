/*
 * Hosts the screen where a user binds a phone number: they request an SMS code, then submit the
 * number, the code and a stored invite code to the service. The isBindPhone flag is read once in
 * onCreate from the extras that start puts there. It decides whether the right title skips the
 * screen, whether the toolbar keeps its up arrow, and where back navigation goes. Clicks from both
 * buttons go through onClick, and a watcher on the code field restyles the submit button. A
 * successful bind stores the phone and posts two EventBus events before the screen closes.
 */
package com.jaltavo.nationwideans.view.activity.login

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import de.greenrobot.event.EventBus

import com.obdeno.common.emoji.PrefsHelper
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.model.network.RefreshEvent
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.model.state.TextHolder
import com.jaltavo.nationwideans.view.activity.MainActivity

import kotlinx.android.synthetic.main.activity_bind_phone.*

class LoginBindPhoneActivity : BaseActivity(),View.OnClickListener {

    // Set only from the launch extras in onCreate; true means the screen was opened to bind, which
    // turns off the skip action and the back-to-main path.
    var isBindPhone:Boolean = false
        private set

    companion object {

        /**
         * Puts the flag in a Bundle under the same key that onCreate reads, so the key string must
         * match on both sides.
         */
        fun start(context: Context, isBindPhone:Boolean) {
            val bundle = Bundle()
            bundle.putBoolean("isBindPhone",isBindPhone)
            ActivityUtils.startActivity(context, LoginBindPhoneActivity::class.java, false,bundle )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideTopLine()
        // Requires the activity to be launched with extras, as start does; null extras throw here.
        isBindPhone = intent.extras!!.getBoolean("isBindPhone",false)
        setContentView(R.layout.activity_bind_phone)
        setToolbarTitle("绑定手机")
        // Outside bind mode, the right title becomes a skip action and the home-up arrow is
        // removed, so leaving goes only through the skip or back handlers.
        if (!isBindPhone){
            setRightTitleText("暂不绑定")
            disableHomeUp()
        }
        rightTitle.setTextColor(Color.parseColor("#FF7E4B43"))
        // Skipping the binding is only offered when not already binding a phone
        rightTitle.setOnClickListener {
            if (isBindPhone) return@setOnClickListener
            // Skipping posts a RefreshEvent, so listeners refresh as if the flow had completed,
            // and then the screen closes.
            EventBus.getDefault().post(RefreshEvent())
            finish()
        }
        initListeners()
    }

    // In bind mode, back behaves normally; otherwise it opens MainActivity before finishing, so
    // the user lands on the main screen.
    override fun onBackPressed() {
        if (isBindPhone){
            super.onBackPressed()
        }else{
            MainActivity.start(this)
            finish()
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.tb_bind_phone -> {
                val phone = loginQbbVEt.qbbValidatorEt.text.toString()
                // Only emptiness is checked, and the number is sent as typed. The button countdown
                // starts only after the service reports success; on error, the server message is
                // shown in a toast.
                if (StringUtils.isNotEmpty(phone)) {
                    ApiClient.getService()!!.requestSmsCode(phone, object : RestCallback<Void>() {
                        override fun onSuccess(aVoid: Void?) {
                            tb_bind_phone.startCountDown()
                        }

                        override fun onError(code: String, errorMsg: String) {
                            ToastUtil.show(errorMsg)
                        }
                    })
                } else {
                    ToastUtil.show("请输入手机号码")
                }
            }

            R.id.tv_bind_phone -> {
                val phone = loginQbbVEt.qbbValidatorEt.text.toString()
                val sms = et_bind_code.text.toString()
                val inviteCode = PrefsHelper.getInstance().getString("inviteCode")
                if (StringUtils.isNotEmpty(phone)) {
                    // Sends the phone, the SMS code and the invite code read from PrefsHelper; the
                    // SMS code is not checked here before sending.
                    ApiClient.getService()!!.bindPhone(phone, sms, inviteCode, object : RestCallback<String>() {
                        override fun onSuccess(res: String) {
                            // On success, the phone is saved as the login phone. The bind-refresh
                            // state event and a TextHolder wrapping the response string are
                            // posted, then the screen closes.
                            UserSettings.setLoginPhone(phone)
                            ToastUtil.show("手机号码绑定成功")
                            EventBus.getDefault().post(com.jaltavo.nationwideans.model.state.RefreshEvent.REFRESH_BIND_PHONE)
                            EventBus.getDefault().post(TextHolder(res))
                            finish()
                        }

                        override fun onError(code: String, errorMsg: String) {
                            ToastUtil.show(errorMsg)
                        }
                    })
                } else {
                    ToastUtil.show("请输入手机号码")
                }
            }

        }
    }

    private fun initListeners() {
        tb_bind_phone.setOnClickListener(this)
        tv_bind_phone.setOnClickListener(this)
        // Submit starts disabled; the first enabling comes from codeWatcher when the code field
        // changes.
        tv_bind_phone.setEnabled(false)
        qbbValidatorEt.addTextChangedListener(phoneWatcher)
        tb_bind_phone.setCodeText("获取验证码").setOnClickListener(this)
        et_bind_code.addTextChangedListener(codeWatcher)
    }

    private val phoneWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
          val phone =  loginQbbVEt.qbbValidatorEt.text.toString()
        }

        override fun afterTextChanged(s: Editable) {
        }
    }

    private val codeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Exactly six characters switch the submit background to the confirm image, and any
            // other length restores the grey drawable. For example, "12345" stays grey and typing
            // a sixth digit swaps it.
            if (et_bind_code.text.toString().length == 6) {
                tv_bind_phone.setEnabled(true)
                tv_bind_phone.setBackgroundResource(R.mipmap.bg_ans_dialog_sure)
            } else {
                tv_bind_phone.setEnabled(true)
                tv_bind_phone.setBackgroundResource(R.drawable.bg_e5e5e8_24)
            }
        }

        override fun afterTextChanged(s: Editable) {
        }
    }
}
