// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_myincome.xml.
package kotlinx.android.synthetic.main.activity_myincome

import android.app.Activity
import android.widget.TextView
import com.jaltavo.nationwideans.R

/**
 * Declared TextView, so the view under this id must be a TextView or a subclass such as Button. An
 * ImageView there would make every read throw a ClassCastException.
 */
val Activity.iv_share_wx_income: TextView get() = findViewById<TextView>(R.id.iv_share_wx_income)
val Activity.tv_money_point_num: TextView get() = findViewById<TextView>(R.id.tv_money_point_num)
val Activity.tv_money_point_num_mpt: TextView get() = findViewById<TextView>(R.id.tv_money_point_num_mpt)
val Activity.tv_myincome_share_mpt: TextView get() = findViewById<TextView>(R.id.tv_myincome_share_mpt)
val Activity.tv_to_withdrawl: TextView get() = findViewById<TextView>(R.id.tv_to_withdrawl)
