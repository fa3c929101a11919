/*
 * Loads help questions and flattens them, with a top and a bottom marker item, into one list for a
 * MultiItemCallback. Unlike the other presenters, it gets its service from ApiClient.getService
 * and skips the call when that returns null.
 */
package com.jaltavo.nationwideans.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.callback.MultiItemCallback
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.StringUtils
import com.jaltavo.nationwideans.model.data.QuesData
import com.jaltavo.nationwideans.model.data.ResultListInfo
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.view.adapter.QuestionsListAdapter

class QuestionListPresenter(commonListView: MultiItemCallback) {
    var listView: MultiItemCallback

    init {
        listView = commonListView
    }

    fun loadQuestions() {
        val apiClient = ApiClient.getService()
        apiClient?.getHelp(object : RestCallback<ResultListInfo<QuesData>>() {
            override fun onSuccess(questionListRet: ResultListInfo<QuesData>) {
                // A marker tagged topItemType goes first: it is inserted at index 0 when the list
                // has items and appended when the list is empty, so either way it ends up first.
                val top = QuesData()
                top._itemType = QuestionsListAdapter.topItemType
                if (StringUtils.hasItems(questionListRet.list)) {
                    questionListRet.list.add(0, top)
                } else {
                    questionListRet.list.add(top)
                }
                // A marker tagged bottomItemType always closes the list.
                val bottom = QuesData()
                bottom._itemType = QuestionsListAdapter.bottomItemType
                questionListRet.list.add(bottom)
                if (listView != null) {
                    // Each entry, markers included, is followed by the entries of its own list.
                    // Questions A with children a1 and a2 and B with none give top, A, a1, a2, B,
                    // bottom when the markers' lists are empty.
                    listView.onDataLoaded(questionListRet.list.flatMap { listOf(it) + it.list } as MutableList<MultiItemEntity>, 1)
                }
            }

            override fun onError(errorCode: String, errorMsg: String) {
                if (listView != null) {
                    listView.onDataError(errorCode, errorMsg)
                }
            }
        })
    }
}
