package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Stand-in for GDT's UnifiedBannerView, not the real SDK. It is an ad service stand-in: the
 * banner is this empty FrameLayout. loadAD() reports onADReceive on the main thread, and
 * onADExposure follows once the received banner is attached to a window. destroy() stops any
 * further callback.
 */
public class UnifiedBannerView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UnifiedBannerADListener listener;
    private boolean received;
    private boolean exposed;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        mainHandler.post(() -> {
            if (destroyed) {
                return;
            }
            received = true;
            listener.onADReceive();
            exposeIfShown();
        });
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (received && !exposed && !destroyed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure();
        }
    }
}
