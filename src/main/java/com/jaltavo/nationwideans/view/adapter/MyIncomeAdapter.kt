/*
 * Binds cash income records to the vh_income layout, showing each record's title, creation time
 * and signed amount. The constructor registers that layout under incomeItemType, and convert
 * forwards every row to bindIncome, which skips rows of any other view type.
 */
package com.jaltavo.nationwideans.view.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.model.data.ret.MyIncomeRet

class MyIncomeAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    constructor(data: MutableList<MultiItemEntity>?) : super(data) {
        addItemType(incomeItemType, R.layout.vh_income)
    }


    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        // These casts turn the nullable parameters into non-null ones, so a null holder or item
        // throws here.
        bindIncome(holder as BaseViewHolder, item as MultiItemEntity)

    }

    /**
     * 处理收益记录数据
     */
    protected fun bindIncome(helper: BaseViewHolder, item: MultiItemEntity) {
        if (helper.getItemViewType() == incomeItemType) {
            val income = item as MyIncomeRet.CashIncomeItem
            // If title, createtime or money is null, Kotlin's toString writes the word null into
            // the view.
            helper.setText(R.id.tv_type_name, income.title.toString())
                    .setText(R.id.tv_record_time, income.createtime.toString())
                    .setText(R.id.tv_money, income.money.toString())
            //+  - 显示
            if (income.money != null && income.money!!.contains("+")) {
                helper.setTextColor(R.id.tv_money, Color.parseColor("#FF5343"))
            } else {
                helper.setTextColor(R.id.tv_money, Color.parseColor("#999999"))
            }
        }
    }

    companion object {
        //收益记录
        var incomeItemType = 7

    }

}
