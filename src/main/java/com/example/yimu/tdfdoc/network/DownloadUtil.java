/*
 * Fetches a file over HTTP with one shared OkHttpClient and streams it to disk, reporting through
 * OnDownloadListener. download builds the request on the caller's thread, then enqueues it. OkHttp
 * runs the callback on its own thread, where the body is copied in 8 KB chunks and each change in
 * whole percent is reported. Each failure path closes what it opened, deletes nothing but a partly
 * written file, and calls onDownloadFailed; success is reported only after the streams and
 * response are closed.
 */
package com.example.yimu.tdfdoc.network;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the app's update package into a folder as APK_NAME, reporting progress. The
 * listener is called on the download thread.
 */
public class DownloadUtil {

    /** The name the package is saved under, which the installer step reads. */
    public static final String APK_NAME = "taodaifu.apk";

    /**
     * One instance, so every download shares one client with its connection pool and threads.
     */
    private static DownloadUtil downloadUtil;
    private final OkHttpClient okHttpClient;

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * Downloads url into saveDir/APK_NAME. onDownloading gets the percentage done (when the
     * size is known), then onDownloadSuccess or onDownloadFailed is called once.
     */
    public void download(String url, String saveDir, final OnDownloadListener listener) {
        final File dir = new File(saveDir);
        Request request;
        try {
            // OkHttp throws IllegalArgumentException for a malformed URL; this failure is reported
            // on the calling thread, before any network work.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        // enqueue returns at once; the callbacks below, and so the listener calls, run on OkHttp's
        // background thread, not the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status such as 404 counts as a failure; closing the response releases
                // its connection.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                // The exists check comes first because mkdirs returns false for a folder that is
                // already there. mkdirs also creates missing parent folders.
                if (!dir.exists() && !dir.mkdirs()) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File file = new File(dir, APK_NAME);
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = body.byteStream();
                    // FileOutputStream truncates an existing file, so a previous download of the
                    // same name is overwritten.
                    fos = new FileOutputStream(file);
                    // contentLength is -1 when the server sends no length; then no progress is
                    // reported, only the final result.
                    long total = body.contentLength();
                    long sum = 0;
                    int lastProgress = -1;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // The product is computed in long, so it cannot overflow int. For
                            // example, with a total of 2,000,000 bytes, 8,192 read gives 0 and
                            // 1,000,000 read gives 50.
                            int progress = (int) (sum * 100 / total);
                            // Progress is reported only when the whole percentage changes, so
                            // there are at most 101 calls however many chunks arrive.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                listener.onDownloading(progress);
                            }
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    // The stream is closed before the partial file is deleted. Setting fos to null
                    // keeps the finally block from closing it again.
                    closeQuietly(fos);
                    fos = null;
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                } finally {
                    // The finally block also runs after the return in the catch, so the streams
                    // and response are closed on both paths.
                    closeQuietly(is);
                    closeQuietly(fos);
                    response.close();
                }
                // Reached only after the finally block, so the file is complete and closed when
                // success is reported.
                listener.onDownloadSuccess();
            }
        });
    }

    /**
     * Errors from close are swallowed, so cleanup never replaces the result already decided.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
