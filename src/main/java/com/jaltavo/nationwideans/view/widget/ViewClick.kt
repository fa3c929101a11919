/*
 * Wraps a click action so that repeat taps on one view within ClickGuard.clickInterval are
 * ignored, keeping one record of the last view and time for the whole app.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View

//点击监听事件的防抖动优化
fun View.setDebouncedClickListener(clickAction: () -> Unit) {
    this.setOnClickListener {
        if (this.hashCode() != ClickGuard.lastClickId) {
            ClickGuard.lastClickId = this.hashCode()
            ClickGuard.lastClickTime = System.currentTimeMillis()
            clickAction.invoke()
        } else {
            val interval = System.currentTimeMillis() - ClickGuard.lastClickTime
            // The comparison is strict: at 1500 ms, a tap 1200 ms after the last accepted one is
            // dropped without resetting the timer.
            if (interval > ClickGuard.clickInterval) {
                ClickGuard.lastClickTime = System.currentTimeMillis()
                clickAction.invoke()
            }
        }
    }
}
