package com.obdeno.common.restlib.request;

import d.f;
import d.g;
import d.j;
import d.p;
import d.x;

import com.obdeno.common.restlib.RestCallback;
import okhttp3.ab;
import okhttp3.v;
import okhttp3.w;

public class ProgressRequestBody extends ab {
    private w delegate;

    private RestCallback listener;

    private g sink;
    private long startTime;

    public ProgressRequestBody(w delegate, RestCallback listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public v a() {
        return delegate.a();
    }

    @Override
    public long b() {
        return delegate.b();
    }

    @Override
    public void a(g sink) {
        // Wraps only on the first call; startTime is set at that wrap.
        if (this.sink == null) {
            this.sink = p.a(wrapSink((x) sink));
        }

        delegate.a(this.sink);
        this.sink.flush();
    }

    private x wrapSink(x sink) {
        startTime = System.currentTimeMillis();
        return new j(sink) {
            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void a_(f source, long byteCount) {
                super.a_(source, byteCount);

                // Total size is read once, on the first write.
                if (totalBytes == 0) {
                    totalBytes = ProgressRequestBody.this.b();
                }

                bytesWritten += byteCount;

                if (listener != null) {
                    // Elapsed whole seconds, at least 1 so speed never divides by zero; e.g.
                    // 300,000 bytes in 1.5 s gives speed 300,000 per second.
                    long time = (System.currentTimeMillis() - startTime) / 1000;
                    if (time == 0) {
                        time += 1;
                    }
                    long speed = bytesWritten / time;
                    // Percent is floored, e.g. 512 of 2048 bytes gives 25; the last flag is set
                    // once every byte is written.
                    listener.onProgress((int) (bytesWritten * 100 / totalBytes), speed, bytesWritten == totalBytes);
                }
            }
        };
    }
}
