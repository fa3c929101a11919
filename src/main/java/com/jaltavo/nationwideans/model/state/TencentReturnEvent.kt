package com.jaltavo.nationwideans.model.state

/**
 * The result of a QQ share, posted sticky: value is CANCEL or SUCCESS (0 until set). extras is
 * always null.
 */
class TencentReturnEvent {
    val extras: Map<String, String>? = null
    var value = 0

    companion object {
        /** Cancelled, or failed. */
        const val CANCEL = 1
        const val SUCCESS = 2
    }
}
