package com.jaltavo.nationwideans.view.widget

import android.content.DialogInterface
import c.a.a.c_2
import com.obdeno.common.util.Logger
import com.jaltavo.nationwideans.model.state.DialogCancelEvent

internal class CancelEventListener private constructor() : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface) {
        Logger.logError("setOnCancelListener-click")
        c_2.a().e(DialogCancelEvent())
    }

    companion object {
        val instance = CancelEventListener()
    }
}
