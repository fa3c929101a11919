package com.jaltavo.nationwideans.model.data.ret

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.base.model.data.APIReturn
import com.jaltavo.nationwideans.model.data.SignInfo

class BoonReturn:APIReturn(){
     var userInfo: UserInfo?=null //用户信息
     var boxInfo: BoxInfo?=null //宝箱信息
    var signInfo: UserSignInfo?=null//签到信息
     /**
      * Nullable even though it starts as an empty list, so readers must handle both null and
      * empty.
      */
     var tasklist: List<BoonReturn.TaskInfoMult> ?= ArrayList()//系统任务

    /**
     * Inner class, so each instance is tied to an enclosing BoonReturn, unlike the nested classes
     * below.
     */
    inner class UserSignInfo:APIReturn(){
        var sign_in_day:Int= 0 //累计签到天数，
        var today_is_sign: Int= 0//今日是否签到 1是，0否
        var today_is_video: Int= 0//今日是否看广告视频 1是，0否
        var tomorrowPoint: Int= 0//明日能获得的积分，
        var task_id: Int= 0//任务id 签到任务id

        var sign_list: List<SignInfo> = ArrayList()//周一至周五签到
    }
    class UserInfo:APIReturn(){
        var nickname : String =""//用户名如 （777***888）
        var total_score: Int= 0//用户总积分
        var score : String = ""//用户总积分在变化下，该积分可能是用于定时器，根的是total_score是一样的，此时改参数做定时+5的效果
        var sign_in_day: Int= 0//累计签到天数
        var sign_in_time: Int= 0//距离明天0点的时间，定时器用（单位：秒）
        var box_in_time :String=""
    }

    class BoxInfo :APIReturn(){
        var task_id: Int= 0// 任务id
         var box_endtime : Int =0//宝箱开启时间戳 strtotime
         var box_to_endtime: Int= 0//倒计时时间（当前时间 与 宝箱开启事件的间隔）
        /**
         * The sense is inverted: 0 means opened, so the default 0 reads as opened when the field
         * is absent.
         */
        var is_draw: Int = 0//宝箱是否打开，0 已开， 1 未开
        var boxpoints: String = "" //宝箱积分
        var boxendtimetxt: Boxendtimetxt ?= null
        var box_interval_opentime : String=""
    }

    class Boxendtimetxt :APIReturn(){
        var day    : Int= 0
        var hour   : Int= 0
        var minute : Int= 0
        var second : Int= 0
    }
    class TaskInfoMult:APIReturn() , MultiItemEntity {
        var task_id: Int= 0 //任务id
        var title: String = "" //任务标题
        var type : Int= 0//任务类型 1看视频，2，看文章，3，答题，4，看联众
         var points: String = "" //积分（-1表示看视频）做灰色按钮的按钮按钮
        /**
         * Not a 0/1 flag: the default 0 is neither 1 (done) nor 2 (not done).
         */
        var is_complete: Int= 0  //  是否完成 1 是 2 否
        var limit : Int= 0// 1 是随机积分，此时按钮文字为看视频 0则是普通灰色按钮
        var completed_count : Int= 0
        var completed_nenner : Int= 0
        var button_text : String = ""//    按钮类型 points button_text   有points则显示灰色按钮 plusCount
        var show: String = ""  //最后赚的金币
        var content: String = "" //内容
        var img: String = "" //图标图片
        var image: String = "" //图标图片
        var down: Int= 0// 图标不为空时会出现问题 如果为1则广告能得点数 为1则参与类，为2则广告观看给积分
        var url: String = "" //跳转链接
        /**
         * getItemType returns 0 until setItemType is called, and 0 is none of the listed types.
         */
        private var ItemType: Int= 0 // 类型区分  1 可领取金币区 2 每日任务区  3 参与赚钱
        fun setItemType(itemType: Int) {
            ItemType = itemType
        }
        override fun getItemType(): Int = ItemType
    }

}
