/*
 * Hosts an embedded mini-game screen: it shows the user's score, fades the toolbar in as the
 * header collapses, and passes the user's id and token to the game SDK. onCreate subscribes to
 * EventBus. onViewCreated builds the UI, posts REFRESH_ALL_Stop, syncs user data, inflates the
 * GameView and registers this fragment as every SDK callback. onResume and REFRESH_SMALLGAME
 * events reload the score from the server. A positive play time from the SDK is reported to
 * gameOver, and the points that come back choose which dialog appears. onDestroy posts
 * REFRESH_ALL_Play and undoes both registrations.
 */
package com.jaltavo.nationwideans.view.home

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.cmcm.cmgame.CmGameSdk
import com.cmcm.cmgame.GameView
import com.google.android.material.appbar.AppBarLayout
import com.obdeno.common.emoji.PrefsHelper
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.EncodeUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.ViewIds.Ids
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.model.network.LoginEvent
import com.jaltavo.nationwideans.base.view.refresh.BaseFragment
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.data.UserInfoReturn
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.model.state.RefreshEvent
import com.jaltavo.nationwideans.view.widget.AppBarStateListener
import com.jaltavo.nationwideans.view.widget.DialogFactory
import com.jaltavo.nationwideans.view.widget.MarqueeTextView
import kotlin.concurrent.thread

/**
 * Implements the six game SDK callback interfaces, so this fragment itself is passed to each
 * CmGameSdk setter in onViewCreated and removed again in onDestroy.
 */
class SmallGameFragment : BaseFragment(), com.cmcm.cmgame.IAppCallback, com.cmcm.cmgame.IGameAccountCallback, com.cmcm.cmgame.IGameAdCallback,
        com.cmcm.cmgame.IGameExitInfoCallback, com.cmcm.cmgame.IGamePlayTimeCallback, com.cmcm.cmgame.IGameStateCallback {

    /**
     * Does nothing here: the score is filled in onViewCreated and refreshed from the server in
     * onResume and on RefreshEvent.REFRESH_SMALLGAME.
     */
    override fun loadData() {
    }

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A null inflater makes the !! throw a NullPointerException.
        return inflater!!.inflate(R.layout.fragment_small_gamen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initStatusLayout(view.findViewById<CoordinatorLayout>(Ids.ll_speak_fragme))

        // State changes restyle the status bar, while every offset change recolors the toolbar, so
        // the bar fades in as the header collapses.
        view.findViewById<AppBarLayout>(Ids.appBarLayout).addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarStateListener.State?, vertical: Int) {
                currentState = state
                applyToolbarTheme(state!!)
            }

            override fun onVerticalOffset(verticalOffset: Int) {
                // The offset is the fraction of the header scrolled away: with totalScrollRange
                // 300 and verticalOffset -150 it is 0.5, and at full collapse it reaches 1.0.
                val offset = Math.abs(verticalOffset).toFloat() /
                        this@SmallGameFragment.view?.findViewById<AppBarLayout>(Ids.appBarLayout)!!.totalScrollRange
                val color1 = Color.parseColor("#7888E7")
                val newColor = toolbarColorForOffset(color1, Math.abs(offset))
                this@SmallGameFragment.view?.findViewById<Toolbar>(Ids.toolbar_box)?.setBackgroundColor(newColor)
            }
        })

        val gameFont = Typeface.createFromAsset(activity?.assets, "fonts/din_condensed_bold.woff.ttf")
        view.findViewById<TextView>(Ids.tv_game_count)?.typeface = gameFont

        view.findViewById<ImageView>(Ids.iv_back).setOnClickListener {
            activity?.let {
                it.finish()
            }
        }

        view.findViewById<MarqueeTextView>(Ids.tv_message)?.isSelected = true
        view.findViewById<ImageView>(Ids.iv_money)?.setOnClickListener {
            DialogFactory.createPlayGameDialog(activity!!).show()
        }

        // TextUtils.isEmpty is true for both null and "", so a missing stored score shows as 0;
        // onHiddenChanged and refreshUserInfo use the same fallback.
        view.findViewById<TextView>(Ids.tv_game_count)?.text = if (TextUtils.isEmpty(UserSettings.getScore())) "0" else UserSettings.getScore()

        view.findViewById<TextView>(Ids.tv_game_count)?.setOnClickListener {
            DialogFactory.createPlayGameDialog(activity!!).show()
        }

        // The two debug logs bracket this setup, so the second one reports the elapsed
        // milliseconds.
        val startTime = System.currentTimeMillis()
        Logger.logDebug("game-timea-$startTime")
        // Announced when the game screen is set up; onDestroy posts REFRESH_ALL_Play when it goes
        // away.
        de.greenrobot.event.EventBus.getDefault().post(RefreshEvent.REFRESH_ALL_Stop)
        // Runs before the GameView is inflated, so the SDK app info already carries the user data
        // by the time the view is inflated.
        syncGameUserData()
        // Only warns; the setup below still runs on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtil.show("不支持低版本，仅支持android 5.0或以上版本!")
        }
        (view.findViewById<View>(R.id.gameView) as GameView).inflate(context as Activity)
        //注册游戏SDK的各类回调
        thread {
            CmGameSdk.setGameClickCallback(this)
            CmGameSdk.setGamePlayTimeCallback(this)
            CmGameSdk.setGameAdCallback(this)
            CmGameSdk.setGameAccountCallback(this)
            CmGameSdk.setGameExitInfoCallback(this)
            CmGameSdk.setGameStateCallback(this)
        }

        showContent()
        Logger.logDebug("game-timeb-${System.currentTimeMillis() - startTime}")
    }

    /**
     * Last state reported by the AppBar listener; it stays null until the first state change
     * arrives.
     */
    var currentState: AppBarStateListener.State? = null

    /**
     * An expanded header makes the status bar transparent over the toolbar. Any other state paints
     * it #7888E7, the toolbar's color. Light mode is applied in both branches.
     */
    private fun applyToolbarTheme(state: AppBarStateListener.State?) {
        Logger.logDebug("state=$state")
        if (state == AppBarStateListener.State.EXPANDED) {
            com.jaeger.library.StatusBarUtil.setTranslucentForImageView(context as Activity?, Color.TRANSPARENT, view?.findViewById<Toolbar>(Ids.toolbar_box))
            com.jaeger.library.StatusBarUtil.setLightMode(context as Activity?)
        } else {
            com.jaeger.library.StatusBarUtil.setColor(context as Activity?, Color.parseColor("#7888E7"), Color.TRANSPARENT)
            com.jaeger.library.StatusBarUtil.setLightMode(context as Activity?)
        }
    }

    /**
     * Only fromColor's alpha is used and the RGB stays fixed at 120, 136, 237, the channels of
     * #7888E7. Parsed from #7888E7, alpha is 255, so offset 0.5 gives alpha 127 and offset 1.0
     * gives 255.
     */
    fun toolbarColorForOffset(fromColor: Int, offset: Float): Int {//用于设置缓慢变换的颜色
        return Color.argb((Color.alpha(fromColor) * offset).toInt(), 120, 136, 237)
    }

    /**
     * Passes the user id, run through EncodeUtil.encode, and then the auth token to the object
     * from com.cmcm.cmgame.gamedata.a.a(), then hands that object to the SDK's app info. It runs
     * at view setup and on each network RefreshEvent.
     */
    private fun syncGameUserData() {
        val gameUserData = com.cmcm.cmgame.gamedata.a.a()
        Log.d("smallGame user_id :", UserSettings.getUserId().toString())
        gameUserData.a(
                EncodeUtil.encode(UserSettings.getUserId().toString())
        )
        gameUserData.a(UserSettings.getAuthToken())
        val appInfo = CmGameSdk.getCmGameAppInfo()
        appInfo.a(gameUserData)
    }

    companion object {
        fun newInstance(): SmallGameFragment {
            return SmallGameFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        if (AppHelper.hasAuthToken()) {
            // The flag is stored in prefs, so this dialog appears once and stays suppressed until
            // the prefs are cleared. Both it and the balance refresh run only when
            // AppHelper.hasAuthToken() holds.
            if (!PrefsHelper.getInstance().getBoolean("is_game_show_dialog")) {
                DialogFactory.createPlayGameDialog(activity!!).show()
                PrefsHelper.getInstance().putBoolean("is_game_show_dialog", true)
            }
            refreshUserInfo()
        }
    }

    /**
     * Runs when a fragment transaction shows or hides this fragment without recreating its view,
     * so onViewCreated does not run again. On show it reloads only the locally saved score, with
     * no server call.
     */
    public override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {

            view?.findViewById<TextView>(Ids.tv_game_count)?.text = if (TextUtils.isEmpty(UserSettings.getScore())) "0" else UserSettings.getScore()
        }
    }


    /**
     * EventBus delivers by parameter type, so this overload takes the state package's RefreshEvent
     * and the one below takes the network package's. Only REFRESH_SMALLGAME triggers a refresh;
     * every other value is ignored.
     */
    fun onEvent(message: RefreshEvent) {//刷新余额
        when (message) {
            RefreshEvent.REFRESH_SMALLGAME -> refreshUserInfo()
            else -> {
            }
        }
    }

    /**
     * Does nothing when ApiClient.getService() returns null. On success the whole user info goes
     * to UserSettings first, so onHiddenChanged later reads the same score. Then the label is
     * updated if the view still exists.
     */
    fun refreshUserInfo() {
        var api = ApiClient.getService()
        api?.let {
            it.getUserInfo(object : RestCallback<UserInfoReturn>() {

                override fun onError(code: String, error: String) {

                    // A null or empty error still makes a toast call, with an empty string.
                    ToastUtil.show(if (TextUtils.isEmpty(error)) "" else error)
                }

                override fun onSuccess(obj: UserInfoReturn) {
                    UserSettings.saveUserInfo(obj)
                    view?.findViewById<TextView>(Ids.tv_game_count)?.text = if (TextUtils.isEmpty(obj.score)) "0" else obj.score
                }
            })

        }
    }

    /**
     * Only the id and token are sent again; the score label is not refreshed here.
     */
    fun onEvent(refreshEvent: com.jaltavo.nationwideans.base.model.network.RefreshEvent) {//登录后重新把用户信息同步给游戏
        Log.d("smallGame :", "LoginInEvent ：")
        syncGameUserData()

    }

    fun onEvent(loginEvent: LoginEvent) {

        Log.d("smallGame :", "LoginOutEvent ：")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is paired with unregister(this) in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this)
    }

    /**
     * This callback and the account, exit, state and click callbacks below only write to Logcat;
     * gamePlayTimeCallback is the only SDK callback here that acts.
     */
    override fun onGameAdAction(gameId: String, adType: Int, adAction: Int) {
        //游戏广告曝光和点击回调
        Log.d("cmgamesdk :", "onGameAdAction gameId: $gameId adType: $adType adAction: $adAction")
    }

    override fun onGameAccount(loginInfo: String) {
        //游戏账号登陆回调
        Log.d("cmgamesdk :", "onGameAccount loginInfo: $loginInfo")
    }

    override fun gameExitInfoCallback(gameExitInfo: String) {
        //游戏退出回调
        Log.d("cmgamesdk :", "gameExitInfoCallback: $gameExitInfo")
    }

    override fun gameStateCallback(status: Int) {
        //游戏状态回调
        Log.d("cmgamesdk :", "gameStateCallback: $status")
    }

    override fun gameClickCallback(gameName: String, gameID: String) {
        Log.d("cmgamesdk :", "$gameID----$gameName")
    }

    /**
     * A positive time is sent to gameOver as a string, with "0" as the second argument. For
     * example, 95 seconds sends "95". Points above zero then show the reward dialog with those
     * points and 95 seconds, while zero points fall back to the prompt dialog.
     */
    override fun gamePlayTimeCallback(gameId: String, playedSeconds: Int) {
        //游戏时长大于0时领取奖励，否则弹出游戏弹框
        Log.d("cmgamesdk :", "play game ：${gameId}playTimeInSeconds : $playedSeconds")

        if (playedSeconds <= 0) {
            // Each dialog path first checks that the activity is attached, not finishing and not
            // destroyed, because the SDK callback and the network response can arrive after the
            // user has left the screen.
            if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
                activity?.let {
                    DialogFactory.createPlayGameDialog(it).show()
                }
            }
        } else {
            ApiClient.getService()?.gameOver(
                    playedSeconds.toString(), "0",
                    object : RestCallback<Taskdrawpoint>() {
                        override fun onError(code: String, error: String) {
                            super.onError(code, error)
                            ToastUtil.show(error)
                        }

                        override fun onSuccess(obj: Taskdrawpoint) {
                            if (obj.points > 0) {
                                //弹框展示奖励信息
                                if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
                                    activity?.let {
                                        // The dialog returned by showPlayGameDialog is shown
                                        // through the ?.show() after let, so nothing is shown when
                                        // let is skipped.
                                        DialogFactory.showPlayGameDialog(it, obj.points, playedSeconds)
                                    }?.show()
                                }
                            } else {
                                if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
                                    activity?.let {
                                        DialogFactory.createPlayGameDialog(it).show()
                                    }
                                }
                            }
                        }
                    }
            )
        }
    }

    /**
     * Posts REFRESH_ALL_Play, leaves EventBus, clears all six SDK callbacks set in onViewCreated,
     * and passes null to setMoveView.
     */
    override fun onDestroy() {
        super.onDestroy()
        de.greenrobot.event.EventBus.getDefault().post(RefreshEvent.REFRESH_ALL_Play)
        de.greenrobot.event.EventBus.getDefault().unregister(this)
        CmGameSdk.removeGameClickCallback()
        CmGameSdk.setMoveView(null)
        CmGameSdk.removeGamePlayTimeCallback()
        CmGameSdk.removeGameAdCallback()
        CmGameSdk.removeGameAccountCallback()
        CmGameSdk.removeGameExitInfoCallback()
        CmGameSdk.removeGameStateCallback()
    }
}
