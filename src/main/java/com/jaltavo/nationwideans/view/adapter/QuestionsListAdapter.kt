/*
 * Renders a help screen of common questions from one mixed list with four item types: a top block,
 * question titles, second-level questions and a bottom block with the support contact. bindItem
 * dispatches on each row's itemType. A title shows its answer only when IsExpend is set, and its
 * iv_que_more icon is registered as a child click for the caller's child-click listener. A
 * second-level row opens QuestionsDetailAcitivity with its id. Top rows get no binding beyond
 * their layout.
 */
package com.jaltavo.nationwideans.view.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.obdeno.common.emoji.PrefsHelper
import com.obdeno.common.util.JsonUtils
import com.obdeno.common.util.StringUtils
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.launcher.LauncherPresenter
import com.jaltavo.nationwideans.model.data.QuesData
import com.jaltavo.nationwideans.view.activity.QuestionsDetailAcitivity

/**
 * Description :常见问题列表
 * 
 */
class QuestionsListAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        addItemType(topItemType, R.layout.vh_top)
        addItemType(titleItemType, R.layout.vh_questions_title)
        addItemType(childItemType, R.layout.vh_questions_child)
        addItemType(bottomItemType, R.layout.vh_questions_bottom)
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: MultiItemEntity) {
        val itemtype = item.itemType
        if (itemtype == titleItemType) {
            bindQuestion(holder, item as QuesData)
        } else if (itemtype == childItemType) {
            bindChild(holder, item as QuesData.QuesChildData)
        } else if (itemtype == bottomItemType) {
            // The contact is read from preferences as a JSON string, and the WeChatId is shown
            // only when parsing gives an object that has that key with non-empty text; otherwise
            // tv_kf_info keeps whatever text it already had.
            val kfInfoStr = PrefsHelper.getInstance().getString(LauncherPresenter.keys.getContactInfoKey())
            val jsonObject = JsonUtils.parseObject(kfInfoStr)
            if (null != jsonObject && jsonObject.has("WeChatId")) {
                val accountEl = jsonObject.get("WeChatId")
                val accountStr = accountEl.asString
                if (StringUtils.isNotEmpty(accountStr))
                    holder.setText(R.id.tv_kf_info, "客服微信：$accountStr")
            }

        }


    }

    /**
     * 问题
     */
    private fun bindQuestion(holder: BaseViewHolder, data: QuesData) {
        holder.setText(R.id.tv_que_title, data.question)
        holder.addOnClickListener(R.id.iv_que_more)
        val tvAnswer = holder.getView<TextView>(R.id.tv_que_content)
        tvAnswer.text = StringUtils.nullToEmpty(data.answer)
        // Expansion comes from the data's IsExpend flag, so toggling a question means changing
        // that flag and rebinding the row.
        tvAnswer.visibility = if (data.IsExpend) View.VISIBLE else View.GONE
    }

    /**
     * 二级问题
     */
    private fun bindChild(holder: BaseViewHolder, child: QuesData.QuesChildData) {
        holder.setText(R.id.tv_que_child_title, child.title)
        // Each bind sets a new listener that replaces the previous one, so a recycled view always
        // opens the id of the row it currently shows.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
               QuestionsDetailAcitivity.start(mContext, child.id)
            }
        })
    }

    /**
     * These values key both the layout registration in init and the dispatch in bindItem, so a
     * row's itemType must equal one of them to get a layout and a binding.
     */
    companion object {

        //问题
        var titleItemType = 10
        //答案
        var childItemType = 11
        //底部
        var bottomItemType = 12

        var topItemType = 14
    }
}
