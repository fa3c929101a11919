/*
 * On click, stops the shared repeating timer first and then calls onFinish on the listener, if one
 * was given. The timer box must hold a timer before any click.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import com.obdeno.common.RepeatingTask
import com.jaltavo.nationwideans.view.callback.SimpleListener
import kotlin.jvm.internal.Ref

/**
 * 点击时停止计时器并回调
 */
internal class CloseAndCallbackClickListener(
    private val timer: Ref.ObjectRef<RepeatingTask?>,
    private val listener: SimpleListener?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        timer.element!!.stop()
        listener?.onFinish()
    }
}
