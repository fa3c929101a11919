/*
 * Carries five integer gold amounts, each zero until set.
 */
package com.jaltavo.nationwideans.model.data.ret

import com.jaltavo.nationwideans.base.model.data.APIReturn

class PushAnswerReturn : APIReturn() {
    var map_gold: Int = 0
    var pass_gold: Int = 0
    var pass_praise_gold: Int = 0
    var red_packet_gold: Int = 0
    var red_packet_gold2: Int = 0
}
