/*
 * Lists common questions as one list with no paging: pull-down and pull-up are disabled and
 * loadFirstPage and loadNextPage are empty, so the single presenter.loadQuestions call in
 * initExtra is the only load. The presenter answers through onDataLoaded or onDataError, and both
 * hand the result to the base class. Tapping the more icon on a title row flips that QuesData's
 * IsExpend flag and redraws the list. The activity registers on the greenrobot EventBus in onStart
 * and unregisters in onDestroy, though both event handlers are empty.
 */
package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.obdeno.common.callback.MultiItemCallback
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.network.RefreshEvent
import com.jaltavo.nationwideans.base.view.refresh.BaseRefreshListActivity
import com.jaltavo.nationwideans.model.data.QuesData
import com.jaltavo.nationwideans.model.state.EmptyModelD
import com.jaltavo.nationwideans.presenter.QuestionListPresenter
import com.jaltavo.nationwideans.view.adapter.QuestionsListAdapter

class QuestionsListAcitivity : BaseRefreshListActivity(), MultiItemCallback {
    /**
     * Built lazily by createAdapter, so every later call returns this same instance.
     */
    private var questionsAdapter: QuestionsListAdapter? = null
    /**
     * Created with the activity itself, which receives results through the callbacks below.
     */
    private var presenter = QuestionListPresenter(this);
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, QuestionsListAcitivity::class.java))
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_question_list
    }

    override fun initExtra() {
        setToolbarTitle("常见问题");
        setPullDownEnabled(false)
        setPullUpEnabled(false)
        recyclerView.setBackgroundColor(resources.getColor(R.color.main_bg));
        recyclerView!!.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (adapter != null) {
                    // Only title rows react to child clicks; the branch for bottom rows does
                    // nothing.
                    if (adapter?.getItemViewType(position) == QuestionsListAdapter.titleItemType) {
                        if (view!!.id == R.id.iv_que_more) {
                            // Toggle whether the tapped question shows its answer
                            (this@QuestionsListAcitivity.adapter.getItem(position) as QuesData).IsExpend = !(this@QuestionsListAcitivity.adapter.getItem(position) as QuesData).IsExpend
                            // notifyDataSetChanged rebinds every row, not just the toggled one.
                            this@QuestionsListAcitivity.adapter.notifyDataSetChanged()
                        }
                    } else if (adapter?.getItemViewType(position) == QuestionsListAdapter.bottomItemType) {


                    }

                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

            }
        })
        showLoading()
        presenter.loadQuestions()
    }


    override fun onDataLoaded(list: MutableList<MultiItemEntity>, count: Int) {
        showListData(list, count)
    }

    override fun onDataError(code: String, msg: String) {
        showErrorMessage(code, msg);
    }

    override fun loadNextPage() {

    }

    override fun loadFirstPage() {
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        if (questionsAdapter == null) {
            questionsAdapter = QuestionsListAdapter(ArrayList<MultiItemEntity>())

        }
        // The cast always holds, since the field was just assigned above if it was null.
        return questionsAdapter as QuestionsListAdapter
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times per instance, so register(this) is called only when
        // isRegistered(this) is false.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration lasts from the first onStart until destroy, so events posted while the
        // activity is stopped still reach it.
        de.greenrobot.event.EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus 2 finds handlers by the public method name onEvent and picks one by the parameter
     * type, RefreshEvent here and EmptyModelD below.
     */
    fun onEvent(event: RefreshEvent) {

    }

    fun onEvent(event: EmptyModelD) {

    }
}
