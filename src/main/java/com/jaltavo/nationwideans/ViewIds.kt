/*
 * Gathers layout view ids into one nested object. Each property copies the generated R.id value of
 * the same name, so callers can write ViewIds.Ids.name.
 */
package com.jaltavo.nationwideans

/**
 * View ids that HomeFragment and SmallGameFragment look up, by the names of their layouts'
 * R.id values (fragment_home, fragment_small_gamen).
 */
object ViewIds {
    /**
     * Ids is a Kotlin object, so each val is set once, on first access, to the Int resource id.
     * That id is fixed when R is generated, so these values never change at run time.
     */
    object Ids {
        val animationView = R.id.animationView
        val appBarLayout = R.id.appBarLayout
        val fl_home_ad = R.id.fl_home_ad
        val home_avator = R.id.home_avator
        val iv_back = R.id.iv_back
        val iv_money = R.id.iv_money
        val ll_head = R.id.ll_head
        val ll_speak_fragme = R.id.ll_speak_fragme
        val me_home_center = R.id.me_home_center
        val myEncourageLayout = R.id.myEncourageLayout
        val mySetLayout = R.id.mySetLayout
        val myUserProduceLayout = R.id.myUserProduceLayout
        val sign_tx = R.id.sign_tx
        val title = R.id.title
        val toolbar_box = R.id.toolbar_box
        val tv_can_con_point = R.id.tv_can_con_point
        val tv_can_withdraw = R.id.tv_can_withdraw
        val tv_copy_id = R.id.tv_copy_id
        val tv_game_count = R.id.tv_game_count
        val tv_me_title = R.id.tv_me_title
        val tv_message = R.id.tv_message
        val tv_my_money = R.id.tv_my_money
        val tv_my_point = R.id.tv_my_point
        val tv_my_point_ad = R.id.tv_my_point_ad
        val viewSwitcherAd = R.id.viewSwitcherAd
    }
}
