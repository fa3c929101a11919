package com.obdeno.common.callback

import com.chad.library.adapter.base.entity.MultiItemEntity

interface MultiItemCallback {
    fun onDataLoaded(dataList: List<MultiItemEntity>, actionId: Int)
    fun onFailure(errorCode: String, msg: String)
}
