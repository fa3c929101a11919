package com.jaltavo.nationwideans.model.data.ret

import com.jaltavo.nationwideans.base.model.data.APIReturn

class ChallengeReturn:APIReturn() {
   /**
    * Sent separately; nothing here ties it to the size of challenge_questions.
    */
   var question_num : Int=0 //题目数量
   var rebirth_num : Int=0//重生卡次数数量
   var changes_num : Int=0//换一换
   var relive_num : Int=0// 复活
   var rebirth_card : Int=0 //历史重生卡数量
   var request_key :String = ""//答案校验检测用的key
   var challenge_questions : ArrayList<CQInfo> = arrayListOf()//题目列表

    /**
     * Nested, not inner, so entries can be built without a ChallengeReturn.
     */
    class  CQInfo : APIReturn(){
       var id :Int = 0 //题号
       var time_limit :Int = 0//  答题限时 
       var true_answer : Boolean = false
       var content : String = "" //题目描述
       var right_answer : String = ""//正确答案（问答题专用）
       var answer : ArrayList<String>  = arrayListOf() //答案,可能只有A,B 也可能有A,B,C或者 A，B，C，D，两个互斥：A1或A2 ， B1或B2 ，即A1与B1捆绑，A2与B2捆绑

    }

}
