package com.cmcm.cmgame;

/**
 * Stand-in for the cmgame (Cheetah mini-game) SDK's IGameStateCallback, not the real SDK: told of game state changes. The stand-in does not report states, so it never calls it.
 */
public interface IGameStateCallback {
    void gameStateCallback(int status);
}
