/*
 * Gives a click listener that closes the ChallengeDialog it was built with, whichever view is
 * clicked.
 */
package com.jaltavo.nationwideans.view.activity

import android.view.View
import com.jaltavo.nationwideans.view.widget.DialogFactory

internal class DismissOnClickListener(private val dialog: DialogFactory.ChallengeDialog): View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
