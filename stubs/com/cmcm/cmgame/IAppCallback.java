package com.cmcm.cmgame;

/**
 * Stand-in for the cmgame (Cheetah mini-game) SDK's IAppCallback, not the real SDK: told which game the user opened (see GameView).
 */
public interface IAppCallback {
    void gameClickCallback(String gameName, String gameId);
}
