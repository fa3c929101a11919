/*
 * Clicking the attached view dismisses the challenge dialog passed at construction, without
 * stopping any timer itself.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import com.jaltavo.nationwideans.view.widget.DialogFactory.ChallengeDialog

internal class DismissClickListener(private val dialog: ChallengeDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
