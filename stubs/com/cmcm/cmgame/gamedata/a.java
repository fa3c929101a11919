package com.cmcm.cmgame.gamedata;

/**
 * Stand-in for a cmgame SDK class whose real name is unknown, not the real SDK. The app calls it
 * by its obfuscated name (gamedata.a): a() makes one, a(String) sets a user value (the app calls it
 * with the user id and then the token, so the second replaces the first) and it is handed to
 * CmGameAppInfo.a(...). The stand-in only keeps the value.
 */
public class a {
    private String value;

    public static a a() {
        return new a();
    }

    public void a(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
