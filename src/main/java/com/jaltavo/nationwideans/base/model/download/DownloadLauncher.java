/*
 * Starts a DownloadTask for a URL and a target file on the AsyncTask thread pool, so several
 * downloads can run at the same time.
 */
package com.jaltavo.nationwideans.base.model.download;

import android.os.AsyncTask;

import com.obdeno.common.util.StringUtils;

import java.io.File;

public class DownloadLauncher {

    public static void startDownload(String url, File file, DownloadCallback callback) {
        // An empty URL or a null file returns at once, and the callback is never called.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        if (file == null) {
            return;
        }
        DownloadTask task = new DownloadTask(url, file, callback);
        try {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
