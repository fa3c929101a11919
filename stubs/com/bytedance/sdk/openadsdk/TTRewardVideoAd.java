package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Pangle's TTRewardVideoAd, not the real SDK. It is an ad service stand-in: no video
 * plays. showRewardVideoAd reports, on the main thread and in Pangle's order for a video watched
 * to the end, onAdShow, onVideoComplete, onRewardVerify(true, amount, name) with the AdSlot's
 * reward, then onAdClose. An ad shows once.
 */
public class TTRewardVideoAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;
    private boolean shown;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public int getInteractionType() {
        return TTNativeExpressAd.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void showRewardVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(l::onAdShow);
        mainHandler.post(l::onVideoComplete);
        mainHandler.post(() -> l.onRewardVerify(true, adSlot.getRewardAmount(), adSlot.getRewardName()));
        mainHandler.post(l::onAdClose);
    }
}
