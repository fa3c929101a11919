package com.jaltavo.nationwideans.view

import com.igexin.sdk.PushService

/**
 * 个推Push服务
 */
class QbtPushService : PushService() {
}
