/*
 * Receives the lifecycle of one request, identified by an id. Each result comes in a short form
 * and a long form, and the long form adds the parser code, the response headers and the raw body.
 */
package com.renmelin.toothin.net.http;

import org.apache.http.Header;

/**
 * 网络请求回调，全部在主线程调用（onParserCompleted 除外）。
 * 顺序：onStart，然后 onSuccess 或 onFailure（或取消时 onCancel），最后 onFinish
 */
public interface YSHttpCallback {

    void onStart(int id);

    void onFinish(int id);

    void onCancel(int id);

    /**
     * The total may be unknown; the downloader passes -1 in that case.
     */
    void onProgressChanged(long current, long total);

    void onSuccess(String content, Object parsedObj, int httpCode, boolean fromCache);

    void onSuccess(String content, Object parsedObj, int httpCode, int parserCode,
            Header[] headers, byte[] body, boolean fromCache);

    /** 后台线程解析完成后调用；返回非 null 时替换解析结果 */
    Object onParserCompleted(String content, Object parsedObj, int httpCode, boolean fromCache);

    void onFailure(Throwable error, String content, int code);

    void onFailure(Throwable error, String content, int httpCode, int parserCode,
            Header[] headers, byte[] body);

    void onRetry(int retryNo, int code);
}
