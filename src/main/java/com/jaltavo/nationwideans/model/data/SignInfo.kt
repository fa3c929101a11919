/*
 * Holds one sign-in record parsed from a response like the sample below. The int flags take 0 or
 * 1, and getItemType always returns 1 when the record is shown in a multi-type list.
 */
package com.jaltavo.nationwideans.model.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.base.model.data.APIReturn

/**
 * 签到响应
 *  "sign_in_day": 9,
"point": "800赚一次看视频",
"daytxt": "+800赚一次看视频",
"task_id": 7,
"is_sign": 0,
"is_draw": 0,
"is_video": 1,
"user_score": "9424"
 * "date": "2019-06-08"
 */
class SignInfo : APIReturn(), MultiItemEntity {
    var task_id = ""
    var sign_in_day = 0

    var user_score = ""
    var point = ""
    var daytxt = ""
    var is_sign = 0
    var is_draw = 0

    /**
     * 是否因网络问题转为可视频领取奖励
     */
    var is_video = 0
    var signPoint = ""
    var videoPoint = ""
    var date = ""

    override fun getItemType(): Int {
        return 1
    }
}
