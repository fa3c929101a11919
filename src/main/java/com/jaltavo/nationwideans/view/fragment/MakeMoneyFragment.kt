/*
 * Serves as BoonPresenter's view. loadData asks for the screen only while a token exists, and
 * showTasks caches the BoonReturn in boon before redrawing the score, sign row, box and tasks from
 * it. The sign and box handlers read that cached boon and call the presenter. Each success
 * callback shows a DialogFactory award dialog and calls loadData again, as both EventBus handlers
 * do. Views are bound in onViewCreated, which must run before any click or presenter callback.
 */
package com.jaltavo.nationwideans.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaeger.library.StatusBarUtil
import de.greenrobot.event.EventBus
import com.obdeno.common.util.DateUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.view.refresh.BaseFragment
import com.jaltavo.nationwideans.model.data.FooterItem
import com.jaltavo.nationwideans.model.data.SignInfo
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.data.ret.BoonReturn
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.state.RefreshEvent
import com.jaltavo.nationwideans.presenter.BoonPresenter
import com.jaltavo.nationwideans.view.activity.BoonView
import com.jaltavo.nationwideans.view.activity.login.LoginActivity
import com.jaltavo.nationwideans.view.ad.AdCallback
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.adapter.BoxAdapter
import com.jaltavo.nationwideans.view.adapter.BoxSignAdapter
import com.jaltavo.nationwideans.view.callback.ExpressViewListener
import com.jaltavo.nationwideans.view.widget.DialogFactory

/**
 * The Make-money tab (also hosted alone by MakeMoneyActivity): coins, the week of sign-in with its
 * video bonus, the treasure box, and the task list. Task rows handle their own taps (BoxAdapter);
 * a claimed task posts REFRESH_MAKEMONEY, which reloads this screen.
 */
class MakeMoneyFragment : BaseFragment(), BoonView {

    /**
     * Built with this fragment as its view. Every result comes back through showTasks, showSignIn,
     * showTaskDrawPoints, showDrawPoints or showError.
     */
    private val presenter = BoonPresenter(this)
    /**
     * Kept for the fragment's whole life; showTasks swaps its rows with setNewData instead of
     * replacing the adapter.
     */
    private val taskAdapter = BoxAdapter(ArrayList())

    private lateinit var scoreView: TextView
    private lateinit var signDaysView: TextView
    private lateinit var signButton: TextView
    private lateinit var signList: RecyclerView
    private lateinit var boxView: TextView
    private lateinit var boxButton: TextView

    /**
     * The last response from the presenter. It is null until the first showTasks, so sign and box
     * taps before then return without doing anything.
     */
    private var boon: BoonReturn? = null

    companion object {
        fun newInstance(): MakeMoneyFragment {
            return MakeMoneyFragment()
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_make_money, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both hosts show this fragment as soon as they add it (no pager), so it loads once its
        // view is ready.
        visible = true
        scoreView = view.findViewById<TextView>(R.id.make_money_tv_score)
        signDaysView = view.findViewById<TextView>(R.id.make_money_tv_sign_days)
        signButton = view.findViewById<TextView>(R.id.make_money_btn_sign)
        signList = view.findViewById<RecyclerView>(R.id.make_money_rv_sign)
        boxView = view.findViewById<TextView>(R.id.make_money_tv_box)
        boxButton = view.findViewById<TextView>(R.id.make_money_btn_box)
        signList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        val taskList = view.findViewById<RecyclerView>(R.id.make_money_rv_tasks)
        taskList.layoutManager = LinearLayoutManager(requireContext())
        taskList.isNestedScrollingEnabled = false
        taskList.adapter = taskAdapter
        signButton.setOnClickListener { onSignClick() }
        boxButton.setOnClickListener { onBoxClick() }
        // onViewCreated can run again for a new view while the fragment lives on, and EventBus
        // refuses a second registration of the same subscriber. The guard keeps it to one
        // registration, which onDestroy undoes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /** MainActivity calls this each time the tab is selected: status bar colour, fresh data. */
    fun reapplyAppBarState() {
        activity?.let {
            StatusBarUtil.setColor(it, ContextCompat.getColor(it, R.color.make_money_header), 0)
        }
        visible = true
        fetchIfReady(true)
    }

    /**
     * Called after every reward and from both onEvent handlers, so the screen is fetched again
     * rather than patched locally.
     */
    override fun loadData() {
        // task/makeMoney needs a logged-in user; a guest is sent to login on a tap.
        if (AppHelper.hasAuthToken()) {
            presenter.loadBoons()
        }
    }

    /**
     * For a guest, opens the login screen and returns false; every click handler stops on false,
     * so nothing is sent without a token.
     */
    private fun loggedIn(): Boolean {
        if (!AppHelper.hasAuthToken()) {
            LoginActivity.startLogin(requireContext())
            return false
        }
        return true
    }

    override fun showTasks(boonList: MutableList<MultiItemEntity>, boonReturn: BoonReturn, totalSize: Int) {
        // Results can arrive after the fragment is detached, when getString and requireContext
        // below would throw.
        if (!isAdded) return
        // Stored before showSignInfo because todaySign reads boon; otherwise the button text would
        // use the previous response's sign list.
        boon = boonReturn
        scoreView.text = getString(R.string.make_money_score, boonReturn.userInfo?.score ?: "0")
        showSignInfo(boonReturn.signInfo)
        showBox(boonReturn.boxInfo)
        taskAdapter.setNewData(boonList)
        // Only the first FooterItem gets a banner, and a list without one loads no ad; each reload
        // requests a new banner.
        boonList.filterIsInstance<FooterItem>().firstOrNull()?.let { loadFooterAd(it) }
    }

    /** The presenter's last row holds a banner ad view. */
    private fun loadFooterAd(footer: FooterItem) {
        AdManager.loadBanner(requireContext(), object : AdCallback() {
            override fun showView(view: View) {
                // The ad view is put into the footer item itself, and the whole list is redrawn
                // because the footer's position is not tracked; showAdView takes the same path.
                footer.content = view
                taskAdapter.notifyDataSetChanged()
            }

            override fun showAdView(view: FrameLayout) {
                showView(view)
            }
        }, AppConfig.AdConfig.expressAdId, 330f, 0f)
    }

    private fun showSignInfo(signInfo: BoonReturn.UserSignInfo?) {
        // A null signInfo leaves the sign row from the previous load unchanged.
        if (signInfo == null) return
        signDaysView.text = getString(R.string.make_money_sign_days, signInfo.sign_in_day)
        // Signed today but video bonus not yet taken: the only state, besides not signed, in which
        // the button stays usable.
        val signedNoVideo = signInfo.today_is_sign == 1 && signInfo.today_is_video == 0
        signList.adapter = BoxSignAdapter(if (signedNoVideo) 1 else 0, signInfo.sign_list, requireContext())
        val today = todaySign()
        // Example: today_is_sign 1 with today_is_video 1 gives a disabled button and the signed
        // text. today_is_sign 0 enables it with today's signPoint, or an empty number when no
        // entry is dated today.
        signButton.isEnabled = signInfo.today_is_sign == 0 || signedNoVideo
        signButton.text = when {
            signInfo.today_is_sign == 0 -> getString(R.string.make_money_sign, today?.signPoint ?: "")
            signedNoVideo -> getString(R.string.make_money_sign_video, today?.videoPoint ?: "")
            else -> getString(R.string.make_money_signed)
        }
    }

    private fun todaySign(): SignInfo? {
        // The first sign_list entry that DateUtils.isToday accepts. It is null when boon, signInfo
        // or sign_list is missing or when no entry matches.
        return boon?.signInfo?.sign_list?.firstOrNull { DateUtils.isToday(it.date) }
    }

    /** Sign in; once signed, a video earns the day's video points (task/videopoint). */
    private fun onSignClick() {
        if (!loggedIn()) return
        val signInfo = boon?.signInfo ?: return
        // Both the points and the task id come from today's entry, so nothing happens without one.
        val today = todaySign() ?: return
        if (signInfo.today_is_sign == 0) {
            presenter.signIn(today.signPoint)
        } else if (signInfo.today_is_video == 0) {
            // The video bonus is claimed with today's task_id and videoPoint once the reward ad
            // closes. When both flags are 1, no branch runs.
            AdManager.loadVideoAd(requireActivity(), object : ExpressViewListener {
                override fun onAdClose() {
                    super.onAdClose()
                    presenter.drawTaskPoints(today.task_id, today.videoPoint)
                }
            }, AppConfig.AdConfig.rewardAdId)
        }
    }

    private fun showBox(boxInfo: BoonReturn.BoxInfo?) {
        if (boxInfo == null) return
        // is_draw 1: the box can be opened now; otherwise it opens when the countdown ends.
        val canOpen = boxInfo.is_draw == 1
        boxButton.isEnabled = canOpen
        // The wait text is written once per load from boxendtimetxt, with 0 for each missing part;
        // it does not count down here.
        boxView.text = if (canOpen) {
            getString(R.string.make_money_box_ready, boxInfo.boxpoints)
        } else {
            val t = boxInfo.boxendtimetxt
            getString(R.string.make_money_box_wait, t?.hour ?: 0, t?.minute ?: 0, t?.second ?: 0)
        }
    }

    private fun onBoxClick() {
        if (!loggedIn()) return
        val box = boon?.boxInfo ?: return
        // Draws only when the last load said the box is open; the button is already disabled
        // otherwise.
        if (box.is_draw == 1) {
            presenter.drawPoints(box.boxpoints)
        }
    }

    override fun showSignIn(signInfo: SignInfo) {
        if (!isAdded) return
        DialogFactory.createAwardDialogWithTitle(requireActivity(), getString(R.string.make_money_sign_done), signInfo.signPoint).show()
        loadData()
    }

    override fun showTaskDrawPoints(taskDrawPoint: Taskdrawpoint) {
        showReward(taskDrawPoint)
    }

    override fun showDrawPoints(taskDrawPoint: Taskdrawpoint) {
        showReward(taskDrawPoint)
    }

    /**
     * Both point callbacks end here: the award dialog shows the server's title and points, then
     * the screen reloads.
     */
    private fun showReward(point: Taskdrawpoint) {
        if (!isAdded) return
        DialogFactory.createAwardDialogWithTitle(requireActivity(), point.title, point.point).show()
        loadData()
    }

    override fun showError(code: String, msg: String) {
        ToastUtil.show(msg)
    }

    /** BoxAdapter posts REFRESH_MAKEMONEY after a task's coins were claimed, as do reward dialogs. */
    fun onEvent(event: RefreshEvent) {
        if (event == RefreshEvent.REFRESH_MAKEMONEY) {
            loadData()
        }
    }

    /** Posted once a login has succeeded. */
    fun onEvent(event: com.jaltavo.nationwideans.base.model.network.RefreshEvent) {
        // EventBus picks the handler by event class, so this overload gets the network
        // RefreshEvent type and reloads for any value of it.
        loadData()
    }
}
