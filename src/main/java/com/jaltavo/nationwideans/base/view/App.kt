/*
 * Application subclass that stores itself as the static instance and then sets up the process in
 * onCreate. That setup covers toasts, crash handling, settings read from the APK and package
 * (device UUID, channel, version name, API host), logging, the image cache, status layouts, ad
 * SDKs, a connectivity receiver and, in the main process only, ShareInstall. It also keeps a stack
 * of activities. Callers push onto it with addActivity and pop with removeActivity, and
 * getTopActivity, finishAllActivities, exitApp and handleNotify read or unwind it. Most stack
 * methods dereference activityStack with !!, so they rely on onCreate having created it. A Tencent
 * instance is created lazily under a lock.
 */
package com.jaltavo.nationwideans.base.view

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.obdeno.common.BaseApplication
import com.obdeno.common.emoji.CrashHandler
import com.obdeno.common.emoji.PrefsHelper
import com.obdeno.common.image.FrescoHelper
import com.obdeno.common.util.ActivityUtils
import com.obdeno.common.util.ContextUtil
import com.obdeno.common.util.DeviceUuidFactory
import com.obdeno.common.util.Logger
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.AppEnums
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.device.AppUtils
import com.jaltavo.nationwideans.view.ad.AdSdkManager
import com.jaltavo.nationwideans.view.activity.MainActivity
import com.jaltavo.nationwideans.view.widget.status.StatusLayoutManager
import com.qq.e.comm.managers.GDTADManager
import com.sh.sdk.shareinstall.ShareInstall
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.IOException
import java.util.Stack
import java.util.zip.ZipFile

open class App : BaseApplication(){
    /**
     * Activities in push order, with the top at the end; entries may be null because addActivity
     * accepts null.
     */
    private var activityStack  : Stack<Activity?>? = null
    var backgroundTime: Long = 0
    /**
     * Cached instance, created on the first getTencent call.
     */
    private var tencent: Tencent? = null

    var isForeground = true

    override fun onCreate() {
        super.onCreate()
        // Must come first: the `app` getter used just below by CrashHandler and GDTADManager, and
        // instance.cacheDir in initDataCache, read this lateinit field and would throw if it were
        // unset.
        instance = this
        activityStack = Stack()
        ToastUtil.init(this)
        System.setProperty("user.timezone", "Asia/Shanghai")
        CrashHandler.getInstance().init(app)
        // Runs before logging is turned off on the next line, so its Logger call happens while
        // Logger is still in its prior state.
        initSettings()
        setLogEnabled(false)
        initDataCache()
        initStatusLayouts()
        GDTADManager.getInstance().initWith(app, "YOUR_GDT_APP_ID")
        ContextUtil.init(this)
        // Registers a receiver for connectivity changes against the application context.
        registerReceiver(com.jaltavo.nationwideans.view.NetworkBroadCast(), android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION))

        //分享安装
        if (isMainProcess) {
            Logger.logDebug("isMainProcess()=" + this.isMainProcess)
            ShareInstall.getInstance().init(applicationContext)
            ShareInstall.getInstance().reportRegister()
        }

        // Ad SDK failures are printed and swallowed so that startup still completes.
        try {
            AdSdkManager.init(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 是否为主进程
     *
     * @return true为主进程，false为其他进程
     */
    val isMainProcess: Boolean
        get() {
            val pid = android.os.Process.myPid()
            val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (process in am.runningAppProcesses) {
                if (process.pid == pid) {
                    // The main process is named after the package; secondary processes such as
                    // "pkg:remote" fail this check. If no entry matches our pid, the getter
                    // returns false.
                    return applicationInfo.packageName == process.processName
                }
            }
            return false
        }

    private fun initDataCache() {
        try {
            // Cache directory is the app cache dir plus AppConfig.CachePaths.imgDir; any failure
            // is swallowed, so the app starts without this pipeline setup.
            AppUtils.initImagePipeline(this, instance.cacheDir.absolutePath + AppConfig.CachePaths.imgDir)
        } catch (e: Exception) {
            e.printStackTrace()

        }

    }

    private fun setLogEnabled(enabled: Boolean) {
        Logger.setAllEnabled(enabled)
    }

    private fun initStatusLayouts() {
        StatusLayoutManager.retryLayout = R.layout.base_retry
        StatusLayoutManager.loadingLayout = R.layout.base_loading
        StatusLayoutManager.emptyLayout = R.layout.base_empty
        StatusLayoutManager.noAuthorLayout = R.layout.base_no_author
    }

    /**
     * App Settings
     */
    private fun initSettings() {
        val context = this

        // Order matters: readChannel sets the channel and then pre-initializes or initializes
        // Umeng with it.
        saveDeviceUuid(context)
        readChannel(context,"storychannel")
        saveVersionName(context)
        Logger.logError("version = "+AppConfig.ApiConfig.versionName)
        // Non-release builds use apiHostPrimary and release builds use apiHostSecondary.
        AppConfig.ApiConfig.apiHost = if (!AppHelper.isReleaseVersion()) AppConfig.ApiConfig.apiHostPrimary else AppConfig.ApiConfig.apiHostSecondary

    }

    fun clearMemory() {
        FrescoHelper.clearCache()
        // System.gc only requests a collection; the JVM may ignore it.
        System.gc()
    }

    private fun saveDeviceUuid(context: Context) {
        val uuid = DeviceUuidFactory(this).deviceUuid.toString()
        // The device UUID is kept in AppConfig.ApiConfig.extra.
        AppConfig.ApiConfig.extra = uuid
    }

    /**
     * Finds the first APK entry whose name contains "META-INF/<channelKey>" and takes the second
     * underscore-separated part. For example, "META-INF/storychannel_abc" gives "abc", and
     * "META-INF/storychannel_a_b" gives "a".
     */
    private fun readChannel(context: Context, channelKey: String) {
        val apkPath = context.applicationInfo.sourceDir
        val targetEntryName = "META-INF/$channelKey"
        var channel = ""
        var apkFile: ZipFile? = null
        try {
            apkFile = ZipFile(apkPath)
            val entries = apkFile.entries()
            while (entries.hasMoreElements()) {
                val entryName = entries.nextElement().name
                // Uses contains, not equals, so the name can carry a suffix such as "_abc".
                if (entryName.contains(targetEntryName)) {
                    channel = entryName
                    break
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Closed in finally so the zip handle is released even after an IOException.
            try {
                if (apkFile != null) {
                    apkFile.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        val split = channel.split("_").toTypedArray()
        // With no matching entry, channel stays "" and splits to one element, so channelout is ""
        // and AppConfig's existing channel is kept.
        var channelout = if (split.size >= 2) split[1] else ""
        Log.e("TAG", "channel -> $channelout")
        if (!TextUtils.isEmpty(channelout)) {
            AppConfig.ApiConfig.channel = channelout;
        }


        var isFirstOpen = PrefsHelper.getInstance().getBooleanOrDefault("isFirstOpen", false)
        Log.d("TAG", " App isFirstOpen= $isFirstOpen")
        // If the flag is absent or false, Umeng only gets preInit; if it is true, the full
        // initUmeng runs.
        if (!isFirstOpen) {
            //友盟初始化前调用
            UMConfigure.setLogEnabled(false)
            UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", AppConfig.ApiConfig.channel)
        }else{
            initUmeng()
        }

    }

    /**
     * Full Umeng init with the current channel, and it turns on uncaught exception capture;
     * readChannel calls it when isFirstOpen is true.
     */
    fun initUmeng() {
        //初始化友盟
        UMConfigure.setLogEnabled(false)
        MobclickAgent.setCatchUncaughtExceptions(true)
        //初始化方法
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AppConfig.ApiConfig.channel, UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    private fun saveVersionName(context: Context) {
        var versionName = ""
        try {
            // A failed lookup or a null versionName both leave an empty string.
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
        }

        AppConfig.ApiConfig.versionName = versionName
    }

    /**
     * 添加Activity到堆栈
     */
    fun addActivity(activity: Activity?) {
        // Creates the stack if needed, so this method works even if it is called before onCreate.
        if (activityStack == null) {
            activityStack = Stack()
        }
        activityStack!!.add(activity)
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    fun getTopActivity(): Activity? {
        // Returns the most recently pushed entry, or null for an empty stack; it can also return
        // null if a null was pushed.
        return if (activityStack!!.size > 0)
            activityStack!![activityStack!!.size - 1]
        else
            null
    }

    /**
     * 结束指定的Activity
     */
    fun removeActivity(activity: Activity?) {
        // Removes the activity from the stack and finishes it; a null argument does nothing.
        if (activity != null) {
            activityStack!!.remove(activity)
            activity.finish()
        }
    }

    /**
     * 结束所有Activity
     */
    private fun finishAllActivities() {
        // Finishes activities from bottom to top, skipping null entries, then empties the stack.
        var i = 0
        val size = activityStack!!.size
        while (i < size) {
            val activity = activityStack!![i]
            activity?.finish()

            i++
        }
        activityStack!!.clear()
    }

    /**
     * Finishes all tracked activities, then kills this process; any exception is swallowed.
     */
    fun exitApp() {
        try {
            finishAllActivities()
            android.os.Process.killProcess(android.os.Process.myPid())
        } catch (e: Exception) {
        }

    }

    /**
     * Unwinds the stack from the top, finishing and removing each non-MainActivity until a
     * MainActivity is found, then selects the tab on it. Example: for [Main, A, B] with tab 2, B
     * and A are removed, Main.selectTab(2) runs, and it returns false. For [A], A is removed,
     * MainActivity is started with the tab extra, and it returns true.
     */
    fun handleNotify(tab: Int, bundle: Bundle?): Boolean {
        var res = false
        var index = activityStack!!.size - 1
        var foundMain = false
        Logger.logDebug("tnotify--3size=" + (index + 1))
        while (index >= 0) {
            val activity = activityStack!![index]
            Logger.logDebug("tnotify--3activity=$activity")
            if (activity is MainActivity) {
                activity.selectTab(tab)
                foundMain = true
                break
            } else {
                // The !! throws if a null entry is reached.
                Logger.logDebug("tnotify--activity.isFinishing()=" + activity!!.isFinishing)
                if (!activity.isFinishing)
                    activity.finish()
                // Removing at the current index is safe because the loop moves downward, so lower
                // indices do not shift.
                activityStack!!.removeAt(index)
            }
            --index
        }
        if (!foundMain) {
            // A bundle passed in by the caller is reused and gets the tab key written into it.
            val extras = bundle ?: Bundle()
            extras.putInt(AppEnums.ExtraKey.KEY.value, tab)
            ActivityUtils.startActivity(this, MainActivity::class.java, false, extras)
            res = true
        }
        return res
    }

    /**
     * Synchronized so that concurrent first calls create only one Tencent instance from
     * QQConfig.appId.
     */
    @Synchronized
    fun getTencent(): Tencent? {
        if (tencent == null) {
            val appId = AppConfig.QQConfig.appId
            tencent = Tencent.createInstance(appId, instance.applicationContext)
        }

        return tencent
    }

    companion object {
        /**
         * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance:App
        /**
         * @return the app
         */
        val app: App
            get() = instance
    }


}
