/*
 * Reads the running app's package name, version name and version code from the package manager and
 * joins them with slashes; any failure leaves just the package name.
 */
package com.obdeno.common.emoji;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * 设备与应用信息
 */
public class DeviceUtils {
    /**
     * The app's package, version name and version code, as "package/name/code".
     */
    public static String getAppInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return context.getPackageName() + "/" + info.versionName + "/" + info.versionCode;
        } catch (Exception e) {
            // Any exception from the lookup, such as the package not being found, lands here.
            return context.getPackageName();
        }
    }
}
