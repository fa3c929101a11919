package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

/**
 * Stand-in for ExoPlayer 2.x's ExtractorMediaSource, not the real library: holds the media Uri
 * (and the factory's user agent) for SimpleExoPlayer.prepare, which hands them to MediaPlayer.
 */
public class ExtractorMediaSource {
    private final Uri uri;
    private final String userAgent;

    private ExtractorMediaSource(Uri uri, String userAgent) {
        this.uri = uri;
        this.userAgent = userAgent;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public static final class Factory {
        private final DefaultHttpDataSourceFactory dataSourceFactory;

        public Factory(DefaultHttpDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory == null ? null : dataSourceFactory.getUserAgent());
        }
    }
}
