/*
 * Logs the show, click and render-result events of a native express ad under the ExpressView tag.
 * Views, sizes, messages and failure codes are passed in but not used here.
 */
package com.jaltavo.nationwideans.view.ad

import android.util.Log
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

open class AdExpressListener : TTNativeExpressAd.ExpressAdInteractionListener {

    override fun onAdShow(view: View, type: Int) {
        //到广告展示时
        Log.e("ExpressView", "广告展示")

    }

    override fun onAdClicked(view: View, type: Int) {
        //广告点击时
        Log.e("ExpressView", "广告被点击")
    }

    override fun onRenderFail(view: View, msg: String, code: Int) {
        //广告渲染失败
        Log.e("ExpressView", "广告渲染失败")
    }

    override fun onRenderSuccess(view: View, width: Float, height: Float) {
        //广告渲染成功
        Log.e("ExpressView", "广告渲染成功")
    }
}
