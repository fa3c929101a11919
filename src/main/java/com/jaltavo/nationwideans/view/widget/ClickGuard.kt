/*
 * Shared global state that the debounced click listener reads and writes.
 */
package com.jaltavo.nationwideans.view.widget

object ClickGuard {
    val clickInterval = 1500L
    var lastClickId = 0
    var lastClickTime = 0L
}
