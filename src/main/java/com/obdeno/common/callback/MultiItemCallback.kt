/*
 * Delivers a loaded list of multi-type items with an action id, or an error.
 */
package com.obdeno.common.callback

import com.chad.library.adapter.base.entity.MultiItemEntity

interface MultiItemCallback {
    fun onDataLoaded(dataList: MutableList<MultiItemEntity>, actionId: Int)
    fun onDataError(errorCode: String, msg: String)
}
