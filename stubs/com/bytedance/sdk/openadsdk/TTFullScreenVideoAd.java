package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Pangle's TTFullScreenVideoAd, not the real SDK. It is an ad service stand-in: no
 * video plays. showFullScreenVideoAd reports, on the main thread and in Pangle's order for a video
 * watched to the end, onAdShow, onVideoComplete, then onAdClose. An ad shows once.
 */
public class TTFullScreenVideoAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    public void showFullScreenVideoAd(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        final FullScreenVideoAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(l::onAdShow);
        mainHandler.post(l::onVideoComplete);
        mainHandler.post(l::onAdClose);
    }
}
