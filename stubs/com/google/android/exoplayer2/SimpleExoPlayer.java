package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import java.util.Collections;

/**
 * Stand-in for ExoPlayer 2.x's SimpleExoPlayer, not the real library. It hands playback to
 * android.media.MediaPlayer: prepare() opens the source asynchronously, playWhenReady starts or
 * pauses it, repeatMode loops it, stop(true) drops the source and release() frees the player.
 * As in ExoPlayer, a source that cannot be opened is logged, never thrown to the caller.
 */
public class SimpleExoPlayer implements Player {
    private static final String TAG = "SimpleExoPlayer";

    private final Context context;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void prepare(ExtractorMediaSource mediaSource) {
        dropPlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());
            String userAgent = mediaSource.getUserAgent();
            player.setDataSource(context, mediaSource.getUri(), userAgent == null ? null
                    : Collections.singletonMap("User-Agent", userAgent));
            player.setLooping(repeatMode != REPEAT_MODE_OFF);
            player.setOnPreparedListener(mp -> {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                Log.w(TAG, "playback error " + what + "/" + extra);
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + mediaSource.getUri(), e);
            dropPlayer();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer == null || !prepared) {
            return;
        }
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        } else if (!playWhenReady && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        }
    }

    /** Stops playback; with reset true the source is dropped, so prepare() must run again. */
    public void stop(boolean reset) {
        if (mediaPlayer == null) {
            return;
        }
        // Unlike ExoPlayer, where every stop() leaves the player idle until prepare() runs again,
        // reset false here only pauses a source that is playing and rewinds it to the start. The
        // MediaPlayer stays prepared, so a later setPlayWhenReady(true) starts it again without
        // prepare().
        if (reset) {
            dropPlayer();
        } else if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(0);
        }
    }

    public void release() {
        dropPlayer();
    }

    private void dropPlayer() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (RuntimeException e) {
                Log.w(TAG, "release failed", e);
            }
            mediaPlayer = null;
        }
        prepared = false;
    }
}
