package com.jaltavo.nationwideans.view.widget

import android.view.View
import c.a.a.c_2
import com.jaltavo.nationwideans.model.state.RefreshEvent

class RefreshAllAndDismissListener(private val dialog: DialogFactory.ChallengeDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        c_2.a().f(RefreshEvent.REFRESH_ANSWER)
        c_2.a().f(RefreshEvent.REFRESH_MAKEMONEY)
        c_2.a().f(RefreshEvent.REFRESH_HOME)
        dialog.dismiss()
    }
}
