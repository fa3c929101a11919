/*
 * Creates one ApiService through RestProxyFactory with App.instance on the first getService call,
 * then keeps returning it.
 */
package com.jaltavo.nationwideans.model.request

import com.obdeno.common.restlib.RestProxyFactory
import com.jaltavo.nationwideans.base.view.App

/**
 * 接口调用处理
 */
object ApiClient {
    private var service: ApiService? = null

    @JvmStatic
    fun getService(): ApiService? {
        if (service == null) {
            service = RestProxyFactory<ApiRequestParams, ApiService>().create(App.instance, ApiRequestParams::class.java, ApiService::class.java)
        }
        return service
    }
}
