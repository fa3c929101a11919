package com.obdeno.common.restlib;

/**
 * 回调
 *
 */
public abstract class RestCallback<T> {
    /**
     * Only required hook. The rest are optional no-ops for subclasses to override.
     */
    public abstract void onResult(T result);

    public void onStart() {
    }//开始

    public void addParam(String key, String value) {
    }

    public void addHeader(String key, String value) {
    }

    public void onProgress(int progress, long downloaded, boolean show) {
    }//进度

    public void onSuccess(T result) {

    }

    public void onFinish() {
    }//结束
}
