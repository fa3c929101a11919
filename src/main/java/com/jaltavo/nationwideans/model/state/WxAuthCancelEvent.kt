package com.jaltavo.nationwideans.model.state

/**
 * The user cancelled (or refused) a WeChat authorization, for login or for binding WeChat.
 */
class WxAuthCancelEvent
