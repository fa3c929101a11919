/*
 * Binds new-user welfare red-packet cards from FirstAlertReturn.PointsArr rows into the
 * vh_wal_fare layout. convert forwards each row to bindItem, which casts it and calls bindPoints.
 * bindPoints picks one of three looks from isLock and isAlreadyDraw and shows the big hint image
 * only on the last data row. bindPoints is public, so a caller or subclass can also bind a
 * PointsArr into a holder directly.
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
import com.jaltavo.nationwideans.model.data.FirstAlertReturn

/**
 * 新用户福利
 */
open class NewUserWalfareAdapter(datas: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(
        datas
) {

    init {
        addItemType(newUserWalfareItemType, R.layout.vh_wal_fare)//新用户/节日红包--福利
    }


    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        bindItem(holder, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        bindPoints(helper, item as FirstAlertReturn.PointsArr)
    }

    /**
     * 处理节日红包数据
     */
    fun bindPoints(helper: BaseViewHolder, item: FirstAlertReturn.PointsArr) {
        val tvRedBagMoney = helper.getView<TextView>(R.id.tv_red_bag_money)
        val flObscuration = helper.getView<FrameLayout>(R.id.fl_obscuration)
        val tvRedBag = helper.getView<TextView>(R.id.tv_red_bag)
        val tvNoLook = helper.getView<TextView>(R.id.tv_noLook)
        val ivRedBag = helper.getView<ImageView>(R.id.iv_red_bag)
        val ivBigHint = helper.getView<ImageView>(R.id.iv_big_hint)

        tvRedBagMoney.text = item.points.toString()
        // There are three states: isLock 0 is locked, showing the overlay and the not-viewable
        // text; any other isLock with isAlreadyDraw 0 is unlocked but unclaimed, with the amount
        // hidden; a nonzero isAlreadyDraw is claimed, switching to the ic_new_get_redbag image and
        // showing the amount.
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
        // Only the row at the last index of data shows the big hint, so with four cards only index
        // 3 shows it; the others use INVISIBLE, which keeps their space.
        if (helper.position == data.size - 1) {
            ivBigHint.visibility = View.VISIBLE
        } else {
            ivBigHint.visibility = View.INVISIBLE
        }
    }


    companion object {
        /**
         * This value is public and mutable, and init reads it once, so each adapter registers its
         * layout under whatever value it holds when that adapter is created.
         */
        var newUserWalfareItemType = 17

    }

}
