/*
 * Opens withdrawal when an auth token exists and no required field is missing, and opens login
 * otherwise; both paths start from the Context passed in.
 */
package com.jaltavo.nationwideans.view.widget

import android.content.Context
import android.view.View
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.view.activity.WithdrawActivity
import com.jaltavo.nationwideans.view.activity.login.LoginActivity

class WithdrawOrLoginClickListener(private val context: Context) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (AppHelper.hasAuthToken() && !AppHelper.isMissingRequiredFields()) {
            WithdrawActivity.start(context)
        } else {
            LoginActivity.startLogin(context)
        }
    }
}
