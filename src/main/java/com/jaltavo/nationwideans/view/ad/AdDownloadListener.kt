/*
 * Logs each app-download state from the ad SDK's download listener under the ExpressView tag, one
 * line per state. Byte counts, file names and app names are received but not logged. The class is
 * open so subclasses can add their own handling.
 */
package com.jaltavo.nationwideans.view.ad

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAppDownloadListener

open class AdDownloadListener : TTAppDownloadListener {


    override fun onIdle() {
        Log.e("ExpressView", "点击开始下载")
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        Log.e("ExpressView", "下载中，点击暂停:")
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        Log.e("ExpressView", "下载暂停，点击继续:")
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String?, appName: String?) {
        Log.e("ExpressView", "下载失败，点击重新下载:")
    }

    override fun onInstalled(fileName: String?, appName: String) {
        Log.e("ExpressView", "安装完成，点击图片打开:")
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String?, appName: String?) {
        Log.e("ExpressView", "点击安装:")
    }
}
