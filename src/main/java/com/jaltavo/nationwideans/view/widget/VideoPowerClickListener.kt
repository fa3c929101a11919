/*
 * Each click sends the Home_See_Video_Power analytics event through MobclickAgent and does nothing
 * else.
 */
package com.jaltavo.nationwideans.view.widget

import android.content.Context
import android.view.View
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.umeng.analytics.MobclickAgent

/**
 * 点击时上报观看视频加体力事件
 */
internal class VideoPowerClickListener(
    private val context: Context
) : View.OnClickListener {
    override fun onClick(v: View?) {
        MobclickAgent.onEvent(context, AnalyticsEvent.Home_See_Video_Power.eventId)
    }
}
