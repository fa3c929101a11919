/*
 * Callback base class whose four hooks do nothing, so a subclass overrides only those it needs.
 */
package com.jaltavo.nationwideans.base.model.download;

public class DownloadCallback {
    public void onStart(){}
    public void onProgress(int progress,long netSpeed){}
    public void onFailure(){}
    public void onSuccess(){}

}
