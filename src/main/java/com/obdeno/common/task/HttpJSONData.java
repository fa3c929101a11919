/*
 * Holds one HTTP response as a status code, a parsed JSON body and the id of the request that
 * produced it, plus a flag marking whether the data came from a cache preview. Every field is
 * plain mutable state, read and written through getters and setters with no validation.
 */
package com.obdeno.common.task;

import androidx.annotation.NonNull;

import com.obdeno.common.util.NoProguard;

import org.json.JSONObject;

public class HttpJSONData implements NoProguard {
    /**
     * Stays 0 until the three-argument constructor or setStatus sets it, so 0 also means no status
     * was recorded.
     */
    private int status = 0;//状态值
    private JSONObject result = null;//文本
    /**
     * Neither constructor sets this flag, so it starts false and only the setter changes it.
     */
    private boolean mIsCachePreview = false;//是否是缓存预览
    private String request_id = null;//请求id

    public HttpJSONData() {
    }

    public HttpJSONData(int status, JSONObject result, String req_id) {
        this.status = status;
        this.result = result;
        this.request_id = req_id;
    }

    /**
     * 获取状态值
     *
     * @return
     */
    public int getStatus() {
        return status;
    }

    /**
     * 设置状态值
     *
     * @param status 状态值
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 获取文本
     *
     * @return
     */
    public JSONObject getResult() {
        return result;
    }

    /**
     * 设置文本
     *
     * @param result 文本
     */
    public void setResult(JSONObject result) {
        this.result = result;
    }

    /**
     * 设置请求id
     *
     * @param id
     */
    public void setReqId(String id) {
        this.request_id = id;
    }

    /**
     * 获取请求id
     *
     * @return
     */
    public String getReqId() {
        return request_id;
    }

    /**
     * 获取是否是预览
     *
     * @return
     */
    public boolean isCachePreview() {
        return mIsCachePreview;
    }

    /**
     * 设置是否是预览
     *
     * @param is
     */
    public void setIsCachePreview(boolean is) {
        this.mIsCachePreview = is;
    }

    @NonNull
    @Override
    public String toString() {
        // The JSON body is included through JSONObject.toString, so a large result gives a long
        // string; a null result or id prints as "null".
        return "HttpJSONData [status=" + status + ", result=" + result
                + ", isCachePreview=" + mIsCachePreview + " , request_id=" + request_id
                + " ]";
    }

}
