/*
 * Confirms a submitted withdrawal by showing the amount passed in, a two-point notice rendered
 * from HTML, and a banner ad. launch stores the amount in a bundle under the same key that
 * onCreate reads back.
 */
package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.Html
import com.obdeno.common.util.ActivityUtils
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.view.ad.AdContainer
import com.jaltavo.nationwideans.view.ad.AdManager
import kotlinx.android.synthetic.main.activity_withdraw_result.*

class WithdrawResultActivity : BaseActivity() {
    private var withdrawMoney = 0F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle("提现成功")
        setContentView(R.layout.activity_withdraw_result)
        if (intent?.extras != null) {
            // A missing extra leaves 0, so no amount shows ￥0.0, while 10.5 shows ￥10.5.
            withdrawMoney = intent.getFloatExtra("withDrawMoney", 0f)
        }
        tv_money.text = "￥$withdrawMoney"
        // From Android N, fromHtml takes a mode flag; older versions use the one-argument form. In
        // both, the br tag splits the notice into two lines.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            tv_withdraw_mpt.text = Html.fromHtml("1.提现申请将在1-3个工作日左右审批到账，如遇高峰期可能延迟到账，请耐心等待；<br /> " +
                    "2.请及时关注提现记录，查看提现状态", Html.FROM_HTML_MODE_COMPACT)
        else
            tv_withdraw_mpt.text = Html.fromHtml("1.提现申请将在1-3个工作日左右审批到账，如遇高峰期可能延迟到账，请耐心等待；<br /> " +
                    "2.请及时关注提现记录，查看提现状态")
        AdManager.loadBanner(this, AdContainer(fl_banner), AppConfig.AdConfig.expressAdId, 330f, 0f)
    }

    companion object {
        fun launch(context: Context, withdrawMoney: Float) {
            val bundle = Bundle()
            bundle.putFloat("withDrawMoney", withdrawMoney)
            ActivityUtils.startActivity(context, WithdrawResultActivity::class.java, false, bundle)
        }
    }

}
