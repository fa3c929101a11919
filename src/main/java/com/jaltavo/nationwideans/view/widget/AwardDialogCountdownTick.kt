/*
 * Each tick lowers the shared seconds count, writes it to the label as "Ns", and once it reaches
 * zero or less stops the timer, hides the label and shows the image. Both Ref boxes must hold
 * values before ticking.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obdeno.common.RepeatingTask
import kotlin.jvm.internal.Ref

internal class AwardDialogCountdownTick(
    private val seconds: Ref.IntRef,
    private val label: Ref.ObjectRef<TextView?>,
    private val timer: Ref.ObjectRef<RepeatingTask?>,
    private val image: ImageView
) : RepeatingTask.Listener {
    override fun onTick() {
        seconds.element--
        label.element!!.text = "${seconds.element}s"
        // For example, a start of 1 shows "0s" and ends on the first tick.
        if (seconds.element <= 0) {
            timer.element!!.stop()
            label.element!!.visibility = View.GONE
            image.visibility = View.VISIBLE
        }
    }
}
