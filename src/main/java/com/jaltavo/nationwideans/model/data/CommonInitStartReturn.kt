package com.jaltavo.nationwideans.model.data

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jaltavo.nationwideans.base.model.data.APIReturn

class CommonInitStartReturn : APIReturn() {

    var deviceid: String? = null
    var ChannelList: ArrayList<String> = ArrayList()
    /**
     * These flags are strings, not booleans. CashAndroidAD and Splash default to "1", and
     * UserInviteTicket defaults to "0".
     */
    var CashAndroidAD = "1"
    var AndriodAuth:String = ""
    var Splash = "1"
    var UserInviteTicket = "0"
    var UserInfo: UserInfoReturn? = null
    var PlayUrl: String? = null
    /**
     * These stay raw Gson trees and are null when absent.
     */
    var Server: JsonObject? = null
    var IsLogin: JsonObject? = null
    var ContactInfo: JsonObject? = null
    var screen_adv: JsonArray? = null
    var ShareInfo: JsonObject? = null
    var Update: JsonObject? = null
    var offline_reward: OfflineRewardReturn? = null
}
