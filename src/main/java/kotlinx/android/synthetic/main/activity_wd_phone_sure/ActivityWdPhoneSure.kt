// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_wd_phone_sure.xml.
package kotlinx.android.synthetic.main.activity_wd_phone_sure

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.view.widget.QbbValidatorEt
import com.obdeno.common.widget.TimeButton

val Activity.edit_auth: EditText get() = findViewById<EditText>(R.id.edit_auth)
/**
 * fl_banner is declared the same way for the withdraw screens, with only the package differing.
 * The import decides which declaration is called, while the view found depends only on the
 * activity's current layout.
 */
val Activity.fl_banner: FrameLayout get() = findViewById<FrameLayout>(R.id.fl_banner)
val Activity.loginQbbVEt: QbbValidatorEt get() = findViewById<QbbValidatorEt>(R.id.loginQbbVEt)
val Activity.loginTimeBtn: TimeButton get() = findViewById<TimeButton>(R.id.loginTimeBtn)
val Activity.tv_sure_wd: TextView get() = findViewById<TextView>(R.id.tv_sure_wd)
