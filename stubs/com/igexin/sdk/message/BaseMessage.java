/*
 * Holds five ids given to the constructor; the no-argument constructor leaves all null.
 */
package com.igexin.sdk.message;

/**
 * Stand-in for Getui's BaseMessage, not the real SDK: the ids every Getui message carries.
 */
public class BaseMessage {
    private String appid;
    private String taskId;
    private String messageId;
    private String pkgName;
    private String clientId;

    public BaseMessage() {
    }

    public BaseMessage(String appid, String taskId, String messageId, String pkgName, String clientId) {
        this.appid = appid;
        this.taskId = taskId;
        this.messageId = messageId;
        this.pkgName = pkgName;
        this.clientId = clientId;
    }

    public String getAppid() {
        return appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }
}
