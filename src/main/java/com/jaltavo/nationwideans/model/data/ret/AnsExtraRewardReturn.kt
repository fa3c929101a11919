/*
 * An extra-reward response made up of an answer count and a list of rule entries.
 */
package com.jaltavo.nationwideans.model.data.ret

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.base.model.data.APIReturn

class AnsExtraRewardReturn : APIReturn() {
    var answer_num: Int = 0
    var rules: List<RulesInfo> = arrayListOf()

    class RulesInfo : APIReturn(),MultiItemEntity {
        var type: Int = 0
        // Each rule reports 89 as its list item type unless _itemType is reassigned. num is a
        // string that defaults to "0".
        var _itemType: Int = 89
        var num: String = "0"

        override fun getItemType(): Int {
            return this._itemType
        }
    }
}
