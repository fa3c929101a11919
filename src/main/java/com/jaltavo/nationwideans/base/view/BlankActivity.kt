/*
 * Activity with no layout that works out a target URI, routes it, and finishes within onCreate.
 * The URI comes from the intent data, or else from a "DATA" string extra. A seeMsgDrawPoint
 * request is sent along the way, and its result goes to DrawPointCallback. A valid URL with no
 * tracked activity in App opens LancherActivity carrying the URI. A valid URL with a tracked top
 * activity is handed to WebSchemeRedirect from that activity. Anything else is redirected to the
 * Protocol "/main" route.
 */
package com.jaltavo.nationwideans.base.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils
import com.jaltavo.nationwideans.base.model.WebSchemeRedirect
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.model.request.ApiService
import com.jaltavo.nationwideans.view.activity.LancherActivity

class BlankActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as App
        val bundle = intent.extras
        var uri = intent.data
        Logger.logDebug("tnotify-- uri=$uri")
        // The "DATA" extra is consulted only when the intent has no data URI; an empty string
        // leaves uri null.
        if (uri == null && bundle != null) {
            val mesg = bundle.getString("DATA")
            if (!TextUtils.isEmpty(mesg)) {
                uri = Uri.parse(mesg)
            }
            Logger.logDebug("tnotify mesg =$mesg")
        }

        val apiService: ApiService? = ApiClient.getService()
        apiService?.seeMsgDrawPoint(DrawPointCallback())
        Logger.logDebug("tnotify-- uri=$uri")
        Logger.logDebug("tnotify-- app.lastActivity=" + app.getTopActivity())
        if (uri != null && StringUtils.isUrl(uri.toString())) {
            // An empty App stack means no screen is tracked, so the URI is delivered through
            // LancherActivity instead.
            if (app.getTopActivity() == null) {
                Logger.logDebug("tnotify-- app.lastActivity != null")
                val main = Intent()
                main.data = uri
                main.setClass(this, LancherActivity::class.java)
                startActivity(main)
            } else {
                Logger.logDebug("tnotify-- app.lastActivity == null")
                // Runs the redirect from the current top activity so that navigation starts from
                // the visible screen.
                WebSchemeRedirect.handleWebClick(app.getTopActivity()!!, bundle, uri, true)
            }
        } else {
            Logger.logDebug("tnotify-- app.lastActivity == 22")
            val main = Uri.parse(WebSchemeRedirect.Protocol + "/main")
            WebSchemeRedirect.handleWebClick(this, bundle, main, true)
        }
        // Finishes on every branch, so this activity never stays in the back stack.
        finish()
    }

    class DrawPointCallback : RestCallback<Taskdrawpoint>(){
        override fun onResult(bean: Taskdrawpoint?) {
            // Passes the result to onDrawPoint, which currently has an empty body.
            onDrawPoint(bean)
        }

        fun onDrawPoint(bean: Taskdrawpoint?) {

        }

    }
}
