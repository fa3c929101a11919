package com.jaltavo.nationwideans.model.state

/**
 * The user's profile changed (name, avatar); screens showing it reload it.
 */
class UserInfoRefreshEvent
