/*
 * On click, plays a rewarded video ad. When it closes, the dialog is dismissed if it is still
 * showing in a live Activity, and then the point value from the sign-in info is submitted through
 * DialogFactory.submitPoints.
 */
package com.jaltavo.nationwideans.view.widget

import android.app.Activity
import android.content.Context
import android.view.View
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.model.data.SignInfo
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.callback.ExpressViewListener

/**
 * 点击观看视频领取金币
 */
internal class SignInRewardClickListener(
    private val context: Context,
    private val dialog: DialogFactory.ChallengeDialog?,
    private val info: SignInfo
) : View.OnClickListener {
    override fun onClick(v: View) {
        AdManager.loadVideoAd(context, object : ExpressViewListener {
            override fun onAdShow() {
                super.onAdShow()
            }

            override fun onAdClose() {
                super.onAdClose()
                if (dialog != null && dialog.isShowing && context is Activity) {
                    if (!context.isFinishing) {
                        dialog.dismiss()
                    }
                }
                // This is reached after every ad close, even when the dialog was not dismissed, so
                // the sign-in points are always sent once the ad closes.
                DialogFactory.submitPoints(context, info.point)
            }

            // A failed ad ends silently, with no dismissal and no submission.
            override fun onError(code: Int, message: String) {
            }

            override fun onAdComplete() {
                super.onAdComplete()
            }
        }, AppConfig.AdConfig.rewardAdId)
    }
}
