/*
 * Carries a task id and its red bag entries. Each entry also extends APIReturn and reports an item
 * type that can be set, so a multi-type list can choose its layout.
 */
package com.jaltavo.nationwideans.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.base.model.data.APIReturn

class OpenRedBagReturn : APIReturn() {


    /**
     * list : [{"task_sonid":"i12","points":"900","isLock":0,"isAlreadyDraw":0}]
     */

    var task_id = 0
    var list: List<OpenRedList> = ArrayList()

    class OpenRedList : APIReturn(),MultiItemEntity {
        var task_sonid = ""
        var points = ""
        var isLock = 0//是否上锁 红包
        var isAlreadyDraw = 0 //是否抽过 红包

        override fun getItemType() = itemType
        // Starts at 0, so every entry has the same view type until setItemType changes it.
        private var itemType = 0

        fun setItemType(itemType: Int) {
            this.itemType = itemType
        }
    }
}
