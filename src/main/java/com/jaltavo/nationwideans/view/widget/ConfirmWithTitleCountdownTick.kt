/*
 * Countdown listener for createConfirmDialogWithTitle. Each tick lowers the shared seconds and
 * shows them; at zero the task stops and the close image replaces the label.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obdeno.common.RepeatingTask
import kotlin.jvm.internal.Ref

class ConfirmWithTitleCountdownTick(private val remainingSeconds: Ref.IntRef,
                              private val countdownText: Ref.ObjectRef<TextView>,
                              private val timerTask: Ref.ObjectRef<RepeatingTask>,
                              private val imageView: ImageView) : RepeatingTask.Listener {
    override fun onTick() {
        remainingSeconds.element--
        countdownText.element.text = remainingSeconds.element.toString() + "s"
        // Starting from 3, this branch runs on the third tick.
        if (remainingSeconds.element <= 0) {
            timerTask.element.stop()
            countdownText.element.visibility = View.GONE
            imageView.visibility = View.VISIBLE
        }
    }
}
