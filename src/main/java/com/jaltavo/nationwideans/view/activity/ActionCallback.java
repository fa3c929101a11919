/*
 * Callback interface whose implementers receive start and finish signals and message text.
 */
package com.jaltavo.nationwideans.view.activity;

public interface ActionCallback {
    void onClearStart();

    void onFinish();
    void showMessage(String text);
}
