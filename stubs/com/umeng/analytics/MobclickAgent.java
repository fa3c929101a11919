package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics' MobclickAgent, not the real SDK. It is a service stand-in: it
 * sends nothing anywhere, it only writes each call to the log under the tag "MobclickAgent"
 * (readable in tests through Robolectric's ShadowLog).
 */
public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "onEvent " + eventId);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
        Log.d(TAG, "setCatchUncaughtExceptions " + enable);
    }
}
