package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for GDT's RewardVideoAD, not the real SDK. It is an ad service stand-in: no ad is
 * fetched or played. loadAD() reports onADLoad then onVideoCached; showAD() reports, in the order
 * GDT would for a video watched to the end, onADShow, onADExpose, onVideoComplete, onReward,
 * onADClose. Every callback is posted to the main thread.
 */
public class RewardVideoAD {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.listener = listener;
    }

    public void loadAD() {
        mainHandler.post(() -> {
            loaded = true;
            shown = false;
            listener.onADLoad();
        });
        mainHandler.post(listener::onVideoCached);
    }

    public void showAD() {
        if (!loaded || shown) {
            return;
        }
        shown = true;
        mainHandler.post(listener::onADShow);
        mainHandler.post(listener::onADExpose);
        mainHandler.post(listener::onVideoComplete);
        mainHandler.post(listener::onReward);
        mainHandler.post(listener::onADClose);
    }

    public boolean hasShown() {
        return shown;
    }
}
