package com.obdeno.common.restlib;

/**
 * 回调
 *
 */
public abstract class RestCallback<T> {
    /**
     * Network results arrive here and cached ones at onSuccess; by default both reach onSuccess,
     * so a subclass may override either.
     */
    public void onResult(T result) {
        onSuccess(result);
    }

    public void onStart() {
    }//开始

    public void onWarning(String code, String message) {
    }

    public void onError(String code, String message) {
    }

    public void onProgress(int progress, long downloaded, boolean show) {
    }//进度

    public void onSuccess(T result) {

    }

    public void onFinish() {
    }//结束
}
