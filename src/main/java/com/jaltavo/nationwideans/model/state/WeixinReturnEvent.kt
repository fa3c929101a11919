/*
 * Mutable carrier for an optional extras map and a position, which default to null and 0.
 */
package com.jaltavo.nationwideans.model.state

class WeixinReturnEvent {
    var extras: Map<String, String>? = null
    var position = 0
}
