/*
 * On click, shows a toast saying the reward of the given gold amount was given up, then closes the
 * dialog.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import com.obdeno.common.util.ToastUtil

/**
 * 点击放弃领取游戏奖励
 */
internal class GiveUpRewardClickListener(
    private val gold: Int,
    private val dialog: DialogFactory.ChallengeDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        ToastUtil.show("放弃领取游戏${gold}金币奖励")
        dialog.dismiss()
    }
}
