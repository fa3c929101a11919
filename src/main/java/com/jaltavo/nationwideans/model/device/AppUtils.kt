/*
 * Shared app helpers for one-time Fresco setup, tab strip styling and sharing through ShareHelper.
 * shareInviteLink and shareWithParams both read a stored ShareInfo JSON and add the user's
 * inviteCode to its URL before handing it to shareContent. shareWithParams also keeps its params
 * map in object state, and getParams returns that map later. Share results are dropped through an
 * empty callback.
 */
package com.jaltavo.nationwideans.model.device

import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.widget.TextView
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig
import com.obdeno.common.emoji.PrefsHelper
import com.obdeno.common.emoji.ShareChannel
import com.obdeno.common.emoji.ShareHelper
import com.obdeno.common.image.NoOpImageCacheStatsTracker
import com.obdeno.common.util.JsonUtils
import com.obdeno.common.util.StringUtils
import com.obdeno.common.widget.tab.tabstripv.PagerSlidingTabStrip
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.launcher.LauncherPresenter
import com.jaltavo.nationwideans.base.model.AppEnums.MediaType
import com.jaltavo.nationwideans.base.model.UserSettings
import com.jaltavo.nationwideans.model.data.ShareInfo
import java.io.File

object AppUtils {
    /**
     * Starts as an empty map. Each shareWithParams call replaces it, even when no share info is
     * stored.
     */
    private var params:Map<String,String>? = HashMap()

    /*************
     * fresco 相关设置
     */
    fun initImagePipeline(application: Application, path: String) {
        val cacheFile: File
        // An empty path falls back to a folder named after the package under the external storage
        // root; any other path is used as given.
        if (TextUtils.isEmpty(path)) {
            val cacheDir = Environment.getExternalStorageDirectory()
            val dir = cacheDir.absolutePath + File.separator + application.packageName
            cacheFile = File(dir)
        } else {
            cacheFile = File(path)
        }

        if (!cacheFile.exists()) {
            cacheFile.mkdirs()
        }

        val diskCacheConfig = DiskCacheConfig.newBuilder(application)
            .setBaseDirectoryPath(cacheFile)
            .build()
        // The same NoOpMemoryTrimmableRegistry instance is also passed to the pipeline builder below.
        NoOpMemoryTrimmableRegistry.getInstance().registerMemoryTrimmable(NoOpMemoryTrimmable)
        // Fresco.initialize must run once before any Fresco view or pipeline is used. Here
        // downsampling is on and resize or rotate for network images is off. The trimmable
        // registered above has an empty trim, so trim requests free nothing.
        Fresco.initialize(
            application,
            ImagePipelineConfig.newBuilder(application)
                .setProgressiveJpegConfig(SimpleProgressiveJpegConfig())
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance())
                .setResizeAndRotateEnabledForNetwork(false)
                .setImageCacheStatsTracker(NoOpImageCacheStatsTracker())
                .build()
        )
    }

    /**
     * Gives a tab strip one fixed look; the caller chooses only whether tabs expand. Colours come
     * from resources, except the indicator colour, which is parsed from a hex string.
     */
    fun styleTabs(tabs: PagerSlidingTabStrip, resources: Resources,shouldExpand:Boolean) {
        tabs.setShouldExpand(shouldExpand)

        tabs.setDividerColor(resources.getColor(R.color.white))
        tabs.setDividerPaddingTopBottom(16)

        tabs.setUnderlineHeight(0)
        tabs.setUnderlineColor(resources.getColor(R.color.common_line))

        tabs.setIndicatorHeight(2)
        tabs.setIndicatorColor(Color.parseColor("#F53C50"))

        tabs.setTextSize(18)
        tabs.setSelectedTabTextStyle(Typeface.BOLD)
        tabs.setSelectedTextColor(resources.getColor(R.color.v333333))
        tabs.setTextColor(resources.getColor(R.color.v666666))
        tabs.setTextSize(16)

        tabs.setTabPaddingLeftRight(20)
        tabs.setTabMarginLeftRight(0)
        tabs.setFadeEnabled(false)
        tabs.setZoomMax(0f)
    }

    /**
     * Copies cover, url, title, description and media URL from the ShareInfo into a new
     * ShareContent. It then calls share with the channel, the title, the app logo and an empty
     * string. The callback ignores the chosen channel, so nothing runs after sharing.
     */
    fun shareContent(channel: ShareChannel, share: ShareInfo, title: String, context: Context,shareType: MediaType) {
        val shareHelper = ShareHelper(context)
        val content = ShareHelper.ShareContent()
        content.setImageUrl(share.cover)
        content.setTargetUrl(share.url)
        content.setTitle(share.title)
        content.setSummary(share.description)
        content.setType(shareType)
        content.setMediaUrl(share.meidaUrl)
        shareHelper.setContent(content)
        shareHelper.share(channel, title, R.mipmap.logo,"", EmptyShareCallback())
    }

    /**
     * Does nothing when no invite share JSON is stored. Otherwise the user's id is added as
     * inviteCode: with user 42, "/invite?a=1" becomes "/invite?a=1&inviteCode=42", and "/invite"
     * becomes "/invite?inviteCode=42".
     */
    fun shareInviteLink(context: Context) {
        val json = PrefsHelper.getInstance().getString(LauncherPresenter.keys.inviteFriendShareInfoKey)
        if (StringUtils.isNotEmpty(json)) {
            // A new ShareInfo is parsed on every call and never written back, so appended codes do
            // not pile up in the stored JSON.
            val share = JsonUtils.fromJson(json, ShareInfo::class.java)
            val uri = Uri.parse(share.url)
            if (StringUtils.isNotEmpty(uri.queryParameterNames)) {
                share.url = share.url + "&inviteCode=" + UserSettings.getUserId()
            } else {
                share.url = share.url + "?inviteCode=" + UserSettings.getUserId()
            }

            shareContent(ShareChannel.ALL,share,"分享",context , MediaType.URL)
        }
    }

    fun getParams(): Map<String, String>?{
        return params
    }

    /**
     * Works like shareInviteLink, but it first stores params for getParams and adds fromType after
     * inviteCode. With the default "1" and user 42, "/invite" becomes
     * "/invite?inviteCode=42&fromType=1".
     */
    fun shareWithParams(context: Context, params: Map<String,String>,fromType:String = "1") {
        this.params = params
        val json = PrefsHelper.getInstance().getString(LauncherPresenter.keys.inviteFriendShareInfoKey)
        if (StringUtils.isNotEmpty(json)) {
            val share = JsonUtils.fromJson(json, ShareInfo::class.java)
            val uri = Uri.parse(share.url)
            if (StringUtils.isNotEmpty(uri.queryParameterNames)) {
                share.url = share.url + "&inviteCode=" + UserSettings.getUserId()
            } else {
                share.url = share.url + "?inviteCode=" + UserSettings.getUserId()
            }
            // The & separator is correct here because the inviteCode step has just given the URL a
            // query.
            share.url = share.url + "&fromType=$fromType"

            shareContent(ShareChannel.ALL,share,"分享",context, MediaType.URL)
        }
    }

    /**
     * The listener passed by shareContent; its only callback does nothing.
     */
    internal class EmptyShareCallback : ShareHelper.OnShareListener {
        override fun onShareChannel(channel: ShareChannel) {

        }
    }

    internal object NoOpMemoryTrimmable : MemoryTrimmable {
        override fun trim(trimType: MemoryTrimType) {
        }
    }

    /**
     * Builds the DIN typeface from assets on every call and sets it on the view; nothing is cached
     * between calls.
     */
    fun applyDinFont(context:Context,tv:TextView){
        tv.typeface = Typeface.createFromAsset(context.assets, "fonts/din_condensed_bold.woff.ttf")
    }
}
