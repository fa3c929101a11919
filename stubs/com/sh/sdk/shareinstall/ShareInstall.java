package com.sh.sdk.shareinstall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sh.sdk.shareinstall.listener.AppGetInstallListener;
import com.sh.sdk.shareinstall.listener.AppGetWakeUpListener;

import org.json.JSONObject;

/**
 * Stand-in for the ShareInstall SDK (install attribution and deep links), not the real SDK. It
 * is a service stand-in: no server is asked, so no install is attributed. isFirstInstall is true
 * until the first getInstallParams; getInstallParams answers "{}" on the main thread;
 * getWakeUpParams, for an intent whose data Uri has query parameters (a ShareInstall link),
 * answers them as a JSON object (e.g. ?inviteCode=A1&fromType=2) and otherwise does not answer.
 */
public final class ShareInstall {
    private static final String TAG = "ShareInstall";
    private static final ShareInstall INSTANCE = new ShareInstall();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;

    public static ShareInstall getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public void reportRegister() {
        Log.d(TAG, "reportRegister");
    }

    public boolean isFirstInstall() {
        return appContext != null && !prefs().getBoolean("install_params_read", false);
    }

    public void getInstallParams(final AppGetInstallListener listener) {
        if (appContext != null) {
            prefs().edit().putBoolean("install_params_read", true).apply();
        }
        mainHandler.post(() -> listener.onGetInstallFinish("{}"));
    }

    public void getWakeUpParams(Intent intent, final AppGetWakeUpListener listener) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || data.isOpaque() || data.getQueryParameterNames().isEmpty()) {
            return;
        }
        JSONObject params = new JSONObject();
        for (String name : data.getQueryParameterNames()) {
            try {
                params.put(name, data.getQueryParameter(name));
            } catch (org.json.JSONException ignored) {
                // names are non-null, so put does not fail
            }
        }
        final String info = params.toString();
        mainHandler.post(() -> listener.onGetWakeUpFinish(info));
    }

    private SharedPreferences prefs() {
        return appContext.getSharedPreferences("shareinstall_stand_in", Context.MODE_PRIVATE);
    }
}
