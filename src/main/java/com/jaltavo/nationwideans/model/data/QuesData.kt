/*
 * Models question groups and their child rows for QuestionsListAdapter. A group reports the
 * adapter's title type unless _itemType is reassigned, and its children sit in list.
 */
package com.jaltavo.nationwideans.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.base.model.data.APIReturn
import com.jaltavo.nationwideans.view.adapter.QuestionsListAdapter

/**
 * @des  答题 网络交互结果
 * @function  普通问题分类数据
 */
open class QuesData : APIReturn(), MultiItemEntity {
    var id = ""
    var status = ""
    var title = ""
    var question = ""
    var answer = ""
    var list = ArrayList<QuesChildData>()
    var _itemType = QuestionsListAdapter.titleItemType
    var IsExpend = false

    override fun getItemType(): Int {
        return _itemType
    }

    class QuesChildData : QuesData() {
        /**
         * This override ignores the inherited _itemType, so a child always renders as a child row
         * whatever value it holds.
         */
        override fun getItemType(): Int {
            return QuestionsListAdapter.childItemType
        }
    }
}
