/*
 * Stops the shared repeating timer when the dialog closes. The timer box must already hold a
 * timer, because it is read with !!.
 */
package com.jaltavo.nationwideans.view.widget

import android.content.DialogInterface
import com.obdeno.common.RepeatingTask
import kotlin.jvm.internal.Ref

/**
 * 对话框关闭时停止计时器
 */
internal class CallbackOnDismissListener(
    private val timer: Ref.ObjectRef<RepeatingTask?>
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        timer.element!!.stop()
    }
}
