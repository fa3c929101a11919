// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_invite_code.xml.
package kotlinx.android.synthetic.main.activity_invite_code

import android.app.Activity
import android.widget.TextView
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.view.widget.QbbValidatorEtPassWord

val Activity.loginQbbVEt: QbbValidatorEtPassWord get() = findViewById<QbbValidatorEtPassWord>(R.id.loginQbbVEt)
val Activity.tv_next: TextView get() = findViewById<TextView>(R.id.tv_next)
