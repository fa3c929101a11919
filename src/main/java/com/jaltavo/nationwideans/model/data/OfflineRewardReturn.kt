/*
 * Holds an offline reward: two integers and two time strings.
 */
package com.jaltavo.nationwideans.model.data

import com.jaltavo.nationwideans.base.model.data.APIReturn

class OfflineRewardReturn : APIReturn() {
    var look = 0
    var reward = 0
    var times = ""
    var time_len = ""
}
