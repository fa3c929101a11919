/*
 * User profile fields in a response that extends APIReturn. Every field defaults to an empty
 * string or 0, except money.
 */
package com.jaltavo.nationwideans.model.data

import com.jaltavo.nationwideans.base.model.data.APIReturn

class UserInfoReturn : APIReturn() {
    var id: String = ""
    var avatar: String = ""
    var gender: String = ""
    var token: String = ""
    var nickname: String = ""
    var present_pass: String = "" //现在关数
    var today_hint: String = ""
    var today_surplus: Int = 0
    var today_use: String = ""
    var mobile: String = ""
    var score: String = ""
    var total_score: String = ""
    var wx_avatar: String = ""
    var wx_unionid: String = ""
    /**
     * money defaults to "0.0" rather than empty, so it still reads as a number when unset.
     */
    var money: String = "0.0"


}
