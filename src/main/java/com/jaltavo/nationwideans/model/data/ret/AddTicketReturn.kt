/*
 * A response with today's remaining count and a get_time kept as a string.
 */
package com.jaltavo.nationwideans.model.data.ret

import com.jaltavo.nationwideans.base.model.data.APIReturn

class AddTicketReturn : APIReturn() {
    var today_surplus: Int = 0
    var get_time: String = ""

}
