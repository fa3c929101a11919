/*
 * A ticket status response. ticket_num is a string that defaults to "0", and the times, limits and
 * counts default to 0.
 */
package com.jaltavo.nationwideans.model.data.ret

import com.jaltavo.nationwideans.base.model.data.APIReturn

class AnswerCardReturn : APIReturn() {
    var ticket_num: String = "0"
    var get_time: Long = 0
    var time_limit: Long = 0
    var today_surplus: Int = 0
    var is_day_limit: Int = 0
    var add_num: Int = 0
    var save_limit_ticket: Long = 0
}
