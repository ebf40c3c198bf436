/*
 * Sends requests whose response text is turned into a model by the factory, according to
 * parserType. Every outcome is delivered through a YSHttpCallback, and each call returns a handle
 * that can cancel it. Headers added with addHeader go out with later requests alongside any
 * per-call headers. Requests are grouped by the Context that issued them, so they can be cancelled
 * together.
 */
package com.renmelin.toothin.net.http;

import android.content.Context;

import com.renmelin.toothin.cache.CacheParams;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 发出请求的客户端；返回内容按 parserType 用 factory 解析后交给回调
 */
public interface YSHttpClient {

    YSRequestHandle post(int parserType, YSHttpFactory factory, Context context, String url,
            RequestParams params, YSHttpCallback callback);

    /** 带请求头的 POST；entity 不为 null 时作请求体，代替 params */
    YSRequestHandle post(int parserType, YSHttpFactory factory, Context context, String url,
            Header[] headers, RequestParams params, HttpEntity entity, YSHttpCallback callback);

    YSRequestHandle get(int parserType, YSHttpFactory factory, Context context, String url,
            Header[] headers, RequestParams params, CacheParams cacheParams, YSHttpCallback callback);

    /** 之后的每个请求都带上这个请求头 */
    void addHeader(String header, String value);

    /** 取消 context 发出的所有请求 */
    void cancelRequests(Context context, boolean mayInterruptIfRunning);
}
