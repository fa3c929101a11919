package com.igexin.sdk.message;

/**
 * Stand-in for Getui's GTCmdMessage, not the real SDK: the result of a command, by action code.
 */
public class GTCmdMessage extends BaseMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "GTCmdMessage{action=" + action + "}";
    }
}
