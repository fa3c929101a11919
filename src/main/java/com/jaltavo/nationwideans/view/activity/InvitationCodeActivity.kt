/*
 * Lets a logged-in user submit someone else's invite code. The submit button starts disabled, and
 * a text watcher enables it and restyles it whenever the field holds text. A click trims the
 * input, then rejects an empty code or the user's own id before any request is made. Otherwise it
 * shows a progress indicator and calls fillInviteCode. On success it shows a toast and closes the
 * screen; on error it shows a failure dialog if the activity is not finishing.
 */
package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.view.activity.login.LoginActivity
import com.jaltavo.nationwideans.view.widget.DialogFactory
import kotlinx.android.synthetic.main.activity_invite_code.*

class InvitationCodeActivity : BaseActivity() {
    companion object Launcher {
        fun start(context: Context) {
            // Without an auth token the user is sent to login instead, so this screen is reached
            // only with a token present.
            if (AppHelper.hasAuthToken()) {
                ActivityUtils.startActivity(
                    context, InvitationCodeActivity::class.java,
                    false, null
                )
            } else {
                LoginActivity.startLogin(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_code)

        loginQbbVEt.qbbValidatorEt.setInputType(InputType.TYPE_CLASS_NUMBER)
        // The button stays off until the watcher below sees the first character.
        tv_next.isEnabled = false
        tv_next.setOnClickListener {

            val editText = loginQbbVEt.qbbValidatorEt
            val inviteCode = editText
                .text
                .toString()
                .trim()

            // A field holding only spaces enables the button, but it trims to empty here and gets
            // the error toast.
            if (StringUtils.isNotEmpty(inviteCode)) {
                // The user's own id is refused locally. For example, with user id 1024 the input "
                // 1024 " trims to "1024", matches, and only a toast is shown.
                if (UserSettings.getUserId().toString() == inviteCode) {
                    ToastUtil.instance.show("邀请码不能为自己哦！")
                } else {
                    showProgress("正在提交邀请...")
                    // The non-null assertion throws if no service instance is available.
                    ApiClient.getService()!!
                        .fillInviteCode(inviteCode, object : RestCallback<Taskdrawpoint>() {
                            override fun onSuccess(taskdrawpoint: Taskdrawpoint) {
                                dismissProgress()
                                ToastUtil.instance.show("填写邀请码成功！")
                                finish()
                            }

                            // Progress is dismissed first so it never lingers behind the dialog.
                            // The dialog carries the server's error text.
                            override fun onError(code: String, error: String) {
                                dismissProgress()
                                // The callback may arrive after the user has left, so the dialog
                                // is shown only while the activity is not finishing.
                                if (this@InvitationCodeActivity != null && !this@InvitationCodeActivity.isFinishing) {
                                    DialogFactory
                                        .createInviteFailDialog(this@InvitationCodeActivity, error)
                                        .show()
                                }
                            }
                        })
                }
            } else {
                ToastUtil.instance.show("请输入正确的邀请码")
            }
        }

        loginQbbVEt.qbbValidatorEt
            .addTextChangedListener(textWatcher)
        loginQbbVEt.setup()
    }


    // As a property initializer this runs during construction, before onCreate, so the watcher
    // already exists when it is attached in onCreate.
    private var textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {

        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The field is looked up by its id in the activity's views on every keystroke, rather
            // than through loginQbbVEt.
            val inviteCode: EditText = findViewById(R.id.qbbValidatorEt)
            // The button and its background follow whether the field holds any text; spaces count,
            // since this check does not trim.
            if (inviteCode.text.toString().length > 0) {
                tv_next.isEnabled = true
                tv_next.setBackgroundResource(R.mipmap.bg_ans_dialog_sure)
            } else {
                tv_next.isEnabled = false
                tv_next.setBackgroundResource(R.drawable.bg_e5e5e8_24)
            }

        }
    }

}
