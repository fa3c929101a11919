/*
 * A label and value row for a multi-type list. Nothing in this class changes itemType, so
 * getItemType returns 0.
 */
package com.jaltavo.nationwideans.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class TypedLabelItem : MultiItemEntity {
    private var itemType: Int = 0
    var label: String = ""
    var value: String = ""
    private var hint: String = ""

    override fun getItemType(): Int {
        return this.itemType
    }
}
