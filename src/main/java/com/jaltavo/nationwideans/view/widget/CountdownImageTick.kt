/*
 * Lowers the shared seconds by one on every tick and shows the new value on the label. When the
 * count reaches zero or less, it stops the timer and replaces the label with the image. The label
 * and timer boxes must be set first.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.obdeno.common.RepeatingTask
import kotlin.jvm.internal.Ref

/**
 * 图片倒计时器
 */
internal class CountdownImageTick(
    private val seconds: Ref.IntRef,
    private val label: Ref.ObjectRef<TextView?>,
    private val timer: Ref.ObjectRef<RepeatingTask?>,
    private val image: ImageView
) : RepeatingTask.Listener {
    override fun onTick() {
        seconds.element--
        label.element!!.text = "${seconds.element}s"
        // A start of 2 stops on the second tick, after showing "1s" and then "0s".
        if (seconds.element <= 0) {
            timer.element!!.stop()
            label.element!!.visibility = View.GONE
            image.visibility = View.VISIBLE
        }
    }
}
