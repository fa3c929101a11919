package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2.x's DefaultHttpDataSourceFactory, not the real library. It keeps the
 * user agent, which SimpleExoPlayer sends as a header to MediaPlayer; MediaPlayer does its own
 * HTTP with its own timeouts and redirects.
 */
public class DefaultHttpDataSourceFactory {
    private final String userAgent;

    /** The listener (ExoPlayer's TransferListener) is not used; the app passes null. */
    public DefaultHttpDataSourceFactory(String userAgent, Object listener, int connectTimeoutMillis,
                                        int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this.userAgent = userAgent;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
