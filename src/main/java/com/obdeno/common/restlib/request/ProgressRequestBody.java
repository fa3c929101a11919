/*
 * Wraps a MultipartBody so that sending it reports upload progress to a RestCallback. Content type
 * and length come from the delegate, and writeTo routes the delegate's bytes through a counting
 * sink. Each write to that sink calls onProgress with the percent done, the average bytes per
 * second since the wrap, and whether all bytes are written. These calls run on the thread that
 * writes the body, not the main thread.
 */
package com.obdeno.common.restlib.request;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import com.obdeno.common.restlib.RestCallback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ProgressRequestBody extends RequestBody {
    private MultipartBody delegate;

    private RestCallback listener;

    private BufferedSink sink;
    private long startTime;

    public ProgressRequestBody(MultipartBody delegate, RestCallback listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Wraps the sink of each call, so a body written again (retry, redirect) goes to its new
        // sink and counts from zero; startTime is set at each wrap.
        this.sink = Okio.buffer(wrapSink(sink));

        delegate.writeTo(this.sink);
        // Without this flush, bytes still held in the buffer would not reach the network sink or
        // be counted.
        this.sink.flush();
    }

    private Sink wrapSink(Sink sink) {
        startTime = System.currentTimeMillis();
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                if (totalBytes == 0) {
                    // Fetched on the first write and kept; it is the delegate's full multipart
                    // length.
                    totalBytes = ProgressRequestBody.this.contentLength();
                }

                bytesWritten += byteCount;

                if (listener != null) {
                    // Whole seconds since the wrap, raised to 1 under one second so the division
                    // below is never by zero; e.g. 500,000 bytes at 2.5 s gives time 2 and speed
                    // 250,000 bytes per second.
                    long time = (System.currentTimeMillis() - startTime) / 1000;
                    if (time == 0) {
                        time += 1;
                    }
                    long speed = bytesWritten / time;
                    // Integer percent, e.g. 512 of 2048 bytes gives 25; the last flag turns true
                    // once the counted bytes equal the total.
                    listener.onProgress((int) (bytesWritten * 100 / totalBytes), speed, bytesWritten == totalBytes);
                }
            }
        };
    }
}
