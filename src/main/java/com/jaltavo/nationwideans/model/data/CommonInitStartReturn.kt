/*
 * Startup response from the server, which Gson fills from one JSON object. Simple values become
 * strings, nested values become typed return objects, and several blocks stay as raw JsonObject or
 * JsonArray trees that callers must read by key. The no-argument constructor runs the
 * initialisers, so a string such as splash keeps its default "1", or "0" for userInviteTicket,
 * when its key is missing.
 */
package com.jaltavo.nationwideans.model.data

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.jaltavo.nationwideans.base.model.data.APIReturn

/**
 * The server sends most keys capitalised (ContactInfo, IsLogin …); they are read here under
 * lower-camel names.
 */
class CommonInitStartReturn : APIReturn() {

    var deviceid: String? = null
    @SerializedName("ChannelList")
    var channelList: ArrayList<String> = ArrayList()
    @SerializedName("CashAndroidAD")
    var cashAndroidAD = "1"
    @SerializedName("AndriodAuth")
    var andriodAuth: String = ""
    @SerializedName("Splash")
    var splash = "1"
    @SerializedName("UserInviteTicket")
    var userInviteTicket = "0"
    @SerializedName("UserInfo")
    var userInfo: UserInfoReturn? = null
    @SerializedName("PlayUrl")
    var playUrl: String? = null
    @SerializedName("Server")
    var server: JsonObject? = null
    @SerializedName("IsLogin")
    var isLogin: JsonObject? = null
    @SerializedName("ContactInfo")
    var contactInfo: JsonObject? = null
    var screen_adv: JsonArray? = null
    @SerializedName("ShareInfo")
    var shareInfo: JsonObject? = null
    @SerializedName("Update")
    var update: JsonObject? = null
    var offline_reward: OfflineRewardReturn? = null
}
