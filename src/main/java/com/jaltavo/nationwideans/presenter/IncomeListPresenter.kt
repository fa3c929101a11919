/*
 * Fetches asset records page by page for an IncomeView, an interface declared inside this class.
 * offset, limit and type go to getAssetRecords unchanged as strings. A result is handed to
 * showIncome, while an error only shows a toast, so the view is never told of failures.
 */
package com.jaltavo.nationwideans.presenter

import com.obdeno.common.restlib.RestProxyFactory
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.data.ret.MyIncomeRet
import com.jaltavo.nationwideans.model.request.ApiService
import com.jaltavo.nationwideans.model.request.ApiRequestParams

class IncomeListPresenter(
        var view: IncomeView) {
    private val api: ApiService = RestProxyFactory<ApiRequestParams, ApiService>().create(App.instance, ApiRequestParams::class.java, ApiService::class.java)

    fun loadIncome(offset: String, limit: String, type: String) {
        api.getAssetRecords(offset, limit, type, object : RestCallback<MyIncomeRet>() {
            override fun onSuccess(myIncomeRet: MyIncomeRet) {
                view.showIncome(myIncomeRet)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                ToastUtil.show(errorMsg)
            }
        })
    }

    /**
     * Implemented by the screen that receives each loaded page of records.
     */
    interface IncomeView {
        fun showIncome(myIncomeRet: MyIncomeRet)
    }
}
