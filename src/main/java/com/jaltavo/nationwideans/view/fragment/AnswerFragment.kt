/*
 * Fills the Answer tab from CardPresenter replies and routes its taps. loadData asks for home info
 * and the answer card, and the presenter's callbacks fill the views, each returning at once when
 * the fragment is not added. Every tap that needs an account goes through loggedIn, which opens
 * login instead. Adding tickets takes three steps in order: checkAddTicketStatus, a rewarded
 * video, then addTicket when the video closes. Refresh events from EventBus run loadData again.
 */
package com.jaltavo.nationwideans.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import de.greenrobot.event.EventBus
import com.obdeno.common.util.ToastUtil
import com.umeng.analytics.MobclickAgent
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.view.refresh.BaseFragment
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.jaltavo.nationwideans.model.data.CheckAddTicketStatusReturn
import com.jaltavo.nationwideans.model.data.LotteryReturn
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.data.ret.AddTicketReturn
import com.jaltavo.nationwideans.model.data.ret.AnswerCardReturn
import com.jaltavo.nationwideans.model.data.ret.HomeInfoReturn
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.state.RefreshEvent
import com.jaltavo.nationwideans.presenter.CardPresenter
import com.jaltavo.nationwideans.view.activity.AnswerActivity
import com.jaltavo.nationwideans.view.activity.AnswerChallengeActivity
import com.jaltavo.nationwideans.view.activity.LuckPanNineActivity
import com.jaltavo.nationwideans.view.activity.login.LoginActivity
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.callback.ExpressViewListener
import com.jaltavo.nationwideans.view.widget.DialogFactory

/**
 * The Answer tab: the user's level and coins, the floating coins, tickets (体力) and how to get
 * more after a video, the lottery, and the ways into answering, the challenge and the lucky draw.
 */
class AnswerFragment : BaseFragment(), CardPresenter.CardView {

    /**
     * Created with the fragment itself as the view, so every reply comes back to the callbacks
     * below.
     */
    private val presenter = CardPresenter(this)

    private lateinit var levelView: TextView
    private lateinit var scoreView: TextView
    private lateinit var noticeView: TextView
    private lateinit var ticketView: TextView
    private lateinit var lotteryView: TextView
    private lateinit var coinsLayout: LinearLayout

    /** Tickets left today; each question answered uses one. */
    private var tickets = 0

    companion object {
        /** addTicket / checkAddTicketStatus type: tickets for watching a video. */
        private const val TICKET_TYPE_VIDEO = "1"

        fun newInstance(): AnswerFragment {
            return AnswerFragment()
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_answer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These lateinit views exist only after this point; callbacks must not touch them before
        // onViewCreated.
        levelView = view.findViewById<TextView>(R.id.answer_tv_level)
        scoreView = view.findViewById<TextView>(R.id.answer_tv_score)
        noticeView = view.findViewById<TextView>(R.id.answer_tv_notice)
        ticketView = view.findViewById<TextView>(R.id.answer_tv_tickets)
        lotteryView = view.findViewById<TextView>(R.id.answer_tv_lottery)
        coinsLayout = view.findViewById<LinearLayout>(R.id.answer_ll_coins)
        view.findViewById<View>(R.id.answer_btn_start).setOnClickListener { startAnswer() }
        view.findViewById<View>(R.id.answer_btn_challenge).setOnClickListener {
            if (loggedIn()) AnswerChallengeActivity.start(requireContext())
        }
        view.findViewById<View>(R.id.answer_btn_add_ticket).setOnClickListener {
            // The index 0 passed here comes back in onTicketStatus and is handed on to addTicket.
            if (loggedIn()) presenter.checkAddTicketStatus(0, TICKET_TYPE_VIDEO)
        }
        view.findViewById<View>(R.id.answer_btn_luck_draw).setOnClickListener {
            // The event is logged before the login check, so taps by guests are counted too.
            MobclickAgent.onEvent(context, AnalyticsEvent.Home_Luck_draw.eventId)
            if (loggedIn()) startActivity(Intent(requireContext(), LuckPanNineActivity::class.java))
        }
        view.findViewById<View>(R.id.answer_btn_lottery).setOnClickListener {
            if (loggedIn()) presenter.drawLottery()
        }
        // The check keeps a second onViewCreated on the same fragment from registering it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration lasts until onDestroy, so events can arrive while no view is shown.
        EventBus.getDefault().unregister(this)
    }

    /**
     * MainActivity shows and hides the tabs instead of paging them, so no visibility hint comes;
     * it calls this each time the tab is selected.
     */
    fun onLazyInit() {
        visible = true
        fetchIfReady(true)
    }

    override fun loadData() {
        // Both calls need a logged-in user; a guest sees the empty tab and is sent to login on a tap.
        if (AppHelper.hasAuthToken()) {
            presenter.loadHomeInfo()
            presenter.loadAnswerCard()
        }
    }

    private fun loggedIn(): Boolean {
        if (!AppHelper.hasAuthToken()) {
            // Opens login and reports false, so the caller stops.
            LoginActivity.startLogin(requireContext())
            return false
        }
        return true
    }

    private fun startAnswer() {
        if (!loggedIn()) return
        // tickets is 0 until the first onAnswerCard arrives, so a tap before then shows the
        // no-ticket toast.
        if (tickets > 0) {
            AnswerActivity.start(requireContext())
        } else {
            ToastUtil.show(getString(R.string.answer_no_ticket))
        }
    }

    override fun onHomeInfo(hir: HomeInfoReturn) {
        // A reply can arrive after the fragment is detached; it is then dropped.
        if (!isAdded) return
        // When myInfo is null, the score and level keep their previous text.
        hir.myInfo?.let {
            scoreView.text = getString(R.string.answer_score, it.score)
            levelView.text = getString(R.string.answer_level, it.present_pass, hir.mapInfo?.name ?: "")
        }
        noticeView.text = hir.notice_content
        showFloatCoins(hir.floatGoldInfo)
    }

    /** One tap claims a floating coin; the view's tag is its index in floatGoldInfo. */
    private fun showFloatCoins(coins: List<HomeInfoReturn.FloatGoldInfo>) {
        // Cleared first so that repeated loads do not pile up duplicate coins.
        coinsLayout.removeAllViews()
        coins.forEachIndexed { index, coin ->
            val coinView = TextView(requireContext())
            // These padding values are raw pixels, not dp.
            coinView.setPadding(24, 12, 24, 12)
            coinView.setTextColor(ContextCompat.getColor(requireContext(), R.color.answer_coin_text))
            coinView.text = getString(R.string.answer_float_coin, coin.coin)
            // onTaskDrawPoint finds the view by this tag: the reply for the third coin, index 2,
            // removes the view tagged 2.
            coinView.tag = index
            // The index travels through the presenter and returns in onTaskDrawPoint.
            coinView.setOnClickListener { presenter.finishTaskWithPoints(index, coin.id, coin.coin) }
            coinsLayout.addView(coinView)
        }
    }

    override fun onAnswerCard(acr: AnswerCardReturn) {
        if (!isAdded) return
        showTickets(acr.today_surplus)
    }

    private fun showTickets(count: Int) {
        // The only place tickets is set, so the count shown and the count startAnswer checks
        // always match.
        tickets = count
        ticketView.text = getString(R.string.answer_tickets, count)
    }

    override fun onTicketStatus(index: Int, taicr: CheckAddTicketStatusReturn) {
        if (!isAdded) return
        // Only the result "1" allows another video. Any other value, empty included, shows the
        // limit toast and plays no video.
        if ("1" != taicr.result) {
            ToastUtil.show(getString(R.string.answer_ticket_limit))
            return
        }
        // The tickets are added once the video has been watched to its end and closed.
        AdManager.loadVideoAd(requireActivity(), object : ExpressViewListener {
            override fun onAdClose() {
                super.onAdClose()
                // The same index and type as the status check are sent with the request.
                presenter.addTicket(index, TICKET_TYPE_VIDEO)
            }
        }, AppConfig.AdConfig.rewardAdId)
    }

    override fun onAddTicket(index: Int, addType: String, atr: AddTicketReturn) {
        if (!isAdded) return
        showTickets(atr.today_surplus)
        ToastUtil.show(getString(R.string.answer_ticket_added))
    }

    override fun onLottery(lr: LotteryReturn) {
        if (!isAdded) return
        // The prize name is empty when praise_index is outside raffle_name: a list of 8 names with
        // index 8 gives "".
        val prize = lr.raffle_name.getOrNull(lr.praise_index) ?: ""
        lotteryView.text = getString(R.string.answer_lottery_result, prize, lr.chance_num)
        // The award dialog appears only for a non-empty praise_num other than "0".
        if (lr.praise_num.isNotEmpty() && lr.praise_num != "0") {
            DialogFactory.createAwardDialogWithTitle(requireActivity(), prize, lr.praise_num).show()
        }
    }

    override fun onTaskDrawPoint(index: Int, point: Taskdrawpoint) {
        if (!isAdded) return
        // The claimed coin's view is removed if one with that tag is still present.
        coinsLayout.findViewWithTag<View>(index)?.let { coinsLayout.removeView(it) }
        // The score is taken from the reply, not recomputed here.
        scoreView.text = getString(R.string.answer_score, point.user_score)
        showAward(point)
    }

    override fun onTaskDrawPointById(taskId: String, point: Taskdrawpoint) {
        if (!isAdded) return
        // Same as onTaskDrawPoint, except that no floating coin is removed.
        scoreView.text = getString(R.string.answer_score, point.user_score)
        showAward(point)
    }

    private fun showAward(point: Taskdrawpoint) {
        DialogFactory.createAwardDialogWithTitle(requireActivity(), point.title, point.point).show()
    }

    override fun onError(code: String, msg: String) {
        ToastUtil.show(msg)
    }

    /** Posted after rewards elsewhere (answers, tasks, withdrawals) change coins or tickets. */
    fun onEvent(event: RefreshEvent) {
        // Other RefreshEvent values are ignored.
        if (event == RefreshEvent.REFRESH_ANSWER) {
            loadData()
        }
    }

    /** Posted once a login has succeeded. */
    fun onEvent(event: com.jaltavo.nationwideans.base.model.network.RefreshEvent) {
        // This is a different class from the RefreshEvent above: it has the same simple name but
        // sits in the base.model.network package, and any instance reloads the tab.
        loadData()
    }
}
