/*
 * Binds OpenRedBagReturn.OpenRedList rows into red-packet cards, using the same three-state and
 * last-row-hint rules as NewUserWalfareAdapter. The constructor is protected and passes no data
 * list, so only a subclass can build the adapter. convert hands each row to bindItem, which casts
 * it and calls the public bindOpenRed.
 */
package com.jaltavo.nationwideans.view.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.model.data.OpenRedBagReturn

open class OpenRedBagAdapter protected constructor() : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
            bindItem(holder, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        bindOpenRed(helper, item as OpenRedBagReturn.OpenRedList)
    }

    /**
     * 处理开福利数据
     */
    fun bindOpenRed(helper: BaseViewHolder, item: OpenRedBagReturn.OpenRedList) {
        val tvRedBagMoney = helper.getView<TextView>(R.id.tv_red_bag_money)
        val flObscuration = helper.getView<FrameLayout>(R.id.fl_obscuration)
        val tvRedBag = helper.getView<TextView>(R.id.tv_red_bag)
        val tvNoLook = helper.getView<TextView>(R.id.tv_noLook)
        val ivRedBag = helper.getView<ImageView>(R.id.iv_red_bag)
        val ivBigHint = helper.getView<ImageView>(R.id.iv_big_hint)

        // The amount is set before the state check, so a locked card still holds it in
        // tv_red_bag_money; only the unclaimed branch hides that view with GONE.
        tvRedBagMoney.text = item.points.toString()
        // For example, isLock 1 with isAlreadyDraw 0 removes the overlay and hides the amount and
        // the tv_red_bag label, while isLock 1 with isAlreadyDraw 1 shows both with the
        // ic_new_get_redbag image.
        if (item.isLock == 0) {
            //未解锁
            ivRedBag.setImageResource(R.mipmap.ic_new_open_redbag)
            flObscuration.visibility = View.VISIBLE
            tvNoLook.visibility = View.VISIBLE
            tvRedBag.visibility = View.INVISIBLE
        } else {
            //解锁

            if (item.isAlreadyDraw == 0) {
                //未领取
                ivRedBag.setImageResource(R.mipmap.ic_new_open_redbag)
                tvRedBagMoney.visibility = View.GONE
                tvRedBag.visibility = View.GONE
            } else {
                //已领取
                ivRedBag.setImageResource(R.mipmap.ic_new_get_redbag)
                tvRedBagMoney.visibility = View.VISIBLE
                tvRedBag.visibility = View.VISIBLE
                tvRedBagMoney.text = item.points
            }
            flObscuration.visibility = View.GONE
            tvNoLook.visibility = View.GONE
        }
        // The hint marks only the final card: the holder's position is compared with the size of
        // the data list, so in a list of 5 only position 4 matches.
        if (helper.position == data.size - 1) {
            ivBigHint.visibility = View.VISIBLE
        } else {
            ivBigHint.visibility = View.INVISIBLE
        }
    }





    companion object {
        //福利开的
        private val openRedBagItemType = 17

    }

}
