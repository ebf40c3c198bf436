/*
 * Runs requests on a shared thread pool and hands every callback back on the main thread. send
 * records a Call in the static RUNNING list under its Context and submits it. The Call base drops
 * any delivery once the call is cancelled, and leaves the list on finish or cancel. HttpCall sends
 * the request and collects the status, headers and body, then either hands 2xx text to a parsing
 * task or reports failure. The header map, the pool and the list are shared by all calls,
 * including downloads submitted through send.
 */
package com.renmelin.toothin.net.http.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renmelin.toothin.cache.CacheParams;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSHttpClient;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.parser.ParserCallback;
import com.renmelin.toothin.task.PaserTaskCallback;
import com.renmelin.toothin.task.YSTask;
import com.renmelin.toothin.task.YSTaskItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

/**
 * YSHttpClient 的实现：请求在线程池里用 HttpURLConnection 发出，回调都在主线程。
 * 顺序：onStart；2xx 的返回内容经 PaserTaskCallback 在后台解析后回调 7 个参数的 onSuccess
 * （解析不出结果时回调 onFailure）；传输失败或非 2xx 回调 6 个参数的 onFailure；最后 onFinish。
 * 取消后只回调 onCancel。
 */
public class AsyncHttpClientImpl implements YSHttpClient {
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 10 * 1000;
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    /** 每个请求都带的请求头 */
    private static final Map<String, String> HEADERS = new ConcurrentHashMap<>();
    /** 未结束的请求，cancelRequests 按 Context 取消 */
    private static final List<Call> RUNNING = new ArrayList<>();

    /**
     * volatile, so the double-checked lock in getHupuHttpClient publishes a fully constructed
     * instance.
     */
    private static volatile AsyncHttpClientImpl instance;

    public static YSHttpClient getHupuHttpClient() {
        if (instance == null) {
            synchronized (AsyncHttpClientImpl.class) {
                if (instance == null)
                    instance = new AsyncHttpClientImpl();
            }
        }
        return instance;
    }

    private AsyncHttpClientImpl() {
    }

    @Override
    public YSRequestHandle post(int parserType, YSHttpFactory factory, Context context, String url,
            RequestParams params, YSHttpCallback callback) {
        // params must be non-null here; its entity becomes the body, and no per-call headers are
        // sent.
        return send(context, new HttpCall(parserType, factory, "POST", url, null, params.getEntity(), callback));
    }

    @Override
    public YSRequestHandle post(int parserType, YSHttpFactory factory, Context context, String url,
            Header[] headers, RequestParams params, HttpEntity entity, YSHttpCallback callback) {
        return send(context, new HttpCall(parserType, factory, "POST", url, headers,
                entity != null ? entity : params.getEntity(), callback));
    }

    @Override
    public YSRequestHandle get(int parserType, YSHttpFactory factory, Context context, String url,
            Header[] headers, RequestParams params, CacheParams cacheParams, YSHttpCallback callback) {
        // Params go into the query string, joined with '&' when the URL already has '?'. For
        // example, "/list?page=1" with a query of "size=20" becomes "/list?page=1&size=20". Null
        // or empty params leave the URL as it is.
        String query = params == null ? "" : params.getParamString();
        if (!query.isEmpty())
            url += (url.contains("?") ? "&" : "?") + query;
        return send(context, new HttpCall(parserType, factory, "GET", url, headers, null, callback));
    }

    @Override
    public void addHeader(String header, String value) {
        // The map is read when each connection is opened, so a new header affects only requests
        // that start later; the same name replaces the old value.
        HEADERS.put(header, value);
    }

    @Override
    public void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        // Matches are copied under the lock and cancelled after it is released. cancel calls
        // forget, which removes the call from RUNNING and would disturb this loop.
        List<Call> calls = new ArrayList<>();
        synchronized (RUNNING) {
            for (Call call : RUNNING) {
                if (call.context == context) calls.add(call);
            }
        }
        for (Call call : calls) call.cancel(mayInterruptIfRunning);
    }

    /** 把请求记在 context 名下，放到后台执行 */
    static YSRequestHandle send(Context context, Call call) {
        // The call is registered before submission, so cancelRequests can reach a call the pool
        // has not started yet.
        call.context = context;
        synchronized (RUNNING) {
            RUNNING.add(call);
        }
        // future is set only after submit; until then, cancel relies on the cancelled flag alone.
        call.future = POOL.submit(call);
        return call;
    }

    /**
     * Global headers are set first and per-call headers after, so a per-call header replaces a
     * global one with the same name.
     */
    static HttpURLConnection open(String method, String url, Header[] headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        for (Map.Entry<String, String> entry : HEADERS.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        if (headers != null) {
            for (Header header : headers) conn.setRequestProperty(header.getName(), header.getValue());
        }
        return conn;
    }

    /**
     * One Header is made per value, so a header sent twice yields two entries.
     */
    static Header[] headersOf(HttpURLConnection conn) {
        List<Header> headers = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            if (entry.getKey() == null) continue; // 状态行
            for (String value : entry.getValue()) headers.add(new BasicHeader(entry.getKey(), value));
        }
        return headers.toArray(new Header[0]);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * 一个在后台执行的请求；回调只在没有取消时送到主线程
     */
    abstract static class Call implements Runnable, YSRequestHandle {
        /**
         * Bound to the main looper, so every delivery runs on the UI thread no matter which pool
         * thread posts it.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        final int id;
        final YSHttpCallback callback;
        Context context;
        Future<?> future;
        volatile boolean cancelled;
        private volatile boolean finished;

        Call(int id, YSHttpCallback callback) {
            this.id = id;
            this.callback = callback;
        }

        /** 在主线程执行 r，已取消则不执行 */
        void post(final Runnable r) {
            // cancelled is tested when the message runs, not when it is posted, so a cancel after
            // posting still drops the callback.
            handler.post(() -> {
                if (!cancelled) r.run();
            });
        }

        /** 主线程：请求结束 */
        void finish() {
            // Called only from main-thread deliveries, right after the result callback, which
            // keeps onFinish last.
            finished = true;
            forget();
            callback.onFinish(id);
        }

        private void forget() {
            synchronized (RUNNING) {
                RUNNING.remove(this);
            }
        }

        @Override
        public boolean isFinished() {
            // A cancelled call counts as finished, so a later cancel returns false and sends no
            // second onCancel.
            return finished || cancelled;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            if (isFinished()) return false;
            cancelled = true;
            forget();
            if (future != null) future.cancel(mayInterruptIfRunning);
            // Posted directly to the handler, because post would drop it now that cancelled is
            // true.
            handler.post(() -> callback.onCancel(id));
            return true;
        }
    }

    private static class HttpCall extends Call {
        private final YSHttpFactory factory;
        private final String method;
        private final String url;
        private final Header[] headers;
        private final HttpEntity entity;
        /**
         * Stays 0 if no status line was read, for example on a connect timeout, and onFailure then
         * receives 0.
         */
        private int code;
        private Header[] responseHeaders;
        private byte[] body;

        HttpCall(int parserType, YSHttpFactory factory, String method, String url, Header[] headers,
                HttpEntity entity, YSHttpCallback callback) {
            // The parser type doubles as the callback id.
            super(parserType, callback);
            this.factory = factory;
            this.method = method;
            this.url = url;
            this.headers = headers;
            this.entity = entity;
        }

        @Override
        public void run() {
            post(() -> callback.onStart(id));
            HttpURLConnection conn = null;
            try {
                conn = open(method, url, headers);
                if (entity != null) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                    try (OutputStream out = conn.getOutputStream()) {
                        entity.writeTo(out);
                    }
                }
                code = conn.getResponseCode();
                responseHeaders = headersOf(conn);
                // Codes of 400 and above are read from the error stream. That stream may be null,
                // which gives an empty body.
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                body = in == null ? new byte[0] : readAll(in);
                // Non-2xx codes, including 3xx, take the failure path with the code, headers and
                // body already filled in.
                if (code / 100 != 2)
                    throw new HttpResponseException(code, conn.getResponseMessage());
                String content = new String(body, StandardCharsets.UTF_8);
                post(() -> parse(content));
            } catch (Exception e) {
                // body is still null if the failure came before the response was read, so content
                // and responseHeaders may also be null.
                String content = body == null ? null : new String(body, StandardCharsets.UTF_8);
                post(() -> {
                    // Transport and HTTP failures report parser code 0; parse failures below use
                    // -1.
                    callback.onFailure(e, content, code, 0, responseHeaders, body);
                    finish();
                });
            } finally {
                if (conn != null) conn.disconnect();
            }
        }

        /** 主线程：在后台解析返回内容，再回调结果 */
        private void parse(final String content) {
            // Starts a YSTask around a PaserTaskCallback built from this id, factory and content.
            // Per ParserCallback, onPaserCompleted runs in the background and the other two run on
            // the main thread.
            new YSTask().execute(new YSTaskItem(new PaserTaskCallback(id, factory, content, new ParserCallback() {
                @Override
                public Object onPaserCompleted(Object obj) {
                    return callback.onParserCompleted(content, obj, code, false);
                }

                @Override
                public void onSuccess(Object obj) {
                    // Parser deliveries bypass post, so each one checks cancelled itself.
                    if (cancelled) return;
                    callback.onSuccess(content, obj, code, 0, responseHeaders, body, false);
                    finish();
                }

                @Override
                public void onFailue(Object obj) {
                    if (cancelled) return;
                    callback.onFailure(new JSONException("数据解析失败"), content, code, -1, responseHeaders, body);
                    finish();
                }
            })));
        }
    }
}
