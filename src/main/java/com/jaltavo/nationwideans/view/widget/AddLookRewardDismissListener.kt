/*
 * Click handler that closes the given challenge dialog each time the bound view is tapped.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View

internal class AddLookRewardDismissListener(private val dialog: DialogFactory.ChallengeDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
