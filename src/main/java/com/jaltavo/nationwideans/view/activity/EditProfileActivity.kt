/*
 * Shows the signed-in user's avatar, nickname, id and phone and WeChat binding state, and lets the
 * user change each one. Clicks lead to a photo picker, ChangeNameActivity, phone binding or a
 * WeChat auth request. The presenter does the network work and reports back through the
 * EditProfileView callbacks. Results also arrive as EventBus events: the activity registers in
 * onStart, and the WeChat auth, phone-binding refresh and user-info refresh events each redraw the
 * rows or call the presenter. Every row is drawn from UserSettings, so stored values must be
 * updated before showUserInfoRows runs.
 */
package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.obdeno.common.emoji.ShareHelper
import com.obdeno.common.image.FrescoHelper
import com.obdeno.common.popup.view.SlideFromBottomPopup
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.jaltavo.nationwideans.model.data.UploadAvatarReturn
import com.jaltavo.nationwideans.model.data.UserInfoReturn
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.state.RefreshEvent
import com.jaltavo.nationwideans.model.state.TextHolder
import com.jaltavo.nationwideans.model.state.UserInfoRefreshEvent
import com.jaltavo.nationwideans.model.state.WxAuthCancelEvent
import com.jaltavo.nationwideans.model.state.WxAuthHolder
import com.jaltavo.nationwideans.presenter.EditProfilePresenter
import com.jaltavo.nationwideans.view.activity.login.LoginActivity
import com.jaltavo.nationwideans.view.activity.login.LoginBindPhoneActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_edit_profile.*

/**
 * 编辑个人信息页
 */
class EditProfileActivity : BaseActivity(), View.OnClickListener, EditProfileView {
    private var presenter = EditProfilePresenter(this)
    // Set when the WeChat auth request is sent and cleared on the next resume, so the progress
    // dialog closes even if no auth result event arrives.
    private var waitingWechatAuth = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        setToolbarTitle("个人信息")
        ll_baby_avatar.setOnClickListener(this)
        ll_baby_nickname.setOnClickListener(this)
        tv_bind_phone_status.setOnClickListener(this)
        tv_bind_wx_status.setOnClickListener(this)

        presenter.loadUserInfo()
    }

    // The returned infoBean is not read; the rows are redrawn from UserSettings.
    override fun showUserInfo(infoBean: UserInfoReturn) {
        showUserInfoRows()
    }

    fun showUserInfoRows() {
        // Returns early when the layout's avatar view cannot be found, so none of the rows are
        // touched.
        if (sdv_baby_avatar == null) {
            return
        }
        sdv_baby_avatar.setImageURI(UserSettings.getAvatar())
        tv_baby_nickname.text = if (StringUtils.isNotEmpty(UserSettings.getUserNick())) UserSettings.getUserNick() else "请填写"
        tv_invite_code.text = UserSettings.getUserId().toString()

        // An empty phone string shows the unbound label with the toggle unchecked; any other value
        // shows it as bound and checked.
        if (TextUtils.isEmpty(UserSettings.getLoginPhone().toString())) {
            tv_bind_phone_status.text = "去绑定"
            tv_bind_phone_status.isChecked = false
        } else {
            tv_bind_phone_status.text = "已绑定"
            tv_bind_phone_status.isChecked = true
        }

        if (TextUtils.isEmpty(UserSettings.getWxUnionid().toString())) {
            tv_bind_wx_status.text = "去绑定"
            tv_bind_wx_status.isChecked = false
        } else {
            tv_bind_wx_status.text = "已绑定"
            tv_bind_wx_status.isChecked = true
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_baby_avatar -> {
                val popup = SlideFromBottomPopup(this)
                popup.setTexts("拍照", "从相册选择", "取消")
                popup.setListener(object : SlideFromBottomPopup.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        // Position 0 opens the camera; any other position opens the gallery.
                        if (position == 0) openCamera() else openGallery()
                    }
                })
                popup.show()
            }
            R.id.ll_baby_nickname -> {
                ChangeNameActivity.start(this)
            }
            R.id.tv_bind_phone_status -> {
                // Binding is offered only when no phone is stored; a phone that is already bound
                // cannot be changed here.
                if (TextUtils.isEmpty(UserSettings.getLoginPhone().toString())) {
                    LoginBindPhoneActivity.start(this, true)
                } else {
                    ToastUtil.show("暂不支持更换绑定的手机号功能")
                }
            }
            R.id.tv_bind_wx_status -> {
                // Clicking an already-bound WeChat row does nothing.
                if (TextUtils.isEmpty(UserSettings.getWxUnionid().toString())) {
                    requestWechatLogin()
                }
            }
            else -> {
            }
        }
    }

    private fun requestWechatLogin() {
        if (ShareHelper.isWxInstalled(this)) {
            showProgress("加载中...")
            waitingWechatAuth = true
            // The snsapi_userinfo scope asks WeChat for profile access, and state comes back
            // unchanged in the response.
            val req = SendAuth.Req().apply {
                scope = "snsapi_userinfo"
                state = "wechat_sdk_demo_test"
            }
            ShareHelper.getWxApi(this).sendReq(req)
        } else {
            ToastUtil.show("请安装微信app以后再使用此功能")
        }
    }

    // Receives the WeChat auth result as an EventBus event and passes its code to the presenter to
    // bind the account.
    fun onEvent(event: WxAuthHolder) {
        val resp = event.auth!!
        val code = resp.code
        presenter.bindWechat(code)
    }

    fun onEvent(event: WxAuthCancelEvent) {
        dismissProgress()
        ToastUtil.show("取消绑定")
    }

    fun onEvent(event: RefreshEvent) {
        if (event == RefreshEvent.REFRESH_BIND_PHONE) {
            showUserInfoRows()
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back from the WeChat app resumes this activity, so the flag is cleared here and
        // the spinner is hidden only once.
        if (waitingWechatAuth) {
            waitingWechatAuth = false
            dismissProgress()
        }
    }

    public override fun hideLoading() {
        dismissProgress()
    }

    public override fun showLoading() {
        showProgress("加载中...")
    }

    override fun onBindSuccess() {
        showUserInfoRows()
    }

    /**
     * 更改头像：压缩所选图片后上传
     */
    override fun onImagePicked(imgPath: String, isAvatar: Boolean) {
        super.onImagePicked(imgPath, isAvatar)
        val compressPath = AppHelper.compressAndCache(imgPath, 800, -1, 2048)
        // An empty compressed path counts as failure, and no upload is attempted.
        if (!TextUtils.isEmpty(compressPath)) {
            // showAvatar or showUploadError closes the dialog opened here.
            showProgress("正在上传头像...")
            presenter.uploadAvatar(compressPath)
        } else {
            ToastUtil.show("头像修改失败")
        }
    }

    override fun showAvatar(uploadAvatarReturn: UploadAvatarReturn) {
        ToastUtil.show("头像修改成功")
        Logger.logDebug("uploadAvatarReturn.avatar=${uploadAvatarReturn.avatar}")
        UserSettings.setAvatar(uploadAvatarReturn.avatar)
        // Evicting the URL from Fresco's cache makes the view fetch the new image even when the
        // server reuses the same URL.
        FrescoHelper.evictFromCache(uploadAvatarReturn.avatar)
        UserSettings.setAvatar(uploadAvatarReturn.avatar)
        showUserInfoRows()
        // This post also reaches this activity's own UserInfoRefreshEvent handler, which reloads
        // user info through the presenter.
        de.greenrobot.event.EventBus.getDefault().post(UserInfoRefreshEvent())
        dismissProgress()
    }

    override fun showUploadError(error: String) {
        ToastUtil.show("头像修改失败：" + error)
        dismissProgress()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, so this check stops the activity from
        // registering twice.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        // Posted while the activity is still registered, so subscribers refresh with any changes
        // made on this screen.
        de.greenrobot.event.EventBus.getDefault().post(UserInfoRefreshEvent())
        de.greenrobot.event.EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun onEvent(event: UserInfoRefreshEvent) {
        presenter.loadUserInfo()
    }

    fun onEvent(event: TextHolder) {}

    companion object {
        fun start(context: Context) {
            // The analytics click is recorded before the login check, so it is counted even when
            // the user is sent to LoginActivity.
            MobclickAgent.onEvent(App.instance, AnalyticsEvent.Personal_Data_Click.eventId)
            if (AppHelper.hasAuthToken()) {
                ActivityUtils.startActivity(context, EditProfileActivity::class.java, false, null)
            } else {
                LoginActivity.startLogin(context)
            }
        }
    }
}
