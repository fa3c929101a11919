/*
 * Backs the profile editing screen: it loads the user, uploads an avatar and binds a WeChat
 * account, each through one request on the api proxy built in init. A successful user load is
 * saved to UserSettings before the view hears of it. A successful WeChat bind stores the returned
 * unionid. A loading indicator is shown only for the bind.
 */
package com.jaltavo.nationwideans.presenter

import com.obdeno.common.restlib.RestProxyFactory
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.data.UploadAvatarReturn
import com.jaltavo.nationwideans.model.data.UserInfoReturn
import com.jaltavo.nationwideans.model.request.ApiService
import com.jaltavo.nationwideans.model.request.ApiRequestParams
import com.jaltavo.nationwideans.view.activity.EditProfileView
import com.jaltavo.nationwideans.view.widget.DialogFactory
import org.json.JSONException
import org.json.JSONObject

class EditProfilePresenter(editProfileView: EditProfileView) {
    private val api: ApiService
    private val view: EditProfileView

    init {
        view = editProfileView
        api = RestProxyFactory<ApiRequestParams, ApiService>().create(App.instance, ApiRequestParams::class.java, ApiService::class.java)
    }

    /**
     * 加载用户信息
     */
    fun loadUserInfo() {
        api.getUserInfo(object : RestCallback<UserInfoReturn>() {
            override fun onSuccess(userInfoReturn: UserInfoReturn) {
                // Saving before showUserInfo means UserSettings already holds the new data when
                // the view reacts.
                UserSettings.saveUserInfo(userInfoReturn)
                view.showUserInfo(userInfoReturn)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                ToastUtil.show(errorMsg)
            }
        })
    }

    /**
     * 上传头像
     */
    fun uploadAvatar(imgPath: String) {
        api.uploadBabyPhoto(imgPath, object : RestCallback<UploadAvatarReturn>() {
            override fun onSuccess(uploadAvatarReturn: UploadAvatarReturn) {
                // The task from the upload reply is handed to a dialog before the view shows the
                // new avatar.
                DialogFactory.ConfirmDialogFactory.showTaskDialog(uploadAvatarReturn.task)
                view.showAvatar(uploadAvatarReturn)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                // The base onError runs first, then the view gets only the message, not the code.
                super.onError(errorCode, errorMsg)
                view.showUploadError(errorMsg)
            }
        })
    }

    /**
     * 绑定已有账号
     */
    fun bindWechat(code: String) {
        view.showLoading()
        api.bindWeixin(code, object : RestCallback<String>() {
            override fun onSuccess(s: String) {
                try {
                    // A reply without a unionid key, or one that is not JSON, throws
                    // JSONException, which is only logged, and onBindSuccess still runs; an empty
                    // unionid is not stored.
                    val unionid = JSONObject(s).getString("unionid")
                    if (StringUtils.hasText(unionid)) {
                        UserSettings.setWxUnionid(unionid)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                view.onBindSuccess()
            }

            // hideLoading is called here after the base onFinish, and also from onError.
            override fun onFinish() {
                super.onFinish()
                view.hideLoading()
            }

            override fun onError(errorCode: String, errorMsg: String) {
                view.hideLoading()
                ToastUtil.show(errorMsg)
            }
        })
    }
}
