/*
 * Callback interface that delivers one result as a type, name, value and rate.
 */
package com.jaltavo.nationwideans.view.callback

interface PlayResultListener {
    fun onResult(type: String, name: String, value: String, rate: Float)
}
