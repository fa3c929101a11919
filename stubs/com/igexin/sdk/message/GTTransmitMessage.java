package com.igexin.sdk.message;

/**
 * Stand-in for Getui's GTTransmitMessage, not the real SDK: a pass-through message and its payload.
 */
public class GTTransmitMessage extends BaseMessage {
    private final byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, String pkgName, String clientId,
                             byte[] payload) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
