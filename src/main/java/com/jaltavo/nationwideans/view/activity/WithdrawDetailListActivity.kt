/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh turned off.
 * WithdrawRecordPresenter loads a page for pageIndex and pageSize and returns it through a
 * MultiItemCallback, which feeds showListData or showErrorMessage. initExtra requests the first
 * page, and later pages and retries reuse the same refreshList call.
 */
package com.jaltavo.nationwideans.view.activity

import android.app.Activity
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.callback.MultiItemCallback
import com.jaltavo.nationwideans.base.view.refresh.BaseRefreshListActivity
import com.jaltavo.nationwideans.presenter.WithdrawRecordPresenter
import com.jaltavo.nationwideans.view.adapter.WithdrawDetailListAdapter

class WithdrawDetailListActivity : BaseRefreshListActivity() {

    private var presenter: WithdrawRecordPresenter? = null

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        // Built once and then reused, so repeated calls return the same adapter.
        if (adapter == null) {
            adapter = WithdrawDetailListAdapter(ArrayList<MultiItemEntity>())
        }
        return adapter as WithdrawDetailListAdapter
    }

    override fun initExtra() {
        setToolbarTitle("提现记录")
        setPullDownEnabled(false)
        presenter = WithdrawRecordPresenter(object : MultiItemCallback {
            override fun onDataLoaded(list: MutableList<MultiItemEntity>, totalSize: Int) {
                showListData(list, totalSize)
            }

            override fun onDataError(code: String, msg: String) {
                showErrorMessage(code, msg)
            }
        })
        refreshList()
    }

    /**
     * Left empty because initExtra already requests the first page and pull-down is disabled.
     */
    override fun loadFirstPage() {

    }

    override fun loadNextPage() {
        refreshList()
    }

    fun refreshList() {
        presenter!!.loadWithdrawRecords(pageIndex, pageSize)
    }

    override fun onRetryClick() {
        refreshList()
    }

    companion object {

        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, WithdrawDetailListActivity::class.java))
        }
    }
}
