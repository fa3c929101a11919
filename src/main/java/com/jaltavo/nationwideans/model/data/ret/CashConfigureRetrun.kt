package com.jaltavo.nationwideans.model.data.ret

import com.jaltavo.nationwideans.base.model.data.APIReturn

class CashConfigureRetrun :APIReturn(){
    var score :Int  = 0//兑换所需答题币
    var money :String  = "0.0"//团队金额
    var login_day :Int  = 0//累计登陆天数
    var config :ArrayList<ConfigMoneyInfo> = ArrayList()//可兑换的列表
    var rule :String  = ""//规则
    var name :String  = ""//电话号码
    /**
     * These three flags use 0 for yes, so the default 1 reads as no when a field is missing.
     */
    var invite_code :Int  = 1//是否输入邀请吗 0是，1否
    var bind_mobile :Int  = 1//是否绑定电话号码 0是，1否
    var bind_wx :Int  = 1//是否绑定微信 0是，1否
    var share_text :String  = ""//分享内容
    var share_url :String  = ""//分享log


    /**
     * Inner, so each entry is bound to an enclosing CashConfigureRetrun.
     */
    inner class ConfigMoneyInfo:APIReturn(){
        var day :Int  = 0//天数
        var money :String  = "0"//兑换的现金
        var new :Int  = 1//是否为即兑换的现金 0是， 1否
        var des :String  = ""//描述
    }

}
