/*
 * Lowers the shared count by one per tick and writes it as "Ns" into the label. At zero or below,
 * it stops the task, hides the label and shows the image, all through refs shared with
 * DialogFactory.createConfirmDialog.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obdeno.common.RepeatingTask
import kotlin.jvm.internal.Ref

internal class ConfirmDialogCountdownTick(
    private val seconds: Ref.IntRef,
    private val label: Ref.ObjectRef<TextView?>,
    private val timer: Ref.ObjectRef<RepeatingTask?>,
    private val image: ImageView
) : RepeatingTask.Listener {
    override fun onTick() {
        seconds.element--
        label.element!!.text = "${seconds.element}s"
        // Reaching zero stops the timer. A null timer or label reference throws here.
        if (seconds.element <= 0) {
            timer.element!!.stop()
            label.element!!.visibility = View.GONE
            image.visibility = View.VISIBLE
        }
    }
}
