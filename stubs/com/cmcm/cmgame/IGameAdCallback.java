package com.cmcm.cmgame;

/**
 * Stand-in for the cmgame (Cheetah mini-game) SDK's IGameAdCallback, not the real SDK: told of ads shown in a game. The stand-in games show no ads, so it never calls it.
 */
public interface IGameAdCallback {
    void onGameAdAction(String gameId, int adType, int adAction);
}
