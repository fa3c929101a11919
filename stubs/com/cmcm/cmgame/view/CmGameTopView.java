package com.cmcm.cmgame.view;

/**
 * Stand-in for the cmgame SDK's CmGameTopView, not the real SDK: the floating view shown over a
 * game, set with CmGameSdk.setMoveView. The stand-in games show none; only the type exists.
 */
public class CmGameTopView {
}
