package com.tencent.tauth;

/**
 * Stand-in for the QQ open SDK's IUiListener (3.3.x, three methods), not the real SDK: how a QQ
 * share or sign-in ended.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
