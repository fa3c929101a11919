/*
 * Counts the shared seconds down per tick and displays them on the label. At zero or below it
 * stops the timer, hides the label and shows the image. Unlike the other ticks, the image also
 * sits in a Ref box, and all three boxes must be filled before the count ends.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obdeno.common.RepeatingTask
import kotlin.jvm.internal.Ref

/**
 * 包装了图片的计时器
 */
internal class CountdownWrappedTick(
    private val seconds: Ref.IntRef,
    private val label: Ref.ObjectRef<TextView?>,
    private val timer: Ref.ObjectRef<RepeatingTask?>,
    private val imageRef: Ref.ObjectRef<ImageView?>
) : RepeatingTask.Listener {
    override fun onTick() {
        seconds.element--
        label.element!!.text = "${seconds.element}s"
        if (seconds.element <= 0) {
            timer.element!!.stop()
            label.element!!.visibility = View.GONE
            imageRef.element!!.visibility = View.VISIBLE
        }
    }
}
