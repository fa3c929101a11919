/*
 * Saves the switch's checked state under the bg2MusicOpen preference each time it toggles.
 */
package com.jaltavo.nationwideans.view.home

import com.obdeno.common.emoji.PrefsHelper
import com.suke.widget.SwitchButton

object Bg2MusicSwitchListener: SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        PrefsHelper.getInstance().putBoolean("bg2MusicOpen",isChecked)
    }

}
