/*
 * Models an income summary: totals, plus an optional list of CashIncomeItem rows for display.
 */
package com.jaltavo.nationwideans.model.data.ret

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.base.model.data.APIReturn
import com.jaltavo.nationwideans.view.adapter.MyIncomeAdapter

class MyIncomeRet : APIReturn() {
    var list: List<CashIncomeItem>? = null
    var money: Float = 0f
    var total: Int = 0
    var total_money: String = ""
    var total_score: String = ""

    /**
     * Declared inner, so each item belongs to an enclosing MyIncomeRet instance; every item
     * reports MyIncomeAdapter.incomeItemType as its view type.
     */
    inner class CashIncomeItem : APIReturn(), MultiItemEntity {
        var createtime: String = ""
        var money: String = ""
        var title: String = ""
        override fun getItemType(): Int {
            return MyIncomeAdapter.incomeItemType
        }

    }
}
