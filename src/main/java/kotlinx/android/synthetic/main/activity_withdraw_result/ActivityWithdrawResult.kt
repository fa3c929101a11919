// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_withdraw_result.xml.
package kotlinx.android.synthetic.main.activity_withdraw_result

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltavo.nationwideans.R

val Activity.fl_banner: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_banner)
val Activity.tv_money: TextView get() = findViewById<TextView>(R.id.tv_money)
val Activity.tv_withdraw_mpt: TextView get() = findViewById<TextView>(R.id.tv_withdraw_mpt)
