/*
 * Each set...Callback stores its argument in a volatile static field that GameView reads when a
 * game is played, and each remove...Callback nulls that field, so the last callback set wins.
 */
package com.cmcm.cmgame;

import android.app.Application;
import android.util.Log;

import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.view.CmGameTopView;

/**
 * Stand-in for the cmgame (Cheetah mini-game) SDK's CmGameSdk, not the real SDK. It is a game
 * service stand-in: no game server is contacted. It keeps the app info and the app's callbacks;
 * GameView lists stand-in games and reports a game played through these callbacks.
 */
public final class CmGameSdk {
    private static final String TAG = "CmGameSdk";

    private static volatile CmGameAppInfo appInfo;
    private static volatile IImageLoader imageLoader;
    static volatile IAppCallback appCallback;
    static volatile IGamePlayTimeCallback playTimeCallback;
    static volatile IGameAdCallback adCallback;
    static volatile IGameAccountCallback accountCallback;
    static volatile IGameExitInfoCallback exitInfoCallback;
    static volatile IGameStateCallback stateCallback;

    private CmGameSdk() {
    }

    public static void initCmGameSdk(Application application, CmGameAppInfo info, IImageLoader loader, boolean debug) {
        appInfo = info;
        imageLoader = loader;
    }

    public static String getVersion() {
        return "1.1.6-stand-in";
    }

    public static CmGameAppInfo getCmGameAppInfo() {
        if (appInfo == null) {
            appInfo = new CmGameAppInfo();
        }
        return appInfo;
    }

    /**
     * Only logs here, whereas the SDK's method clears the saved game account.
     */
    public static void clearCmGameAccount() {
        Log.d(TAG, "clearCmGameAccount");
    }

    public static void setGameClickCallback(IAppCallback callback) {
        appCallback = callback;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        playTimeCallback = callback;
    }

    public static void setGameAdCallback(IGameAdCallback callback) {
        adCallback = callback;
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        accountCallback = callback;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback callback) {
        exitInfoCallback = callback;
    }

    public static void setGameStateCallback(IGameStateCallback callback) {
        stateCallback = callback;
    }

    public static void removeGameClickCallback() {
        appCallback = null;
    }

    public static void removeGamePlayTimeCallback() {
        playTimeCallback = null;
    }

    public static void removeGameAdCallback() {
        adCallback = null;
    }

    public static void removeGameAccountCallback() {
        accountCallback = null;
    }

    public static void removeGameExitInfoCallback() {
        exitInfoCallback = null;
    }

    public static void removeGameStateCallback() {
        stateCallback = null;
    }

    public static void setMoveView(CmGameTopView view) {
    }
}
