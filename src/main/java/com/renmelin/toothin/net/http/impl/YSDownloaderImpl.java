/*
 * Runs each download as a Call through the shared send in AsyncHttpClientImpl, so it is registered
 * under its Context, cancelled the same way and delivered on the main thread. The worker opens a
 * GET, optionally asks only for the missing tail, and streams the response into dest while
 * throttling progress. It ends with a final progress report and onSuccess, or with onFailure,
 * followed by onFinish.
 */
package com.renmelin.toothin.net.http.impl;

import android.content.Context;

import com.renmelin.toothin.net.http.YSDownloadCallback;
import com.renmelin.toothin.net.http.YSDownloader;
import com.renmelin.toothin.net.http.YSRequestHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;

/**
 * 文件下载：后台 GET 写入文件，进度、结果在主线程回调；续传时用 Range 请求已有长度之后的部分
 */
public class YSDownloaderImpl implements YSDownloader {
    private static final YSDownloaderImpl instance = new YSDownloaderImpl();
    /**
     * Counter for download ids; the first download gets 1.
     */
    private static final AtomicInteger nextId = new AtomicInteger();

    public static YSDownloaderImpl getInstance() {
        return instance;
    }

    private YSDownloaderImpl() {
    }

    @Override
    public YSRequestHandle download(Context context, String url, File dest, YSDownloadCallback callback,
            boolean resume) {
        // A null callback is replaced with a YSDownloadCallbackImpl, so the worker always has a
        // callback to cast and call.
        return AsyncHttpClientImpl.send(context, new DownloadCall(url, dest,
                callback != null ? callback : new YSDownloadCallbackImpl(), resume));
    }

    private static class DownloadCall extends AsyncHttpClientImpl.Call {
        private final String url;
        private final File dest;
        private final boolean resume;

        DownloadCall(String url, File dest, YSDownloadCallback callback, boolean resume) {
            super(nextId.incrementAndGet(), callback);
            this.url = url;
            this.dest = dest;
            this.resume = resume;
        }

        @Override
        public void run() {
            final YSDownloadCallback cb = (YSDownloadCallback) callback;
            post(() -> cb.onStart(id));
            HttpURLConnection conn = null;
            try {
                // The resume offset is the current file size. For example, 1000 bytes already on
                // disk sends "bytes=1000-". Without resume, or without an existing file, it is 0
                // and no Range header is sent.
                long done = resume && dest.exists() ? dest.length() : 0;
                conn = AsyncHttpClientImpl.open("GET", url, null);
                if (done > 0) conn.setRequestProperty("Range", "bytes=" + done + "-");
                int code = conn.getResponseCode();
                if (code / 100 != 2) throw new HttpResponseException(code, conn.getResponseMessage());
                // Only a 206 confirms the range. A 200 means the whole file follows, so done is
                // reset and the file is overwritten instead of appended to.
                if (code != HttpURLConnection.HTTP_PARTIAL) done = 0; // 服务器不支持续传，从头下载
                final long length = contentLength(conn);
                // The total includes bytes already on disk: 1000 kept plus a Content-Length of 500
                // gives 1500. An unknown length gives -1.
                final long total = length >= 0 ? done + length : -1;
                dest.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest, done > 0)) {
                    byte[] buffer = new byte[8192];
                    long last = 0;
                    // Checking cancelled before each chunk stops the transfer early; the bytes
                    // written so far stay in dest.
                    for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Progress is posted at most once every 200 ms. last starts at 0, so the
                        // first chunk reports at once.
                        if (System.currentTimeMillis() - last > 200) {
                            last = System.currentTimeMillis();
                            final long current = done;
                            post(() -> cb.onProgressChanged(current, total));
                        }
                    }
                }
                // After a cancelled loop, this post is dropped by post, so a cancelled download
                // reports only onCancel.
                final long size = done;
                final Header[] headers = AsyncHttpClientImpl.headersOf(conn);
                post(() -> {
                    cb.onProgressChanged(size, total);
                    cb.onSuccess(id, headers, dest);
                    finish();
                });
            } catch (Exception e) {
                post(() -> {
                    // Failures pass null headers, and dest may hold a partial file.
                    cb.onFailure(id, null, e, dest);
                    finish();
                });
            } finally {
                if (conn != null) conn.disconnect();
            }
        }

        /**
         * Returns -1 when Content-Length is absent or is not a number.
         */
        private static long contentLength(HttpURLConnection conn) {
            String value = conn.getHeaderField("Content-Length");
            try {
                return value != null ? Long.parseLong(value.trim()) : -1;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }
}
