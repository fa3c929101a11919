/*
 * Base ad callback whose hooks all default to no-ops, so subclasses override only what they need.
 */
package com.jaltavo.nationwideans.view.ad

import android.view.View
import android.widget.FrameLayout

abstract class AdCallback {

    open fun onError(code: Int, message: String) {}

    open fun showView(view: View) {}

    open fun showAdView(view: FrameLayout){}

    open fun onDislike() {}
}
