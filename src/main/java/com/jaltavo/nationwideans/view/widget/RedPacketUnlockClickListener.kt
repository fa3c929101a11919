/*
 * Unlocks red packets one at a time behind a rewarded video. Each click picks the packet at
 * unlockIndex and plays the ad. When the ad closes, it asks the server to unlock that packet, then
 * refetches the packet list and redraws both the list and the unlock label. unlockIndex advances
 * only at the very end, so a failed ad, unlock or refresh leaves it unchanged and the next click
 * retries the same packet. All counters and lists are Ref holders shared with the caller.
 */
package com.jaltavo.nationwideans.view.widget

import android.content.Context
import android.view.View
import android.widget.TextView
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.jaltavo.nationwideans.model.data.FirstAlertReturn
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.adapter.NewUserWalfareAdapter
import com.jaltavo.nationwideans.view.callback.ExpressViewListener
import com.umeng.analytics.MobclickAgent
import kotlin.jvm.internal.Ref

class RedPacketUnlockClickListener(
        private val pointsList: Ref.ObjectRef<MutableList<FirstAlertReturn.PointsArr>>,
        private val unlockIndex: Ref.IntRef,
        private val context: Context,
        private val displayList: Ref.ObjectRef<MutableList<FirstAlertReturn.PointsArr>>,
        private val unlockedCount: Ref.IntRef,
        private val adapter: Ref.ObjectRef<NewUserWalfareAdapter>,
        private val textView: TextView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Nothing happens, not even logging, unless the helper reports the packet list non-empty.
        if (StringUtils.isNotEmpty(pointsList.element)) {
            // Logged on every such click, including clicks made after all packets are used.
            MobclickAgent.onEvent(App.instance, AnalyticsEvent.Watch_video_to_get_red_packet.eventId)
            if (unlockIndex.element < pointsList.element!!.size) {
                // Captured now, so the refetch that later replaces pointsList.element cannot
                // change which packet is sent for unlocking.
                val packet = Ref.ObjectRef<FirstAlertReturn.PointsArr>()
                packet.element = pointsList.element!![unlockIndex.element]
                AdManager.loadVideoAd(context, object : ExpressViewListener {
                    override fun onAdClose() {
                        super.onAdClose()
                        val openAdApiService = ApiClient.getService()
                        // Without a service the ad has already played, but no unlock is sent and
                        // unlockIndex stays put.
                        if (null != openAdApiService) {
                            openAdApiService.unlockRed(packet.element.task_sonid.toString(), object : RestCallback<String>() {

                                override fun onError(code: String, error: String) {
                                    super.onError(code, error)
                                    ToastUtil.instance.show(error)
                                }

                                override fun onSuccess(result: String) {
                                    // The list is refetched after the unlock so that the lock
                                    // flags shown come from the server.
                                    val fetchRedInfoAdApiService = ApiClient.getService()
                                    if (null != fetchRedInfoAdApiService) {
                                        fetchRedInfoAdApiService.getFirstAlert(object : RestCallback<FirstAlertReturn>() {

                                            override fun onSuccess(firstAlertReturn: FirstAlertReturn) {
                                                pointsList.element = firstAlertReturn.redinfo!!.pointsArr
                                                // Clearing and refilling in place keeps the same
                                                // list object that was handed to the adapter.
                                                displayList.element.clear()
                                                unlockedCount.element = 0
                                                for (pointsArr in pointsList.element!!) {
                                                    // For lock flags [1, 1, 0] the count ends at 2.
                                                    if (pointsArr.isLock == 1) {
                                                        unlockedCount.element++// 未解锁为0
                                                    }
                                                    pointsArr.itemType = NewUserWalfareAdapter.newUserWalfareItemType
                                                    displayList.element.add(pointsArr)
                                                }
                                                adapter.element.setNewData(displayList.element)
                                                // With 3 packets and 2 flagged, 2 is not 3, so the
                                                // else branch re-enables the label with the
                                                // watch-video text and restarts its pulse.
                                                if (unlockedCount.element == displayList.element.size) {
                                                    textView.text = "本轮红包已解锁，下轮再来"
                                                    textView.isClickable = false
                                                    textView.alpha = 0.6f
                                                    textView.clearAnimation()
                                                } else {
                                                    textView.isClickable = true
                                                    textView.text = "观看完整视频解锁红包"
                                                    ViewAnimator.instance.startPulse(textView)
                                                }
                                                // Placed last, so the index moves only after both
                                                // the unlock and the refresh succeed.
                                                unlockIndex.element++
                                            }

                                            override fun onError(code: String, error: String) {
                                                super.onError(code, error)
                                                ToastUtil.instance.show(error)
                                            }
                                        })
                                    }
                                }
                            })
                        }
                    }

                    override fun onError(code: Int, message: String) {

                    }
                }, AppConfig.AdConfig.rewardAdId)
            } else {
                // Reached once unlockIndex has passed the end of the list; which toast appears
                // depends on whether every displayed packet is counted as unlocked.
                if (unlockedCount.element == displayList.element.size) {
                    ToastUtil.instance.show("本轮红包已解锁，下轮再来")
                } else {
                    ToastUtil.instance.show("红包已全部解锁完成！")
                }
            }
        }
    }
}
