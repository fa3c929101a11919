/*
 * Dismisses a challenge dialog on click and, only for type 0, follows it with a confirm dialog
 * built from the same type and message.
 */
package com.jaltavo.nationwideans.view.widget

import android.app.Activity
import android.content.Context
import android.view.View

class DismissAndShowDialogListener(private val dialog: DialogFactory.ChallengeDialog,
                                    private val type: Int,
                                    private val context: Context,
                                    private val message: String) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        // The Activity and isFinishing checks keep a new dialog off an Activity that is closing;
        // every other type only dismisses.
        if (type == 0 && context is Activity && !context.isFinishing()) {
            val confirmDialog = DialogFactory.createConfirmDialog(context, type, message)
            confirmDialog.show()
        }
    }
}
