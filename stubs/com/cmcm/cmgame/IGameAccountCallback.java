package com.cmcm.cmgame;

/**
 * Stand-in for the cmgame (Cheetah mini-game) SDK's IGameAccountCallback, not the real SDK: told the game account to keep. The stand-in has no accounts, so it never calls it.
 */
public interface IGameAccountCallback {
    void onGameAccount(String loginInfo);
}
