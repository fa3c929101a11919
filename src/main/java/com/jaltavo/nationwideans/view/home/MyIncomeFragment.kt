/*
 * Paged income list for one reward type, which is held in pushDataType. initExtra builds the
 * presenter with a view callback and runs the first request. Every later load, first page or next,
 * goes through requestIncomeData with the base class's pageIndex and pageSize. Each result reaches
 * showIncome, which passes the totals to the host's PlayResultListener, captured in onAttach, and
 * then hands the list and total to the base class. pushDataType is saved and restored across
 * recreation.
 */
package com.jaltavo.nationwideans.view.home

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppEnums
import com.jaltavo.nationwideans.base.view.refresh.BaseRefreshListFragment
import com.jaltavo.nationwideans.model.data.ret.MyIncomeRet
import com.jaltavo.nationwideans.presenter.IncomeListPresenter
import com.jaltavo.nationwideans.view.adapter.MyIncomeAdapter
import com.jaltavo.nationwideans.view.callback.PlayResultListener

/**
 * All constructor parameters have defaults, so a no-arg constructor exists; a fragment recreated
 * through it gets its pushDataType back from its saved state.
 */
@SuppressLint("ValidFragment")
class MyIncomeFragment(private var pushDataType: String = AppEnums.RewardType.POINT.label) : BaseRefreshListFragment() {

    companion object

    private lateinit var incomeView: IncomeListPresenter.IncomeView
    private var resultListener: PlayResultListener? = null
    /**
     * Assigned in initExtra, so any load request before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var myIncomePresenter: IncomeListPresenter

    override fun initExtra() {
        incomeView = object : IncomeListPresenter.IncomeView {
            override fun showIncome(myIncomeRet: MyIncomeRet) {
                if (resultListener!=null){
                    // Totals reach the host before the list is shown, on every page loaded, not
                    // only the first.
                    resultListener!!.onResult(pushDataType, myIncomeRet.total_score, myIncomeRet.total_money,myIncomeRet.money)
                }
                this@MyIncomeFragment.showListData(myIncomeRet.list,myIncomeRet.total)
            }
        }
        myIncomePresenter = IncomeListPresenter(incomeView)
        requestIncomeData()
    }

    override fun loadFirstPage() {
        requestIncomeData()
    }

    override fun loadNextPage() {
        requestIncomeData()
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        // Repeated calls return the same adapter instance.
        if (adapter == null) {
            adapter = MyIncomeAdapter(ArrayList())
        }
        return adapter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement PlayResultListener; a failed cast is rethrown as a plain
        // Exception, so the fragment cannot attach to any other host.
        try {
            resultListener = context as PlayResultListener
        } catch (e: Exception) {
            throw Exception(context.toString() + "must implement OnArticleSelectedListener")
        }
    }

    private fun requestIncomeData() {
        // The POINT label sends "2" as the request type, and any other label sends "1".
        if (pushDataType == AppEnums.RewardType.POINT.label) {
            myIncomePresenter.loadIncome(pageIndex.toString(), pageSize.toString(), "2")
        } else {
            myIncomePresenter.loadIncome(pageIndex.toString(), pageSize.toString(), "1")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the key is missing, the value given to the constructor stays in place.
        savedInstanceState?.getString("pushDataType")?.let { pushDataType = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pushDataType", pushDataType)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The base class uses these layouts for its retry state, its empty state and the fragment
     * body.
     */
    override fun getRetryLayoutRes(): Int {
        return R.layout.base_inner_retry_scoll
    }

    override fun getEmptyLayoutRes(): Int {
        return R.layout.base_empty_scoll
    }

    override fun getLayoutResId(): Int {
        return R.layout.base_list_fragment
    }

}
