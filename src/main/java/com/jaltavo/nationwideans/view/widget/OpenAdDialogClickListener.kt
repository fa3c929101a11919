/*
 * Plays a rewarded video ad on click. Once the ad is closed, it dismisses the dialog if that
 * dialog is still showing, then creates an open-ad dialog with the stored message.
 */
package com.jaltavo.nationwideans.view.widget

import android.app.Activity
import android.content.Context
import android.view.View
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.callback.ExpressViewListener
import com.jaltavo.nationwideans.base.model.AppConfig

class OpenAdDialogClickListener(private val context: Context,
                                 private val dialog: DialogFactory.ChallengeDialog?,
                                 private val message: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        AdManager.loadVideoAd(context, object : ExpressViewListener {
            override fun onAdClose() {
                super.onAdClose()
                // The dialog may be null or already closed, and a finishing Activity is skipped,
                // so every condition must hold before dismiss.
                if (null != dialog && dialog.isShowing && context is Activity && !context.isFinishing) {
                    dialog.dismiss()
                }
                // Runs whether or not the dismiss happened. Here message is the constructor value;
                // the onError parameter of the same name only shadows it inside onError.
                DialogFactory.createOpenAdDialog(context, message)
            }

            override fun onError(code: Int, message: String) {

            }
        }, AppConfig.AdConfig.rewardAdId)
    }
}
