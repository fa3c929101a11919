/*
 * Claims a task's points on click. It first closes the dialog if it is still up, then sends a
 * signed taskDrawPoint request. On success it shows a titled confirm dialog and broadcasts the
 * three refresh events. Because the dismiss comes before the request, the dialog is gone whatever
 * the outcome.
 */
package com.jaltavo.nationwideans.view.widget

import android.app.Activity
import android.content.Context
import android.view.View
import de.greenrobot.event.EventBus
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.Md5Utils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.model.state.RefreshEvent

class SubmitPointsClickListener(
        private val dialog: DialogFactory.ChallengeDialog?,
        private val context: Context,
        private val taskId: String,
        private val points: String,
        private val rewardType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The dialog may be null, and the dismiss is skipped if the dialog has already closed or
        // the Activity is finishing.
        if (null != dialog && dialog.isShowing && context is Activity && !context.isFinishing) {
            dialog.dismiss()
        }
        val service = ApiClient.getService()
        // With no service nothing is sent and no error is shown, although the dialog is already
        // closed.
        if (null != service) {
            val content = ""
            // request signature: MD5 of the API key followed by the points
            val sign = Md5Utils.md5(AppConfig.ApiConfig.secret + points)
            service.taskDrawPoint(taskId, content, points, sign, object : RestCallback<Taskdrawpoint>() {
                // On failure only the error text is toasted; no dialog and no refresh events
                // follow.
                override fun onError(code: String, error: String) {
                    super.onError(code, error)
                    ToastUtil.instance.show(error)
                }

                override fun onSuccess(taskdrawpoint: Taskdrawpoint) {
                    // Only the dialog needs a live Activity; the refresh events below are posted
                    // even when the Activity is finishing.
                    if (context is Activity && !context.isFinishing) {
                        val confirmDialog = DialogFactory.createConfirmDialogWithTitle(context, rewardType, taskId, points)
                        confirmDialog.show()
                    }
                    EventBus.getDefault().post(RefreshEvent.REFRESH_ANSWER)
                    EventBus.getDefault().post(RefreshEvent.REFRESH_MAKEMONEY)
                    EventBus.getDefault().post(RefreshEvent.REFRESH_HOME)
                }
            })
        }
    }
}
