// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_withdraw.xml.
package kotlinx.android.synthetic.main.activity_withdraw

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.jaltavo.nationwideans.R

/**
 * None of these 22 getters caches its view; each read walks the activity's view tree for the id.
 * As a result, a view that is recreated, for example by calling setContentView again, is picked up
 * on the next read.
 */
val Activity.appBarLayout: AppBarLayout get() = findViewById<AppBarLayout>(R.id.appBarLayout)
val Activity.fl_banner: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_banner)
val Activity.iv_back: ImageView get() = findViewById<ImageView>(R.id.iv_back)
val Activity.iv_bind_wx: ImageView get() = findViewById<ImageView>(R.id.iv_bind_wx)
/**
 * Declared TextView like iv_share_wx_income on the income screen. The cast happens where the
 * property is read, so a mismatch with the layout surfaces there at runtime, not at compile time.
 */
val Activity.iv_withdraw_wx: TextView get() = findViewById<TextView>(R.id.iv_withdraw_wx)
val Activity.ll_cash_pb: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_cash_pb)
val Activity.ll_to_bind_wx: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_to_bind_wx)
val Activity.ll_withdraw_detail_list: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_withdraw_detail_list)
/**
 * Typed ProgressBar, which gives callers setProgress and setMax without a cast; the view under
 * this id must be a ProgressBar or a subclass.
 */
val Activity.pb_cash_login_day: ProgressBar get() = findViewById<ProgressBar>(R.id.pb_cash_login_day)
val Activity.rl_right: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_right)
val Activity.rl_withdraw_top: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_withdraw_top)
/**
 * Each read of rv_withdrawal repeats the lookup. Setting its adapter and layout manager through
 * one local reference avoids searching the tree again for every call.
 */
val Activity.rv_withdrawal: RecyclerView get() = findViewById<RecyclerView>(R.id.rv_withdrawal)
val Activity.toolbar_withdraw: Toolbar get() = findViewById<Toolbar>(R.id.toolbar_withdraw)
val Activity.tv_bind_wx_mpt: TextView get() = findViewById<TextView>(R.id.tv_bind_wx_mpt)
val Activity.tv_cash_day_mpt: TextView get() = findViewById<TextView>(R.id.tv_cash_day_mpt)
val Activity.tv_cash_money: TextView get() = findViewById<TextView>(R.id.tv_cash_money)
val Activity.tv_cash_money_day: TextView get() = findViewById<TextView>(R.id.tv_cash_money_day)
val Activity.tv_my_money: TextView get() = findViewById<TextView>(R.id.tv_my_money)
val Activity.tv_my_point: TextView get() = findViewById<TextView>(R.id.tv_my_point)
val Activity.tv_title: TextView get() = findViewById<TextView>(R.id.tv_title)
val Activity.tv_transfer_now: TextView get() = findViewById<TextView>(R.id.tv_transfer_now)
val Activity.tv_wx_name: TextView get() = findViewById<TextView>(R.id.tv_wx_name)
