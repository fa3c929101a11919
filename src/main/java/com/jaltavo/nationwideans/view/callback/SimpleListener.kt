/*
 * Callback interface with a single argument-free onFinish call.
 */
package com.jaltavo.nationwideans.view.callback

interface SimpleListener  {

    fun onFinish()
}
