/*
 * Default methods react to an express ad's lifecycle through the default EventBus: showing the ad
 * posts stop events for refresh and answer playback, and closing it posts a play event. Errors and
 * completion are only logged, and implementers keep these bodies unless they override them.
 */
package com.jaltavo.nationwideans.view.callback

import com.obdeno.common.util.Logger
import com.jaltavo.nationwideans.model.state.RefreshEvent
import de.greenrobot.event.EventBus

interface    ExpressViewListener {

    fun onError(code:Int,message:String){
        val c = Thread.currentThread()
        Logger.logDebug("ExpressView  thread : onError : " + c.name)

    }

    fun onAdShow(){
        EventBus.getDefault().post(RefreshEvent.REFRESH_ALL_Stop)
        EventBus.getDefault().post(RefreshEvent.REFRESH_ALL_Answer_Stop)
        Logger.logDebug("ExpressView----广告展示" )
    }

    fun onAdClose(){
        Logger.logDebug("ExpressView----关闭广告" )
        EventBus.getDefault().post(RefreshEvent.REFRESH_ALL_Play)
    }

    fun onAdComplete() {
        Logger.logDebug("ExpressView----广告播放完毕" )
    }
}
