/*
 * Holds the home screen response: activity and floating-gold lists, nullable objects for the user,
 * the current map, red packets, draw time and power time, and scalar settings beside them. Every
 * nested type also extends APIReturn, so each can be filled the same way as the top-level result.
 * Lists start empty, nested objects start null, and numbers and strings start at zero or empty.
 * Readers must null-check myInfo, mapInfo, red_packet, drawPrizeTime and powerTime before use.
 */
package com.jaltavo.nationwideans.model.data.ret

import com.jaltavo.nationwideans.base.model.data.APIReturn

class HomeInfoReturn : APIReturn() {
    var act_list: ArrayList<ActList> = ArrayList()
    var floatGoldInfo: ArrayList<FloatGoldInfo> = ArrayList()
    var myInfo: MyInfo? = null
    var mapInfo: MapInfo? = null
    var isshowpower: Int = 0
    var limit_num: Int = 0
    var notice_content: String = ""
    var notice_intro: String = ""
    var red_packet: RedPacket? = null
    var drawPrizeTime: DrawPrizeTime? = null
    var redTime: Long = 0
    var play_url: String = ""
    var out_play_url: String = "" //外部播放地址
    var powerTime: PowerTime? = null

    class DrawPrizeTime : APIReturn() {
        var time : String = ""
    }

    class PowerTime : APIReturn() {
        var today_surplus: Int = 0
        var get_time: String = ""
    }

    class RedPacket : APIReturn() {
        var count: Int = 0
        var interval: Int = 0
        var limit: Int = 0
        var time: Long = 0L
    }

    class FloatGoldInfo : APIReturn() {
        var id: String = ""
        var coin: String = ""
    }

    class ActList : APIReturn() {
        var ad_id: String = ""
        var endtime: String = ""
        var image: String = ""
        var link: String = ""
        /**
         * Defaults to 1, unlike every other Int field here, which starts at 0.
         */
        var showway: Int = 1
        var starttime: String = ""
        var title: String = ""
    }

    class MyInfo : APIReturn() {
        var today_surplus: Int = 0
        var avatar: String = ""
        var nickname: String = ""
        var present_pass: String = ""
        var score: String = ""
    }

    class MapInfo : APIReturn() {
        var id: Int = 0
        var createtime: String = ""
        var map_image: String = ""
        var map_gold: String = ""
        var name: String = ""
        var overstep: Int = 0
        var pass_gold: String = ""
        var iddraw: Boolean = false
        var pass_times: Int = 0
        var updatetime: String = ""
        var show_gold: String = ""
        var pass_set: ArrayList<String> = arrayListOf()
        /**
         * Holds Ints, while pass_set holds Strings and MyInfo.present_pass is a single String, so
         * the same name carries different types.
         */
        var present_pass: ArrayList<Int> = ArrayList()
    }


    class OpenRedBagInfo : APIReturn() {
        var todayIsOver: String = ""
        var nextOpenTime: String = ""
    }
}
