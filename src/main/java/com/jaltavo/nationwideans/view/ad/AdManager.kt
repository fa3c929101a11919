/*
 * Picks and shows third-party ads (banner, reward video, full-screen video, splash), choosing
 * between the com.qq.e SDK and the com.bytedance openadsdk SDK. For banners and videos a JSON list
 * of ad entries stored in PrefsHelper is read, one entry is chosen by a rotating position counter
 * kept per ad type, and its platform field decides which SDK gets its code_id. When that list is
 * empty, a code id passed in by the caller is loaded through the bytedance SDK. A stored global
 * switch is checked first and can cancel any banner or video request. Results reach callers only
 * through the AdCallback or ExpressViewListener passed in.
 */
package com.jaltavo.nationwideans.view.ad

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.obdeno.common.emoji.PrefsHelper
import com.obdeno.common.util.JsonUtils
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils
import com.jaltavo.nationwideans.base.launcher.LauncherPresenter
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.model.data.ThirdListAdReturn
import com.jaltavo.nationwideans.view.callback.ExpressViewListener
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

object AdManager {

    //穿山甲全屏视频
    var fullScreenVideoAd: TTFullScreenVideoAd? = null

    //AD is blocked
    fun isAdBlocked(): Boolean {
        return "0" == PrefsHelper.getInstance()
            .getString(LauncherPresenter.allAdOpenKey)
    }

    /**
     * Writes zero to five PrefsHelper counters. None of them is read anywhere in this object, so
     * the banner and video rotation positions are not affected.
     */
    fun resetCounters() {
        PrefsHelper.getInstance().putInt("inAnswerActivityNum", 0)
        PrefsHelper.getInstance().putInt("today_in_num", 0)
        PrefsHelper.getInstance().putInt("popup_windows_num", 0)
        PrefsHelper.getInstance().putInt("return_back_num", 0)
        PrefsHelper.getInstance().putInt("i_know_num_click", 0)
    }

    /**
     * Fetches and shows a splash ad in one step. The listener and fetchDelay are handed unchanged
     * to SplashAD, so timeouts and results come only through that listener.
     */
    fun showSplashAd(activity: Activity,
                     adContainer: ViewGroup,
                     posId: String,
                     listener: SplashADListener?,
                     fetchDelay: Int) {
        SplashAD(activity, posId, listener, fetchDelay).fetchAndShowIn(adContainer)
    }

    /**
     * Advertised in the Activity 可以使用
     * @param activity
     * @param codeId
     */
    private fun showBannerInActivity(activity: Activity, codeId: String, callback: AdCallback) {
        // Only one banner is held at a time, so the previous banner's views are cleared and it is
        // destroyed before a new one replaces it.
        if (bannerView != null) {
            Logger.logDebug("unifiedBannerView-parent=" + bannerView!!.parent)
            Logger.logDebug("unifiedBannerView=$bannerView")
            Logger.logDebug("unifiedBannerView.childCount=" + bannerView!!.childCount)
            bannerView!!.removeAllViews()
            bannerView!!.destroy()
            bannerView = null
        }
        // The listener reads the bannerView field rather than a local, so onADReceive hands over
        // whatever banner the field holds when the callback fires.
        bannerView = UnifiedBannerView(activity,
            codeId,
            object : UnifiedBannerADListener {
                override fun onNoAD(error: AdError?) {
                    // A null error produces no callback at all.
                    if (error != null) {
                        Logger.logDebug("p0!!.errorCode=" + error.errorCode + "---p0!!.errorMsg=" + error.errorMsg)
                        callback.onError(error.errorCode, error.errorMsg)
                    }
                }

                override fun onADReceive() {
                    Logger.logDebug("onADReceiv=$bannerView")
                    // If the field was cleared or replaced before the ad arrived, a null field
                    // skips showAdView.
                    bannerView?.let {
                        Logger.logDebug("1unifiedBannerView!!.parent=" + it.parent)
                        callback.showAdView(it)
                    }

                }

                override fun onADExposure() {
                    Logger.logDebug("onADExposure")
                }

                override fun onADClosed() {
                    Logger.logDebug("onADExonADClosedposure")
                }

                override fun onADLeftApplication() {}
                override fun onADClicked() {}
                override fun onADCloseOverlay() {}
                override fun onADOpenOverlay() {}
            })
        // loadAD is called only after the field is assigned, so onADReceive can find the new
        // banner through bannerView.
        bannerView?.loadAD()
    }

    /**
     * Readable from outside, but only this object can replace or clear it.
     */
    var bannerView: UnifiedBannerView? = null
        private set

    /**
     * Loads one banner, either through the com.qq.e banner view or the bytedance express banner,
     * and reports it via showAdView or showView on the listener. The size arguments apply only to
     * the express banner.
     */
    fun loadBanner(context: Context,
                   listener: AdCallback,
                   code_id: String = AppConfig.AdConfig.emptySlotId,
                   expressViewWidth: Float = 350f,
                   expressViewHeight: Float = 55f) {
        // When ads are switched off, the listener gets onError(-1, "") and the rotation counter is
        // left unchanged.
        if (isAdBlocked()) {
            listener.onError(-1, "")
            return
        }

        // The entry is chosen round-robin. For example, a stored position of 5 with 3 entries
        // picks index 5 % 3 = 2, then 6 is saved for the next call.
        val adIndex = PrefsHelper.getInstance().getInt("bannerAdPosition")
        val bannerAdvJsonList = PrefsHelper.getInstance()
            .getString(AppConfig.AdTypes.bannerAdKey)

        val thadInfoList =
            JsonUtils.jsonArrayStringToList(bannerAdvJsonList, ThirdListAdReturn.ThAdInfo::class.java)
        val allAdSize = thadInfoList.size
        // The size is read before the emptiness check, but the modulo runs only when the list has
        // entries, so it never divides by zero.
        if (StringUtils.isNotEmptyList(thadInfoList)) {
            val thadInfo = thadInfoList[adIndex % allAdSize]
            Logger.logDebug("thadInfo=" + thadInfo.platform + "-" + thadInfo.code_id)
            if (thadInfo.platform == 2) { //腾讯广告
                // With a non-Activity context, a platform-2 entry loads nothing and the listener
                // is never called, though the counter still advances.
                if (context is Activity) {
                    showBannerInActivity(context, thadInfo.code_id, listener)
                }
            } else { //穿山甲
                loadExpressBanner(context, thadInfo.code_id, expressViewWidth, expressViewHeight,
                    listener)
            }
        } else {
            // An empty or missing list falls back to the caller's code_id, which defaults to
            // AppConfig.AdConfig.emptySlotId.
            loadExpressBanner(context, code_id, expressViewWidth, expressViewHeight, listener)
        }

        // Saved on every call that passes the blocked check, whether an entry was chosen or the
        // fallback was used.
        PrefsHelper.getInstance().putInt("bannerAdPosition", adIndex + 1) //更新
    }

    /**
     * Requests one express banner of the given accepted size from the bytedance SDK. It attaches
     * the interaction, dislike and download listeners, then renders the ad. The view reaches the
     * caller only after rendering succeeds.
     */
    private fun loadExpressBanner(context: Context,
                                  adCode: String,
                                  expressViewWidth: Float,
                                  expressViewHeight: Float,
                                  callback: AdCallback) {
        val mAdNative = AdSdkManager.getAdManager().createAdNative(context)
        // Captured by the listener closures and set just before render(), so it only feeds the
        // elapsed time in the error log.
        var startTime: Long = 0
        Log.e("ExpressView", "create mTTAdNative : center: " + System.currentTimeMillis())
        Log.e("ExpressView", "create mTTAdNative : end: " + System.currentTimeMillis())
        val adSlot = AdSlot.Builder()
            .setCodeId(adCode)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(expressViewWidth,
                expressViewHeight)
            .setImageAcceptedSize(600, 150)
            .build()
        // If no native loader is returned, the request is dropped and the callback receives
        // nothing.
        if (mAdNative != null) {
            mAdNative.loadBannerExpressAd(adSlot, object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String) {
                    Log.e("ExpressView",
                        "广告加载失败！" + (System.currentTimeMillis() - startTime))
                    val thread = Thread.currentThread()
                    Log.e("ExpressView  thread  ", "onError : " + thread.name)
                    callback?.onError(code, message)
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // A null or empty result returns silently, with neither showView nor onError
                    // called.
                    if (ads == null || ads.size == 0) {
                        return
                    }
                    val ad = ads[0]
                    if (ad != null) {
                        // The view is passed to callback.showView only from onRenderSuccess, so
                        // the caller never receives an unrendered view.
                        ad.setExpressInteractionListener(object : AdExpressListener() {
                            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                                Log.e("ExpressView",
                                    "create mTTAd?.render() : onRenderSuccess: " + System.currentTimeMillis())
                                Log.e("ExpressView", "广告渲染成功")
                                val thread = Thread.currentThread()
                                Log.e("ExpressView  thread : ", "onRenderSuccess : " + thread.name)
                                callback?.showView(view)
                            }
                        })
                        // The dislike menu needs an Activity; from any other context the ad shows
                        // without it.
                        if (context is Activity) ad.setDislikeCallback(context,
                            object : TTAdDislike.DislikeInteractionCallback {
                                override fun onSelected(position: Int, value: String) {
                                    Log.e("ExpressView", "点击 $value")
                                    callback.onDislike()
                                }

                                override fun onCancel() {
                                    Log.e("ExpressView", "点击取消")
                                }

                                override fun onRefuse() {}
                            })
                        // Only ads whose interactionType equals 4 get an AdDownloadListener.
                        if (ad.interactionType == 4) {
                            ad.setDownloadListener(AdDownloadListener())
                        }
                        startTime = System.currentTimeMillis()
                        Log.e("ExpressView",
                            "create mTTAd?.render() : start: " + System.currentTimeMillis())
                        val thread = Thread.currentThread()
                        Log.e("ExpressView  thread  ", "onError : " + thread.name)
                        // render() comes last so that every listener is already attached when the
                        // render result arrives.
                        ad.render()
                    } else {
                        Log.e("ExpressView", "mTTAd is Null ！")
                    }
                }
            })
        }
    }

    /**
     * Chooses and plays a reward video. When ads are switched off, the listener gets onAdClose
     * instead of an error, so the caller continues as if the video had finished.
     */
    fun loadVideoAd(context: Context, listener: ExpressViewListener?, codeId: String) {
        if (isAdBlocked()) {
            listener?.onAdClose()
            return
        }
        // Kept apart from the banner and full-screen counters, so each ad type rotates through its
        // own list on its own.
        val adIndex = PrefsHelper.getInstance().getInt("videoAdPosition")
        val videoAdvJsonList = PrefsHelper.getInstance().getString(AppConfig.AdTypes.videoAdKey)
        Logger.logDebug("videoAdvJsonList=$videoAdvJsonList")

        // A non-empty list selects from the list, and an empty one uses the given codeId.
        val thadInfoList = JsonUtils.jsonArrayStringToList(videoAdvJsonList, ThirdListAdReturn.ThAdInfo::class.java)
        if (!StringUtils.isNotEmptyList(thadInfoList)) {
            loadTTRewardVideo(context, codeId = codeId, listener = listener)
        } else {
            val allAdSize = thadInfoList.size
            val thadInfo = thadInfoList[adIndex % allAdSize]
            Logger.logDebug("thadInfo=" + thadInfo.platform + "-" + thadInfo.code_id)
            if (thadInfo.platform == 2) { //腾讯广告
                // As with banners, a non-Activity context skips a platform-2 entry without any
                // callback.
                if (context is Activity) {
                    loadRewardVideo(context, thadInfo.code_id, listener)
                }
            } else { //穿山甲
                loadTTRewardVideo(context, codeId = thadInfo.code_id, listener = listener)
            }
        }
        // Advanced after any load attempt that got past the blocked check.
        PrefsHelper.getInstance().putInt("videoAdPosition", adIndex + 1) //更新
    }

    //广点通的激励视频
    private fun loadRewardVideo(context: Context,
                                codeId: String = "",
                                listener: ExpressViewListener? = null,
                                isServerSide: Boolean = true) {
        // Declared before construction so the anonymous listener can reach the instance. onADLoad
        // shows the ad as soon as it has loaded.
        var rewardVideoAD: RewardVideoAD? = null
        rewardVideoAD = RewardVideoAD(context, codeId,
            object : RewardVideoADListener {
                override fun onADShow() {}
                override fun onADExpose() {}
                override fun onReward() {}
                override fun onADClick() {}
                override fun onVideoComplete() {}
                // The caller is told of the close first, and release runs after it.
                override fun onADClose() {
                    Logger.logDebug("onADClose")
                    listener?.onAdClose()
                    release()
                }

                override fun onADLoad() {
                    Logger.logDebug("onADLoad")
                    rewardVideoAD?.showAD()
                }

                override fun onVideoCached() {}
                // A null error is only logged, and the listener is not notified.
                override fun onError(error: AdError?) {
                    if (error != null) {
                        listener?.onError(error.errorCode, error.errorMsg)
                    }
                    Logger.logDebug(error?.errorCode.toString() + " --" + error?.errorMsg)
                }
            }, isServerSide)

        // The request starts here, and everything after it happens in the listener callbacks.
        rewardVideoAD!!.loadAD()
    }

    /**
     * 穿山甲激励视频广告
     */
    private fun loadTTRewardVideo(context: Context, codeId: String,
                                  orientation: Int = 1,
                                  listener: ExpressViewListener? = null) {

        // The reward name and amount are fixed in the slot, the user id comes from UserSettings,
        // and orientation defaults to 1 unless a caller passes another value.
        val mTTAdNative = AdSdkManager.getAdManager().createAdNative(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId) //广告位id
            .setSupportDeepLink(true)
            .setImageAcceptedSize(1080, 1920)
            .setRewardName("金币") //奖励的名称
            .setRewardAmount(3) //奖励的数量
            .setUserID(UserSettings.getUserId().toString()) //用户id
            .setMediaExtra("media_extra") //附加参数
            .setOrientation(orientation) //期望视频的播放方向
            .build()
        // The !! throws a NullPointerException if createAdNative returned null.
        mTTAdNative!!.loadRewardVideoAd(adSlot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String) {
                Log.e("ExpressView", message)
                val thread = Thread.currentThread()
                Log.e("ExpressView  thread : ", "onError : " + thread.name)
                listener?.onError(code, message)
            }

            //rewardVideoAd 加载完毕
            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                Log.e("ExpressView", "rewardVideoAd loaded")
                ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                    override fun onAdShow() {
                        listener?.onAdShow()
                    }

                    override fun onAdVideoBarClick() {
                    }

                    // Here release runs before the caller hears of the close, the reverse of the
                    // com.qq.e reward path.
                    override fun onAdClose() {
                        release()
                        listener?.onAdClose()
                    }

                    //视频播放完成回调
                    override fun onVideoComplete() {
                    }

                    // Playback errors reach the caller with code 0 and the message "error".
                    override fun onVideoError() {
                        listener?.onError(0, "error")
                    }

                    override fun onRewardVerify(rewardVerify: Boolean,
                                                rewardAmount: Int,
                                                rewardName: String?) {
                    }

                    override fun onSkippedVideo() {
                    }
                })
                // As with the express banner, a download listener is attached only when
                // interactionType equals 4.
                if (ad.interactionType == 4) {
                    ad.setDownloadListener(AdDownloadListener())
                }
                // The ad is shown as soon as it loads, without waiting for caching. The cast
                // throws a ClassCastException if the context is not an Activity.
                ad.showRewardVideoAd(context as Activity)
            }

            // Caching only logs here, because showing already happened in onRewardVideoAdLoad.
            override fun onRewardVideoCached() {
                Log.e("ExpressView", "rewardVideoAd video cached")
            }
        })
    }

    //---------------------------------------------------- 全屏模板视频广告 -----------------------------------------------

    fun loadFullScreenVideo(context: Context, code_id: String, listener: ExpressViewListener?) {
        // Blocking is reported as onAdClose, the same as for reward videos.
        if (isAdBlocked()) {
            listener?.onAdClose()
            return
        }
        // Uses its own counter key, so full-screen rotation is independent of the banner and
        // reward-video positions.
        val adIndex = PrefsHelper.getInstance().getInt("fullVideoAdPosition")
        val fullVideoAdvJsonList = PrefsHelper.getInstance()
            .getString(AppConfig.AdTypes.fullVideoAdKey)
        val thadInfoList =
            JsonUtils.jsonArrayStringToList(fullVideoAdvJsonList,
                ThirdListAdReturn.ThAdInfo::class.java)
        val allAdSize = thadInfoList.size
        if (StringUtils.isNotEmptyList(thadInfoList)) {
            val thadInfo = thadInfoList[adIndex % allAdSize]
            Logger.logDebug("thadInfo=" + thadInfo.platform + "-" + thadInfo.code_id)
            // Platform-2 entries are played through loadRewardVideo, the com.qq.e reward video
            // path, since this object has no com.qq.e full-screen loader.
            if (thadInfo.platform == 2) {
                if (context is Activity) {
                    loadRewardVideo(context, thadInfo.code_id, listener)
                }
            } else {
                loadTTFullScreenVideo(context, thadInfo.code_id, listener)
            }
        } else {
            loadTTFullScreenVideo(context, code_id, listener)
        }
        PrefsHelper.getInstance().putInt("fullVideoAdPosition", adIndex + 1) //更新
    }

    /**
     * Loads a bytedance full-screen video in portrait at 1080x1920. Showing is split across two
     * callbacks: load stores the ad and attaches listeners, and cache shows it.
     */
    private fun loadTTFullScreenVideo(context: Context,
                                      adCode: String,
                                      listener: ExpressViewListener?) {
        val mTTAdNative = AdSdkManager.getAdManager().createAdNative(context)
        val adSlot = AdSlot.Builder()
            .setCodeId(adCode)
            .setExpressViewAcceptedSize(1080f, 1920f)
            .setSupportDeepLink(true)
            .setOrientation(1) //期望视频的播放方向
            .build()
        mTTAdNative.loadFullScreenVideoAd(adSlot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String) {
                Logger.logInfo("hhh---,loadFullVideoAdAd onError code:$code message:$message")
                listener?.onError(code, message)
            }

            //视频广告加载回调
            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                // Stored in the shared field rather than shown now, so that display can wait for
                // onFullScreenVideoCached.
                fullScreenVideoAd = ad
                fullScreenVideoAd?.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                    //视频广告展示回调
                    override fun onAdShow() {
                        Logger.logInfo("hhh---,onAdShow()")
                    }

                    //视频广告的点击回调
                    override fun onAdVideoBarClick() {
                        Logger.logInfo("hhh---,onAdVideoBarClick()")
                    }

                    //视频广告关闭回调
                    override fun onAdClose() {
                        // release runs first, then the caller hears of the close.
                        release()
                        listener?.onAdClose()
                    }

                    //视频广告播放完毕回调
                    override fun onVideoComplete() {
                        Logger.logInfo("hhh---,onVideoPlayComplete()")
                        // Of all the loaders here, only this path calls onAdComplete.
                        listener?.onAdComplete()
                    }

                    //视频广告跳过回调
                    override fun onSkippedVideo() {
                        Logger.logInfo("hhh---,loadFullVideoAdAd onRewardVideoAdLoad onSkippedVideo")
                    }
                })
                // Unlike the banner and reward-video paths, a download listener is attached
                // whatever the interactionType. Every one of its callbacks only logs.
                ad.setDownloadListener(object : TTAppDownloadListener {
                    override fun onIdle() {
                        Logger.logInfo("hhh---,onIdle:  点击开始下载")
                    }

                    override fun onDownloadActive(totalBytes: Long,
                                                  currBytes: Long,
                                                  fileName: String,
                                                  appName: String) {
                        Logger.logInfo("hhh---,onDownloadActive:  下载中，点击暂停")
                    }

                    override fun onDownloadPaused(totalBytes: Long,
                                                   currBytes: Long,
                                                   fileName: String,
                                                   appName: String) {
                        Logger.logInfo("hhh---,onDownloadPaused:  下载失败，点击继续")
                    }

                    override fun onDownloadFailed(totalBytes: Long,
                                                   currBytes: Long,
                                                   fileName: String,
                                                   appName: String) {
                        Logger.logInfo("hhh---,onDownloadFailed:  下载失败，点击重新下载")
                    }

                    override fun onDownloadFinished(totalBytes: Long,
                                                    fileName: String,
                                                    appName: String) {
                        Logger.logInfo("hhh---,onDownloadFinished:  点击安装")
                    }

                    override fun onInstalled(fileName: String, appName: String) {
                        Logger.logInfo("hhh---,onInstalled:  安装完成，点击图片打开")
                    }
                })
            }

            //视频广告的缓存回调
            override fun onFullScreenVideoCached()
            {
                // onAdShow fires before showFullScreenVideoAd is called. The field is cleared
                // after showing, so a second cache callback finds null and shows nothing. The cast
                // throws a ClassCastException if the context is not an Activity.
                listener?.onAdShow()
                if (fullScreenVideoAd != null) {
                    //在获取到广告后展示
                    fullScreenVideoAd?.showFullScreenVideoAd(context as Activity)
                    fullScreenVideoAd = null
                }
            }
        })
    }

    private fun release() {

    }
}
