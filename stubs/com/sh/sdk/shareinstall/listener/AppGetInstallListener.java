package com.sh.sdk.shareinstall.listener;

/**
 * Stand-in for ShareInstall's AppGetInstallListener, not the real SDK: receives the install
 * parameters as a JSON string.
 */
public interface AppGetInstallListener {
    void onGetInstallFinish(String info);
}
