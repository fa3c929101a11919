/*
 * Shows selectable withdrawal amounts, binding each GridItem to the vh_withdrawal_cash layout.
 * bindItem dispatches on view type. bindCash copies the item's selected flag into the text's
 * selected state, a check image and bold text, and shows a new-user badge when offsetX is 1.
 * Selection is held in the GridItem data, so changing it means updating the items and rebinding.
 */
package com.jaltavo.nationwideans.view.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.model.data.GridItem

/**
 * Description : 可提现红包
 */
class WithdrawCashAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        addItemType(cashItemType, R.layout.vh_withdrawal_cash)//提现金额
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        bindItem(holder, item)

    }

    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            cashItemType -> bindCash(helper, item as GridItem)
        }
    }
    /**
     * 处理红包数据
     */
    private fun bindCash(holder: BaseViewHolder, cash: GridItem) {
        val tvCashValue = holder.getView<TextView>(R.id.tv_cash_value)
        tvCashValue.isSelected = cash.selected
        tvCashValue.text = cash.title
        // The fake-bold flag is set on the TextView's own Paint, so unselected items must clear
        // it, as the else branch does, or a recycled view would keep bold text.
        val textPaint = tvCashValue.paint
        val ivWithdrawSelect = holder.getView<ImageView>(R.id.iv_withdraw_select)
        val ivWithdrawNewUser = holder.getView<ImageView>(R.id.iv_withdraw_new_user)
        if (cash.selected) {
            ivWithdrawSelect.visibility = View.VISIBLE
            textPaint.isFakeBoldText = true
        } else {
            ivWithdrawSelect.visibility = View.GONE
            textPaint.isFakeBoldText = false
        }
        // Here offsetX works as a flag: only the value 1 shows the badge, and 0 or any other
        // number hides it.
        if (cash.offsetX == 1) {
            ivWithdrawNewUser.visibility = View.VISIBLE
        } else {
            ivWithdrawNewUser.visibility = View.GONE
        }


    }

    /**
     * init registers the layout under cashItemType, and bindItem binds only rows whose view type
     * equals it.
     */
    companion object {
        //提现金额
        var cashItemType = 1281

    }
}
