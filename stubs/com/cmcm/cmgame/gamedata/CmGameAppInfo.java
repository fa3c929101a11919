package com.cmcm.cmgame.gamedata;

/**
 * Stand-in for the cmgame SDK's CmGameAppInfo, not the real SDK: the app id, game server host and
 * ad ids given to CmGameSdk.initCmGameSdk. The stand-in only keeps them.
 * The TTInfo setters and a(gamedata.a) keep the obfuscated names the app calls, because their
 * real names are not known.
 */
public class CmGameAppInfo {
    private String appId;
    private String appHost;
    private TTInfo ttInfo;
    private a userData;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public String getAppHost() {
        return appHost;
    }

    public void setTtInfo(TTInfo ttInfo) {
        this.ttInfo = ttInfo;
    }

    public TTInfo getTtInfo() {
        return ttInfo;
    }

    /** Real name unknown: takes the user data object from gamedata.a. */
    public void a(a userData) {
        this.userData = userData;
    }

    /** The Pangle ad slot ids the games use; real setter names unknown, kept as a..i. */
    public static class TTInfo {
        private final String[] ids = new String[9];

        public void a(String id) { ids[0] = id; }

        public void b(String id) { ids[1] = id; }

        public void c(String id) { ids[2] = id; }

        public void d(String id) { ids[3] = id; }

        public void e(String id) { ids[4] = id; }

        public void f(String id) { ids[5] = id; }

        public void g(String id) { ids[6] = id; }

        public void h(String id) { ids[7] = id; }

        public void i(String id) { ids[8] = id; }
    }
}
