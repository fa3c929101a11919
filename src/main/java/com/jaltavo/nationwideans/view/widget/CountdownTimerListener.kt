/*
 * Counts the shared remaining value down by one per tick and shows it as seconds. When it reaches
 * zero or below, it stops the timer, hides the text and reveals the icon.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obdeno.common.RepeatingTask
import kotlin.jvm.internal.Ref

internal class CountdownTimerListener(private val remaining: Ref.IntRef, private val countdownText: Ref.ObjectRef<TextView>, private val timer: Ref.ObjectRef<RepeatingTask>, private val iconView: Ref.ObjectRef<ImageView>) : RepeatingTask.Listener {
    override fun onTick() {
        remaining.element--
        countdownText.element.setText(remaining.element.toString() + "s")
        // For example, a start of 1 ends on the first tick: the text shows "0s", the timer stops,
        // and the icon appears in the text's place.
        if (remaining.element <= 0) {
            timer.element.stop()
            countdownText.element.visibility = View.GONE
            iconView.element.visibility = View.VISIBLE
        }
    }
}
