/*
 * On click, opens a reward dialog built from the stored type, title and content, then dismisses
 * the dialog that held the clicked view.
 */
package com.jaltavo.nationwideans.view.widget

import android.app.Activity
import android.content.Context
import android.view.View
import com.jaltavo.nationwideans.view.widget.DialogFactory.ChallengeDialog
import com.jaltavo.nationwideans.view.widget.DialogFactory.ConfirmDialogFactory

internal class ShowDialogClickListener(private val context: Context, private val type: Int, private val title: String, private val content: String, private val dialog: ChallengeDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        // If the context is not an Activity or is finishing, nothing is shown and the current
        // dialog stays open.
        if (this.context is Activity && !this.context.isFinishing) {
            ConfirmDialogFactory.createRewardDialog(this.context, this.type, this.title, this.content).show()
            this.dialog.dismiss()
        }
    }
}
