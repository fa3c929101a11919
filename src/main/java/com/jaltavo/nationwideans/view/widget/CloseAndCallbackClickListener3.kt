/*
 * A click halts the shared repeating timer, then calls onFinish on the optional listener. The
 * timer must already be set in its box.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import com.obdeno.common.RepeatingTask
import com.jaltavo.nationwideans.view.callback.SimpleListener
import kotlin.jvm.internal.Ref

internal class CloseAndCallbackClickListener3(
    private val timer: Ref.ObjectRef<RepeatingTask?>,
    private val listener: SimpleListener?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        timer.element!!.stop()
        listener?.onFinish()
    }
}
