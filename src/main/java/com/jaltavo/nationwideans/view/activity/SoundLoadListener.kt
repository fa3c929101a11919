/*
 * Plays each sample once at full volume right after SoundPool loads it, but only when the load
 * status is 0 and the sample id is nonzero.
 */
package com.jaltavo.nationwideans.view.activity

import android.media.SoundPool
import com.obdeno.common.util.Logger

object SoundLoadListener : SoundPool.OnLoadCompleteListener {

    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        Logger.logDebug("音效装载完成...sampleId = $sampleId")
        if (status == 0 && sampleId != 0) {
            soundPool.play(sampleId, 1f, 1f, 1, 0, 1f)
        }
    }
}
