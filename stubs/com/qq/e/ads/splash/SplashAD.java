package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for GDT's SplashAD, not the real SDK. It is an ad service stand-in: nothing is fetched.
 * fetchAndShowIn(container) puts an empty View in the container and reports, on the main thread,
 * onADLoaded, onADPresent, onADExposure and onADTick, then onADDismissed after SHOW_MILLIS.
 */
public class SplashAD {
    public static final long SHOW_MILLIS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        mainHandler.post(() -> {
            container.removeAllViews();
            container.addView(new View(activity), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener == null) {
                return;
            }
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            listener.onADPresent();
            listener.onADExposure();
            listener.onADTick(SHOW_MILLIS);
            mainHandler.postDelayed(listener::onADDismissed, SHOW_MILLIS);
        });
    }
}
