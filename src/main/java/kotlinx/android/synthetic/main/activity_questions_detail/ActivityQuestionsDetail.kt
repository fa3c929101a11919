// Stand-in for the Kotlin Android Extensions synthetic views of layout/activity_questions_detail.xml.
package kotlinx.android.synthetic.main.activity_questions_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltavo.nationwideans.R

/**
 * Each of these six looks up its own id, and nothing is cached. If the activity later replaces its
 * content view, the next read finds the view in the new layout, or throws if the id is gone from
 * it.
 */
val Activity.iv_good_down: ImageView get() = findViewById<ImageView>(R.id.iv_good_down)
val Activity.iv_good_up: ImageView get() = findViewById<ImageView>(R.id.iv_good_up)
val Activity.ll_good_down: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_good_down)
val Activity.ll_good_up: LinearLayout get() = findViewById<LinearLayout>(R.id.ll_good_up)
val Activity.tv_que_answer: TextView get() = findViewById<TextView>(R.id.tv_que_answer)
val Activity.tv_que_title: TextView get() = findViewById<TextView>(R.id.tv_que_title)
