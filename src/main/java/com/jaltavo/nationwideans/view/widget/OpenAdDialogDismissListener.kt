/*
 * Listener that dismisses the challenge dialog it was built with; the clicked view is ignored.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View

internal class OpenAdDialogDismissListener(private val dialog: DialogFactory.ChallengeDialog) :
    View.OnClickListener {
    /**
     * Click closes the challenge dialog.
     */
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
