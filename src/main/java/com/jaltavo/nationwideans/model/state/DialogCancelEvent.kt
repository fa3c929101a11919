package com.jaltavo.nationwideans.model.state

/**
 * A dialog was cancelled (back key or a tap outside).
 */
class DialogCancelEvent
