/*
 * Shows ad views inside a host FrameLayout and hides it, plus an optional parent, when an ad fails
 * or is dismissed. The show methods reveal both before attaching. Errors also clear the children,
 * while a dislike only hides them.
 */
package com.jaltavo.nationwideans.view.ad

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.obdeno.common.util.Logger

open class AdContainer (
    private val adView: FrameLayout,
    private val adViewParent: ViewGroup? = null
) : AdCallback() {

    override fun showAdView(view: FrameLayout) {
        Logger.logError("view="+view)
        adViewParent?.visibility = View.VISIBLE
        adView.visibility = View.VISIBLE
        // A view that already has a parent is not re-added, because Android rejects a child that
        // belongs to another ViewGroup. The host is still made visible.
        if (view.parent == null) {
            adView.removeAllViews()
            adView.addView(view)

        }
    }

    override fun showView(view: View) {
        Logger.logError("view="+view)
        adViewParent?.visibility = View.VISIBLE
        adView.visibility = View.VISIBLE
        adView.removeAllViews()
        adView.addView(view)
    }

    override fun onError(code: Int, message: String) {
        Logger.logError("code="+code+"---message="+message)
        adView.removeAllViews()
        adView.visibility = View.GONE
        adViewParent?.visibility = View.GONE
    }

    override fun onDislike() {
        Logger.logError("dislike")
        adViewParent?.visibility = View.GONE
        adView.visibility = View.GONE
    }
}
