/*
 * Handles the server's red-packet info reply. It rebuilds the shared display list from the
 * returned packets, records how far unlocking has got and pushes the list to the adapter. When
 * every packet is unlocked, it disables the unlock label. All of this state lives in Ref holders
 * supplied by the caller, so the caller sees the new lists and count.
 */
package com.jaltavo.nationwideans.view.widget

import android.widget.TextView
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.model.data.FirstAlertReturn
import com.jaltavo.nationwideans.view.adapter.NewUserWalfareAdapter
import kotlin.jvm.internal.Ref

class RedPacketInfoCallback(
        private val pointsList: Ref.ObjectRef<MutableList<FirstAlertReturn.PointsArr>>,
        private val displayList: Ref.ObjectRef<MutableList<FirstAlertReturn.PointsArr>>,
        private val unlockedCount: Ref.IntRef,
        private val adapter: Ref.ObjectRef<NewUserWalfareAdapter>,
        private val textView: TextView
) : RestCallback<FirstAlertReturn>() {
    override fun onSuccess(firstAlertReturn: FirstAlertReturn) {
        // The !! throws if the reply has no redinfo or no packet list.
        pointsList.element = firstAlertReturn.redinfo!!.pointsArr
        displayList.element.clear()
        unlockedCount.element = 0
        for (i in pointsList.element!!.indices) {
            val pointsArr = pointsList.element!![i]
            pointsArr.itemType = NewUserWalfareAdapter.newUserWalfareItemType
            // position just past the last unlocked packet
            if (pointsArr.isLock == 1) {
                // For lock flags [1, 1, 0] this ends at 2, and for [0, 1, 0] it also ends at 2,
                // because only the last flagged index counts.
                unlockedCount.element = i + 1
            }
            displayList.element.add(pointsArr)
        }
        adapter.element.setNewData(displayList.element)
        // With 3 packets this fires only when the last packet has isLock 1. The label then shows
        // the round-finished text, stops taking clicks, dims to 60% opacity and loses its
        // animation.
        if (unlockedCount.element >= displayList.element.size) {
            textView.text = "本轮红包已解锁，下轮再来"
            textView.isClickable = false
            textView.alpha = 0.6f
            textView.clearAnimation()
        }
    }

    /**
     * On failure the lists, count and label keep their old values and only the error text is
     * toasted.
     */
    override fun onError(code: String, error: String) {
        super.onError(code, error)
        ToastUtil.instance.show(error)
    }
}
