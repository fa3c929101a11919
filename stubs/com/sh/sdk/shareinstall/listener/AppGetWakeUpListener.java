package com.sh.sdk.shareinstall.listener;

/**
 * Stand-in for ShareInstall's AppGetWakeUpListener, not the real SDK: receives the parameters of
 * the link that opened the app, as a JSON string.
 */
public interface AppGetWakeUpListener {
    void onGetWakeUpFinish(String info);
}
