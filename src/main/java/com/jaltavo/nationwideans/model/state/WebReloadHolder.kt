package com.jaltavo.nationwideans.model.state

/**
 * Asks open web pages other than the sender to reload their data.
 */
class WebReloadHolder(val sender: String?)
