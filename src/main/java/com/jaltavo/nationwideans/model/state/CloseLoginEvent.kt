package com.jaltavo.nationwideans.model.state

/**
 * Closes the login screens, e.g. once a WeChat login has finished elsewhere.
 */
class CloseLoginEvent
