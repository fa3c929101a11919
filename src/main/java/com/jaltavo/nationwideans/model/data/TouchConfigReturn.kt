/*
 * Holds six integer settings for the remote configuration, each zero when the response leaves it
 * out.
 */
package com.jaltavo.nationwideans.model.data

import com.jaltavo.nationwideans.base.model.data.APIReturn

/**
 * @des 遥控器配置
 */
class TouchConfigReturn : APIReturn() {
    var auto_video_m = 0
    var draw_know_x = 0
    var feedback_random_scale = 0

    var scratch_close_a = 0
    var scratch_return_x = 0
    var splash_scale = 0
}
