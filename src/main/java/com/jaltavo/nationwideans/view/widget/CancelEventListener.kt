/*
 * When a dialog is cancelled, logs a fixed tag and posts a new DialogCancelEvent on the default
 * EventBus, so any registered subscriber can react without holding a reference to the dialog.
 */
package com.jaltavo.nationwideans.view.widget

import android.content.DialogInterface
import de.greenrobot.event.EventBus
import com.obdeno.common.util.Logger
import com.jaltavo.nationwideans.model.state.DialogCancelEvent

internal class CancelEventListener private constructor() : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface) {
        Logger.logError("setOnCancelListener-click")
        EventBus.getDefault().post(DialogCancelEvent())
    }

    companion object {
        /**
         * The listener keeps no state, so one shared instance serves every dialog, and the private
         * constructor leaves this the only way to get one.
         */
        val instance = CancelEventListener()
    }
}
