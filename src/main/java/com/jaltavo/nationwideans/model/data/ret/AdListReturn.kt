/*
 * An ad entry with an image, a link and a title that can also appear in a multi-type list. Its
 * item type starts as AnswerAdapter.VIEW_TYPE_BANNER until setItemType replaces it.
 */
package com.jaltavo.nationwideans.model.data.ret

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.base.model.data.APIReturn
import com.jaltavo.nationwideans.view.adapter.AnswerAdapter

class AdListReturn : APIReturn(), MultiItemEntity {
    private var itemType: Int = AnswerAdapter.VIEW_TYPE_BANNER
    var image: String = ""
    var link: String = ""
    var title: String = ""

    override fun getItemType(): Int {
        return this.itemType
    }

    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }
}
