/*
 * A no-argument function that stops the shared timer and then dismisses the dialog. Both are read
 * through Ref holders when invoked, so later-assigned instances are the ones used.
 */
package com.jaltavo.nationwideans.view.widget

import com.obdeno.common.RepeatingTask
import com.jaltavo.nationwideans.view.widget.DialogFactory.ChallengeDialog
import kotlin.jvm.internal.Ref

internal class DismissAction(private val timer: Ref.ObjectRef<RepeatingTask>, private val dialog: Ref.ObjectRef<ChallengeDialog>) : Function0<Unit> {
    override fun invoke() {
        this.stopTimerAndDismiss()
    }

    fun stopTimerAndDismiss() {
        timer.element.stop()
        dialog.element.dismiss()
    }
}
