/*
 * Response holding a redinfo block and a newerinfo value. The redinfo block carries a task id, a
 * status and a list of points entries. Each entry implements MultiItemEntity, so the same objects
 * can feed a multi-type list adapter directly.
 */
package com.jaltavo.nationwideans.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.base.model.data.APIReturn

class FirstAlertReturn : APIReturn() {
    var redinfo: Redinfo? = null
    val newerinfo: NewerInfo? = null

    class Redinfo : APIReturn() {
        var pointsArr: MutableList<PointsArr>? = ArrayList()
        var task_id = 0
        var status = 0
    }

    class NewerInfo
    class PointsArr : APIReturn(), MultiItemEntity {
        var points: String = ""
        var task_sonid: String = ""
        var isLock = 0
        @JvmField
        var itemType = 0
        var isAlreadyDraw = 0

        override fun getItemType() = itemType
    }
}
