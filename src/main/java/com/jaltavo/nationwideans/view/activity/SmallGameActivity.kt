package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.os.Bundle
import com.obdeno.common.util.ActivityUtils
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.view.activity.login.LoginActivity
import com.jaltavo.nationwideans.view.home.SmallGameFragment

class SmallGameActivity : BaseActivity() {

    companion object {
        fun launch(context: Context) {
            // The auth token is the login check; without it, the login screen opens instead of the
            // game.
            if (AppHelper.hasAuthToken()) {
                ActivityUtils.startActivity(context, SmallGameActivity::class.java, false, null)
            } else {
                LoginActivity.startLogin(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_c_fragment)
        hideActionBar()
        // A recreated screen gets its fragment back from the saved state
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, SmallGameFragment.newInstance()).commit()
    }

}
