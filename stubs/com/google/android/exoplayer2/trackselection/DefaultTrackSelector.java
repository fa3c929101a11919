package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2.x's DefaultTrackSelector, not the real library. MediaPlayer picks its
 * own tracks, so this only has to exist for ExoPlayerFactory.newSimpleInstance.
 */
public class DefaultTrackSelector {
    public DefaultTrackSelector() {
    }
}
