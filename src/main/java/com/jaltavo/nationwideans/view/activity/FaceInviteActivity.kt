/*
 * Turns a stored share link into a QR code that carries the current user's invite code. In
 * onCreate it reads a JSON share record from preferences, parses it into ShareInfo, appends the
 * user id as an inviteCode query parameter and draws the generated bitmap into the layout. It
 * registers with EventBus in onStart, checking first, and unregisters in onDestroy, so
 * RefreshEvent posts reach onEvent only while the activity exists.
 */
package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.jaeger.library.StatusBarUtil
import com.obdeno.common.emoji.PrefsHelper
import com.obdeno.common.emoji.QrCodeGenerator
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.JsonUtils
import com.obdeno.common.util.StringUtils
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.launcher.LauncherPresenter
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.model.network.RefreshEvent
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.data.ShareInfo
import kotlinx.android.synthetic.main.activity_face_invite.*

class FaceInviteActivity : BaseActivity(),View.OnClickListener {
    companion object Launcher {
        @JvmStatic
        fun start(context: Context) {
            // Unlike the other invite launchers, this one does no login check before opening the
            // screen; its callers decide that.
            ActivityUtils.startActivity(
                context, FaceInviteActivity::class.java,
                false, Bundle()
            )
        }
    }
    // Holds the generated QR image. It stays null when no share record is stored.
    private var shareBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        hideActionBar()
        setContentView(R.layout.activity_face_invite)
        bindBackButton(iv_back)
        StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_invite)
        StatusBarUtil.setLightMode(this)



        // The JSON is whatever was saved under this launcher key. If it is missing or empty, no QR
        // code is drawn and the image view keeps its layout default.
        val shareInfoJson =
            PrefsHelper.getInstance().getString(LauncherPresenter.keys.getInviteFriendShareInfoKey())
        if (StringUtils.isNotEmpty(shareInfoJson)) {
            val shareInfo = JsonUtils.fromJson(shareInfoJson, ShareInfo::class.java)
            // Attach the invite code to the share link, then render the link as a QR code
            val shareUri = Uri.parse(shareInfo.url)
            if (StringUtils.isNotEmptyCollection(shareUri.queryParameterNames)) {
                shareInfo.url = shareInfo.url + "&inviteCode=" + UserSettings.getUserId()
            } else {
                shareInfo.url = shareInfo.url + "?inviteCode=" + UserSettings.getUserId()
            }

            // Encodes the rewritten url, so a scan carries the user id along with the original
            // link.
            shareBitmap = QrCodeGenerator.createQrCode(
                shareInfo.url!!,
                200,
                200,
                "UTF-8",
                "H",
                "1",
                Color.BLACK,
                Color.WHITE
            )
            iv_share_code.setImageBitmap(shareBitmap)
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun onDestroy() {
        de.greenrobot.event.EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again each time the activity comes back to the foreground, so the
        // isRegistered check keeps it to one registration, which is matched by the single
        // unregister in onDestroy.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this))
            de.greenrobot.event.EventBus.getDefault().register(this)
    }

    // EventBus of this package delivers posts to public methods named onEvent by parameter type,
    // so this receives RefreshEvent while registered.
    fun onEvent(event: RefreshEvent) {

    }


}
