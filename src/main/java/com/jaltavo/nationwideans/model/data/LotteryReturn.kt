/*
 * Lottery response with counts, an index, timing strings and a list of names. The show_time object
 * wraps a second time string that is separate from the top-level time.
 */
package com.jaltavo.nationwideans.model.data

import com.jaltavo.nationwideans.base.model.data.APIReturn

class LotteryReturn : APIReturn() {

    var praise_num: String = ""
    var time: String = ""
    var show_time: Show_time? = null
    var is_view_add: Boolean = false
    var add_num: Int = 0
    var chance_num: Int = 0
    var praise_index = 0
    var total_chance: String = ""
    var raffle_name: ArrayList<String> = ArrayList()

    class Show_time : APIReturn() {
        var time: String = ""
    }
}
