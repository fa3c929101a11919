package com.jaltavo.nationwideans.base.model

/**
 * 应用配置
 */
object AppConfig {
    object ApiConfig {
        var appId = "nationwideans"
        /** Signs each request's hash and every points_md5. */
        var secret = "YOUR_API_SECRET"
        /** API path segment and hash prefix. */
        var compatVersionName = "v1"
        /** The API host is a setting: the system property api.host, else the server on this machine. */
        var apiHostPrimary: String = System.getProperty("api.host", "http://127.0.0.1:8866")
        var apiHostSecondary: String = apiHostPrimary
        var apiHost = apiHostPrimary
        var channel = "official"
        var versionName = ""
        var extra = ""
        /** Server time of the last reply, in seconds. */
        var lastRequestTime: Long = 0
    }

    object AdConfig {
        var appId = "YOUR_PANGLE_APP_ID"
        var gameName = "YOUR_GAME_NAME"
        var serverUrl = "YOUR_GAME_SERVER_URL"
        var startAdId = "YOUR_START_AD_ID"
        var pageAdId = "YOUR_PAGE_AD_ID"
        var exitAdId = "YOUR_EXIT_AD_ID"
        var settingAdId = "YOUR_SETTING_AD_ID"
        var shareAdId = "YOUR_SHARE_AD_ID"
        var emptySlotId = "YOUR_EMPTY_SLOT_ID"
        var expressAdId = "YOUR_EXPRESS_AD_ID"
        var rewardAdId = "YOUR_REWARD_AD_ID"
        var fullScreenAdId = "YOUR_FULL_SCREEN_AD_ID"
        var novelAdId = "YOUR_NOVEL_AD_ID"
        var notifyAdId = "YOUR_NOTIFY_AD_ID"
        var floatAdId = "YOUR_FLOAT_AD_ID"
        var splashAdPortraitId = "YOUR_SPLASH_AD_PORTRAIT_ID"
        /** Slot types asked of adver/third_list. */
        var type1 = "1"
        var type2 = "2"
        var type4 = "4"
        var type5 = "5"
    }

    /** Preference keys of the cached ad slot lists. */
    object AdTypes {
        var screenAdKey = "screenAdKey"
        var videoAdKey = "videoAdKey"
        var infoAdKey = "infoAdKey"
        var bannerAdKey = "bannerAdKey"
        var fullVideoAdKey = "fullVideoAdKey"
        var notifyAdId = "YOUR_NOTIFY_AD_ID"
        var drawAdId = "YOUR_DRAW_AD_ID"
    }

    /** adver/adlist types. */
    object Codes {
        var code2 = "2"
        var code4 = "4"
    }

    /** Sub-paths appended to a directory path. */
    object CachePaths {
        var cacheDir = "/"
        var imgDir = "/images/"
        var apkDir = "/apk/"
        var dataDir = "/data/"
        var deviceDir = "/device/"
        var photoDir = "/photo/"
    }

    object LogPaths {
        var logDir = "/log/"
    }

    object H5Urls {
        var aboutUrl = ApiConfig.apiHostPrimary + "/files/about.html"
        var clauseUrl = ApiConfig.apiHostPrimary + "/files/clause.html"
        var logoUrl = ApiConfig.apiHostPrimary + "/files/logo.png"
    }

    /** Screen width and height in px. */
    object ScreenSize {
        var width = 0
        var height = 0
    }

    object RequestParams {
        var pageSize = 20
    }

    object WechatConfig {
        var appId = "YOUR_WECHAT_APP_ID"
    }

    object QQConfig {
        var appId = "YOUR_QQ_APP_ID"
    }
}
