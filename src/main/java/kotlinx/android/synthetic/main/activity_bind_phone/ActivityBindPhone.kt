// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_bind_phone.xml.
package kotlinx.android.synthetic.main.activity_bind_phone

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.view.widget.QbbValidatorEt
import com.obdeno.common.widget.TimeButton

/**
 * Each property has no backing field, so every read runs findViewById on the activity again.
 * Before setContentView the lookup finds nothing, and the non-null declared type makes that read
 * throw instead of returning null.
 */
val Activity.et_bind_code: EditText get() = findViewById<EditText>(R.id.et_bind_code)
val Activity.loginQbbVEt: QbbValidatorEt get() = findViewById<QbbValidatorEt>(R.id.loginQbbVEt)
val Activity.qbbValidatorEt: EditText get() = findViewById<EditText>(R.id.qbbValidatorEt)
val Activity.tb_bind_phone: TimeButton get() = findViewById<TimeButton>(R.id.tb_bind_phone)
val Activity.tv_bind_phone: TextView get() = findViewById<TextView>(R.id.tv_bind_phone)
