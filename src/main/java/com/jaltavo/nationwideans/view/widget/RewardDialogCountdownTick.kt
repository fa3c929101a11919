/*
 * Counts the shared seconds down by one per tick and shows the count on the label. At zero or
 * below it stops the timer, hides the label and shows the image. The label and timer must be in
 * their boxes before the first tick.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obdeno.common.RepeatingTask
import kotlin.jvm.internal.Ref

internal class RewardDialogCountdownTick(
    private val seconds: Ref.IntRef,
    private val label: Ref.ObjectRef<TextView?>,
    private val timer: Ref.ObjectRef<RepeatingTask?>,
    private val image: ImageView
) : RepeatingTask.Listener {
    override fun onTick() {
        seconds.element--
        label.element!!.text = "${seconds.element}s"
        // A start of 3 shows 2s, 1s and 0s, then finishes.
        if (seconds.element <= 0) {
            timer.element!!.stop()
            label.element!!.visibility = View.GONE
            image.visibility = View.VISIBLE
        }
    }
}
