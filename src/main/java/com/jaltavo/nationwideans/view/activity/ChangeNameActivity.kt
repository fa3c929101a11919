/*
 * Lets the user edit their nickname and save it to the server. onCreate inflates the layout, then
 * setupViews fills the input from the stored nickname and only then calls setupListeners. Saving
 * trims and length-checks the input and sends it through ApiClient. On success it stores the
 * nickname in UserSettings, posts UserInfoRefreshEvent so subscribed screens reload, and closes
 * the activity.
 */
package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.data.UserInfoReturn
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.model.state.UserInfoRefreshEvent
import kotlinx.android.synthetic.main.activity_change_name.*

class ChangeNameActivity : BaseActivity() {
    // Holds the stored nickname at start, then the trimmed input from each save click, which the
    // success callback writes to UserSettings.
    var nickname: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_name)
        setupViews()
    }

    fun setupViews() {
        setRightTitle("保存", resources.getColor(R.color.common_orange))
        setToolbarTitle("修改昵称")

        ivDelete.setOnClickListener {
            etInputName.setText("")
        }

        // An empty stored nickname leaves the field blank; otherwise the cursor goes after the
        // last character.
        nickname = UserSettings.getUserNick()
        if (StringUtils.isNotEmpty(nickname)) {
            etInputName.setText(nickname)
            etInputName.setSelection(nickname.length)
        }
        etInputName.setEtCoustomLength(10)

        setupListeners()
    }

    fun setupListeners() {
        rightTitle.setOnClickListener {
            // Trimming drops characters up to and including space at both ends, so "  a  " becomes
            // "a" and the length check then rejects it.
            nickname = etInputName.text.toString().trim { it <= ' ' }
            // Rejects only empty or one-character input; no upper bound is checked here.
            if (nickname.length <= 1) {
                ToastUtil.show("昵称请设置2-10个字")
                return@setOnClickListener
            }
            // If getService() returns null, the safe call skips the request and shows nothing.
            ApiClient.getService()?.setName(nickname, object : RestCallback<UserInfoReturn>() {
                override fun onResult(result: UserInfoReturn) {
                    UserSettings.setUserNick(nickname)
                    ToastUtil.show("保存成功")
                    de.greenrobot.event.EventBus.getDefault().post(UserInfoRefreshEvent())
                    finish()
                }

                override fun onError(code: String, errorMsg: String) {
                    super.onError(code, errorMsg)
                    ToastUtil.show(errorMsg)
                }
            })
        }
        // Added after the prefill in setupViews, so the initial setText does not reach this
        // watcher; the title starts orange from setRightTitle.
        etInputName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotEmpty()) {
                    rightTitle.setTextColor(resources.getColor(R.color.common_orange))
                } else {
                    rightTitle.setTextColor(resources.getColor(R.color.common_black))
                }
                // Keeps the cursor at the end after every change.
                etInputName.setSelection(etInputName.text.toString().length)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })
    }

    companion object {
        fun start(context: Context) {
            ActivityUtils.startActivity(context, ChangeNameActivity::class.java, false, Bundle())
        }
    }
}
