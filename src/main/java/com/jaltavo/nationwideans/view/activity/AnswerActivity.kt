package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.drawee.view.SimpleDraweeView
import de.greenrobot.event.EventBus
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.data.ret.AnswerInfoReturn
import com.jaltavo.nationwideans.model.data.ret.PushAnswerReturn
import com.jaltavo.nationwideans.model.state.RefreshEvent
import com.jaltavo.nationwideans.presenter.AnswerPresenter
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.callback.ExpressViewListener
import com.jaltavo.nationwideans.view.widget.DialogFactory

/**
 * Answering: one question at a time (getQuestion), its image or words and its options. The
 * choice is checked against right_answer; a right one is pushed with the request key and its
 * reward shown, then the next question loads. A hint (useHint) strikes out a wrong option; with
 * no hints left a video adds some (addHint).
 */
class AnswerActivity : BaseActivity(), AnswerPresenter.AnswerView {

    private lateinit var presenter: AnswerPresenter

    private lateinit var countView: TextView
    private lateinit var goldProgress: ProgressBar
    private lateinit var goldView: TextView
    private lateinit var imageView: SimpleDraweeView
    private lateinit var wordsView: TextView
    private lateinit var optionsLayout: LinearLayout
    private lateinit var hintView: TextView

    private var info: AnswerInfoReturn? = null
    private var question: AnswerInfoReturn.Challenge_questions? = null
    /** Stops a second tap while a right answer is being pushed. */
    private var pushing = false

    companion object {
        fun start(context: Context) {
            ActivityUtils.startActivity(context, AnswerActivity::class.java, false, null)
        }

        /** An option row of a question, here and in the challenge. */
        fun newOptionView(context: Context, option: String): TextView {
            val optionView = TextView(context)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.topMargin = context.resources.getDimensionPixelSize(R.dimen.answer_option_margin)
            optionView.layoutParams = params
            optionView.gravity = Gravity.CENTER
            val padding = context.resources.getDimensionPixelSize(R.dimen.answer_option_padding)
            optionView.setPadding(padding, padding, padding, padding)
            optionView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            optionView.setTextColor(ContextCompat.getColor(context, R.color.answer_text))
            optionView.textSize = 16f
            optionView.text = option
            return optionView
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.answer_title))
        setContentView(R.layout.activity_answer)
        countView = findViewById<TextView>(R.id.answer_q_tv_count)
        goldProgress = findViewById<ProgressBar>(R.id.answer_q_pb_gold)
        goldView = findViewById<TextView>(R.id.answer_q_tv_gold)
        imageView = findViewById<SimpleDraweeView>(R.id.answer_q_iv_image)
        wordsView = findViewById<TextView>(R.id.answer_q_tv_words)
        optionsLayout = findViewById<LinearLayout>(R.id.answer_q_ll_options)
        hintView = findViewById<TextView>(R.id.answer_q_btn_hint)
        hintView.setOnClickListener { onHintClick() }
        presenter = AnswerPresenter(this)
        presenter.loadAnswerInfo()
    }

    override fun onAnswerInfo(answerInfoReturn: AnswerInfoReturn) {
        if (!isAlive()) return
        info = answerInfoReturn
        pushing = false
        countView.text = getString(R.string.answer_count, answerInfoReturn.question_num, answerInfoReturn.today_surplus)
        showGoldProgress(answerInfoReturn)
        showHints()
        val q = answerInfoReturn.challenge_questions.firstOrNull()
        question = q
        if (q == null) {
            ToastUtil.show(getString(R.string.answer_no_question))
            finish()
            return
        }
        showQuestion(q)
    }

    /** The next progress box not yet reached: answered count against the count it needs. */
    private fun showGoldProgress(ret: AnswerInfoReturn) {
        val next = ret.progress_gold.firstOrNull { it.qst > ret.question_num }
        if (next == null) {
            goldProgress.max = 1
            goldProgress.progress = 1
            goldView.text = ""
            return
        }
        goldProgress.max = next.qst
        goldProgress.progress = ret.question_num.toInt()
        goldView.text = getString(R.string.answer_gold_progress, next.qst - ret.question_num, next.gold)
    }

    private fun showHints() {
        hintView.text = getString(R.string.answer_hint, info?.today_hint ?: 0)
    }

    private fun showQuestion(q: AnswerInfoReturn.Challenge_questions) {
        if (q.image.isNotEmpty()) {
            imageView.visibility = View.VISIBLE
            imageView.setImageURI(q.image)
        } else {
            imageView.visibility = View.GONE
        }
        // content is free-form JSON: words are a string, or a list of strings.
        val content = q.content
        wordsView.text = when (content) {
            is String -> content
            is List<*> -> content.joinToString("")
            else -> ""
        }
        optionsLayout.removeAllViews()
        for (option in q.answer) {
            val optionView = newOptionView(this, option)
            optionView.tag = option
            optionView.setOnClickListener { onOptionClick(optionView, option) }
            optionsLayout.addView(optionView)
        }
    }

    private fun onOptionClick(optionView: TextView, option: String) {
        val q = question ?: return
        if (pushing) return
        if (option == q.right_answer) {
            pushing = true
            optionView.setBackgroundColor(ContextCompat.getColor(this, R.color.answer_right))
            presenter.pushAnswer(info?.request_key ?: "")
        } else {
            // A wrong choice costs nothing; it is marked and the user chooses again.
            optionView.setBackgroundColor(ContextCompat.getColor(this, R.color.answer_wrong))
            optionView.isEnabled = false
            ToastUtil.show(getString(R.string.answer_wrong))
        }
    }

    override fun onPushAnswer(pushAnswerReturn: PushAnswerReturn) {
        if (!isAlive()) return
        val gold = pushAnswerReturn.pass_gold + pushAnswerReturn.map_gold + pushAnswerReturn.pass_praise_gold +
                pushAnswerReturn.red_packet_gold + pushAnswerReturn.red_packet_gold2
        DialogFactory.createAwardDialogWithTitle(this, getString(R.string.answer_right), gold.toString()).show()
        // Coins and tickets changed: the Answer tab reloads.
        EventBus.getDefault().post(RefreshEvent.REFRESH_ANSWER)
        presenter.loadAnswerInfo()
    }

    /** A hint if one is left; else a video for more, while today's video hints last. */
    private fun onHintClick() {
        val ret = info ?: return
        if (ret.today_hint > 0) {
            presenter.useHint()
        } else if (ret.view_add_hint_times > 0) {
            AdManager.loadVideoAd(this, object : ExpressViewListener {
                override fun onAdClose() {
                    super.onAdClose()
                    presenter.addHint()
                }
            }, AppConfig.AdConfig.rewardAdId)
        } else {
            ToastUtil.show(getString(R.string.answer_no_hint))
        }
    }

    /** useHint: one hint spent; one wrong option still open is struck out. */
    override fun onHintUsed(taskdrawpoint: Taskdrawpoint) {
        if (!isAlive()) return
        info?.today_hint = taskdrawpoint.today_hint
        showHints()
        val right = question?.right_answer ?: return
        for (i in 0 until optionsLayout.childCount) {
            val optionView = optionsLayout.getChildAt(i)
            if (optionView.isEnabled && optionView.tag != right) {
                optionView.isEnabled = false
                optionView.alpha = 0.3f
                break
            }
        }
    }

    /** addHint, after the video: the hints now held and the video hints left today. */
    override fun onHintAdded(taskdrawpoint: Taskdrawpoint) {
        if (!isAlive()) return
        info?.today_hint = taskdrawpoint.today_hint
        info?.view_add_hint_times = taskdrawpoint.vie_add_times
        showHints()
        ToastUtil.show(getString(R.string.answer_hint_added, taskdrawpoint.add_num))
    }

    override fun onTaskDrawPointById(taskId: String, taskdrawpoint: Taskdrawpoint) {
        if (!isAlive()) return
        DialogFactory.createAwardDialogWithTitle(this, taskdrawpoint.title, taskdrawpoint.point).show()
    }

    override fun onError(code: String, msg: String) {
        pushing = false
        ToastUtil.show(msg)
        // Without a question (no tickets left, for one) there is nothing to answer here.
        if (question == null && isAlive()) {
            finish()
        }
    }

    override fun onTaskError(taskId: String, code: String, msg: String) {
        ToastUtil.show(msg)
    }
}
