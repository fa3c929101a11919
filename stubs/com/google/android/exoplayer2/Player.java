package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2.x's Player interface, not the real library: only the repeat-mode
 * constants the app reads. Playback itself is in {@link SimpleExoPlayer}.
 */
public interface Player {
    int REPEAT_MODE_OFF = 0;
    int REPEAT_MODE_ONE = 1;
    int REPEAT_MODE_ALL = 2;
}
