/*
 * Requests the cash rule configuration once per loadCashConfig call and passes the result or the
 * error straight to the CashConfigView.
 */
package com.jaltavo.nationwideans.presenter

import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.restlib.RestProxyFactory
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.data.ret.CashConfigureRetrun
import com.jaltavo.nationwideans.model.request.ApiRequestParams
import com.jaltavo.nationwideans.model.request.ApiService
import com.jaltavo.nationwideans.view.activity.CashConfigView

class CashConfigPresenter(view: CashConfigView) {

    private val api: ApiService
    private val view: CashConfigView

    init {
        this.view = view
        api = RestProxyFactory<ApiRequestParams, ApiService>().create(App.instance, ApiRequestParams::class.java, ApiService::class.java)
    }

    fun loadCashConfig(){
        api.getCashRule(object :RestCallback<CashConfigureRetrun>(){
            override fun onSuccess(result: CashConfigureRetrun) {
                view.onCashConfigLoaded(result)
            }

            // onError is the failure path here.
            override fun onError(code: String, error: String) {
                // On failure, the view receives the code and message, and the same message is
                // shown as a toast.
                view.onCashConfigError(code,error)
                ToastUtil.show(error)
            }
        })
    }

}
