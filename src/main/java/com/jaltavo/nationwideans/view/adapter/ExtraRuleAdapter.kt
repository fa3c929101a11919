/*
 * Binds extra-reward rule rows, each showing how many correct answers a RulesInfo needs and an
 * icon chosen by its type. convert passes every row to bindRule, which acts only on rows whose
 * view type equals ruleItemType (89) and does nothing for any other type.
 */
package com.jaltavo.nationwideans.view.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.model.data.ret.AnsExtraRewardReturn

class ExtraRuleAdapter protected constructor() : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        bindRule(holder, item)

    }


    /**
     * 处理额外奖励规则数据
     */
    protected fun bindRule(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            ruleItemType -> {
                val rule = item as AnsExtraRewardReturn.RulesInfo
                helper.setText(R.id.tv_title, "今日答对题目数：${rule.num}")
                val ivGetExtra = helper.getView<ImageView>(R.id.iv_get_extra)
                // Type 1 uses the ic_ans_extra_p icon and gets a listener that does nothing, types
                // 0 and 2 only swap the icon, and any other type value changes nothing here.
                if (rule.type == 1) {
                    ivGetExtra.setOnClickListener(EmptyClickListener)
                    ivGetExtra.setImageResource(R.mipmap.ic_ans_extra_p)
                } else if (rule.type == 0) {
                    ivGetExtra.setImageResource(R.mipmap.ic_ans_extra_0)
                } else if (rule.type == 2) {
                    ivGetExtra.setImageResource(R.mipmap.ic_ans_extra_n)
                }
            }
        }

    }

    companion object {
        //额外奖励规则
        private  var ruleItemType = 89

    }

    /**
     * A single stateless listener whose onClick has no body, so a tap on the icon runs nothing.
     */
    private object EmptyClickListener : View.OnClickListener
    {
        override fun onClick(v: View?) {

        }
    }

}
