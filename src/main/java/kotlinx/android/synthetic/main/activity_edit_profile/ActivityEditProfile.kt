// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_edit_profile.xml.
package kotlinx.android.synthetic.main.activity_edit_profile

import android.app.Activity
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jaltavo.nationwideans.R

/**
 * Being extensions on Activity, these compile for any activity, but only one whose current layout
 * holds the id finds a view. For any other activity the read throws, since the type is non-null.
 */
val Activity.ll_baby_avatar: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_baby_avatar)
val Activity.ll_baby_nickname: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_baby_nickname)
val Activity.sdv_baby_avatar: SimpleDraweeView get() = findViewById<SimpleDraweeView>(R.id.sdv_baby_avatar)
val Activity.tv_baby_nickname: TextView get() = findViewById<TextView>(R.id.tv_baby_nickname)
/**
 * The view found is cast to CheckedTextView where the property is read, so the layout's view under
 * this id must be that class or a subclass, or the read fails with a ClassCastException.
 */
val Activity.tv_bind_phone_status: CheckedTextView get() = findViewById<CheckedTextView>(R.id.tv_bind_phone_status)
val Activity.tv_bind_wx_status: CheckedTextView get() = findViewById<CheckedTextView>(R.id.tv_bind_wx_status)
val Activity.tv_invite_code: TextView get() = findViewById<TextView>(R.id.tv_invite_code)
