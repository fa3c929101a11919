package com.cmcm.cmgame;

/**
 * Stand-in for the cmgame (Cheetah mini-game) SDK's IGameExitInfoCallback, not the real SDK: told, as JSON, which game was left after how long (see GameView).
 */
public interface IGameExitInfoCallback {
    void gameExitInfoCallback(String gameExitInfo);
}
