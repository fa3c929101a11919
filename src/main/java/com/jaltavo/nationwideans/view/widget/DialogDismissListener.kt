/*
 * Stops the repeating task held in the shared timer Ref whenever the dialog is dismissed, so ticks
 * do not continue after the dialog has closed.
 */
package com.jaltavo.nationwideans.view.widget

import android.content.DialogInterface
import com.obdeno.common.RepeatingTask
import kotlin.jvm.internal.Ref

internal class DialogDismissListener(private val timer: Ref.ObjectRef<RepeatingTask>) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialogInterface: DialogInterface) {
        timer.element.stop()
    }
}
