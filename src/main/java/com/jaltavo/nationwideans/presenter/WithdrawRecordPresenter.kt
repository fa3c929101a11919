/*
 * Loads one page of withdrawal records through the shared ApiClient service. The result list and
 * the total count are handed to a MultiItemCallback, so the records can be shown in a multi-type
 * list adapter.
 */
package com.jaltavo.nationwideans.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.callback.MultiItemCallback
import com.obdeno.common.restlib.RestCallback
import com.jaltavo.nationwideans.model.data.ResultListInfo
import com.jaltavo.nationwideans.model.data.ret.WithdrawRecordRet
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.model.request.ApiService

/**
 * 提现记录
 */
class WithdrawRecordPresenter(view: MultiItemCallback) {

    private val api: ApiService
    val view: MultiItemCallback
    init {
        this.view = view
        // The service comes from ApiClient.getService and is force-unwrapped, so construction
        // throws if it returns null.
        api = ApiClient.getService()!!
    }

    public fun loadWithdrawRecords(pageNumber:Int,pageSize:Int){
        // The page number and page size are sent as strings. For example, page 2 with size 20 is
        // sent as "2" and "20".
        api.getTakeOutRecords(pageNumber.toString(),pageSize.toString(),object : RestCallback<ResultListInfo<WithdrawRecordRet>>(){
            override fun onSuccess(result: ResultListInfo<WithdrawRecordRet>) {
                // The record list is cast to MutableList<MultiItemEntity> for the adapter
                // callback, and total is passed along with it.
                view.onDataLoaded(result.list as MutableList<MultiItemEntity>,result.total)
            }

            override fun onError(code: String, error: String) {
                view.onDataError(code,error)
            }
        })
    }

}
