/*
 * Models one withdrawal record that also serves as a multi-type list item.
 */
package com.jaltavo.nationwideans.model.data.ret

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.base.model.data.APIReturn
import com.jaltavo.nationwideans.view.adapter.WithdrawDetailListAdapter

class WithdrawRecordRet : APIReturn(), MultiItemEntity {
    var status: Int = 0
    var title: String = ""
    var money: String = ""
    var createtime: String = ""
    var status_name: String = ""

    override fun getItemType(): Int {
        return  itemType
    }

    /**
     * Read from WithdrawDetailListAdapter.getWithdrawType() once, when the object is built;
     * getItemType then returns this stored value.
     */
    private var itemType: Int = WithdrawDetailListAdapter.getWithdrawType()
}
