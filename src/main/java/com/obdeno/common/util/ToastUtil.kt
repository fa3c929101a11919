package com.obdeno.common.util

import android.app.Application
import android.text.TextUtils
import com.c.a.j

object ToastUtil {
    fun init(application: Application) {
        j.a(application)
    }

    fun show(txt: String) {
        if (TextUtils.isEmpty(txt)) return
        j.a(txt)
    }

    fun showResId(resId: Int) {
        j.a(resId)
    }
}
