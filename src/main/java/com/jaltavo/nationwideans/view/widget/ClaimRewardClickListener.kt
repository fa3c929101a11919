/*
 * On click, plays a rewarded video ad and, once the ad closes, reports the played seconds to the
 * server through gameOver. The reply decides the next screen: a positive points value replaces the
 * current dialog with an award dialog showing the points, and otherwise a play-game dialog
 * follows. A server error is shown as a toast, and an ad error does nothing.
 */
package com.jaltavo.nationwideans.view.widget

import android.app.Activity
import android.content.Context
import android.view.View
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.callback.ExpressViewListener
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.ToastUtil

/**
 * 点击观看视频领取奖励
 */
internal class ClaimRewardClickListener(
    private val context: Context,
    private val playedSeconds: Int,
    private val dialog: DialogFactory.ChallengeDialog?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AdManager.loadVideoAd(context, object : ExpressViewListener {
            override fun onAdShow() {
                super.onAdShow()
            }

            override fun onAdClose() {
                super.onAdClose()
                // Sends the seconds as a string, with "1" as the fixed second argument. If
                // getService() returns null, the call is skipped and nothing further happens.
                ApiClient.getService()?.gameOver(playedSeconds.toString(), "1",
                    object : RestCallback<Taskdrawpoint>() {
                        override fun onError(code: String, error: String) {
                            super.onError(code, error)
                            ToastUtil.show(error)
                        }

                        override fun onSuccess(t: Taskdrawpoint) {
                            // Acts only when the dialog is still on screen and the context is an
                            // Activity that is not finishing, so no new dialog is attached to a
                            // closing window.
                            if (dialog != null && dialog.isShowing && context is Activity) {
                                if (!context.isFinishing) {
                                    dialog.dismiss()
                                    // For example, points 50 opens an award dialog showing "50",
                                    // while points 0 opens the play-game dialog.
                                    if (t.points > 0) {
                                        DialogFactory.createAwardDialogWithTitle(
                                            context,
                                            "获得金币",
                                            t.points.toString()
                                        ).show()
                                    } else {
                                        DialogFactory.createPlayGameDialog(context).show()
                                    }
                                }
                            }
                        }
                    })
            }

            override fun onError(code: Int, message: String) {
            }

            override fun onAdComplete() {
                super.onAdComplete()
            }
        }, AppConfig.AdConfig.rewardAdId)
    }
}
