/*
 * Lists refresh, reward and play/stop/pause signals as plain enum constants with no fields or
 * methods. Each value therefore carries meaning only through its name and ordinal.
 */
package com.jaltavo.nationwideans.model.state

enum class RefreshEvent {

    REFRESH_ANSWER,
    REFRESH_MAKEMONEY,
    REFRESH_SMALLGAME,
    REFRESH_HOME,
    REFRESH_ANSWER_ONRUSH,
    REFRESH_ANSWER_Challenge_Dialog,
    REFRESH_WITHDRAW,
    REFRESH_BIND_PHONE,
    DAYLIY_REDBAG,
    Offline_Reward,
    REFRESH_ALL_Play,
    REFRESH_ALL_Stop,
    REFRESH_ALL_Pause,

    REFRESH_ALL_Pause_Play,

    REFRESH_ALL_Answer_Play,
    REFRESH_ALL_Answer_Stop,
    REFRESH_ACTIVE_FRO_H5
}
