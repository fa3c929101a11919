/*
 * Multi-type list adapter for withdrawal records: each item's itemType selects a layout registered
 * in init, and convert routes rows to binding code by that type. The type constants live in the
 * companion, and getWithdrawType exposes the withdraw type so callers can build items that match
 * it.
 */
package com.jaltavo.nationwideans.view.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.util.MiscUtils
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.model.data.ret.WithdrawRecordRet

//提现明细
class WithdrawDetailListAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {


    companion object {
        private var withdrawItemType = 0x304
        private var emptyItemType = 0x307

        init {
            withdrawItemType = 0x304
            emptyItemType = 0x307
        }

        fun getWithdrawType() = withdrawItemType

    }


    init {
        addItemType(withdrawItemType, R.layout.vh_withdraw_cash)
        addItemType(emptyItemType, R.layout.base_empty)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        convertItem(helper, item)
    }

    protected open fun convertItem(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            // Any other type, including the empty type, is shown with its layout and binds no
            // data.
            withdrawItemType -> bindWithdrawRecord(helper, item as WithdrawRecordRet)
        }
    }


    fun bindWithdrawRecord(helper: BaseViewHolder, item: WithdrawRecordRet) {
        // The stored amount is divided by 100 and shown as a deduction, so 1250 becomes "-" plus
        // the formatted 12.5.
        helper.setText(R.id.tv_money, "-" + MiscUtils.formatMoney(item.money.toFloat() / 100))
        helper.setText(R.id.tv_record_time, item.createtime)
        helper.setText(R.id.tv_status_name, item.status_name)
        helper.setText(R.id.tv_title, item.title)
        // Status 1 gets the first color, and every other status gets the grey one.
        if (item.status == 1) {
            helper.setTextColor(R.id.tv_status_name, Color.parseColor("#FF5343"))
        } else {
            helper.setTextColor(R.id.tv_status_name, Color.parseColor("#999999"))
        }
    }


}
