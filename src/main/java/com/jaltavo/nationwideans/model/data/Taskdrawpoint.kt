/*
 * Holds the result of drawing task points: the points, title, user score and several daily counts
 * and chances. The doc comment marks today_hint 1 as expired.
 */
package com.jaltavo.nationwideans.model.data

import com.jaltavo.nationwideans.base.model.data.APIReturn

class Taskdrawpoint : APIReturn() {
    /**
     * task_id : 0
     * point : 0
     * title : 0
     * user_score : 0
     * today_surplus : 0
     * points : 0
     * today_hint : 0,1过期
     * vie_add_times : 0
     * add_num : 0
     * user_view_chance : 0
     * user_chance : 0
     */

    var task_id = 0
    var point = ""
    var title = ""
    var user_score = ""
    var today_surplus = 0
    var points = 0
    var today_hint = 0
    var vie_add_times = 0
    var add_num = 0
    /**
     * These two chance fields are strings, unlike the other counts, so a caller must parse them
     * before doing arithmetic.
     */
    var user_view_chance = ""
    var user_chance = ""

    override fun toString(): String {
        // Lists every field and puts the string values in quotes, for logging.
        return "Taskdrawpoint(task_id=$task_id, point='$point', title='$title', user_score='$user_score', today_surplus=$today_surplus, points=$points, today_hint=$today_hint, vie_add_times=$vie_add_times, add_num=$add_num, user_view_chance='$user_view_chance', user_chance='$user_chance')"
    }

}
