/*
 * On click, reads the timer through its Ref and stops that task, so a task assigned after
 * construction is the one stopped, then calls onFinish when a listener exists.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import com.obdeno.common.RepeatingTask
import com.jaltavo.nationwideans.view.callback.SimpleListener
import kotlin.jvm.internal.Ref

internal class ConfirmTextListener(private val timer: Ref.ObjectRef<RepeatingTask>, private val listener: SimpleListener?) : View.OnClickListener {
    override fun onClick(view: View) {
        timer.element.stop()
        if (listener != null) {
            listener.onFinish()
        }
    }
}
