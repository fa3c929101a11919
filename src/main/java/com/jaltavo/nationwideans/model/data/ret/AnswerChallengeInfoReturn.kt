/*
 * A challenge-mode response holding the correct-answer count, the remaining chances, the extra
 * chances from ads, a request_key and the question list. Each question carries its own
 * ChallengContent.
 */
package com.jaltavo.nationwideans.model.data.ret

import com.jaltavo.nationwideans.base.model.data.APIReturn

class AnswerChallengeInfoReturn : APIReturn() {
    var question_num: Long = 0 //答对题目数量
    var chance_times: Int = 0 //剩余挑战机会
    var view_add_chance_times: Int = 0 //观看广告可增加机会的次数

    /**
     * Questions default to an empty list, so callers can iterate without a null check.
     */
    var match_questions: ArrayList<Challenge_questions> = arrayListOf()

    var request_key: String = ""

    var relive_question_num: Int = 0 //复活消耗题目


    class Challenge_questions : APIReturn() {
        var id: Int = 0 // 题目id
        var cate: Int = 0  //1拼图题            4拼时令
        /**
         * content stays null when the response has none, so callers must check it before reading
         * words or explain.
         */
        var content: ChallengContent? = null   //内容文字
        var right_answer: String = ""   //正确答案

        var limit_time: Int = 0 //时限
        var answer: ArrayList<String> = arrayListOf()   //选项
    }

    class ChallengContent : APIReturn() {
        var words: ArrayList<String> = arrayListOf() //拼图题文字
        var answer_index: Int = 0
        var explain: String = ""
    }

}
