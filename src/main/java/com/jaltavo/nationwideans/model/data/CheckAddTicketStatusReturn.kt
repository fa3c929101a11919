/*
 * API response with a result string and a spirit_set count, empty and zero by default.
 */
package com.jaltavo.nationwideans.model.data

import com.jaltavo.nationwideans.base.model.data.APIReturn

class CheckAddTicketStatusReturn:APIReturn() {
    var result:String = ""
    var spirit_set = 0
}
