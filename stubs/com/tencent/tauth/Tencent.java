package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Stand-in for the QQ open SDK's Tencent entry point, not the real SDK. It is a service stand-in:
 * it contacts no server. As the SDK does, shareToQQ / shareToQzone hand the share Bundle to the QQ
 * app (package com.tencent.mobileqq) with startActivityForResult, request code
 * REQUEST_QQ_SHARE / REQUEST_QZONE_SHARE, and the host activity passes the result on to
 * onActivityResultData, which tells the listener: RESULT_OK is onComplete (the reply's extras as
 * a JSONObject), anything else onCancel. Without QQ installed the listener hears onError.
 */
public class Tencent {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QQ_SHARE, "to_fri");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, REQUEST_QZONE_SHARE, "to_qzone");
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode, String target) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(QQ_PACKAGE)
                .putExtras(params)
                .putExtra("appId", appId)
                .putExtra("target", target);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(-6, "QQ is not installed", null));
            }
        }
    }

    /** Hands a QQ share result to the listener; false if the request code is not QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_OK) {
            JSONObject response = new JSONObject();
            Bundle extras = data == null ? null : data.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    try {
                        response.put(key, JSONObject.wrap(extras.get(key)));
                    } catch (org.json.JSONException ignored) {
                        // keys are non-null strings, so put does not fail
                    }
                }
            }
            listener.onComplete(response);
        } else {
            listener.onCancel();
        }
        return true;
    }
}
