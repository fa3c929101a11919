// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_login_phone.xml.
package kotlinx.android.synthetic.main.activity_login_phone

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.view.widget.QbbValidatorEt
import com.obdeno.common.widget.TimeButton

/**
 * Every read repeats the search of the view tree, so code that uses edit_auth several times in a
 * row can keep the result in a local instead. While the layout is unchanged, each read returns the
 * same view object.
 */
val Activity.edit_auth: EditText get() = findViewById<EditText>(R.id.edit_auth)
val Activity.loginQbbVEt: QbbValidatorEt get() = findViewById<QbbValidatorEt>(R.id.loginQbbVEt)
val Activity.loginTimeBtn: TimeButton get() = findViewById<TimeButton>(R.id.loginTimeBtn)
val Activity.tvUserProduce: TextView get() = findViewById<TextView>(R.id.tvUserProduce)
val Activity.tv_phone_login: TextView get() = findViewById<TextView>(R.id.tv_phone_login)
