package com.qq.e.comm.managers;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for GDT's (Tencent Ads, com.qq.e) GDTADManager, not the real SDK. It is a service
 * stand-in: it contacts nothing, it only remembers that the SDK was initialised.
 */
public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public boolean initWith(Context context, String appId) {
        this.appId = appId;
        Log.d("GDTADManager", "initWith " + appId);
        return true;
    }

    public boolean isInitialized() {
        return appId != null;
    }
}
