/*
 * Holds the data for one grid cell shown by a multi-type list adapter. getItemType returns the
 * value last passed to setItemType, and 0 if it was never called.
 */
package com.jaltavo.nationwideans.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity

class GridItem : MultiItemEntity {
    private var itemType: Int = 0

    override fun getItemType(): Int {
        return this.itemType
    }

    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }

    var title: String = ""
    var subtitle: String = ""
    var offsetX: Int = 0
    var offsetY: Int = 0
    var content: String = ""

    /**
     * Flag that marks the cell as selected; it starts false.
     */
    var selected: Boolean = false
}
