/*
 * Opens a screen that only holds MakeMoneyFragment. onCreate sets a container layout, hides the
 * action bar, and adds a new fragment into fragment_container when there is no saved state.
 */
package com.jaltavo.nationwideans.view.activity

import android.os.Bundle
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.view.fragment.MakeMoneyFragment

class MakeMoneyActivity : BaseActivity(){

    companion object{
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_c_fragment)
        hideActionBar()
        // A recreated screen gets its fragment back from the saved state
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(
            R.id.fragment_container, MakeMoneyFragment.newInstance()
        ).commit()

    }
}
