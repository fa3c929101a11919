/*
 * Measures and clears the app's cache on background threads. calculateCache starts at most one
 * CacheSizeThread at a time, which measures the cache directory and posts the formatted size.
 * clearCache waits one second on a worker thread, then deletes the image directory and posts a
 * "0Kb" size on the main looper. It then clears the Fresco image pipeline caches, WebStorage data
 * and the game SDK account, and calls view.onFinish.
 */
package com.jaltavo.nationwideans.presenter

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.webkit.WebStorage
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.obdeno.common.restlib.RestProxyFactory
import com.obdeno.common.util.FileSizeUtils
import com.obdeno.common.util.FileUtils
import com.obdeno.common.util.Logger
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.request.ApiRequestParams
import com.jaltavo.nationwideans.model.request.ApiService
import com.jaltavo.nationwideans.model.state.SizeHolder
import com.jaltavo.nationwideans.view.activity.ActionCallback
import de.greenrobot.event.EventBus

/**
 * Cache size results reach the screen as SizeHolder events on EventBus; the view itself only gets
 * short messages and start/finish calls.
 */
class CachePresenter(setView: ActionCallback) {
    private val api: ApiService
    val view: ActionCallback
    /**
     * This holds the most recently started calculation. A new one starts only when this is null or
     * the old thread has finished.
     */
    private var cacheThread: CacheSizeThread? = null

    init {
        this.view = setView
        api = RestProxyFactory<ApiRequestParams, ApiService>().create(App.instance, ApiRequestParams::class.java, ApiService::class.java)
    }

    // Computes the cache size off the main thread and posts it as an event
    inner class CacheSizeThread : Thread() {

        override fun run() {
            super.run()
            try {
                // The measured path is the app's cacheDir with AppConfig.CachePaths.cacheDir
                // appended.
                val cachePath = App.instance!!.cacheDir.toString() + AppConfig.CachePaths.cacheDir
                val size = FileSizeUtils.getFormattedSize(cachePath)

                Logger.logDebug("cachePath=" + cachePath + "---size=" + size)
                EventBus.getDefault().post(SizeHolder(size))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    fun calculateCache() {
        // While an earlier calculation is still running, the view gets "0Kb" and no second thread
        // is started.
        if (cacheThread != null) {
            if (cacheThread!!.isAlive) {
                view.showMessage("0Kb")
                return
            }
        }
        view.showMessage("计算中")
        cacheThread = CacheSizeThread()
        cacheThread!!.start()
        view.showMessage("0Kb")

    }

    fun clearCache() {
        view.onClearStart()
        object : Thread() {
            override fun run() {
                super.run()
                try {
                    // The view gets onClearStart at once, and deletion begins at least one second
                    // later.
                    SystemClock.sleep(1000)
                    FileUtils.deleteDir(App.instance!!.cacheDir.absolutePath + AppConfig.CachePaths.imgDir)
                    // The cleared-size event is posted through a main-looper Handler, so
                    // subscribers receive it on the main thread, not on this worker.
                    Handler(Looper.getMainLooper()).post { EventBus.getDefault().post(SizeHolder("0Kb")) }
                    val imagePipelineFactory = ImagePipelineFactory.getInstance()
                    imagePipelineFactory.imagePipeline.clearCaches()
                    WebStorage.getInstance().deleteAllData()
                    com.cmcm.cmgame.CmGameSdk.clearCmGameAccount()
                    view.onFinish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }.start()


    }
}
