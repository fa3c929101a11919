/*
 * Forwards a click on one view to the given button, so the button's own click handling runs as if
 * it had been tapped.
 */
package com.jaltavo.nationwideans.view.widget

import android.view.View
import android.widget.Button

class PerformClickForwarder(private val button: Button) : View.OnClickListener {
    override fun onClick(v: View?) {
        button.performClick()
    }
}
