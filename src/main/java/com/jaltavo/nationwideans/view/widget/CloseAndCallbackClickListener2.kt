/*
 * Each click stops the shared timer, then notifies the optional listener through onFinish. A click
 * with an empty timer box throws, because the box is read with !!.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import com.obdeno.common.RepeatingTask
import com.jaltavo.nationwideans.view.callback.SimpleListener
import kotlin.jvm.internal.Ref

internal class CloseAndCallbackClickListener2(
    private val timer: Ref.ObjectRef<RepeatingTask?>,
    private val listener: SimpleListener?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        timer.element!!.stop()
        listener?.onFinish()
    }
}
