/*
 * Shows the user's earnings on two fixed tabs, one for the POINT reward type and one for MONEY,
 * each backed by its own MyIncomeFragment. start() sends users without an auth token to login; for
 * everyone else it passes the reward type's label as the tab extra, which initData reads back as
 * tabType to choose the opening page. Totals arrive through onResult and are cached in the three
 * fields. updateIncomeDisplay redraws the shared header from those fields whenever the page
 * changes or a result for the current tab type arrives.
 */
package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.StringUtils
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppEnums
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.view.refresh.BaseTabsActivity
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.device.AppUtils
import com.jaltavo.nationwideans.view.activity.login.LoginActivity
import com.jaltavo.nationwideans.view.callback.PlayResultListener
import com.jaltavo.nationwideans.view.home.MyIncomeFragment
import kotlinx.android.synthetic.main.activity_myincome.*

class MyIncomeActivity : BaseTabsActivity(), PlayResultListener {

    // These three hold the values from the latest onResult call; until one arrives the share line
    // shows an empty total and the money figure shows 0.0.
    private var totalScore: String = ""
    private var totalMoney: String = ""
    private var income: Float = 0f

    companion object {
        fun start(context: Context, rewardType: AppEnums.RewardType) {
            // Only logged-in users get to their income page
            if (AppHelper.hasAuthToken()) {
                val bundle = Bundle()
                bundle.putString(AppEnums.ExtraKey.TAB_TYPE.value, rewardType.label)
                ActivityUtils.startActivity(context, MyIncomeActivity::class.java, false, bundle)
            } else {
                LoginActivity.startLogin(context)
            }
        }
    }

    // Titles and fragments are added in matching order, so index 0 is always the POINT tab and
    // index 1 the MONEY tab; initData and updateIncomeDisplay depend on that order.
    override fun initFragments() {
        setToolbarTitle("我的收益")
        getTitles().add("金币收益")
        getTitles().add("现金收益")
        getFragments().add(MyIncomeFragment(AppEnums.RewardType.POINT.label))
        getFragments().add(MyIncomeFragment(AppEnums.RewardType.MONEY.label))
        tv_to_withdrawl.setOnClickListener { WithdrawActivity.start(this@MyIncomeActivity) }
        iv_share_wx_income.setOnClickListener { AppUtils.shareInviteLink(this@MyIncomeActivity) }
    }

    override fun initData() {
        // A tabType matching neither label selects no page and leaves the header unset until a
        // page change or a matching result.
        if (tabType == AppEnums.RewardType.POINT.label) {
            selectPage(0)
            updateIncomeDisplay(0)
        } else if (tabType == AppEnums.RewardType.MONEY.label) {
            selectPage(1)
            updateIncomeDisplay(1)
        }
        pager.setNoScroll(true)
    }

    override fun onPageChanged(position: Int) {
        updateIncomeDisplay(position)
    }

    fun updateIncomeDisplay(index: Int) {
        // The font is loaded from assets again on every call, including every page change.
        val typeface = Typeface.createFromAsset(assets, "fonts/din_condensed_bold.woff.ttf")
        tv_money_point_num.typeface = typeface
        var html: Spanned = Html.fromHtml("")
        if (index == 0) {
            // The point tab's main figure comes from UserSettings.getScore(), not from onResult;
            // totalScore only feeds the share line below.
            tv_money_point_num.text = UserSettings.getScore()
            tv_money_point_num_mpt.text = "金币收益(个)"
            // The cached total is passed both inside the text and as the keyword to highlight in
            // colour #FF5343.
            html = StringUtils.fromHtml(AppHelper.highlightKeyword("#FF5343", "累计收益$totalScore" + "个，炫耀一下", totalScore))
        } else {
            // The Float is shown via toString, so 12.5f reads "12.5" and 3f reads "3.0".
            tv_money_point_num.text = income.toString()
            tv_money_point_num_mpt.text = "现金收益(元)"
            html = StringUtils.fromHtml(AppHelper.highlightKeyword("#FF5343", "累计收益$totalMoney" + "元，炫耀一下", totalMoney))
        }
        tv_myincome_share_mpt.text = html

    }

    // All three values are stored for any tab, but the header is redrawn only when tabtype matches
    // both a reward label and this activity's tabType. A result for the other tab is cached and
    // first appears on the next page change.
    override fun onResult(tabtype: String, totalScore: String, totalMoney: String, income: Float) {
        this.totalScore = totalScore
        this.totalMoney = totalMoney
        this.income = income
        if (AppEnums.RewardType.POINT.label == tabtype && tabtype == tabType) {
            updateIncomeDisplay(0)

        } else if (AppEnums.RewardType.MONEY.label == tabtype && tabtype == tabType) {
            updateIncomeDisplay(1)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_myincome
    }
}
