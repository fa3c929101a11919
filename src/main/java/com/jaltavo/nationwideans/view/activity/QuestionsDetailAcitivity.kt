/*
 * Shows one help-centre question, identified by the "pid" intent extra. onCreate loads its title
 * and answer through getProblem and wires two buttons that send solveProblem for the same pid with
 * "1" or "2". A successful vote swaps the two thumb icons so that only the chosen one shows its
 * selected image. Vote errors are ignored, while a load error is shown as a toast.
 */
package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.obdeno.common.util.Logger
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.data.QuesData
import com.jaltavo.nationwideans.model.request.ApiClient
import com.obdeno.common.restlib.RestCallback
import kotlinx.android.synthetic.main.activity_questions_detail.*

class QuestionsDetailAcitivity : BaseActivity() {

    // Readable from outside but set only in onCreate, from the intent.
    var pid: String? = null
        private set

    companion object {
        fun start(context: Context, pid: String) {
            var intent = Intent(context, QuestionsDetailAcitivity::class.java)
            intent.putExtra("pid", pid);
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questions_detail)
        // getStringExtra gives null when the activity is started without the extra, and every
        // pid!! below then throws.
        pid = intent.getStringExtra("pid");
        setToolbarTitle("帮助中心");

        ll_good_up.setOnClickListener {
            // When getService() returns null, the ?. skips the call, so the tap sends nothing and
            // changes no icon.
            ApiClient.getService()?.solveProblem("1", pid!!, object : RestCallback<String>() {
                override fun onError(code: String, errorMsg: String) {
                }

                override fun onSuccess(t: String) {
                    // Icons change only after the server accepts the vote. Tapping again re-sends
                    // the vote and re-applies the same images.
                    iv_good_up.setImageResource(R.mipmap.ic_good_up_p);
                    iv_good_down.setImageResource(R.mipmap.ic_good_down_g);
                }
            });
        }
        ll_good_down.setOnClickListener {

            ApiClient.getService()?.solveProblem("2", pid!!, object : RestCallback<String>() {
                override fun onError(code: String, errorMsg: String) {
                }

                override fun onSuccess(t: String) {
                    iv_good_down.setImageResource(R.mipmap.ic_good_down_p);
                    iv_good_up.setImageResource(R.mipmap.ic_good_up_g);

                }
            });
        }

        Logger.logDebug("problemid=" + pid);
        // Runs once per onCreate, in parallel with any vote the user makes before it returns.
        ApiClient.getService()?.getProblem(pid!!, object : RestCallback<QuesData>() {
            override fun onError(code: String, errorMsg: String) {
                ToastUtil.show(errorMsg)
            }

            override fun onSuccess(t: QuesData) {
                tv_que_title.text = t.title
                tv_que_answer.text = t.answer
            }

        });
    }

}
