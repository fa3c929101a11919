package com.jaltavo.nationwideans.view.widget

import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

/**
 * A looping pulse that draws the eye to a button. It is a view Animation, so
 * view.clearAnimation() stops it.
 */
object ViewAnimator {
    @JvmField
    val instance = this

    /** Grows the view to 110 % and back every 1.2 s, about its centre, until cleared. */
    fun startPulse(view: View) {
        val pulse = ScaleAnimation(1f, 1.1f, 1f, 1.1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        pulse.duration = 600
        pulse.repeatCount = Animation.INFINITE
        pulse.repeatMode = Animation.REVERSE
        view.startAnimation(pulse)
    }
}
