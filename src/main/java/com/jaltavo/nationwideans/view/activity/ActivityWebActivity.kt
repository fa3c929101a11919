/*
 * Hosts one web page in a WebView and lets that page drive native features through a JavaScript
 * bridge. The URL and display options come from intent extras, which the companion's start helpers
 * write. Link clicks are routed in a fixed order: a messaging-app scheme, then the app's own
 * scheme for native actions, then .apk downloads, then links to another host (sent to the
 * browser), and finally same-host links, which load in place. Page calls start reward flows: a
 * dialog, then a video ad, then an API call, and then a page data reload or a close. Counters kept
 * in PrefsHelper decide when an ad plays first. EventBus registration and the page notifications
 * follow onStart, onPause, onResume and onDestroy, and picked files return to the page through
 * callbacks stored until onActivityResult.
 */
package com.jaltavo.nationwideans.view.activity

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.core.content.FileProvider

import de.greenrobot.event.EventBus
import com.jaeger.library.StatusBarUtil
import com.obdeno.common.emoji.ImageUtils
import com.obdeno.common.emoji.PrefsHelper
import com.obdeno.common.emoji.ShareChannel
import com.obdeno.common.emoji.ShareHelper
import com.obdeno.common.image.FrescoHelper
import com.obdeno.common.image.callback.ImageLoadAdapter
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.Logger
import com.obdeno.common.util.Md5Utils
import com.obdeno.common.util.MiscUtils
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.AppEnums
import com.jaltavo.nationwideans.base.model.AppUpdater
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.base.model.WebSchemeRedirect
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.AnalyticsEvent
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.model.state.RefreshEvent
import com.jaltavo.nationwideans.model.state.WebReloadHolder
import com.jaltavo.nationwideans.view.ad.AdManager
import com.jaltavo.nationwideans.view.callback.ExpressViewListener
import com.jaltavo.nationwideans.view.callback.FileChooserClient
import com.jaltavo.nationwideans.view.callback.SimpleListener
import com.jaltavo.nationwideans.view.widget.DialogFactory
import com.jaltavo.nationwideans.view.widget.setDebouncedClickListener
import com.jaltavo.nationwideans.view.widget.webview.LollipopFixedWebView
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_web_activity.*

import java.io.File
import java.net.URISyntaxException

/**
 * Every flag read from the extras is a string such as "0" or "1". The dialogs and chooser
 * callbacks are fields so that later callbacks and onDestroy can reach whichever instance is
 * current.
 */
class ActivityWebActivity : BaseActivity() {
    /**
     * Its host decides in shouldOverrideUrlLoading whether a clicked link stays in this view or
     * goes to the browser.
     */
    private var pageUrl: String? = null
    /**
     * Holds the dialog most recently built by showRewardDialog, showTaskDialog or
     * showLuckDrawDialog. Each of these replaces the reference, so later dismiss calls act only on
     * the newest dialog.
     */
    var popupDialog: DialogFactory.ChallengeDialog? = null
    var rewardDialog: DialogFactory.ChallengeDialog? = null
    private var knowDialog: DialogFactory.ChallengeDialog? = null
    /**
     * Callback for the single-uri chooser path used below API 21. It is answered once and then set
     * to null.
     */
    var uploadMessage: ValueCallback<Uri>? = null
    /**
     * Callback for the array chooser path on API 21 and later. Like uploadMessage, it is answered
     * once and then cleared, so a stale callback is never reused for the next pick.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var extras: Bundle? = null
    private var activityId: String = ""
    private var needAd: String = "0"
    private var hiddenNav: String = "0"
    private var forbidScroll: String = "0"
    private var taskId: String = ""
    private var points: String = ""
    val shareContent = ShareHelper.ShareContent()
    /**
     * onActivityResult processes a picked file only under this request code, although its cancel
     * branch runs for any code.
     */
    val fileChooserRequestCode = 0x1435

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        hideActionBar()


        setContentView(R.layout.activity_web_activity)
        extras = intent.extras
        // A missing "url" becomes "", and setupWebView then finishes the activity before
        // configuring anything.
        pageUrl = extras?.getString("url") ?: ""
        tv_activity_title.text = extras?.getString("title") ?: ""

        needAd = extras?.getString("needAd") ?: ""
        // The key is spelled "neeHiddenNav", exactly as the companion start methods write it. Both
        // sides must change together.
        hiddenNav = extras?.getString("neeHiddenNav") ?: "0"
        forbidScroll = extras?.getString("forbidScroll") ?: "0"
        taskId = extras?.getString("taskId") ?: ""
        points = extras?.getString("points") ?: ""
        Logger.logDebug(
            "ActivityWebActivity-url= -----Params :  url=$pageUrl" + "\n needAd = " + needAd + "\n neeHiddenNav = " + hiddenNav
                    + "\n  forbidScroll = " + forbidScroll + "\n StatusBarHeight= " + UserSettings.getStatusBarHeight()
        )
        // Only the value "1" hides the header. In that case the status bar becomes translucent
        // over toolbar_ans with dark icons. The empty default from start() keeps the header
        // visible.
        if ("1" == hiddenNav) {
            //隐藏导航栏
            rl_activity_head.visibility = View.GONE
            StatusBarUtil.setTranslucentForImageView(this, 0, toolbar_ans)
            StatusBarUtil.setLightMode(this)
        } else {
            //显示导航栏
            rl_activity_head.visibility = View.VISIBLE
        }
        if (StringUtils.isNotEmpty(pageUrl)) {
            val uri = Uri.parse(pageUrl)
            if (uri != null) {
                activityId = uri.getQueryParameter("activityId") ?: ""
            }
        }
        Logger.logDebug("activityId=$activityId")
        // This runs after setContentView because setupWebView wires listeners on views from that
        // layout.
        setupWebView()
    }


    /**
     * Only set to true, by webPageIsHideToolBarEvent when the page hides the header.
     */
    private var toolBarHidden: Boolean = false

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun setupWebView() {
        // Once the page has called webPageResponseBackEvent, the back icon hands control to the
        // page's appPage_backButtonAction instead of closing the screen.
        iv_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isBackResponded()) {
                    wvWeb.loadUrl("javascript:appPage_backButtonAction();")
                } else {
                    finish()
                }
            }
        })

        // Shares whatever shareContent currently holds. A page share call of type 1 fills it and
        // makes this icon visible.
        iv_activity_rv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ShareHelper(this@ActivityWebActivity).apply {
                    setContent(shareContent)
                    share(ShareChannel.ALL)
                }
            }
        })
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // An empty URL ends the activity here, before any WebView setup or bridge registration.
        if (StringUtils.nullToEmpty(pageUrl) == "") {
            Logger.logDebug("空url")
            finish()
            return
        }

        val setting = wvWeb.settings
        with(setting) {
            // JavaScript and DOM storage are on for the page scripts, while the database and
            // application cache are switched off.
            javaScriptEnabled = true
            domStorageEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            setDatabaseEnabled(false)
            setAppCacheEnabled(false)
        }

        wvWeb.setLayerType(View.LAYER_TYPE_NONE, null)
        // Remote debugging of the page only in a debuggable build
        WebView.setWebContentsDebuggingEnabled(0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE)
        // Registers the activity itself as the bridge. Pages on API 17 and later can call only the
        // methods marked @JavascriptInterface.
        wvWeb.addJavascriptInterface(this, jsInterfaceName)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page cannot load http subresources under this mode.
            setting.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        val url = StringUtils.nullToEmpty(pageUrl)

        when {
            url.isEmpty() -> {
            }
            else -> {
                val ul = url.toLowerCase()
                if (ul.startsWith("http://") || ul.startsWith("https://") || ul.startsWith("file:///android_asset/")) {
                    // 普通URL
                    Logger.logDebug("loadUrl = :$url")
                    wvWeb.loadUrl(url)
                }


            }
        }
        // Both chooser entry points store their callback and launch an image pick. The answer
        // arrives later in onActivityResult.
        wvWeb.webChromeClient = object : FileChooserClient(object : FileChooserClient.FileChooserCallback {

            override fun onOpenFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String) {
                uploadMessage = uploadMsg
                val i = Intent(Intent.ACTION_PICK, null)
                i.type = "image/*"
                startActivityForResult(i, fileChooserRequestCode)
            }

            // 扩展支持5.0+
            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
                this@ActivityWebActivity.filePathCallback = filePathCallback
                val i = Intent(Intent.ACTION_PICK, null)
                i.type = "image/*"
                startActivityForResult(i, fileChooserRequestCode)
                // Returning true tells the WebView that this code now owns filePathCallback and
                // will answer it.
                return true
            }

        }) {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
        }
        wvWeb.webViewClient = object : WebViewClient() {
            // The URL is asserted non-null here. Each branch that handles a link returns true, so
            // the WebView never navigates by itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Logger.logDebug("webapp url- shouldOverrideUrlLoading = " + url!!)
                if (url.startsWith("weixin://")) {
                    try {
                        // The URI is parsed as an intent, marked browsable and stripped of its
                        // component, so only activities that accept browsable links can open it. A
                        // parse error falls through to the host checks below.
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        startActivity(intent)
                        return true
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                    } catch (e: ActivityNotFoundException) {
                        // No installed app can handle the link: a toast is shown and the click is
                        // consumed.
                        ToastUtil.instance.show("请安装微信app以后再使用此功能")
                        return true
                    }
                } else if (StringUtils.isNotEmpty(url) && url.startsWith(WebSchemeRedirect.Protocol)) {
                    when {
                        url.contains("/appupdate") -> {
                            val updater = AppUpdater(this@ActivityWebActivity)

                            updater.checkUpdate(true)
                        }
                        // The "url" query parameter is opened through a chooser, and only when
                        // some activity can view it.
                        url.contains("/appdownload") -> {
                            val uri = Uri.parse(url)
                            val downloadUrl = uri.getQueryParameter("url")
                            // 创建意图
                            val intent = Intent()
                            intent.action = Intent.ACTION_VIEW
                            intent.data = Uri.parse(downloadUrl)
                            // 检查系统是否安装浏览器
                            if (intent.resolveActivity(packageManager) != null) {

                                intent.resolveActivity(packageManager)
                                startActivity(Intent.createChooser(intent, "请选择浏览器"))
                            } else {
                                ToastUtil.instance.show("请下载浏览器")
                            }
                        }
                        // The "content" query parameter is copied to the clipboard.
                        url.contains("/qinbaoCopy") -> {
                            val uri = Uri.parse(url)
                            val content = uri.getQueryParameter("content")
                            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            clipboard.setPrimaryClip(ClipData.newPlainText("Label", content))
                            ToastUtil.instance.show("复制成功")
                        }
                        else -> {
                            // Any other path goes to WebSchemeRedirect. A needCloseWebPage value
                            // of "1" then also closes this screen.
                            WebSchemeRedirect.handleWebClick(this@ActivityWebActivity, url, false)

                            // 解析needCloseWebPage参数
                            if ("1" == Uri.parse(url).getQueryParameter("needCloseWebPage")) {
                                finish()
                            }
                        }
                    }
                    return true
                } else if (url.endsWith(".apk")) {
                    AppUpdater(App.instance.getTopActivity()).downloadApk(this@ActivityWebActivity, url)
                    return true

                }
                if (Uri.parse(url).host != Uri.parse(pageUrl).host) {
                    // A link to another site goes to the browser, not into this view with its JS bridge
                    MiscUtils.openBrowser(this@ActivityWebActivity, url)
                    return true
                }
                Logger.logDebug("weibo=$url")
                // Same-host links are loaded into this view explicitly, and the click is still
                // consumed.
                view!!.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {

                super.onPageFinished(view, url)
                Logger.logDebug("onPageFinished-view!!.title=" + view!!.title)
                val title = view.title
                val tv_title = findViewById<TextView>(R.id.tv_activity_title)
                // An empty title, or one containing "http" (such as a bare URL), leaves the header
                // title blank.
                if (StringUtils.isNotEmpty(title) && !title.contains("http")) {
                    tv_title.text = title
                } else {
                    tv_title.text = ""
                }
                // Turns automatic image loading on after each finished page if it is off.
                if (!setting.loadsImagesAutomatically) {
                    setting.loadsImagesAutomatically = true //显示图片
                }


            }
        }
    }


    @SuppressLint("NewApi", "MissingSuperCall")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Any non-OK result, for any request code, answers both pending callbacks with null so the
        // page's file input can be used again.
        if (resultCode != RESULT_OK) {
            uploadMessage?.onReceiveValue(null)
            filePathCallback?.onReceiveValue(null)
            uploadMessage = null
            filePathCallback = null
            return
        }

        if (requestCode == fileChooserRequestCode) {
            try {
                // Below API 21 the single-uri callback is used; from API 21 on, the array callback
                // is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

                    if (null == uploadMessage)
                        return
                    val result = data!!.data

                    val path = getFilePathFromUri(this, result!!)

                    // A return inside this try still runs the finally block below, which then
                    // hands back the raw picked uri.
                    if (TextUtils.isEmpty(path)) {
                        return
                    }

                    if (!File(path).exists()) {
                        return
                    }

                    // Construct the new URL
                    val photoURI = Uri.fromFile(File(path))

                    uploadMessage?.onReceiveValue(data.data)
                    uploadMessage = null

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (null == filePathCallback)
                        return
                    val result = data!!.data

                    val path = getFilePathFromUri(this, result!!)

                    if (TextUtils.isEmpty(path)) {
                        return
                    }

                    if (!File(path).exists()) {
                        return
                    }

                    // Construct the new URL
                    val authority = App.instance.packageName + ".fileprovider"
                    // The authority is the package name plus ".fileprovider", and it must match a
                    // FileProvider declared for the app. The callback is cleared right after, so
                    // the finally block skips it.
                    val photoURI = FileProvider.getUriForFile(this, authority, File(path))
                    val results = arrayOf(photoURI)
                    filePathCallback?.onReceiveValue(results)
                    filePathCallback = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Without a file path (a content uri with no path column), the picked uri goes back, so the page's upload doesn't wait on
                uploadMessage?.onReceiveValue(data?.data)
                filePathCallback?.onReceiveValue(data?.data?.let { arrayOf(it) })
                uploadMessage = null
                filePathCallback = null
            }


        }

        return
    }

    /**
     * The dialogs are dismissed so none outlives this activity's window. The refresh event is
     * posted before unregistering, and the WebView is destroyed only if it is still in the layout.
     */
    override fun onDestroy() {
        super.onDestroy()
        popupDialog?.dismiss()
        popupDialog = null
        rewardDialog?.dismiss()
        rewardDialog = null
        knowDialog?.dismiss()
        knowDialog = null
        EventBus.getDefault().post(RefreshEvent.REFRESH_ACTIVE_FRO_H5)
        EventBus.getDefault().unregister(this)
        if (findViewById<LollipopFixedWebView>(R.id.wvWeb) != null) {
            wvWeb.destroy()
        }
        System.gc()
    }

    /**
     * The back key goes first to the page's handler once that has been registered, then to the
     * WebView history, and otherwise to the default behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        //点击了back键
        if (backResponded && keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.logDebug("---------")
            wvWeb.loadUrl("javascript:appPage_backButtonAction();")
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<LollipopFixedWebView>(R.id.wvWeb).canGoBack()) {
            findViewById<LollipopFixedWebView>(R.id.wvWeb).goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Applies the same priority as onKeyDown: the page handler, then WebView history, then
     * closing.
     */
    override fun onBackPressed() {
        val w = wvWeb
        when {
            w != null && backResponded -> {
                Logger.logDebug("---------")
                w.loadUrl("javascript:appPage_backButtonAction();")
            }
            w != null && w.canGoBack() -> w.goBack()
            else -> super.onBackPressed()
        }
    }


    /**
     * Set only by webPageResponseBackEvent and never reset, so once the page claims the back
     * button it keeps it for this activity's lifetime.
     */
    private var backResponded: Boolean = false
    var isAddChance: Boolean = false
        private set

    fun isBackResponded(): Boolean {
        return backResponded
    }

    /**
     * Skips the first onResume, so appPage_toWeb is sent only when the user returns to an already
     * shown page.
     */
    private var resumedOnce = false

    /**
     * Bridge methods run on a WebView thread, not the main thread. View changes are therefore
     * posted with runOnUiThread.
     */
    @JavascriptInterface
    fun webPageIsHideToolBarEvent() {//导航栏隐藏
        Logger.logDebug("---------")
        toolBarHidden = true
        runOnUiThread { rl_activity_head.visibility = View.GONE }
    }

    @JavascriptInterface
    fun webPageResponseBackEvent() {
        Logger.logDebug("---------")
        //告诉nativeapp，android的返回事件，H5需要自己处理
        backResponded = true

    }

    @JavascriptInterface
    fun closeWebPage() {
        Logger.logDebug("---------")
        finish()
    }

    override fun onStart() {
        super.onStart()
        Logger.logDebug("--------")
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.logDebug("--------")
        if (this.resumedOnce) {
            // Tells the page that it is in front again. onPause sends the matching webPage_toApp.
            wvWeb.loadUrl("javascript:appPage_toWeb();")
        }
        this.resumedOnce = true
    }

    override fun onPause() {
        super.onPause()
        Logger.logDebug("--------")

        wvWeb.loadUrl("javascript:webPage_toApp();")

    }

    override fun onStop() {
        super.onStop()
        Logger.logDebug("--------")

    }

    //存储地址
    private val storagePath: String
        get() {
            var path = ""
            try {
                path = App.instance.getExternalFilesDir(null)!!.absolutePath + AppConfig.CachePaths.imgDir
            } catch (e: Exception) {
                e.printStackTrace()

                path = App.instance.filesDir.absolutePath + AppConfig.CachePaths.imgDir
            }

            return path
        }

    @JavascriptInterface
    fun qbaotingAppshareUrlContentPicTypeCategory(title: String, url: String, content: String, pic: String, type: String, category: String): Boolean {//分享
        Logger.logDebug("qbaotingAppshare--pic=$pic-title=$title-url=$url-content=$content-type=$type-category=$category")
        Logger.logDebug("--------")
        val _title = if (TextUtils.isEmpty(title)) getString(R.string.app_name) else title
        val _content = if (TextUtils.isEmpty(content)) getString(R.string.app_name) else content
        when (StringUtils.toInt(type)) {
            1 ->
                //切换到UI线程显示
                runOnUiThread {
                    iv_activity_rv.visibility = View.VISIBLE
                }
            2 -> {
            }
            else -> return true
        }
        when (StringUtils.toInt(type)) {
            1 -> setShareFields(_title, _content, pic, url, category)
            2 -> runOnUiThread { shareContent(_title, _content, pic, url, category) }
        }
        return true
    }

    /**
     * The sender is the posting activity's toString(). This instance ignores its own posts, so
     * only other open web screens reload their page data.
     */
    fun onEvent(event: WebReloadHolder) {
        if (event.sender != this.toString()) {
            Logger.logError("EventBus : onEvent: refresh() ")
            runOnUiThread { findViewById<LollipopFixedWebView>(R.id.wvWeb).loadUrl("javascript:repeatLoadPageData();") }

        }
    }


    @JavascriptInterface
    fun toAppDrawCoin(scratchCoin: String, id: String) {//翻倍当前积分数

        Logger.logError("js callBack: toAppDrawCoin() ")
        Logger.logError("scratchCoin :$scratchCoin _id :$id")
        runOnUiThread {
            if (isAutoVideoDue()) {
                drawCoin(id, scratchCoin)
            } else {
                showRewardDialog(scratchCoin, id, "看视频领取", (StringUtils.toInt(UserSettings.getScore()) + scratchCoin.toInt()).toString(), true)
            }
        }
    }

    //    戳一戳、金币翻倍  双倍当前金币
    fun drawCoin(id: String, coin: String, isGoodAdd: Boolean = false) {
        if (TextUtils.isEmpty(id)) {
            return
        }
        ApiClient.getService()?.scratchPoint(UserSettings.getUserId().toString(), id, coin, object : RestCallback<Taskdrawpoint>() {
            override fun onSuccess(taskdrawpoint: Taskdrawpoint) {
                UserSettings.setScore(taskdrawpoint.user_score)
                if (safeCheck()) {
                    if (!isGoodAdd) {
                        showRewardDialog(coin, id, "金币翻倍", taskdrawpoint.user_score)
                    } else {
                        showKnowDialog(coin)
                    }

                }
            }

            override fun onError(code: String, error: String) {
                super.onError(code, error)
                ToastUtil.instance.show(error)
            }
        })
    }


    @JavascriptInterface
    fun closeWebPageStatistics() {//点返回键统计
        Logger.logError("js callBack: closeWebPageStatistics() ")

        MobclickAgent.onEvent(this, AnalyticsEvent.Click_the_back_button_on_the_scraper_details_page.eventId)

        runOnUiThread { showVideoAdOrFinish(PrefsHelper.getInstance().getInt("return_back_num"), AppConfig.AdConfig.novelAdId, UserSettings.getScratchReturnX()) }
        PrefsHelper.getInstance().putInt("return_back_num", PrefsHelper.getInstance().getInt("return_back_num") + 1)


    }


    @JavascriptInterface
    fun qbaotingGetRewardId(id: String, drawName: String, imgUr: String) {//看视频获取抽奖次数
        Logger.logError("js callBack: qbaotingGetRewardId() ")
        Logger.logError("id: $id  _drawName :$drawName  __imgUr:$imgUr")
        runOnUiThread {
            showTaskDialog(id, drawName, imgUr)

        }
    }


    //    已经看过视频   可以再观看视频，增加抽奖的次数
    @JavascriptInterface
    fun addLuckRewardTimes() {
        Logger.logError("js callBack: addLuckRewardTimes() ")
        isAddChance = true
        runOnUiThread { showLuckDrawDialog() }
    }


    //统计
    @JavascriptInterface
    fun phoneRewardButtonAction() {
        Logger.logError("js callBack: phoneRewardButtonAction() ")
        MobclickAgent.onEvent(this, AnalyticsEvent.Draw_now_button.eventId)


    }

    /**
     * A count of 0 or a limit of 0 closes at once; the zero check also keeps the modulo below from
     * dividing by zero. With limit 3, counts 3 and 6 play a full-screen video and close when it
     * ends, while counts 1, 2 and 4 close directly. Every close dismisses the popup and posts a
     * WebReloadHolder so other web screens reload.
     */
    private fun showVideoAdOrFinish(showNum: Int, _adCode: String, _limitNum: Int) {
        Logger.logError("showNum : $showNum _adCode :$_adCode _limitNum :$_limitNum")
        val isAutoShowVideo: Boolean = showNum == 0 || _limitNum == 0
        if (isAutoShowVideo) {
            popupDialog?.dismiss()
            EventBus.getDefault().post(WebReloadHolder(toString()))
            finish()
        } else {
            if (showNum % _limitNum == 0) {//整除_limitNum显示广告
                Logger.logError("loadCsjloadFullScreenVideoAd() ")
                AdManager.loadFullScreenVideo(this, _adCode, object : ExpressViewListener {
                    override fun onAdClose() {
                        if (safeCheck()) {
                            popupDialog?.dismiss()
                            EventBus.getDefault().post(WebReloadHolder(this@ActivityWebActivity.toString()))
                            finish()
                        }
                    }
                })

            } else {
                popupDialog?.dismiss()
                EventBus.getDefault().post(WebReloadHolder(toString()))
                finish()
            }
        }

    }

    /**
     * With no dialogs shown yet, this returns true. Otherwise it is false when the next count is a
     * multiple of 3. For example, a stored count of 2 gives (2+1)%3 == 0, so it returns false and
     * the reward dialog is shown, while a count of 1 returns true.
     */
    fun isAutoVideoDue(): Boolean {

        val _autoVideoN = 3
        val showNum = PrefsHelper.getInstance().getInt("popup_windows_num")
        Logger.logError("whichOnwDialog : showNum :$showNum  _autoVideoN : $_autoVideoN")
        if (showNum != 0) {
            return !((showNum + 1) % _autoVideoN == 0)
        }
        return true
    }


    //金币翻倍调用看视频
    fun showRewardDialog(scratchCoin: String, id: String, videoButtonText: String = "", userScore: String, isGoldUp: Boolean = false) {
        popupDialog = DialogFactory.createAnswerGoldDialog(this, videoButtonText, scratchCoin, userScore, AppConfig.AdConfig.notifyAdId, object : SimpleListener {

            override fun onFinish() {
                if (safeCheck()) {

                    MobclickAgent.onEvent(this@ActivityWebActivity, AnalyticsEvent.Click_the_close_button_in_the_pop_up_window.eventId)
                    //关闭金币翻倍 弹框
                    showVideoAdOrFinish(PrefsHelper.getInstance().getInt("popup_windows_num"), AppConfig.AdConfig.novelAdId, UserSettings.getScratchCloseA())
                }

            }

        })
        if (safeCheck()) {
            popupDialog?.show()
            PrefsHelper.getInstance().putInt("popup_windows_num", PrefsHelper.getInstance().getInt("popup_windows_num") + 1)
        }
        popupDialog?.doubleLayout?.let {
            it.setDebouncedClickListener {
                MobclickAgent.onEvent(App.instance, AnalyticsEvent.Click_the_view_video_button_in_the_pop_up_window.eventId)
                AdManager.loadVideoAd(this, object : ExpressViewListener {

                    override fun onAdClose() {
                        super.onAdClose()
                        if (!isGoldUp) {
                            claimScratchCoin(scratchCoin)
                        } else {//戳一戳
                            drawCoin(id, scratchCoin, isGoldUp)
                        }

                    }

                    override fun onError(code: Int, message: String) {
                        ToastUtil.instance.show(message)
                    }

                }, AppConfig.AdConfig.fullScreenAdId)
            }
        }

    }

    /**
     * The verify code is the MD5 of the configured secret concatenated with the coin string, so
     * the server can check the amount. On success the reward dialog replaces the popup, and either
     * of its two areas closes the screen.
     */
    fun claimScratchCoin(scratchCoin: String) {
        ApiClient.getService()?.let {
            val verifyCode = Md5Utils.md5(AppConfig.ApiConfig.secret + scratchCoin)
            it.videoPoint("7", scratchCoin, verifyCode,object : RestCallback<Taskdrawpoint>(){
                override fun onSuccess(taskdrawpoint: Taskdrawpoint) {
                    if (safeCheck()) {
                        // 关闭前一个弹框
                        popupDialog?.dismiss()
                        rewardDialog = DialogFactory.showAwardDoubleDialog(this@ActivityWebActivity, "奖励翻倍", taskdrawpoint.point)
                        rewardDialog?.doubleLayout?.let { it.setDebouncedClickListener {
                            if (safeCheck()) {
                                rewardDialog?.dismiss()
                                EventBus.getDefault().post(WebReloadHolder(this@ActivityWebActivity.toString()))
                                finish()
                            }
                        } }
                        rewardDialog?.bannerLayout?.let { it.setDebouncedClickListener {
                            if (safeCheck()) {
                                rewardDialog?.dismiss()
                                EventBus.getDefault().post(WebReloadHolder(this@ActivityWebActivity.toString()))
                                finish()
                            }
                        } }
                        if (safeCheck()) {
                            rewardDialog?.show()
                        }
                    }
                }

                override fun onError(code: String, error: String) {
                    super.onError(code, error)
                    ToastUtil.instance.show(error)
                }
            })
        }
    }

    // 调用亲测提示弹框
    fun showKnowDialog(point: String) {
        knowDialog =
            DialogFactory.createActIKnownDialog(this, "我知道了", point, AppConfig.AdConfig.notifyAdId)
        if (safeCheck()) {
            knowDialog?.show()
        }
        knowDialog?.doubleLayout?.let { it.setDebouncedClickListener {
            if (safeCheck()) {
                popupDialog?.dismiss()
                EventBus.getDefault().post(WebReloadHolder(this@ActivityWebActivity.toString()))
                finish()
            }
        } }
        knowDialog?.bannerLayout?.let { it.setDebouncedClickListener {
            if (safeCheck()) {
                popupDialog?.dismiss()
                EventBus.getDefault().post(WebReloadHolder(this@ActivityWebActivity.toString()))
                finish()
            }
        } }
    }

    //看视频获取答案
    fun showTaskDialog(taskId: String, drawText: String, topImageUrl: String, videoButtonText: String = "") {
        popupDialog = DialogFactory.showDrawDebrisDialog(this, topImageUrl, drawText, videoButtonText, object : SimpleListener {
            override fun onFinish() {
                if (safeCheck()) {
                    popupDialog?.dismiss()
                }
            }
        })
        if (safeCheck()) {
            popupDialog?.show()
        }
        popupDialog?.doubleLayout?.let {
            it.setDebouncedClickListener {
                MobclickAgent.onEvent(App.instance, AnalyticsEvent.fragment_lottery_watching_video_button.eventId)
                AdManager.loadVideoAd(this, object : ExpressViewListener {

                    override fun onAdClose() {
                        super.onAdClose()
                        claimTaskReward(taskId, drawText)
                    }

                    override fun onError(code: Int, message: String) {
                        ToastUtil.instance.show(message)
                    }

                }, AppConfig.AdConfig.fullScreenAdId)

            }
        }
        popupDialog?.bannerLayout?.let { it.setDebouncedClickListener {
            if (safeCheck()) {
                //我知道了统计
                PrefsHelper.getInstance().putInt("i_know_num_click", PrefsHelper.getInstance().getInt("i_know_num_click") + 1)
                MobclickAgent.onEvent(this@ActivityWebActivity, AnalyticsEvent.Click_the_I_know_button.eventId)
                if (!isAddChance) {
                    showMistakeAd(PrefsHelper.getInstance().getInt("i_know_num_click"), AppConfig.AdConfig.novelAdId,
                        UserSettings.getDrawKnowX(),taskId,drawText)

                } else {
                    //直接添加抽奖机会
                    claimTaskReward(taskId, drawText)
                }
                Logger.logError(" isAddChance 1 :$isAddChance")
            }
        } }
    }

    /**
     * On success the page reloads its data through repeatLoadPageData and the popup closes. Errors
     * only show a toast and leave the dialog open.
     */
    fun claimTaskReward(taskId: String, drawText: String) {
        ApiClient.getService()?.let {
            it.addDrawItem(UserSettings.getUserId().toString(), taskId,object : RestCallback<Taskdrawpoint>(){
                override fun onSuccess(taskdrawpoint: Taskdrawpoint) {
                    if (safeCheck()) {
                        ToastUtil.instance.show("领取成功" + "\n" + drawText)
                        //调用前端接口
                        wvWeb.loadUrl("javascript:repeatLoadPageData();")
                        popupDialog?.dismiss()//关闭弹窗
                    }
                    Logger.logError("addDrawItem Success :$taskdrawpoint")
                }

                override fun onError(code: String, error: String) {
                    super.onError(code, error)
                    ToastUtil.instance.show(error)
                }
            })
        }
    }

    /**
     * After the video closes, the server is asked for one more draw chance. On success the page
     * reloads its data and the popup closes.
     */
    fun showLuckDrawDialog() {
        popupDialog = DialogFactory.showAddLookRewardDialog(this)
        if (safeCheck()) {
            popupDialog?.show()
        }

        popupDialog?.doubleLayout?.let {
            it.setDebouncedClickListener {
                AdManager.loadVideoAd(this, object : ExpressViewListener {

                    override fun onAdClose() {
                        super.onAdClose()
                        //通知后台添加抽奖次数
                        ApiClient.getService()?.let {
                            it.addDrawChanceByView(object : RestCallback<Taskdrawpoint>(){
                                override fun onSuccess(taskdrawpoint: Taskdrawpoint) {
                                    if (safeCheck()) {
                                        ToastUtil.instance.show("领取成功" + "\n" + "抽奖机会+1")
                                        //调用前端接口
                                        wvWeb.loadUrl("javascript:repeatLoadPageData();")
                                        popupDialog?.dismiss()
                                    }
                                }

                                override fun onError(code: String, error: String) {
                                    super.onError(code, error)
                                    ToastUtil.instance.show(error)

                                }
                            })
                        }

                    }

                    override fun onError(code: Int, message: String) {
                        ToastUtil.instance.show(message)
                    }

                }, AppConfig.AdConfig.fullScreenAdId)
            }
        }


    }


    //「我知道了」缺陷按钮显示广告
    private fun showMistakeAd(showNum: Int, _adCode: String, _limitNum: Int, taskId: String, drawText: String) {

        Logger.logError("MistakeClick---,checkInitVideoAd showNum:$showNum  _adCode : $_adCode _limitNum :$_limitNum")
        val isAutoShowVideo: Boolean = showNum == 0 || _limitNum == 0
        if (isAutoShowVideo) {
            claimTaskReward(taskId, drawText)
            wvWeb.loadUrl("javascript:repeatLoadPageData();")
        } else {
            if (showNum % _limitNum == 0) {//整除_limitNum显示广告
                Logger.logError("MistakeClick---, loadFullScreenVideo:")
                AdManager.loadVideoAd(this, object : ExpressViewListener {
                    override fun onAdShow() {
                    }

                    override fun onError(code: Int, message: String) {
                    }

                    override fun onAdClose() {
                        if (safeCheck()) {
                            popupDialog?.dismiss()//关闭弹窗
                            //通知后台添加抽奖次数
                            claimTaskReward(taskId, drawText)
                        }

                    }
                }, AppConfig.AdConfig.rewardAdId)

            } else {
                claimTaskReward(taskId, drawText)
            }

        }

    }


    /**
     * Only category "2" switches the content to image type. Other categories keep whatever type an
     * earlier call set.
     */
    private fun setShareFields(title: String, content: String, pic: String, url: String, category: String) {
        shareContent.title = title
        shareContent.summary = content
        shareContent.imageUrl = pic
        shareContent.targetUrl = url
        if ("2" == category) {
            shareContent.type = AppEnums.MediaType.IMG
        }
    }

    /**
     * For image type, the bitmap is loaded, saved under a fixed file name in storagePath, and that
     * local path replaces imageUrl before sharing. Every image share therefore uses the same file
     * name.
     */
    private fun shareContent(title: String, content: String, pic: String, url: String, category: String) {
        shareContent.title = title
        shareContent.summary = content
        shareContent.imageUrl = pic
        shareContent.targetUrl = url
        if ("2" == category) {
            shareContent.type = AppEnums.MediaType.IMG
        }
        if (shareContent.type == AppEnums.MediaType.IMG) {
            FrescoHelper.loadBitmap(pic, object : ImageLoadAdapter<Bitmap>() {
                override fun onLoadSuccess(uri: Uri, bitmap: Bitmap) {
                    Logger.logDebug("uri=$uri-bitmap=$bitmap")
                    //分享图片
                    val filePath = ImageUtils.saveBitmap(bitmap, storagePath + "/qbtshareimg.jpg")//保存分享图片

                    Logger.logDebug("分享图片保存地址---filePath=$filePath")
                    shareContent.imageUrl = filePath
                    val shareHelper = ShareHelper(this@ActivityWebActivity)
                    shareHelper.setContent(shareContent)
                    shareHelper.share(ShareChannel.ALL)
                }
            })
        } else {
            val shareHelper = ShareHelper(this)
            shareHelper.setContent(shareContent)
            shareHelper.share(ShareChannel.ALL)
        }
    }


    companion object {
        /**
         * Page scripts reach the bridge methods under this name.
         */
        private val jsInterfaceName = "qbaoting"

        /**
         * The keys written here must match those read in onCreate. The empty defaults keep the
         * header visible and leave taskId and points empty.
         */
        fun start(context: Context, url: String, title: String = "", needAd: String = "", neeHiddenNav: String = "", forbidScroll: String = "") {
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("title", title)
            bundle.putString("needAd", needAd)
            bundle.putString("neeHiddenNav", neeHiddenNav)
            bundle.putString("forbidScroll", forbidScroll)
            ActivityUtils.startActivity(context, ActivityWebActivity::class.java, false, bundle)
        }

        /**
         * Same extras as start, plus taskId and points.
         */
        fun startWithTask(context: Context, url: String, title: String, needAd: String, neeHiddenNav: String, forbidScroll: String,taskId: String,points: String) {
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("title", title)
            bundle.putString("needAd", needAd)
            bundle.putString("neeHiddenNav", neeHiddenNav)
            bundle.putString("forbidScroll", forbidScroll)
            bundle.putString("taskId", taskId)
            bundle.putString("points", points)
            ActivityUtils.startActivity(context, ActivityWebActivity::class.java, false, bundle)
        }
    }

    //********************************其它兼容无需实现*****************************************************
    @JavascriptInterface
    fun playPause() {}

    /**
     * 获取文件路径
     *
     * @param context 上下文
     * @param uri     uri
     * @return 文件路径
     */
    fun getFilePathFromUri(context: Context, uri: Uri): String {
        // A uri with no scheme or a file scheme returns its path. A content uri returns the DATA
        // column of its first row, for example a gallery image's file path. Any other scheme, an
        // empty cursor or a missing column returns "".
        var filePath = ""
        val scheme = uri.scheme
        if (null == scheme) {
            filePath = uri.path
        } else if (ContentResolver.SCHEME_FILE == scheme) {
            filePath = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val resolver = context.contentResolver
            val cursor = resolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        filePath = cursor.getString(index)
                    }
                }
                // The cursor is closed only when the query returned one.
                cursor.close()
            }
        }
        return filePath
    }
}
