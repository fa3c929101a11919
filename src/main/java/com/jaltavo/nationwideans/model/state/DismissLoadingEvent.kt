package com.jaltavo.nationwideans.model.state

/**
 * Asks the login screens to hide their progress dialog.
 */
class DismissLoadingEvent
