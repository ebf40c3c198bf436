/*
 * Entry point used by the business layer, wrapping a YSHttpClient. The GET and POST methods take
 * the context first, with the callback, entity, headers and cache settings after. The longer POST
 * adds a key and a content type beside the tag. Header registration and cancellation by context
 * mirror the client, which getHttpClient exposes.
 */
package com.renmelin.toothin.net.http;

import android.content.Context;

import com.renmelin.toothin.cache.CacheParams;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * 业务层使用的请求入口
 */
public interface YSHttpRequest {

    YSRequestHandle doGet(Context context, int parserType, YSHttpFactory factory, String url,
            RequestParams params, YSHttpCallback callback, Header[] headers, CacheParams cacheParams);

    YSRequestHandle doPost(Context context, int parserType, YSHttpFactory factory, String url,
            RequestParams params, YSHttpCallback callback, HttpEntity entity, Header[] headers,
            String tag);

    YSRequestHandle doPost(Context context, int parserType, YSHttpFactory factory, String url,
            RequestParams params, YSHttpCallback callback, HttpEntity entity, Header[] headers,
            String tag, String key, String contentType);

    YSHttpClient getHttpClient();

    void addHeader(String header, String value);

    void cancleRequest(Context context, boolean mayInterruptIfRunning);
}
