/*
 * API response holding one activity's id, title, image, link and interval settings, each empty or
 * zero by default.
 */
package com.jaltavo.nationwideans.model.data

import com.jaltavo.nationwideans.base.model.data.APIReturn

class ActivityInfoReturn:APIReturn(){
    var configFile = ""
    var ad_id = ""
    var title = ""
    var image = ""
    var link = ""
    var alert_interval = 0
    var interval_time:Long = 0
}
