package com.obdeno.common.restlib.request;

/**
 * 自定义网络请求错误码
 */
public enum ErrorCode {
    HTTP_OK(200, ""),
    /**
     * Sent to onError as a string, e.g. "400" on network failure.
     */
    HTTP_UNDEFINE(400, "网络连接不可用，请稍后再试"),
    HTTP_JSON_ERROR(401, "数据解析异常");

    private int code;
    private String message;

    private ErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
