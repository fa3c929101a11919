/*
 * Tells the answer, make-money and home screens to refresh by posting three RefreshEvent values on
 * the default EventBus, then dismisses the challenge dialog it was built with.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import de.greenrobot.event.EventBus
import com.jaltavo.nationwideans.model.state.RefreshEvent

class RefreshAllAndDismissDialogListener(private val dialog: DialogFactory.ChallengeDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        EventBus.getDefault().post(RefreshEvent.REFRESH_ANSWER)
        EventBus.getDefault().post(RefreshEvent.REFRESH_MAKEMONEY)
        EventBus.getDefault().post(RefreshEvent.REFRESH_HOME)
        dialog.dismiss()
    }
}
