/*
 * Saves the switch's checked state under the bgMusicOpen preference, then posts REFRESH_ALL_Play
 * on the default EventBus so that subscribers react to the change.
 */
package com.jaltavo.nationwideans.view.home

import de.greenrobot.event.EventBus
import com.obdeno.common.emoji.PrefsHelper
import com.jaltavo.nationwideans.model.state.RefreshEvent
import com.suke.widget.SwitchButton

object BgMusicSwitchListener: SwitchButton.OnCheckedChangeListener {
    override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
        PrefsHelper.getInstance().putBoolean("bgMusicOpen",isChecked)
        //切换刷新通知
       EventBus.getDefault().post(RefreshEvent.REFRESH_ALL_Play)

    }
}
