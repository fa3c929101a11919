/*
 * Builds the app's dialogs on one Dialog subclass, ChallengeDialog, over a few layouts.
 * noticeDialog and coinDialog fill the ids most builders share, and each builder then attaches its
 * own listener objects. Most add a countdown: seconds() makes a fresh IntRef of COUNTDOWN_SECONDS,
 * ref wraps the new RepeatingTask and views, and startCountdown shows the label and starts the
 * task with a tick listener holding the same refs. Those Ref objects are the state a builder
 * shares with its listeners, so a tick can stop the task driving it.
 */
package com.jaltavo.nationwideans.view.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.data.FirstAlertReturn
import com.jaltavo.nationwideans.model.data.NameCount
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.view.ad.AdContainer
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.adapter.NewUserWalfareAdapter
import com.jaltavo.nationwideans.view.callback.SimpleListener
import com.obdeno.common.RepeatingTask
import com.obdeno.common.image.FrescoHelper
import com.obdeno.common.image.callback.ImageLoadAdapter
import kotlin.jvm.internal.Ref

/**
 * 弹框工厂：奖励、确认、规则与倒计时弹框
 *
 * Members named show* or create* only build the dialog; the caller shows it. The exceptions are
 * createOpenAdDialog and ConfirmDialogFactory.showTaskDialog, whose callers never show the result.
 */
object DialogFactory {
    /**
     * Seconds before the close image replaces the countdown label.
     */
    private const val COUNTDOWN_SECONDS = 3

    /**
     * 看视频领金币的任务，submitPoints 以它领取
     */
    private const val VIDEO_TASK_ID = "7"

    /**
     * The layout is set in init, so every view getter works right after construction. The getters
     * look the view up on each call instead of caching it.
     */
    class ChallengeDialog(context: Context, layoutId: Int) : Dialog(context, R.style.CustomConfirmDialog) {
        init {
            setContentView(layoutId)
        }

        /**
         * Expects btn_confirm in the layout, as with dialog_notice, dialog_confirm and
         * dialog_activity below.
         */
        val confirmButton: View
            get() = find(R.id.btn_confirm)

        val cancelButton: View
            get() = find(R.id.btn_cancel)

        /**
         * The main (usually "watch a video") button; null in layouts without one.
         */
        val doubleLayout: View?
            get() = findViewById(R.id.ll_double)

        /**
         * The ad slot or secondary button under the main one; null in layouts without one.
         */
        val bannerLayout: View?
            get() = findViewById(R.id.fl_banner)

        /**
         * Expects gv_grid; only dialog_grid is used with it here.
         */
        val gridView: GridView
            get() = find(R.id.gv_grid)

        /**
         * Passing null clears the item click handler.
         */
        fun setGridItemClickListener(listener: AdapterView.OnItemClickListener?) {
            gridView.onItemClickListener = listener
        }

        /**
         * tv_countdown and iv_close must exist in every layout that startCountdown is used with.
         */
        internal val countdownView: TextView
            get() = find(R.id.tv_countdown)

        internal val closeView: ImageView
            get() = find(R.id.iv_close)

        /**
         * Not checked for type: asking for the wrong view class fails with ClassCastException at
         * the caller.
         */
        internal fun <T : View> find(id: Int): T = findViewById<T>(id)

        /**
         * An empty text hides the view.
         */
        internal fun setText(id: Int, text: CharSequence) {
            // Also used on buttons, since btn_confirm and btn_cancel are read as TextViews. For
            // example, showConfirmDialog with an empty cancelText hides the cancel button.
            val view = find<TextView>(id)
            view.text = text
            view.visibility = if (text.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    object ConfirmDialogFactory {
        /**
         * 加载中弹框
         */
        @JvmStatic
        fun create(activity: Activity, msg: String): ChallengeDialog {
            // Only the message is set; no button or countdown is wired, and an empty msg hides the
            // message.
            val dialog = ChallengeDialog(activity, R.layout.dialog_progress)
            dialog.setText(R.id.tv_message, msg)
            return dialog
        }

        /**
         * 任务完成弹框，点击后弹出奖励弹框。Shown on the top activity; nothing happens without a
         * task or a live activity.
         */
        fun showTaskDialog(task: NameCount?) {
            // Takes no context argument: the dialog attaches to the app's current top activity.
            val activity = App.instance.getTopActivity()
            // Without a task or a live top activity, the call returns silently and nothing is
            // shown.
            if (task == null || activity == null || activity.isFinishing) {
                return
            }
            val dialog = noticeDialog(activity, "任务完成", task.name, "领取奖励")
            // Example: a task with count 20 passes "+20金币" and the task name to the confirm
            // listener, with 1 as its type.
            dialog.confirmButton.setOnClickListener(ShowDialogClickListener(activity, 1, task.name, "+${task.count}金币", dialog))
            // The same ref goes to startCountdown and to the tick listener, so both use one task.
            val timer = ref(RepeatingTask())
            startCountdown(dialog, timer, CountdownViewListener(seconds(), ref(dialog.countdownView), timer, dialog.closeView))
            dialog.closeView.setOnClickListener(TaskDialogDismissListener(dialog))
            dialog.show()
        }

        /**
         * 奖励弹框。type is part of the callers' signature; this dialog looks the same for every type.
         */
        @Suppress("UNUSED_PARAMETER")
        fun createRewardDialog(context: Context, type: Int, title: String, content: String): ChallengeDialog {
            val dialog = noticeDialog(context, title, content, "我知道了")
            dialog.confirmButton.setOnClickListener(DismissTextListener(dialog))
            // Declared nullable; the tick listener built next gets this same ref, and
            // startCountdown accepts either form through its out-projected parameter.
            val timer = ref<RepeatingTask?>(RepeatingTask())
            startCountdown(dialog, timer, RewardDialogCountdownTick(seconds(), ref(dialog.countdownView), timer, dialog.closeView))
            dialog.closeView.setOnClickListener(RewardDialogDismissListener(dialog))
            return dialog
        }
    }

    /**
     * 底部网格弹框（分享）
     */
    fun showGridDialog(context: Context, title: String, adapter: BaseAdapter, listener: AdapterView.OnItemClickListener?,
                       animStyle: Int, gravity: Int, bgColor: Int, titleColor: Int): ChallengeDialog {
        // No countdown here. titleColor is a colour resource resolved through ContextCompat, and
        // bgColor is a drawable resource for the window background.
        val dialog = ChallengeDialog(context, R.layout.dialog_grid)
        dialog.setText(R.id.tv_title, title)
        dialog.find<TextView>(R.id.tv_title).setTextColor(ContextCompat.getColor(context, titleColor))
        dialog.gridView.adapter = adapter
        dialog.setGridItemClickListener(listener)
        dialog.cancelButton.setOnClickListener(CancelClickListener(dialog))
        // Cancel events go to one shared CancelEventListener instance, separate from the cancel
        // button's click listener.
        dialog.setOnCancelListener(CancelEventListener.instance)
        dialog.window?.let {
            it.setGravity(gravity)
            it.setWindowAnimations(animStyle)
            it.setBackgroundDrawableResource(bgColor)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    /**
     * 升级提醒，确认按钮由调用方设置
     */
    fun showUpdateAppDialog(context: Context, title: String, msg: String, confirmText: String, cancelText: String): ChallengeDialog {
        // Identical to the five-string showConfirmDialog; only the name differs.
        return showConfirmDialog(context, title, msg, confirmText, cancelText)
    }

    /**
     * 确认弹框，确认按钮由调用方设置；取消按钮关闭弹框，除非调用方另设
     */
    fun showConfirmDialog(context: Context, title: String, message: String, confirmText: String, cancelText: String): ChallengeDialog {
        val dialog = ChallengeDialog(context, R.layout.dialog_confirm)
        dialog.setText(R.id.tv_title, title)
        dialog.setText(R.id.tv_message, message)
        dialog.setText(R.id.btn_confirm, confirmText)
        dialog.setText(R.id.btn_cancel, cancelText)
        // A caller can replace this by setting another click listener on cancelButton, since
        // setOnClickListener keeps only the last one.
        dialog.cancelButton.setOnClickListener(DismissOnClickListener(dialog))
        return dialog
    }

    /**
     * 领取金币成功，doubleLayout 与 bannerLayout 由调用方设置
     */
    fun showConfirmDialog(context: Context, btnText: String, point: String, userScore: String): ChallengeDialog {
        // Example: point "50" and userScore "1200" give a two-line message: +50金币, then 我的金币：1200.
        val dialog = coinDialog(context, "恭喜获得", "+${point}金币\n我的金币：$userScore", btnText, "关闭")
        val timer = ref(RepeatingTask())
        startCountdown(dialog, timer, CountdownTickListener(seconds(), ref(dialog.countdownView), timer, dialog.closeView))
        dialog.closeView.setOnClickListener(RefreshAllAndDismissListener(dialog))
        // The dismiss listener holds the same timer ref as the countdown.
        dialog.setOnDismissListener(DialogDismissListener(timer))
        return dialog
    }

    /**
     * 新人福利：领取后上报金币
     */
    fun showNewUserGemDialog(context: Context, type: Int, taskId: String, points: String): ChallengeDialog {
        val dialog = noticeDialog(context, "新人福利", "+${points}金币", "立即领取")
        // The confirm listener gets the dialog, context, task id, points and type; submitPoints
        // reuses the same class with no dialog.
        dialog.confirmButton.setOnClickListener(SubmitPointsClickListener(dialog, context, taskId, points, type))
        val timer = ref<RepeatingTask?>(RepeatingTask())
        startCountdown(dialog, timer, CountdownImageTick(seconds(), ref(dialog.countdownView), timer, dialog.closeView))
        dialog.closeView.setOnClickListener(DismissIconListener(dialog))
        return dialog
    }

    /**
     * 红包弹框：看视频解锁红包，点击已解锁的红包领取
     */
    fun createNewUserGemDialog(context: Context, type: Int, taskId: String): ChallengeDialog {
        // The red-packet grid's state lives in refs shared by three objects: the item touch
        // listener, the unlock click listener and the getFirstAlert callback. Each gets the lists,
        // counters and adapter ref it needs.
        val dialog = ChallengeDialog(context, R.layout.dialog_red_packet)
        val earnings = dialog.find<TextView>(R.id.tv_earnings)
        val unlock = dialog.find<TextView>(R.id.tv_unlock)
        val list = dialog.find<RecyclerView>(R.id.rv_list)
        val pointsList = ref<MutableList<FirstAlertReturn.PointsArr>>(ArrayList())
        val displayList = ref<MutableList<FirstAlertReturn.PointsArr>>(ArrayList())
        val unlockIndex = Ref.IntRef()
        val unlockedCount = Ref.IntRef()
        // The adapter is wrapped in a ref too, so the listeners and the callback share one
        // instance.
        val adapter = ref(NewUserWalfareAdapter(ArrayList()))
        // Three packets per row.
        list.layoutManager = GridLayoutManager(context, 3)
        list.adapter = adapter.element
        // ref(null) fills one slot of this listener's constructor with an empty ref.
        list.addOnItemTouchListener(RedPacketItemClickListener(type, taskId, earnings, ref(null), displayList, unlockedCount, adapter, unlock))
        unlock.setOnClickListener(RedPacketUnlockClickListener(pointsList, unlockIndex, context, displayList, unlockedCount, adapter, unlock))
        // Sent while the dialog is being built. When getService returns null, no request is made
        // and the grid stays empty.
        ApiClient.getService()?.getFirstAlert(RedPacketInfoCallback(pointsList, displayList, unlockIndex, adapter, unlock))
        val timer = ref(RepeatingTask())
        // This tick listener gets the close image inside a ref, not as the ImageView itself.
        startCountdown(dialog, timer, CountdownRedPacketListener(seconds(), ref(dialog.countdownView), timer, ref(dialog.closeView)))
        dialog.closeView.setOnClickListener(DismissClickListener(dialog))
        // The dismiss listener also receives the timer ref.
        dialog.setOnDismissListener(DismissCallbackListener(timer))
        return dialog
    }

    /**
     * 获得金币，可看视频再领一份
     */
    fun createAwardDialogWithTitle(context: Context, title: String, point: String): ChallengeDialog {
        // MakeMoneyFragment uses this after sign-in, task and box rewards. Example: point "10"
        // gives +10金币 as the message.
        val dialog = coinDialog(context, title, "+${point}金币", "看视频再领一份", "我知道了")
        // The !! calls require ll_double and fl_banner in dialog_coin; a layout without them
        // throws NullPointerException here.
        dialog.doubleLayout!!.setOnClickListener(ShareRewardClickListener(context, dialog, point))
        dialog.bannerLayout!!.setOnClickListener(RefreshAllAndDismissDialogListener(dialog))
        val timer = ref<RepeatingTask?>(RepeatingTask())
        startCountdown(dialog, timer, AwardDialogCountdownTick(seconds(), ref(dialog.countdownView), timer, dialog.closeView))
        dialog.closeView.setOnClickListener(DismissViewListener(dialog))
        return dialog
    }

    /**
     * 日历权限被拒，doubleLayout（去设置）由调用方设置
     */
    fun showPermissionsDialog(context: Context): ChallengeDialog {
        val dialog = coinDialog(context, "权限申请", "设置签到提醒需要日历权限，请在设置中开启", "去设置", "取消")
        // No countdown is started for this dialog.
        dialog.bannerLayout!!.setOnClickListener(CancelDialogClickListener(dialog))
        return dialog
    }

    /**
     * 金币翻倍：doubleLayout 由调用方设置，倒计时后的关闭按钮回调 listener
     */
    fun createAnswerGoldDialog(activity: Activity, btnText: String, coin: String, userScore: String, adId: String,
                               listener: SimpleListener): ChallengeDialog {
        // An empty btnText falls back to a built-in label; for example, "" gives 看视频金币翻倍.
        val dialog = coinDialog(activity, "恭喜获得", "+${coin}金币\n我的金币：$userScore", btnText.ifEmpty { "看视频金币翻倍" }, null)
        // The cast requires fl_banner to be a FrameLayout, or it throws ClassCastException.
        AdManager.loadBanner(activity, AdContainer(dialog.bannerLayout as FrameLayout), adId, 300f, 0f)
        val timer = ref(RepeatingTask())
        startCountdown(dialog, timer, CountdownIconListener(seconds(), ref(dialog.countdownView), timer, ref(dialog.closeView)))
        // The close image gets the timer and the caller's listener.
        dialog.closeView.setOnClickListener(ConfirmViewListener(timer, listener))
        dialog.setOnDismissListener(DialogDismissListener(timer))
        return dialog
    }

    /**
     * 奖励翻倍结果，doubleLayout 与 bannerLayout 由调用方设置
     */
    fun showAwardDoubleDialog(activity: Activity, title: String, point: String): ChallengeDialog {
        val dialog = coinDialog(activity, title, "+${point}金币", "开心收下", "关闭")
        val timer = ref(RepeatingTask())
        startCountdown(dialog, timer, AwardDoubleCountdownTick(seconds(), ref(dialog.countdownView), timer, dialog.closeView))
        // Takes a zero-argument action through setDebouncedClickListener rather than a
        // View.OnClickListener.
        dialog.closeView.setDebouncedClickListener(DismissAction(timer, ref(dialog)))
        return dialog
    }

    /**
     * 获得金币提示，doubleLayout 与 bannerLayout（广告）由调用方设置
     */
    fun createActIKnownDialog(activity: Activity, btnText: String, point: String, adId: String): ChallengeDialog {
        val dialog = coinDialog(activity, "恭喜获得", "+${point}金币", btnText, null)
        AdManager.loadBanner(activity, AdContainer(dialog.bannerLayout as FrameLayout), adId, 300f, 0f)
        val timer = ref(RepeatingTask())
        startCountdown(dialog, timer, ActIKnownCountdownTick(seconds(), ref(dialog.countdownView), timer, dialog.closeView))
        // ActIKnownDismissAction stops the countdown task and then dismisses, reading both from
        // refs at tap time.
        dialog.closeView.setDebouncedClickListener(ActIKnownDismissAction(timer, ref(dialog)))
        return dialog
    }

    /**
     * 抽奖碎片：doubleLayout（看视频）与 bannerLayout（我知道了）由调用方设置，关闭按钮回调 listener
     */
    fun showDrawDebrisDialog(activity: Activity, topImageUrl: String, drawText: String, btnText: String,
                             listener: SimpleListener): ChallengeDialog {
        val dialog = ChallengeDialog(activity, R.layout.dialog_draw_debris)
        // The image loads asynchronously, so the dialog can show before the bitmap arrives.
        loadImage(dialog.find(R.id.iv_image), topImageUrl)
        dialog.setText(R.id.tv_message, drawText)
        // Example: an empty btnText shows 看视频领取.
        dialog.setText(R.id.tv_double, btnText.ifEmpty { "看视频领取" })
        val timer = ref<RepeatingTask?>(RepeatingTask())
        startCountdown(dialog, timer, CountdownWrappedTick(seconds(), ref(dialog.countdownView), timer, ref(dialog.closeView)))
        dialog.closeView.setOnClickListener(CloseAndCallbackClickListener(timer, listener))
        dialog.setOnDismissListener(CallbackOnDismissListener(timer))
        return dialog
    }

    /**
     * 看视频加抽奖次数，doubleLayout 由调用方设置
     */
    fun showAddLookRewardDialog(activity: Activity): ChallengeDialog {
        val dialog = coinDialog(activity, "增加抽奖机会", "观看完整视频即可获得一次抽奖机会", "看视频", null)
        val timer = ref<RepeatingTask?>(RepeatingTask())
        startCountdown(dialog, timer, AddLookRewardCountdownTick(seconds(), ref(dialog.countdownView), timer, dialog.closeView))
        dialog.closeView.setOnClickListener(AddLookRewardDismissListener(dialog))
        return dialog
    }

    fun createInviteFailDialog(activity: Activity, msg: String): ChallengeDialog {
        // A single-button notice; an empty msg hides the message line.
        val dialog = noticeDialog(activity, "邀请码填写失败", msg, "我知道了")
        dialog.confirmButton.setOnClickListener(ConfirmDialogClickListener(dialog))
        return dialog
    }

    fun createSignRuleDialog(activity: Activity): ChallengeDialog {
        // The rule text comes from a string resource, not from the caller.
        val dialog = noticeDialog(activity, "邀请规则", activity.getString(R.string.dialog_sign_rule), "我知道了")
        dialog.confirmButton.setOnClickListener(CloseDialogClickListener(dialog))
        return dialog
    }

    fun showLuckPanTipsDialog(activity: Activity, rule: String): ChallengeDialog {
        // An empty rule hides the message view through setText.
        val dialog = noticeDialog(activity, "抽奖规则", rule, "我知道了")
        dialog.confirmButton.setOnClickListener(DismissOnClickListener(dialog))
        return dialog
    }

    fun showWithdrawRulesDialog(activity: Activity, rule: String): ChallengeDialog {
        val dialog = noticeDialog(activity, "提现规则", rule, "我知道了")
        dialog.confirmButton.setOnClickListener(WithdrawRulesDismissListener(dialog))
        return dialog
    }

    /**
     * 活动弹框：confirmButton 由调用方设置，点击图片等同点击按钮
     */
    fun showActivityDialog(activity: Activity, imageUrl: String): ChallengeDialog {
        val dialog = ChallengeDialog(activity, R.layout.dialog_activity)
        val image = dialog.find<ImageView>(R.id.iv_image)
        loadImage(image, imageUrl)
        // The cast requires btn_confirm in dialog_activity to be a Button; a tap on the image is
        // forwarded to it.
        image.setOnClickListener(PerformClickForwarder(dialog.confirmButton as Button))
        val timer = ref(RepeatingTask())
        startCountdown(dialog, timer, CountdownImageListener(seconds(), ref(dialog.countdownView), timer, ref(dialog.closeView)))
        dialog.closeView.setOnClickListener(ActivityDialogDismissListener(dialog))
        return dialog
    }

    /**
     * 离线收益，doubleLayout（看视频翻倍）由调用方设置
     */
    fun createOfflineRewardDialog(activity: Activity, reward: String): ChallengeDialog {
        val dialog = coinDialog(activity, "离线收益", "+${reward}金币", "看视频翻倍领取", null)
        val timer = ref(RepeatingTask())
        startCountdown(dialog, timer, CountdownTimerListener(seconds(), ref(dialog.countdownView), timer, ref(dialog.closeView)))
        dialog.closeView.setOnClickListener(OfflineRewardDismissListener(dialog))
        return dialog
    }

    /**
     * 金币兑换现金，doubleLayout（看视频兑换）由调用方设置
     */
    fun createPointChangeDialog(context: Context, score: Int): ChallengeDialog {
        // Example: score 3000 gives 兑换金币：3000.
        val dialog = coinDialog(context, "金币兑换", "兑换金币：$score", "看视频立即兑换", null)
        val timer = ref(RepeatingTask())
        startCountdown(dialog, timer, PointChangeCountdownTick(seconds(), ref(dialog.countdownView), timer, dialog.closeView))
        dialog.closeView.setOnClickListener(PointChangeDismissListener(dialog))
        return dialog
    }

    /**
     * 玩游戏赚金币说明
     */
    fun createPlayGameDialog(activity: Activity): ChallengeDialog {
        // A notice with a countdown close; the confirm button is wired here, so the caller has
        // nothing to set.
        val dialog = noticeDialog(activity, "玩游戏赚金币", "每玩一局游戏都能领取金币，玩得越久金币越多", "我知道了")
        dialog.confirmButton.setOnClickListener(DismissButtonListener(dialog))
        val timer = ref<RepeatingTask?>(RepeatingTask())
        startCountdown(dialog, timer, PlayGameCountdownTick(seconds(), ref(dialog.countdownView), timer, dialog.closeView))
        dialog.closeView.setOnClickListener(PlayGameDismissListener(dialog))
        return dialog
    }

    /**
     * 游戏奖励：看视频领取或放弃
     */
    fun showPlayGameDialog(activity: Activity, points: Int, seconds: Int): ChallengeDialog {
        // No countdown is started. Example: points 30 and seconds 120 put 120 and 30 into the
        // message.
        val dialog = coinDialog(activity, "游戏奖励", "本次游戏${seconds}秒，可领取${points}金币", "看视频领取", "放弃奖励")
        // The claim listener gets the seconds, and the give-up listener gets the points.
        dialog.doubleLayout!!.setOnClickListener(ClaimRewardClickListener(activity, seconds, dialog))
        dialog.bannerLayout!!.setOnClickListener(GiveUpRewardClickListener(points, dialog))
        return dialog
    }

    /**
     * type 0（新人）时由领取成功弹框打开：看视频后再弹出提示
     */
    fun createConfirmDialog(context: Context, type: Int, message: String): ChallengeDialog {
        // type 0 picks the new-user title; any other value picks the generic one.
        val dialog = noticeDialog(context, if (type == 0) "新人福利" else "温馨提示", message, "看视频解锁")
        dialog.confirmButton.setOnClickListener(OpenAdDialogClickListener(context, dialog, message))
        val timer = ref<RepeatingTask?>(RepeatingTask())
        startCountdown(dialog, timer, ConfirmDialogCountdownTick(seconds(), ref(dialog.countdownView), timer, dialog.closeView))
        dialog.closeView.setOnClickListener(ConfirmDialogDismissListener(dialog))
        return dialog
    }

    /**
     * 上报金币成功。taskId is part of the callers' signature and not shown.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createConfirmDialogWithTitle(context: Context, rewardType: Int, taskId: String, points: String): ChallengeDialog {
        // rewardType 0 picks the new-user title; the confirm listener also gets a follow-up
        // message and the type.
        val dialog = noticeDialog(context, if (rewardType == 0) "新人福利" else "领取成功", "恭喜获得${points}金币", "我知道了")
        dialog.confirmButton.setOnClickListener(DismissAndShowDialogListener(dialog, rewardType, context, "金币可兑换现金，提现秒到账"))
        val timer = ref(RepeatingTask())
        startCountdown(dialog, timer, ConfirmWithTitleCountdownTick(seconds(), ref(dialog.countdownView), timer, dialog.closeView))
        dialog.closeView.setOnClickListener(ConfirmWithTitleDismissListener(dialog))
        return dialog
    }

    /**
     * 看完视频后的提示，去提现。Shows itself, since its caller never does.
     */
    fun createOpenAdDialog(context: Context, message: String): ChallengeDialog {
        val dialog = noticeDialog(context, "解锁成功", message, "去提现")
        // The confirm listener gets only the context.
        dialog.confirmButton.setOnClickListener(WithdrawOrLoginClickListener(context))
        val timer = ref<RepeatingTask?>(RepeatingTask())
        startCountdown(dialog, timer, OpenAdDialogCountdownTick(seconds(), ref(dialog.countdownView), timer, dialog.closeView))
        dialog.closeView.setOnClickListener(OpenAdDialogDismissListener(dialog))
        // A plain Context, or an Activity that is finishing, gets the dialog back unshown.
        if (context is Activity && !context.isFinishing) {
            dialog.show()
        }
        return dialog
    }

    /**
     * 上报看视频领取的金币，成功后弹出领取成功弹框
     */
    fun submitPoints(context: Context, points: String) {
        // Runs the listener's click logic directly with no dialog and no view, as task
        // VIDEO_TASK_ID with type 1.
        SubmitPointsClickListener(null, context, VIDEO_TASK_ID, points, 1).onClick(null)
    }

    /**
     * dialog_notice: title, message, one button, and the countdown close.
     */
    private fun noticeDialog(context: Context, title: String, message: String, buttonText: String): ChallengeDialog {
        // Sets text only; every caller wires the confirm button itself, and empty strings hide
        // their views.
        val dialog = ChallengeDialog(context, R.layout.dialog_notice)
        dialog.setText(R.id.tv_title, title)
        dialog.setText(R.id.tv_message, message)
        dialog.setText(R.id.btn_confirm, buttonText)
        return dialog
    }

    /**
     * dialog_coin: title, message, the double button, the banner (hidden when bannerText is null,
     * until an ad fills it), and the countdown close.
     */
    private fun coinDialog(context: Context, title: String, message: String, doubleText: String, bannerText: String?): ChallengeDialog {
        // bannerLayout!! requires fl_banner in dialog_coin. With a non-null bannerText, an empty
        // string hides only tv_banner, not the frame.
        val dialog = ChallengeDialog(context, R.layout.dialog_coin)
        dialog.setText(R.id.tv_title, title)
        dialog.setText(R.id.tv_message, message)
        dialog.setText(R.id.tv_double, doubleText)
        if (bannerText == null) {
            dialog.bannerLayout!!.visibility = View.GONE
        } else {
            dialog.setText(R.id.tv_banner, bannerText)
        }
        return dialog
    }

    /**
     * Shows the countdown label and ticks once a second.
     */
    private fun startCountdown(dialog: ChallengeDialog, timer: Ref.ObjectRef<out RepeatingTask?>, tick: RepeatingTask.Listener) {
        // The label reads "3s" before any tick, so with the tick classes shown the first tick
        // gives "2s" and the third reaches 0. Each builder passes a fresh RepeatingTask, so the !!
        // holds for them.
        dialog.countdownView.text = "${COUNTDOWN_SECONDS}s"
        dialog.countdownView.visibility = View.VISIBLE
        timer.element!!.setListener(tick)
        timer.element!!.start(1000L)
    }

    /**
     * A new IntRef per dialog, so two open dialogs never share a count.
     */
    private fun seconds(): Ref.IntRef {
        val seconds = Ref.IntRef()
        seconds.element = COUNTDOWN_SECONDS
        return seconds
    }

    /**
     * The type is inferred from the argument unless given, as in ref<RepeatingTask?>; ref(null)
     * gives a ref holding null.
     */
    private fun <T> ref(value: T): Ref.ObjectRef<T> {
        val ref = Ref.ObjectRef<T>()
        ref.element = value
        return ref
    }

    /**
     * The bitmap is copied, because Fresco may recycle its own after the callback.
     */
    private fun loadImage(image: ImageView, url: String) {
        FrescoHelper.loadBitmap(url, object : ImageLoadAdapter<Bitmap>() {
            override fun onLoadSuccess(uri: Uri, bitmap: Bitmap) {
                // false makes the copy immutable, and it is ARGB_8888 whatever the source's
                // config.
                image.setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false))
            }
        })
    }
}
