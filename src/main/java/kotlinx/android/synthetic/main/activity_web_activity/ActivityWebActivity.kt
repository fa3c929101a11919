// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_web_activity.xml.
package kotlinx.android.synthetic.main.activity_web_activity

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.view.widget.webview.LollipopFixedWebView

val Activity.iv_activity_rv: ImageView get() = findViewById<ImageView>(R.id.iv_activity_rv)
val Activity.iv_back: ImageView get() = findViewById<ImageView>(R.id.iv_back)
val Activity.rl_activity_head: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_activity_head)
/**
 * Typed as the androidx Toolbar, so the layout must use that class rather than
 * android.widget.Toolbar, or the read throws a ClassCastException.
 */
val Activity.toolbar_ans: Toolbar get() = findViewById<Toolbar>(R.id.toolbar_ans)
val Activity.tv_activity_title: TextView get() = findViewById<TextView>(R.id.tv_activity_title)
/**
 * Returns the view typed as LollipopFixedWebView, so its own members are reachable without a cast.
 * The layout's view under wvWeb must be that class or a subclass, or the cast at the read throws.
 */
val Activity.wvWeb: LollipopFixedWebView get() = findViewById<LollipopFixedWebView>(R.id.wvWeb)
