// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_face_invite.xml.
package kotlinx.android.synthetic.main.activity_face_invite

import android.app.Activity
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.jaltavo.nationwideans.R

val Activity.iv_back: ImageView get() = findViewById<ImageView>(R.id.iv_back)
val Activity.iv_share_code: ImageView get() = findViewById<ImageView>(R.id.iv_share_code)
val Activity.toolbar_invite: Toolbar get() = findViewById<Toolbar>(R.id.toolbar_invite)
