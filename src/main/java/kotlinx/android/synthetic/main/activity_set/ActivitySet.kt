// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_set.xml.
package kotlinx.android.synthetic.main.activity_set

import android.app.Activity
import android.widget.RelativeLayout
import android.widget.TextView
import com.jaltavo.nationwideans.R

/**
 * These resolve against the app module's R.id, so the code compiles whether or not
 * layout/activity_set holds each id. A missing id only shows at runtime, when its read throws, so
 * renaming an id in the layout needs the matching property changed too.
 */
val Activity.inputClearAche: TextView get() = findViewById<TextView>(R.id.inputClearAche)
val Activity.rlFeedBack: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rlFeedBack)
val Activity.rl_about: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_about)
val Activity.rl_account: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_account)
val Activity.rl_check_update: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_check_update)
val Activity.rl_clear_ache: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_clear_ache)
val Activity.setLoginOutTv: TextView get() = findViewById<TextView>(R.id.setLoginOutTv)
