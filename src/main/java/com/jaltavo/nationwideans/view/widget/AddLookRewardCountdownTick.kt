/*
 * Counts a shared seconds value down by one per timer tick and shows it on a label as "Ns"; at
 * zero or below it stops the timer and swaps the label for the image. Label and timer come in Ref
 * boxes and must be filled before the first tick.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obdeno.common.RepeatingTask
import kotlin.jvm.internal.Ref

internal class AddLookRewardCountdownTick(
    private val seconds: Ref.IntRef,
    private val label: Ref.ObjectRef<TextView?>,
    private val timer: Ref.ObjectRef<RepeatingTask?>,
    private val image: ImageView
) : RepeatingTask.Listener {
    override fun onTick() {
        seconds.element--
        label.element!!.text = "${seconds.element}s"
        // Using <= means a start of 3 shows 2s, 1s, 0s and stops on the third tick.
        if (seconds.element <= 0) {
            timer.element!!.stop()
            label.element!!.visibility = View.GONE
            image.visibility = View.VISIBLE
        }
    }
}
