/*
 * Shows the user's invite code, which is their user id, and handles taps on the invite actions.
 * The rule label opens a dialog, and copy puts the code on the clipboard. The WeChat and
 * face-to-face buttons each log an analytics event before sharing the link or opening
 * FaceInviteActivity. The launcher requires an auth token and otherwise sends the user to login.
 */
package com.jaltavo.nationwideans.view.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import com.jaeger.library.StatusBarUtil
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.device.AppUtils
import com.jaltavo.nationwideans.view.activity.login.LoginActivity
import com.jaltavo.nationwideans.view.widget.DialogFactory
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_invite_friend.*

class InviteFriendActivity : BaseActivity(), View.OnClickListener {
	companion object InviteFriendActivityCompanion {
		@JvmStatic
		fun start(context: Context) {
			if (AppHelper.hasAuthToken()) {
				ActivityUtils.startActivity(
					context, InviteFriendActivity::class.java,
					false, Bundle())
			} else {
				LoginActivity.startLogin(context)
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		hideActionBar()
		setContentView(R.layout.activity_invite_friend)
		bindBackButton(iv_back)
		StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_invite)
		StatusBarUtil.setLightMode(this)
		// Each listener is set with ?. so a view missing from the layout is skipped instead of
		// throwing. All four views share this activity's onClick.
		tv_right_title?.setOnClickListener(this)
		//复制
		tv_copy?.setOnClickListener(this)
		//微信分享
		tv_invite_wx_share?.setOnClickListener(this)
		//面对面分享
		tv_invite_face_share?.setOnClickListener(this)

		// The displayed code is the user id, the same value FaceInviteActivity appends to its
		// link.
		tv_my_invite_code?.text = UserSettings.getUserId().toString()
		// Html.fromHtml turns the font tag into a colored span, so only the percentage is
		// highlighted.
		tv_content?.text = Html.fromHtml("分享到微信群，成功率 提升<font color = #FFC900>300%</font>")

	}


	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.tv_right_title-> DialogFactory.createSignRuleDialog(this@InviteFriendActivity).show()
			R.id.tv_copy-> {
				// Replaces the clipboard's primary clip with the user id as plain text under the
				// label invite_code.
				val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
				val clipData = ClipData.newPlainText("invite_code", UserSettings.getUserId().toString())
				cmb.setPrimaryClip(clipData)
				ToastUtil.instance.show("复制成功")

			}
			R.id.tv_invite_wx_share -> {
				// The analytics event is sent with the application instance before sharing, so it
				// is recorded even if sharing fails.
				MobclickAgent.onEvent(
					App.instance,
					AnalyticsEvent.WeChat_invites.eventId
				)
				AppUtils.shareInviteLink(this)
			}
			R.id.tv_invite_face_share->{
				MobclickAgent.onEvent(
					App.instance,
					AnalyticsEvent.Face_to_face_invitation.eventId
				)
				// FaceInviteActivity's launcher checks nothing itself; here the login check comes
				// from having reached this screen.
				FaceInviteActivity.start(this)
			}
		}
	}
}
