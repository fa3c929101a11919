package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Pangle's TTAdNative, not the real SDK. It is an ad service stand-in: nothing is
 * fetched, every load succeeds with stand-in ads. Callbacks are posted to the main thread in
 * Pangle's order: express ads arrive in onNativeExpressAdLoad (AdSlot.setAdCount of them); a
 * rewarded or full-screen video arrives in on...AdLoad and then on...Cached.
 */
public class TTAdNative {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        mainHandler.post(() -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                ads.add(new TTNativeExpressAd(context, adSlot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        mainHandler.post(() -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot)));
        mainHandler.post(listener::onRewardVideoCached);
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        mainHandler.post(() -> listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd()));
        mainHandler.post(listener::onFullScreenVideoCached);
    }
}
