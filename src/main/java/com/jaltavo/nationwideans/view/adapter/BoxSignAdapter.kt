/*
 * Binds each daily sign-in row to one of three layouts inside item_sign: a claimed layout, a
 * claim-now layout that offers the video bonus, and a not-yet-due layout, with an award layout for
 * the final day. convert hands every row to bindSign. bindSign reads the SignInfo flags, the
 * claimable flag given at construction and the adapter's own data list, so a row's state depends
 * on where it sits among its neighbours. Every row must be a SignInfo, or the cast in bindSign
 * throws.
 */
package com.jaltavo.nationwideans.view.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.DateUtils
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.model.data.SignInfo

/**
 *  * Description :宝箱签到适配器
 *  
 */
class BoxSignAdapter(private var claimable: Int, datas: List<MultiItemEntity>, private var context: Context) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(
        datas
)
{

    /**
     * 是否可可领取状态
     */
    private val canClaim = claimable == 1

    /**
     * Item type 1 is the only type this adapter maps to a layout.
     */
    init {
        addItemType(1, R.layout.item_sign)//每日签到
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        bindSign(holder, item)

    }


    /**
     * 处理每日签到的数据
     */
    protected fun bindSign(holder: BaseViewHolder, item: MultiItemEntity) {
         // A row that is not a SignInfo throws ClassCastException here, and all twelve views below
         // are looked up again on every bind.
         val signInfo = item as SignInfo
        val llSign = holder.itemView.findViewById<RelativeLayout>(R.id.ll_sign)
        val ivSignGetRedBag = holder.itemView.findViewById<ImageView>(R.id.iv_sign_get_red_bag)
        val tvGemNum = holder.itemView.findViewById<TextView>(R.id.tv_gem_num)
        val llSigned = holder.itemView.findViewById<RelativeLayout>(R.id.ll_signed)
        val ivSignSigned = holder.itemView.findViewById<ImageView>(R.id.iv_sign_signed)
        val tvGemNum2 = holder.itemView.findViewById<TextView>(R.id.tv_gem_num2)
        val llSignCurrent = holder.itemView.findViewById<RelativeLayout>(R.id.ll_sign_current)
        val tvSignGetCurrent = holder.itemView.findViewById<TextView>(R.id.tv_sign_get_current)
        val tvGemNum3 = holder.itemView.findViewById<TextView>(R.id.tv_gem_num3)
        val llSignAward = holder.itemView.findViewById<RelativeLayout>(R.id.ll_sign_award)
        val ivSignAward = holder.itemView.findViewById<ImageView>(R.id.iv_sign_award)
        val tvSignDay = holder.itemView.findViewById<TextView>(R.id.tv_sign_day)

        tvGemNum.text = signInfo.signPoint
        // This day label is only a default: the claimed branch replaces it with 已领 and the claim
        // branch with 点击领, so only not-yet-due rows keep 今天 or 第N天 (daytxt 3 gives 第3天).
        if (DateUtils.isToday(signInfo.date)) {
            tvSignDay.text = "今天"
        } else {
            tvSignDay.text = "第${signInfo.daytxt}天"
        }

        // A row counts as fully claimed only when both the sign-in and the video bonus are done
        // (is_sign 1 and is_video 1); it then shows signPoint in grey in the signed layout.
        if (signInfo.is_sign == 1 && signInfo.is_video == 1) {
            /*签到*/
            llSign.visibility = View.GONE

            llSignCurrent.visibility = View.GONE
            llSigned.visibility = View.VISIBLE

            ivSignSigned.visibility = View.INVISIBLE
            tvGemNum2.text = signInfo.signPoint
            tvGemNum2.setTextColor(Color.parseColor("#A19587"))
            tvSignDay.text = "已领"

        } else if (canClaim && signInfo.is_sign == 1 && signInfo.is_video == 0
                && holder.position == data.indexOfFirst { (it as SignInfo).is_sign == 1 && it.is_video == 0 }) {
            /*签到领取看视频得奖励*/
            llSign.visibility = View.GONE
            llSigned.visibility = View.GONE

            // The claim layout shows videoPoint, not signPoint, as the amount, so videoPoint 50
            // gives the label +50金币.
            llSignCurrent.visibility = View.VISIBLE
            tvSignGetCurrent.text = "+" + signInfo.videoPoint + "金币"
            tvGemNum3.visibility = View.INVISIBLE
            tvSignDay.text = "点击领"
            tvSignDay.setTextColor(Color.parseColor("#333333"))
            // Only the first row with is_sign 1 and is_video 0 is claimable, however often it is
            // bound; every later such row falls through to the not-yet-due branch.
        } else {
            /*未到签到日*/
            llSign.visibility = View.VISIBLE

            // Rows with is_sign 1 and is_video 0 also land here whenever canClaim is false, which
            // happens for any claimable value other than 1.
            ivSignGetRedBag.visibility = View.INVISIBLE
            llSigned.visibility = View.GONE
            llSignCurrent.visibility = View.GONE
        }
        // The final data row overrides whichever branch ran above when its sign-in is not done:
        // with flags [1,1], [1,0], [1,0], [0,0] and canClaim true, rows 0 to 2 show claimed,
        // claim-now and not-yet-due, and row 3 switches to the award layout.
        if (holder.position == data.size - 1) {
            if (signInfo.is_sign == 0){
                llSign.visibility = View.GONE

                llSigned.visibility = View.GONE
                llSignCurrent.visibility = View.GONE

                llSignAward.visibility = View.VISIBLE
            }

        }

    }
}
