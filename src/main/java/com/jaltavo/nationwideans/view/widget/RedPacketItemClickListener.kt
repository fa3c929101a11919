/*
 * Handles taps on red-packet list entries: a locked entry only shows a toast, while an unlocked
 * one is redeemed through the API and then the whole list is reloaded. A successful redemption
 * updates the earnings label and the stored score, then a second request fetches fresh alert data.
 * The rebuilt list, the unlocked count and the adapter live in Ref holders passed in, so their
 * contents are replaced in place, and the button below the list is switched between disabled and
 * pulsing.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.Md5Utils
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.model.data.FirstAlertReturn
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.view.adapter.NewUserWalfareAdapter
import kotlin.jvm.internal.Ref

class RedPacketItemClickListener internal constructor(private val sourceType: Int, private val sourceTag: String, private val earningsView: TextView, private val pointsArrHolder: Ref.ObjectRef<List<FirstAlertReturn.PointsArr>?>, private val pointsList: Ref.ObjectRef<MutableList<FirstAlertReturn.PointsArr>>, private val unlockedCount: Ref.IntRef, private val adapterHolder: Ref.ObjectRef<NewUserWalfareAdapter>, private val buttonView: TextView) : OnItemClickListener() {

    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Nothing happens when the adapter has no data; otherwise the tapped row is cast to
        // PointsArr.
        if (StringUtils.isNotEmpty(adapter!!.data)) {
            val bean = adapter.data[position] as FirstAlertReturn.PointsArr
            // The code treats isLock 0 as locked and, further down, 1 as unlocked.
            if (bean.isLock == 0) {
                ToastUtil.instance.show("请先解锁红包！")
                return
            }
            // If no service is available, the tap is ignored silently.
            val api = ApiClient.getService()
            if (null != api) {
                // The source argument is the literal "5" when sourceType is 0 and sourceTag
                // otherwise; the last argument is an MD5 of the configured secret followed by the
                // entry's points.
                api.taskDrawPoint(if (sourceType == 0) "5" else sourceTag, bean.task_sonid, bean.points, Md5Utils.md5(AppConfig.ApiConfig.secret + bean.points),
                    object : RestCallback<Taskdrawpoint>() {
                        override fun onSuccess(taskdrawpoint: Taskdrawpoint) {
                            earningsView.text = "金币收益：" + taskdrawpoint.user_score
                            UserSettings.setScore(taskdrawpoint.user_score)
                            // The list is reloaded only after the draw succeeds, so a failed draw
                            // leaves the rows and button unchanged.
                            val api = ApiClient.getService()
                            if (null != api) {
                                api.getFirstAlert(object : RestCallback<FirstAlertReturn>() {
                                    override fun onSuccess(firstAlertReturn: FirstAlertReturn) {
                                        val redInfo = firstAlertReturn.redinfo
                                        pointsArrHolder.element = redInfo!!.pointsArr
                                        // Clearing the list and resetting the count first keeps
                                        // repeated taps from appending duplicate rows or inflating
                                        // the count.
                                        pointsList.element.clear()
                                        unlockedCount.element = 0
                                        for (arr in pointsArrHolder.element!!) {
                                            if (arr.isLock == 1) {
                                                unlockedCount.element++
                                            }
                                            // Each entry is tagged with the adapter's item type
                                            // before it is added and shown.
                                            arr.itemType = NewUserWalfareAdapter.newUserWalfareItemType
                                            pointsList.element.add(arr)
                                        }
                                        adapterHolder.element.setNewData(pointsList.element)
                                        // For example, four rows that all have isLock 1 give 4 ==
                                        // 4, so the button is disabled; an empty list also gives 0
                                        // == 0 and disables it.
                                        val allUnlocked = unlockedCount.element == pointsList.element.size
                                        if (allUnlocked) {
                                            buttonView.text = "本轮红包已解锁，下轮再来"
                                            buttonView.isClickable = false
                                            buttonView.setAlpha(0.6f)
                                            buttonView.clearAnimation()
                                        } else {
                                            buttonView.setClickable(true)
                                            buttonView.setText("观看完整视频解锁红包")
                                            ViewAnimator.startPulse(buttonView)
                                        }
                                    }

                                    // Both error paths show the server's error text after the base
                                    // handling.
                                    override fun onError(code: String, error: String) {
                                        super.onError(code, error)
                                        ToastUtil.instance.show(error)
                                    }
                                })
                            }
                        }

                        override fun onError(code: String, error: String) {
                            super.onError(code, error)
                            ToastUtil.instance.show(error)
                        }
                    })
            }
        }
    }
}
