/*
 * Runs a timed quiz round. ChallengePresenter replies through onChallengeInfo, which stores info
 * and questions and resets index. showQuestion then builds the option rows and starts a
 * CountDownTimer, and each tap either advances index or ends the round through endRound. info,
 * questions, index and timer are shared by these steps. The timer is cancelled before a new one
 * starts, on every tap, in endRound and in onDestroy, so an old countdown cannot end a later
 * question. After the last right answer the round is pushed with request_key, and showAgain
 * chooses what the again button offers from chance_times and view_add_chance_times.
 */
package com.jaltavo.nationwideans.view.activity

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.data.ret.AnswerChallengeInfoReturn
import com.jaltavo.nationwideans.model.data.ret.PushAnswerReturn
import com.jaltavo.nationwideans.presenter.ChallengePresenter
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.callback.ExpressViewListener
import com.jaltavo.nationwideans.view.widget.DialogFactory
import com.jaltavo.nationwideans.view.widget.TimeCountRoundProgressBar

/**
 * The challenge: a round of questions (getChallengeQuestion uses one chance), each against its
 * limit_time. Every question must be answered right in time; then the round is pushed
 * (pushChallengeAnswer) and its gold shown. A wrong answer or the time running out ends the
 * round. Another round needs a chance left; when none is, a video adds one (addChallengeChance).
 */
class AnswerChallengeActivity : BaseActivity(), ChallengePresenter.ChallengeView {

    private lateinit var presenter: ChallengePresenter

    private lateinit var chancesView: TextView
    private lateinit var indexView: TextView
    private lateinit var timeBar: TimeCountRoundProgressBar
    private lateinit var timeView: TextView
    private lateinit var wordsView: TextView
    private lateinit var optionsLayout: LinearLayout
    private lateinit var resultView: TextView
    private lateinit var againButton: TextView

    /**
     * Null until the first onChallengeInfo. onError finishes the screen only while it is null, and
     * showAgain and onAgainClick do nothing while it is null.
     */
    private var info: AnswerChallengeInfoReturn? = null
    /**
     * Replaced only when a reply carries questions. A reply with an empty match_questions keeps
     * the previous list.
     */
    private var questions: List<AnswerChallengeInfoReturn.Challenge_questions> = emptyList()
    /**
     * Position of the current question in questions. It runs from 0 up to questions.size, which it
     * reaches after the last right answer.
     */
    private var index = 0
    private var timer: CountDownTimer? = null

    companion object {
        /** Seconds per question when the server gives no limit_time. */
        private const val DEFAULT_LIMIT_SECONDS = 15
        /**
         * With 100 ms ticks the ring has ten steps per second: a 15 s limit gives a max of 150.
         */
        private const val TICK_MILLIS = 100L
        /** addChallengeChance type: a chance for watching a video. */
        private const val CHANCE_TYPE_VIDEO = "1"

        fun start(context: Context) {
            ActivityUtils.startActivity(context, AnswerChallengeActivity::class.java, false, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarTitle(getString(R.string.challenge_title))
        setContentView(R.layout.activity_answer_challenge)
        chancesView = findViewById<TextView>(R.id.challenge_tv_chances)
        indexView = findViewById<TextView>(R.id.challenge_tv_index)
        timeBar = findViewById<TimeCountRoundProgressBar>(R.id.challenge_pb_time)
        timeView = findViewById<TextView>(R.id.challenge_tv_time)
        wordsView = findViewById<TextView>(R.id.challenge_tv_words)
        optionsLayout = findViewById<LinearLayout>(R.id.challenge_ll_options)
        resultView = findViewById<TextView>(R.id.challenge_tv_result)
        againButton = findViewById<TextView>(R.id.challenge_btn_again)
        againButton.setOnClickListener { onAgainClick() }
        presenter = ChallengePresenter(this)
        presenter.loadChallengeInfo()
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    /** A new round, or (after addChallengeChance, no questions) only the chances. */
    override fun onChallengeInfo(answerChallengeInfoReturn: AnswerChallengeInfoReturn) {
        if (!isAlive()) return
        info = answerChallengeInfoReturn
        chancesView.text = getString(R.string.challenge_chances, answerChallengeInfoReturn.chance_times)
        // No questions: only the chances count is refreshed and the again button is offered again.
        if (answerChallengeInfoReturn.match_questions.isEmpty()) {
            showAgain()
            return
        }
        questions = answerChallengeInfoReturn.match_questions
        // Must be reset before showQuestion, which reads questions[index] and would throw if index
        // were out of range.
        index = 0
        resultView.visibility = View.GONE
        againButton.visibility = View.GONE
        showQuestion()
    }

    private fun showQuestion() {
        val q = questions[index]
        indexView.text = getString(R.string.challenge_index, index + 1, questions.size)
        // The words are joined with no separator; a null content or null words shows an empty
        // text.
        wordsView.text = q.content?.words?.joinToString("") ?: ""
        optionsLayout.removeAllViews()
        for (option in q.answer) {
            val optionView = AnswerActivity.newOptionView(this, option)
            optionView.setOnClickListener { onOptionClick(optionView, option) }
            optionsLayout.addView(optionView)
        }
        // A limit_time of zero or below falls back to DEFAULT_LIMIT_SECONDS.
        startTimer(if (q.limit_time > 0) q.limit_time else DEFAULT_LIMIT_SECONDS)
    }

    /** The ring runs down from full in tenths of a second; at zero the round is lost. */
    private fun startTimer(seconds: Int) {
        // Stops the previous question's countdown so that it cannot fire onFinish during this
        // question.
        timer?.cancel()
        val millis = seconds * 1000L
        // For example, 15 s gives 15000 ms, max 150 and progress 150, a full ring.
        timeBar.max = (millis / TICK_MILLIS).toInt()
        timeBar.progress = timeBar.max
        timeView.text = seconds.toString()
        timer = object : CountDownTimer(millis, TICK_MILLIS) {
            override fun onTick(millisUntilFinished: Long) {
                // Remaining tenths of a second: 7350 ms left gives progress 73.
                timeBar.progress = (millisUntilFinished / TICK_MILLIS).toInt()
                // Rounds up to whole seconds: 7350 ms shows 8, and 7000 ms shows 7.
                timeView.text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                timeBar.progress = 0
                timeView.text = "0"
                // Time ran out before any tap, so the round is lost with the timeout message.
                endRound(getString(R.string.challenge_timeout))
            }
        }.start()
    }

    private fun onOptionClick(optionView: TextView, option: String) {
        // getOrNull ignores taps once index has reached questions.size, while the push is under
        // way.
        val q = questions.getOrNull(index) ?: return
        timer?.cancel()
        // The rows are disabled at once so a second tap cannot count. showQuestion builds fresh,
        // enabled rows for the next question.
        setOptionsEnabled(false)
        if (option == q.right_answer) {
            optionView.setBackgroundColor(ContextCompat.getColor(this, R.color.answer_right))
            // On a right answer index moves on. If questions remain, the next one is shown and its
            // timer is started.
            index++
            if (index < questions.size) {
                showQuestion()
            } else {
                // Last question answered right: the round is pushed with request_key, or with an
                // empty key if info is null.
                presenter.pushChallengeAnswer(info?.request_key ?: "")
            }
        } else {
            optionView.setBackgroundColor(ContextCompat.getColor(this, R.color.answer_wrong))
            // The result text shows the right answer and the explanation, which is empty when
            // content is null.
            val explain = q.content?.explain ?: ""
            endRound(getString(R.string.challenge_wrong, q.right_answer, explain))
        }
    }

    private fun setOptionsEnabled(enabled: Boolean) {
        for (i in 0 until optionsLayout.childCount) {
            optionsLayout.getChildAt(i).isEnabled = enabled
        }
    }

    /**
     * Shared end of a round, for a timeout, a wrong answer, a push error or a success. It stops
     * the timer, locks the options, shows the message and then the again button.
     */
    private fun endRound(message: String) {
        timer?.cancel()
        setOptionsEnabled(false)
        resultView.visibility = View.VISIBLE
        resultView.text = message
        showAgain()
    }

    /** Another round with a chance left, else a video for one while those last today. */
    private fun showAgain() {
        val ret = info ?: return
        againButton.visibility = View.VISIBLE
        againButton.text = when {
            ret.chance_times > 0 -> getString(R.string.challenge_again)
            ret.view_add_chance_times > 0 -> getString(R.string.challenge_add_chance)
            else -> getString(R.string.challenge_no_chance)
        }
        // The button is disabled only when no chance and no video chance is left.
        againButton.isEnabled = ret.chance_times > 0 || ret.view_add_chance_times > 0
    }

    private fun onAgainClick() {
        val ret = info ?: return
        if (ret.chance_times > 0) {
            // A new round is loaded; its questions arrive through onChallengeInfo.
            presenter.loadChallengeInfo()
        } else if (ret.view_add_chance_times > 0) {
            AdManager.loadVideoAd(this, object : ExpressViewListener {
                override fun onAdClose() {
                    super.onAdClose()
                    // The chance is requested only once the video is closed. The reply comes back
                    // through onChallengeInfo with no questions, which refreshes the count and the
                    // button.
                    presenter.addChallengeChance(CHANCE_TYPE_VIDEO)
                }
            }, AppConfig.AdConfig.rewardAdId)
        }
    }

    override fun onPushAnswer(ret: PushAnswerReturn) {
        if (!isAlive()) return
        // The award shown is the sum of five gold fields: pass 10, map 5 and the others 0 show 15.
        val gold = ret.pass_gold + ret.map_gold + ret.pass_praise_gold + ret.red_packet_gold + ret.red_packet_gold2
        DialogFactory.createAwardDialogWithTitle(this, getString(R.string.challenge_success), gold.toString()).show()
        // endRound also shows the again button for another round.
        endRound(getString(R.string.challenge_success))
    }

    override fun onError(code: String, error: String) {
        ToastUtil.show(error)
        // No round could start (no chances left, for one): nothing to do here.
        if (info == null && isAlive()) {
            finish()
        }
    }

    override fun onPushError(code: String, error: String) {
        ToastUtil.show(error)
        // A failed push ends the round with the server's message, but only while the screen is
        // still alive.
        if (isAlive()) endRound(error)
    }
}
