/*
 * The main answering response, holding progress counters, hint counts, treasure-box descriptors
 * and the question list. Luck_gold, Pocket_gold and Progress_gold share the same gold, qst and
 * isdraw fields. The two luck boxes and the pocket box are single nullable values, while the
 * progress boxes form a list.
 */
package com.jaltavo.nationwideans.model.data.ret

import com.jaltavo.nationwideans.base.model.data.APIReturn

class AnswerInfoReturn : APIReturn() {
    var question_num: Long = 0 //答对题目数量
    /**
     * today_surplus is a String here, but UserInfoReturn and AnswerCardReturn declare it as Int.
     */
    var today_surplus: String = "" //今日剩余引信
    var luck_gold: Luck_gold? = null  //幸运宝箱
    var luck_gold2: Luck_gold? = null  //幸运宝箱2
    var pocket_gold: Pocket_gold? = null  //口袋宝箱
    var progress_gold: ArrayList<Progress_gold> = arrayListOf()  //进度宝箱
    var challenge_questions: ArrayList<Challenge_questions> = arrayListOf()
    var request_key: String = ""
    var today_hint: Int = 0 //现在有的引信数
    var view_add_hint_times: Int = 0 //今日剩余 可看广告增加引信
    /**
     * This is a string while today_hint is an Int, so adding the two needs a conversion first.
     */
    var view_once_hint_num: String = "" //每次看广告 可获得的 引信数


    class Luck_gold : APIReturn() {
        var gold: Int = 0 //幸运宝箱开启所需库存数量
        var qst: Int = 0 //幸运宝箱开启至少需回答的题目数
        var isdraw: Boolean = false
    }

    class Pocket_gold : APIReturn() {
        var gold: Int = 0 //口袋宝箱到达题目所需金币数
        var qst: Int = 0 //口袋宝箱可以领取的题目数
        var isdraw: Boolean = false
    }

    class Progress_gold : APIReturn() {
        var gold: Int = 0
        var qst: Int = 0
        var isdraw: Boolean = false
    }

    class Challenge_questions : APIReturn() {
        var id: Int = 0 // 题目id
        var cate: Int = 0  //题目类型1拼图 2以图识字 3 试图识拼音
        var image: String = ""  //图片
        /**
         * content is declared Any?, so its runtime type must be checked or converted before use.
         * It stays null when absent.
         */
        var content: Any? = null   //内容文字
        var right_answer: String = ""   //正确答案
        var answer: ArrayList<String> = arrayListOf()   //选项
        var right_gold: String = ""

        /**
         * Describes a grid as lists of ints, row labels and column labels, each defaulting to
         * empty.
         */
        class Content : APIReturn() {
            var grid: ArrayList<Int> = arrayListOf()
            var row: ArrayList<String> = arrayListOf()
            var column: ArrayList<String> = arrayListOf()
        }
    }

}
