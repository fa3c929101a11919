package com.jaltavo.nationwideans.view.activity

interface LauncherView {
    fun onCancel()
    /**
     * The result comes together with its own error code and message.
     */
    fun onResult(result: String, errorCode: String, errorMsg: String)
    fun onFailure(code: String, msg: String)
    fun onBack()
    fun onFinish()
    fun onDismiss()
}
