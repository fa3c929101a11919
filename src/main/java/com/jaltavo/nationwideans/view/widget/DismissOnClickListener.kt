/*
 * Dismisses the given challenge dialog when its view is clicked, with no other effect.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View

class DismissOnClickListener(private val dialog: DialogFactory.ChallengeDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
