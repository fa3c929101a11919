/*
 * Downloads one URL into one file with OkHttp on a background thread and reports start, progress,
 * success and failure to an optional DownloadCallback on the UI thread. The constructor clears any
 * old file, onPreExecute records the start time, and doInBackground fetches the body and writes it
 * through writeResponse. Its publishProgress calls reach onProgressUpdate, and onPostExecute maps
 * the Boolean result to onSuccess or onFailure. Any exception during the request or the write ends
 * as false instead of propagating.
 */
package com.jaltavo.nationwideans.base.model.download;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask extends AsyncTask<Void, Long, Boolean> {

    /**
     * Set in onPreExecute; onProgressUpdate measures elapsed time from it for the speed figure.
     */
    private long startTime;

    private File file;

    private OkHttpClient client;

    private DownloadCallback callback;

    private String url;

    private OkHttpClient.Builder builder;


    public DownloadTask(String url, File file,
                        DownloadCallback callback) {
        this.url = url;
        this.callback = callback;
        this.file = file;

        client = buildClient();

        try {
            // Makes sure the folder exists and that no earlier file remains, so a failed run
            // leaves no file from before. A file with no parent makes getParentFile() null; that
            // exception is caught and only logged.
            file.getParentFile().mkdirs();
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected OkHttpClient buildClient() {

        builder = new OkHttpClient().newBuilder();

        return builder.build();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        startTime = System.currentTimeMillis();
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        Request request = new Request.Builder().url(url).build();
        boolean result = false;
        try {
            Response response = client.newCall(request).execute();
            // An error status (e.g. 404) is a failure; its error page is not saved as the file.
            if (!response.isSuccessful()) {
                response.close();
                return false;
            }
            long fileSize = response.body().contentLength();
            writeResponse(response);
            // Success requires the bytes on disk to equal the Content-Length the response
            // declared. A truncated body therefore reports failure even though writeResponse
            // returned normally. Without a declared length (-1: chunked or compressed), the body
            // read to its end is the whole file.
            if (fileSize == file.length() || fileSize == -1) {
                result = true;
            }
        } catch (Exception e) {
            // Network and disk errors leave result false, so onPostExecute reports failure.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * file 响应的内容输出到文件
     *
     * @param response
     * @return 目标文件的绝对路径
     * @throws IOException
     */
    public String writeResponse(final Response response) throws
            IOException {

        final int BUFF_SIZE = 2048;
        byte[] buff = new byte[BUFF_SIZE];

        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = response.body().byteStream();
            long fileSize = response.body().contentLength();
            file.getParentFile().mkdirs();

            out = new FileOutputStream(file);
            int bytesRead;
            long bytesWritten = 0;
            // Reads up to 2048 bytes at a time and after each chunk publishes the running total
            // with the declared length, e.g. (4096, 10000) after two full reads of a 10000-byte
            // body.
            while ((bytesRead = in.read(buff)) != -1) {
                bytesWritten = bytesWritten + bytesRead;
                out.write(buff, 0, bytesRead);

                if (callback != null) {
                    publishProgress(bytesWritten, fileSize);
                }
            }
            out.flush();
            return file.getAbsolutePath();
        } finally {
            // Both streams are closed even when the write throws; close errors are ignored, so any
            // write exception still reaches doInBackground.
            if (in != null)
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            if (out != null)
                try {
                    out.close();
                } catch (IOException ignore) {
                }
        }
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        // Needs the pair (bytes so far, total) that writeResponse publishes; anything shorter is
        // ignored.
        if (callback == null || values == null || values.length < 2) {
            return;
        }

        long currentSize = values[0];
        long totalSize = values[1];
        // Gives a percentage as a whole number, e.g. 512 of 2048 bytes gives 25; 0 while the
        // length is unknown (-1).
        int progress = totalSize > 0 ? (int) (currentSize * 100f / totalSize) : 0;

        long now = System.currentTimeMillis();
        long seconds = (now - startTime) / 1000;
        // Whole seconds, rounded down and raised to 1 during the first second so the division
        // below is never by zero; e.g. 1500 ms gives 1.
        seconds = seconds == 0 ? seconds + 1 : seconds;

        // Average bytes per second since the start, e.g. 3000 bytes after 2400 ms gives 3000 / 2 =
        // 1500.
        long netSpeed = currentSize / seconds;

        callback.onProgress(progress, netSpeed);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            if (callback != null) {
                callback.onSuccess();
            }
        } else {
            if (callback != null) {
                callback.onFailure();
            }
        }
    }
}
