/*
 * Wraps ToastUtils: init hands over the application, show skips empty text, and instance exposes
 * the object as a Java static field.
 */
package com.obdeno.common.util

import android.app.Application
import android.text.TextUtils
import com.hjq.toast.ToastUtils

object ToastUtil {
    @JvmField
    val instance = this

    fun init(application: Application) {
        ToastUtils.init(application)
    }

    fun show(txt: String) {
        if (TextUtils.isEmpty(txt)) return
        ToastUtils.show(txt)
    }

    fun showResId(resId: Int) {
        ToastUtils.show(resId)
    }
}
