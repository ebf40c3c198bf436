// Stand-in for xUtils' HttpUtils: downloads a URL to a file on a background thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * With autoResume a partial target file is continued with a Range request (a server that
     * answers 200 gets the file rewritten, one that answers 416 means the file is already whole).
     * Progress is reported about once a second. autoRename (naming the file after the response)
     * is not supported: the app always passes false.
     */
    public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
                                      boolean autoRename, final RequestCallBack<File> callBack) {
        final HttpHandler<File> handler = new HttpHandler<>();
        new Thread(() -> {
            post(handler, callBack::onStart);
            File file = new File(target);
            HttpURLConnection conn = null;
            try {
                long done = autoResume && file.isFile() ? file.length() : 0;
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (done > 0)
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                int code = conn.getResponseCode();
                if (code != 416 || done == 0) {
                    if (code >= 300)
                        throw new HttpException(code + " " + conn.getResponseMessage());
                    if (code != 206)
                        done = 0;
                    int length = conn.getContentLength();
                    final long total = length < 0 ? -1 : length + done;
                    File dir = file.getParentFile();
                    if (dir != null)
                        dir.mkdirs();
                    try (InputStream in = conn.getInputStream();
                         OutputStream out = new FileOutputStream(file, done > 0)) {
                        byte[] buf = new byte[8192];
                        long last = 0;
                        for (int n; (n = in.read(buf)) != -1; ) {
                            if (handler.isCancelled())
                                return;
                            out.write(buf, 0, n);
                            done += n;
                            if (SystemClock.uptimeMillis() - last >= 1000) {
                                last = SystemClock.uptimeMillis();
                                final long current = done;
                                post(handler, () -> callBack.onLoading(total, current, false));
                            }
                        }
                    }
                    final long current = done;
                    post(handler, () -> callBack.onLoading(total, current, false));
                }
                post(handler, () -> callBack.onSuccess(new ResponseInfo<>(file)));
            } catch (Exception e) {
                final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
                post(handler, () -> callBack.onFailure(error, error.getMessage()));
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
        }, "HttpUtils-download").start();
        return handler;
    }

    /** Runs r on the main thread unless the download has been cancelled by then. */
    private void post(final HttpHandler<?> handler, final Runnable r) {
        mMainHandler.post(() -> {
            if (!handler.isCancelled())
                r.run();
        });
    }
}
