// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_change_name.xml.
package kotlinx.android.synthetic.main.activity_change_name

import android.app.Activity
import android.widget.ImageView
import com.jaltavo.nationwideans.R
import com.obdeno.common.views.ContainsEmojiEditText

val Activity.etInputName: ContainsEmojiEditText get() = findViewById<ContainsEmojiEditText>(R.id.etInputName)
val Activity.ivDelete: ImageView get() = findViewById<ImageView>(R.id.ivDelete)
