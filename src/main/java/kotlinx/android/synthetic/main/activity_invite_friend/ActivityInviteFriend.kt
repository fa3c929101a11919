// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_invite_friend.xml.
package kotlinx.android.synthetic.main.activity_invite_friend

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.jaltavo.nationwideans.R

/**
 * R.id.iv_back is one app-wide id, so this getter returns the first view with that id in whatever
 * layout the activity shows, the same view the iv_back of other screens would find. Which of the
 * same-named properties a file calls is decided by its import.
 */
val Activity.iv_back: ImageView get() = findViewById<ImageView>(R.id.iv_back)
val Activity.toolbar_invite: Toolbar get() = findViewById<Toolbar>(R.id.toolbar_invite)
val Activity.tv_content: TextView get() = findViewById<TextView>(R.id.tv_content)
val Activity.tv_copy: TextView get() = findViewById<TextView>(R.id.tv_copy)
val Activity.tv_invite_face_share: TextView get() = findViewById<TextView>(R.id.tv_invite_face_share)
val Activity.tv_invite_wx_share: TextView get() = findViewById<TextView>(R.id.tv_invite_wx_share)
val Activity.tv_my_invite_code: TextView get() = findViewById<TextView>(R.id.tv_my_invite_code)
val Activity.tv_right_title: TextView get() = findViewById<TextView>(R.id.tv_right_title)
