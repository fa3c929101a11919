/*
 * Routes deep-link URIs and plain web links to screens, dialogs and reward tasks. On first use of
 * the object, the init block registers every UriRoute in a UriMatcher under one authority, using
 * the enum ordinal as the match code. handleWebClick matches an incoming Uri, runs that route's
 * branch, and returns whether the link was consumed. After the route step, if isHandlerAll is set,
 * any URI that passes the network-URI check is also opened in ActivityWebActivity or downloaded as
 * an APK. The nested callbacks carry task ids and points through async flows (calendar permission,
 * reward ad, ticket request) and claim points or pick a screen when those flows end.
 */
package com.jaltavo.nationwideans.base.model

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.UriMatcher
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import de.greenrobot.event.EventBus
import com.obdeno.common.emoji.ShareHelper
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.Logger
import com.obdeno.common.util.Md5Utils
import com.obdeno.common.util.MiscUtils
import com.obdeno.common.util.NoProguard
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.util.UrlUtils
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.network.IndexHolder
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.data.ret.AnswerCardReturn
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.device.AppUtils
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.model.state.RefreshEvent
import com.jaltavo.nationwideans.view.activity.ActivityWebActivity
import com.jaltavo.nationwideans.view.activity.AnswerActivity
import com.jaltavo.nationwideans.view.activity.AnswerChallengeActivity
import com.jaltavo.nationwideans.view.activity.EditProfileActivity
import com.jaltavo.nationwideans.view.activity.InvitationCodeActivity
import com.jaltavo.nationwideans.view.activity.InviteFriendActivity
import com.jaltavo.nationwideans.view.activity.LancherActivity
import com.jaltavo.nationwideans.view.activity.MainActivity
import com.jaltavo.nationwideans.view.activity.SmallGameActivity
import com.jaltavo.nationwideans.view.activity.WithdrawActivity
import com.jaltavo.nationwideans.view.activity.login.LoginActivity
import com.jaltavo.nationwideans.view.activity.login.LoginBindPhoneActivity
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.callback.ExpressViewListener
import com.jaltavo.nationwideans.view.widget.CalendarHelper
import com.jaltavo.nationwideans.view.widget.CalendarTimes
import com.jaltavo.nationwideans.view.widget.DialogFactory
import com.jaltavo.nationwideans.view.widget.PermissionHelper
import com.jaltavo.nationwideans.view.widget.setDebouncedClickListener
import com.umeng.analytics.MobclickAgent
import java.util.Calendar
import java.util.HashMap
import java.util.regex.Pattern

/**
 * Kotlin runs property initializers and the init block in textual order. So OPENURL_AUTHORITY is
 * assigned before init forces UriRoute to load and read it. Keep the init block below that
 * declaration.
 */
object WebSchemeRedirect : NoProguard {
    /**
     * Assigned exactly once, in init, which runs before any handleWebClick call can reach the
     * object.
     */
    private lateinit var URI_MATCHER: UriMatcher
    /**
     * Captures the digits after a slash, e.g. "/42" yields group 1 = "42".
     */
    private val ID_PATTERN = Pattern.compile("/(\\d+)")

    /**
     * Every UriRoute uses this same authority, so a match depends only on the path.
     */
    val OPENURL_AUTHORITY = "deeplink.example"
    /** Host of the app's own H5 pages (act_gua_gua_le, act_hua_wei). */
    val H5_HOST = "h5.example"
    val Protocol = "quizapp://" + OPENURL_AUTHORITY

    var act_gua_gua_le =
            "quizapp://deeplink.example/activityWeb?url=http://h5.example/h5/dist/index.html&neeHiddenNav=1&forbidScroll=1";
    /**
     * Parses like act_gua_gua_le, but has no forbidScroll parameter; the url points at a page on
     * H5_HOST, so the activityWeb branch appends auth and statusBarHeight.
     */
    var act_hua_wei =
            "quizapp://deeplink.example/activityWeb?url=http://h5.example/h5/dist/luckDraw.html&neeHiddenNav=1";

    /**
     * A singleton Runnable posted by the INDEX route after a delay; it posts IndexHolder with
     * index 0.
     */
    object HomeTabRunnable : Runnable {
        override fun run() {
            EventBus.getDefault().post(IndexHolder(0))
        }
    }

    /**
     * Posted by the MY route with the same delay as HomeTabRunnable.
     */
    object MyTabRunnable : Runnable {
        override fun run() {
            // The Me tab is MainActivity's third tab.
            EventBus.getDefault().post(IndexHolder(2))
        }
    }

    /**
     * UriMatcher takes paths without a leading slash, while every UriRoute path is non-empty and
     * starts with "/". One leading slash is therefore stripped, e.g. "/main" is registered as
     * "main". A null path is passed through unchanged.
     */
    private fun addURICompatible(authority: String, path: String?, id: Int) {
        var pathTem = path
        if (null != pathTem && pathTem[0] == '/') {
            pathTem = pathTem.substring(1)
        }
        URI_MATCHER.addURI(authority, pathTem, id)
    }

    /**
     * Builds the matcher with NO_MATCH (-1) as the root code, so any URI that matches no
     * registered path returns -1.
     */
    init {
        Logger.logDebug("WebSchemeRedirect init")
        URI_MATCHER = UriMatcher(UriMatcher.NO_MATCH)
        // each route's ordinal is its match code
        for (route in UriRoute.values()) {
            Logger.logDebug("addURICompatible init")

            addURICompatible(route.authority, route.path, route.ordinal)
        }
    }

    /** Whether url is one of the app's own pages, on its H5 or API host: only those get the user's auth token and status bar height. */
    private fun isAppPage(url: String?): Boolean {
        val authority = Uri.parse(url ?: "").authority
        return authority == H5_HOST || authority == Uri.parse(AppConfig.ApiConfig.apiHost).authority
    }

    /**
     * Returns false for null or empty input without parsing it. Otherwise it handles the link with
     * no Bundle and with the network fallback enabled.
     */
    fun handleWebClick(context: Context, uriStr: String?): Boolean {
        if (null == uriStr || uriStr.isEmpty()) {
            return false
        }
        val uri = Uri.parse(uriStr)
        return handleWebClick(context, null, uri, true)
    }

    /**
     * Same as the overload above, but the caller chooses whether the network fallback below the
     * route switch may run.
     */
    fun handleWebClick(context: Context, uriStr: String?,isHandlerAll:Boolean): Boolean {
        if (null == uriStr || uriStr.isEmpty()) {
            return false
        }
        val uri = Uri.parse(uriStr)
        return handleWebClick(context, null, uri,isHandlerAll)
    }

    /**
     * Returns true only if a route branch set handled, or the network fallback ran. Unmatched
     * non-network URIs, and routes that leave handled false, return false. The only early exit is
     * the ActivityPage login redirect, which returns true.
     */
    fun handleWebClick(context: Context, params: Bundle?, uri: Uri, isHandlerAll:Boolean): Boolean {
        val app = App.app
        var handled = false
        Logger.logDebug("addURICompatible handleWebClick = $uri")
        // Maps the match code back to the enum, relying on init having used each ordinal as the
        // code. -1 or any out-of-range code gives a null route, and the switch is skipped.
        val i = URI_MATCHER.match(uri)
        val route = if (i >= 0 && i < UriRoute.values().size) UriRoute.values()[i] else null
        if (null != route) {
            when (route) {
                UriRoute.MAIN -> {

                    Logger.logDebug("tnotify-- UserSettings.getDeviceId()=" + UserSettings.getDeviceId())
                    // Without a device id, the launcher screen opens with params instead of a tab.
                    if (TextUtils.isEmpty(UserSettings.getDeviceId())) {
                        ActivityUtils.startActivity(
                                context,
                                LancherActivity::class.java,
                                false,
                                params
                        )
                    } else {
                        // A missing or empty tab defaults to "0". For example, ?tab=2 calls
                        // handleNotify(2, params).
                        var tab = uri.getQueryParameter("tab")
                        if (!StringUtils.isNotEmpty(tab)) {
                            tab = "0"
                        }
                        val isLanuch = app.handleNotify(tab!!.toInt(), params)
                        Logger.logDebug("tnotify-- isLanuch=$isLanuch")
                        // When handleNotify returns false, the current top activity's task is
                        // brought to the front instead.
                        if (!isLanuch) {
                            moveTaskToFront(context, app.getTopActivity())
                        }
                    }
                    handled = true
                }
                UriRoute.externalWebpages -> {
                    MiscUtils.openBrowser(context, uri.getQueryParameter("url"))
                    // Leaves handled false, so the result is false unless the network fallback
                    // below also applies to this URI.
                    handled = false
                }
                UriRoute.LOGIN -> {
                    ActivityUtils.startActivity(
                            context,
                            LoginActivity::class.java,
                            false,
                            null
                    )
                    handled = true
                }
                UriRoute.editUserInfo -> {
                    EditProfileActivity.start(context)
                    handled = true
                }
                UriRoute.Wallet -> {
                    WithdrawActivity.start(context)
                    handled = true
                }
                UriRoute.moreGame -> {
                    MobclickAgent.onEvent(context, AnalyticsEvent.Click_on_the_game_entrance.eventId)
                    SmallGameActivity.launch(context)
                    handled = true
                }
                UriRoute.WEB -> {
                    // Brings the app's task forward before the web page starts. This requires
                    // App.app.getTopActivity() to be non-null, as moveTaskToFront uses !!.
                    moveTaskToFront(context, app.getTopActivity())
                    val url = uri.getQueryParameter("url")
                    ActivityWebActivity.start(context, url)
                    handled = true
                }
                UriRoute.INDEX -> {
                    MainActivity.start(context)
                    // The tab event is posted 200 ms after MainActivity.start on the main looper.
                    // A non-sticky EventBus post reaches only subscribers that are already
                    // registered, so the delay gives the new screen time to register.
                    Handler(Looper.getMainLooper()).postDelayed(HomeTabRunnable, 200)
                    handled = true
                }
                UriRoute.MY -> {
                    MainActivity.start(context)
                    Handler(Looper.getMainLooper()).postDelayed(MyTabRunnable, 200)
                    handled = true
                }
                UriRoute.AppUpdate -> {
                    // Checks for updates only when a top activity exists, and still leaves handled
                    // false.
                    if (App.app.getTopActivity() != null) {
                        AppUpdater(App.app.getTopActivity()).checkUpdate(false)
                    }
                    handled = false
                }
                UriRoute.InviteFriends -> {
                    InviteFriendActivity.start(context)
                    handled = true
                }

                UriRoute.ActivityPage -> {
                    var activityUrl = uri.getQueryParameter("url") ?: ""
                    val activityId = uri.getQueryParameter("activityId") ?: ""
                    val activityType = uri.getQueryParameter("activityType") ?: ""
                    // Missing parameters become empty strings, and needLogin defaults to "0", so
                    // the login gate applies only when needLogin parses to 1.
                    val needLogin = uri.getQueryParameter("needLogin") ?: "0"
                    if (StringUtils.isNotEmpty(needLogin) && Integer.parseInt(needLogin) == 1) {
                        // A logged-out user is sent to login with the full original URI, and the
                        // method returns true at once. Both the page launch and the network
                        // fallback are skipped.
                        if (!AppHelper.hasAuthToken()) {
                            Logger.logDebug("登录前活动前原有-uri.toString()=" + uri.toString())
                            LoginActivity.startLogin(context, uri.toString())
                            return true
                        }
                    }
                    activityUrl = if (!isAppPage(activityUrl)) {
                        activityUrl
                    } else if ((Uri.parse(activityUrl) != null)
                            && StringUtils.isNotEmpty(Uri.parse(activityUrl).queryParameterNames)
                    ) {
                        "$activityUrl&auth=${UserSettings.getAuthToken()}&isapp=1&activityType=${activityType}&activityId=${activityId}"
                    } else {
                        "$activityUrl?auth=${UserSettings.getAuthToken()}&isapp=1&activityType=${activityType}&activityId=${activityId}"
                    }

                    // Masks the token value in the log by replacing the exact auth parameter text.
                    Logger.logDebug("ActivityPage2-activityUrl=" + activityUrl.replace("auth=${UserSettings.getAuthToken()}", "auth=***"))
                    ActivityWebActivity.start(context, activityUrl)
                    handled = true
                }
                UriRoute.signTip -> {
                    val taskId = uri.getQueryParameter("task_id")
                    val points = uri.getQueryParameter("points")

                    // Requests calendar write and read with request code 1. PermissionCallback
                    // then adds the reminder and claims the task points, or explains the denial.
                    // The context must be an Activity for the cast.
                    PermissionHelper.requestPermissions(
                            context as Activity?,
                            1,
                            arrayOf(
                                    AppEnums.PermissionType.WRITE_CALENDAR.permission,
                                    AppEnums.PermissionType.READ_CALENDAR.permission
                            ),
                            PermissionCallback(context, taskId, points)
                    )
                    // Returns false even though the permission flow has started.
                    handled = false
                }
                UriRoute.newwelfare -> {
                    val type = uri.getQueryParameter("type")
                    val taskId = uri.getQueryParameter("task_id")
                    val points = uri.getQueryParameter("points")
                    // type, task_id and points must all be present, and type must parse as an
                    // integer; the !! and toInt fail otherwise.
                    val dialog = DialogFactory.showNewUserGemDialog(
                            context,
                            type!!.toInt(),
                            taskId!!,
                            points!!
                    )
                    dialog.show()
                    handled = true
                }
                UriRoute.bindPhone -> {
                    // Only a user with no bound phone is sent to bind one. Otherwise a toast says
                    // that changing the bound phone is not supported yet.
                    if (TextUtils.isEmpty(UserSettings.getLoginPhone().toString())) {
                        LoginBindPhoneActivity.start(context, true)
                    } else {
                        ToastUtil.show("暂不支持更换绑定的手机号功能");
                    }
                    handled = true
                }
                UriRoute.editinvitationCode -> {
                    InvitationCodeActivity.start(context)
                    handled = true
                }
                UriRoute.watchVideo -> {
                    val taskId = uri.getQueryParameter("task_id")
                    val points = uri.getQueryParameter("points")
                    // Starts loading a rewarded video with the configured ad id. TaskDrawCallback
                    // claims task_id and points when the ad closes.
                    AdManager.loadVideoAd(
                            context,
                            TaskDrawCallback(taskId, points, context),
                            AppConfig.AdConfig.rewardAdId
                    )
                    handled = true

                }
                UriRoute.dayliyRedBag -> {
                    val type = uri.getQueryParameter("type")
                    val taskId = uri.getQueryParameter("task_id")
                    // Unlike newwelfare, this needs only type and task_id; no points are passed.
                    val dialog = DialogFactory.createNewUserGemDialog(
                            context,
                            type!!.toInt(),
                            taskId!!
                    )
                    dialog.show()
                    handled = true
                }
                UriRoute.invitationCodePage -> {
                    InviteFriendActivity.start(context)
                    handled = true
                }
                UriRoute.miniAppPage -> {
                    val originId = uri.getQueryParameter("originId")
                    val pagePath = uri.getQueryParameter("pagePath")
                    // originId and pagePath are forwarded as read, and either may be null.
                    ShareHelper.launchMiniProgram(
                            context,
                            originId,
                            pagePath
                    )
                    handled = true
                }
                UriRoute.daliyShare -> {
                    val taskId = uri.getQueryParameter("task_id")
                    val points = uri.getQueryParameter("points")
                    // task_id and points are both required here, because the !! in the lines below
                    // throws if either is missing.
                    val param: MutableMap<String, String> = HashMap()
                    param["task_id"] = taskId!!
                    param["points"] = points!!
                    AppUtils.shareWithParams(context, param)
                    handled = true
                }
                UriRoute.watchPushMessage -> {
                    // With notifications enabled, this behaves like MAIN with tab 0. Otherwise it
                    // opens the app's system settings page.
                    val isOpen = PermissionHelper.isNotificationEnabled(context)
                    if (isOpen) {
                        val isLanuch = app.handleNotify(0, params)
                        if (!isLanuch) {
                            moveTaskToFront(context, app.getTopActivity())
                        }
                    } else {
                        PermissionHelper.openAppSettings(context)
                    }
                    handled = true
                }
                UriRoute.answerChallengePage -> {
                    AnswerChallengeActivity.start(context)
                    // Returns false even though the challenge screen was started.
                    handled = false
                }
                UriRoute.answerQuestionDetailPage -> {

                    // Applies the same device-id gate as MAIN. Otherwise the screen choice waits
                    // for the ticket request, and AnswerCardCallback makes it later.
                    if (TextUtils.isEmpty(UserSettings.getDeviceId())) {
                        ActivityUtils.startActivity(
                                context,
                                LancherActivity::class.java,
                                false,
                                params
                        )
                    } else {
                        ApiClient.getService()?.getTicket(AnswerCardCallback(context, uri, app, params))
                    }
                    // Returns true as soon as the request is issued. If getService() returns null,
                    // no request is sent, but true is still returned.
                    handled = true

                }
                UriRoute.activityWeb -> {
                    // The normalized full deep link is used as the page address only when the URI
                    // has no query parameters.
                    var origina_url = UrlUtils.normalizeUrl(uri.toString())
                    Logger.logDebug("activityWeb-origina_url=$origina_url")
                    var url = ""
                    var webUrl = ""
                    var needAd = "";
                    var neeHiddenNav = "";
                    var forbidScroll = "";
                    var task_id = "";
                    var points = "";
                    if (StringUtils.isNotEmpty(uri.queryParameterNames)) {
                        Logger.logDebug("activityWeb-ParameterNames=" + uri.queryParameterNames)
                        url = uri.getQueryParameter("url") ?: ""
                        needAd = uri.getQueryParameter("needAd") ?: ""
                        neeHiddenNav = uri.getQueryParameter("neeHiddenNav") ?: ""
                        forbidScroll = uri.getQueryParameter("forbidScroll") ?: ""
                        val id = uri.getQueryParameter("id") ?: ""
                        val price = uri.getQueryParameter("price") ?: ""
                        task_id = uri.getQueryParameter("task_id") ?: ""
                        points = uri.getQueryParameter("points") ?: ""
                        webUrl = if (!isAppPage(url)) {
                            url
                        } else if (TextUtils.isEmpty(id)) {
                            "$url?auth=${UserSettings.getAuthToken()}&statusBarHeight=${UserSettings.getStatusBarHeight()}"
                        } else {
                            "$url?auth=${UserSettings.getAuthToken()}&statusBarHeight=${UserSettings.getStatusBarHeight()}&id=${id}&price=${price}"
                        }
                    } else {
                        // With no query, the whole normalized deep link is opened with auth, isapp
                        // and statusBarHeight appended.
                        webUrl =
                                "$origina_url?auth=${UserSettings.getAuthToken()}&isapp=1&statusBarHeight=${UserSettings.getStatusBarHeight()}"
                    }

                    Logger.logDebug("activityWeb-webUrl=" + webUrl.replace("auth=${UserSettings.getAuthToken()}", "auth=***"))
                    Logger.logDebug("activityWeb-url= -----Params :  url=" + url + "\n needAd = " + needAd + "\n neeHiddenNav = " + neeHiddenNav + "\n  forbidScroll = " + forbidScroll + "\n StatusBarHeight= " + UserSettings.getStatusBarHeight() + "\n task_id= " + task_id + "\n points= " + points)
                    // Flags absent from the URI are passed as empty strings, and the third
                    // argument is always empty.
                    ActivityWebActivity.startWithTask(
                            context,
                            webUrl,
                            "",
                            needAd,
                            neeHiddenNav,
                            forbidScroll, task_id, points
                    )
                    handled = true
                }
            }
        }
        // Runs after the route switch whatever route matched. This means a URI that also passes
        // the network-URI check can be both routed and opened here, which sets handled to true.
        if (isHandlerAll && com.facebook.common.util.UriUtil.isNetworkUri(uri)) {
            val url = UrlUtils.normalizeUrl(uri.toString())
            Logger.logDebug("ActivityWebActivity-url=" + url + "-----qp=" + uri.queryParameterNames)
            if (url.endsWith(".apk")) {
                AppUpdater(App.app.getTopActivity())
                    .downloadApk(context, url)
            } else {
                ActivityWebActivity.start(context, url)
            }
            handled = true
        }
        return handled
    }

    /**
     * Requires a non-null curActivity: the !! throws NullPointerException when no top activity
     * exists. The task id is moved with flags 0.
     */
    fun moveTaskToFront(context: Context, curActivity: Activity?) {
        val manager: ActivityManager =
                context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        manager.moveTaskToFront(curActivity!!.taskId, 0)
    }

    /**
     * The declaration order fixes each route's match code. Registration and lookup both use
     * ordinal, so the order only needs to stay the same within one run. UriMatcher compares path
     * text exactly, so case matters, e.g. "/appupdate".
     */
    enum class UriRoute(val path: String) {

        MAIN("/main"),
        LOGIN("/login"),
        Wallet("/wallet"),
        WEB("/web"),
        INDEX("/index"),
        MY("/my"),
        ActivityPage("/activityPage"),
        AppUpdate("/appupdate"),
        InviteFriends("/inviteFriends"),
        externalWebpages("/externalWebpages"),
        editUserInfo("/editUserInfo"),
        signTip("/signTip"),
        newwelfare("/newwelfare"),
        bindPhone("/bindPhone"),
        editinvitationCode("/editinvitationCode"),
        watchVideo("/watchVideo"),
        dayliyRedBag("/dayliyRedBag"),
        invitationCodePage("/invitationCodePage"),
        daliyShare("/daliyShare"),
        watchPushMessage("/watchPushMessage"),
        answerQuestionDetailPage("/answerQuestionDetailPage"),
        answerChallengePage("/answerChallengePage"),
        miniAppPage("/miniAppPage"),
        moreGame("/moreGame"),
        activityWeb("/activityWeb");

        /**
         * Every entry reads the same authority, so two routes differ only by path.
         */
        val authority: String = OPENURL_AUTHORITY
    }

    /**
     * Schedules a calendar reminder for the next day at 9:00, then claims the sign-in task points
     * when the event was added.
     */
    class PermissionCallback(
            private val context: Context,
            private val taskId: String?,
            private val points: String?
    ) : PermissionHelper.PermissionListener {
        override fun onGranted() {
            Logger.logDebug("TAG__ Permission ->  Granted")
            val cal = Calendar.getInstance()
            // Moves the date one day ahead, e.g. a grant on the 10th books the 11th at 9:00.
            cal.add(Calendar.DATE, 1)

            // Events found by the app name are removed before the new reminder is added.
            CalendarHelper.deleteEventsByTitle(
                    App.app,
                    context.getString(R.string.app_name)
            )
            val startTimeDay = CalendarTimes.timeOfDay(cal, 9)
            // reminder lasts 15 minutes
            val endTimeDay = 900000 + CalendarTimes.timeOfDay(cal, 9)
            val eventId = CalendarHelper.addEvent(
                    App.app,
                    startTimeDay,
                    endTimeDay,
                    "【" + context.getString(R.string.app_name) + "】签到啦~连续签到领现金红包",
                    "上午9:00至9:15"
            )

            // -1 is the failure result from addEvent; no points are claimed unless the event was
            // added.
            if (eventId != -1) {
                val client = ApiClient.getService()
                if (client != null) {
                    client
                            .taskDrawPoint(
                                    taskId!!,
                                    "",
                                    points!!,
                                    Md5Utils.md5(AppConfig.ApiConfig.secret + points),
                                    object : RestCallback<Taskdrawpoint>() {
                                        override fun onSuccess(t: Taskdrawpoint) {
                                            ToastUtil.show("日历提醒设置成功");
                                            //金币领取后弹出领取成功弹框并告知确定领取
                                            val dialogLoginGift = DialogFactory.showConfirmDialog(
                                                    context,
                                                    "我知道了",
                                                    t.point,
                                                    t.user_score
                                            )
                                            // The context must be an Activity. The dialog is shown
                                            // only if that Activity is neither finishing nor
                                            // destroyed.
                                            if (!(context as Activity).isFinishing() && !context.isDestroyed()) {
                                                dialogLoginGift?.show()
                                            }
                                            // Both clickable layouts dismiss the dialog and post
                                            // the same three refresh events, in the same order.
                                            dialogLoginGift?.doubleLayout?.setDebouncedClickListener {
                                                if (!(context as Activity).isFinishing() && !context.isDestroyed()) {
                                                    dialogLoginGift?.dismiss()
                                                    EventBus.getDefault()
                                                            .post(RefreshEvent.REFRESH_ANSWER)
                                                    EventBus.getDefault().post(
                                                            RefreshEvent.REFRESH_MAKEMONEY
                                                    )
                                                    EventBus.getDefault()
                                                            .post(RefreshEvent.REFRESH_HOME)
                                                }

                                            }
                                            dialogLoginGift?.bannerLayout?.setDebouncedClickListener {
                                                if (!(context as Activity).isFinishing() && !context.isDestroyed()) {
                                                    dialogLoginGift?.dismiss()
                                                    EventBus.getDefault()
                                                            .post(RefreshEvent.REFRESH_ANSWER)
                                                    EventBus.getDefault().post(
                                                            RefreshEvent.REFRESH_MAKEMONEY
                                                    )
                                                    EventBus.getDefault()
                                                            .post(RefreshEvent.REFRESH_HOME)
                                                }

                                            }
                                        }

                                        override fun onError(code: String, error: String) {
                                            super.onError(code, error)
                                            // The server error text is shown as a toast after the
                                            // superclass handling.
                                            ToastUtil.show(error);
                                        }

                                    })
                }
            }

        }

        /**
         * On denial, a dialog is shown whose double-button layout opens the app settings page.
         * That layout must exist, because of the !!.
         */
        override fun onDenied() {
            Logger.logDebug("TAG__ Permission ->  Denied")
            val dialog = DialogFactory.showPermissionsDialog(
                    context
            )
            val layout: View = dialog.doubleLayout!!
            layout.setOnClickListener { v ->
                dialog.dismiss()
                PermissionHelper.openAppSettings(context)
            }
            dialog.show()
        }
    }

    /**
     * Claims task points when the rewarded ad closes, and shows the award if the Activity is still
     * alive.
     */
    class TaskDrawCallback(
            private val taskId: String?,
            private val points: String?,
            private val context: Context,
    ) : ExpressViewListener {
        override fun onAdClose() {
            super.onAdClose()
            val client = ApiClient.getService()
            // With no API service, closing the ad claims nothing. Both taskId and points must be
            // non-null for the !! below.
            if (client != null) {
                client
                        .taskDrawPoint(
                                taskId!!,
                                "",
                                points!!,
                                Md5Utils.md5(AppConfig.ApiConfig.secret + points),
                                object : RestCallback<Taskdrawpoint>() {
                                    override fun onSuccess(t: Taskdrawpoint) {
                                        // The award dialog is shown only when the context is an
                                        // Activity that is not finishing.
                                        if (context is Activity && !context.isFinishing) {
                                            val dialog = DialogFactory.createAwardDialogWithTitle(
                                                    context,
                                                    t.title,
                                                    t.point.toString()
                                            )
                                            dialog.show()
                                        }
                                    }

                                    override fun onError(code: String, error: String) {
                                        super.onError(code, error)
                                        ToastUtil.show(error);
                                    }

                                })
            }
        }

        /**
         * An ad error claims nothing and shows nothing.
         */
        override fun onError(code: Int, message: String) {
        }
    }

    /**
     * Chooses a screen from the ticket response: the answer screen while attempts remain,
     * otherwise the MAIN-style tab routing with the URI's tab.
     */
    class AnswerCardCallback(val context: Context, private val uri: Uri, private val app: App,private val bundle: Bundle?) :
            RestCallback<AnswerCardReturn>() {
        override fun onSuccess(t: AnswerCardReturn) {
            // A count of zero or below falls through to the tab routing, e.g. today_surplus = 0
            // with ?tab=1 calls handleNotify(1, bundle).
            if (t.today_surplus > 0) {
                AnswerActivity.start(context)
            } else {
                var tab = uri.getQueryParameter("tab")
                if (!StringUtils.isNotEmpty(tab)) {
                    tab = "0"
                }
                val isLanuch = app.handleNotify(tab!!.toInt(), bundle)
                if (!isLanuch) {
                    moveTaskToFront(context, app.getTopActivity())
                }
            }
        }

        /**
         * A failed ticket request opens nothing.
         */
        override fun onError(code: String, error: String) {
        }

    }
}
