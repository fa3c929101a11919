/*
 * On click, plays a rewarded video ad. When the ad closes, the dialog is dismissed if it is still
 * showing in an Activity that is not finishing, and the given points string is then passed to
 * DialogFactory.submitPoints.
 */
package com.jaltavo.nationwideans.view.widget

import android.app.Activity
import android.content.Context
import android.view.View
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.callback.ExpressViewListener

/**
 * 点击观看视频领取金币
 */
internal class ShareRewardClickListener(
    private val context: Context,
    private val dialog: DialogFactory.ChallengeDialog?,
    private val points: String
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
                // This runs whether or not the dialog was dismissed, so points are submitted even
                // when the Activity is finishing.
                DialogFactory.submitPoints(context, points)
            }

            // An ad error does nothing, so no points are submitted on this path.
            override fun onError(code: Int, message: String) {
            }

            override fun onAdComplete() {
                super.onAdComplete()
            }
        }, AppConfig.AdConfig.rewardAdId)
    }
}
