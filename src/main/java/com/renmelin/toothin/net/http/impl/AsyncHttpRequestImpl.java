/*
 * A process-wide singleton that forwards GET and POST calls, header additions and cancellation to
 * one YSHttpClient, which it gets from AsyncHttpClientImpl when it is first built. Both doPost
 * overloads make the same client post call, and doGet also passes its CacheParams to the client.
 * Every request made through this object goes to that same client, and so do headers added through
 * addHeader.
 */
package com.renmelin.toothin.net.http.impl;

import android.content.Context;

import com.renmelin.toothin.cache.CacheParams;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSHttpClient;
import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.toothin.net.http.YSRequestHandle;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public class AsyncHttpRequestImpl implements YSHttpRequest {
	protected YSHttpClient httpClient;
	/**
	 * The field must be volatile for the double-checked locking below, so that other threads never
	 * see a reference to a half-built instance.
	 */
	private volatile static AsyncHttpRequestImpl instance;
	public static AsyncHttpRequestImpl getInstance(){
		if(instance==null){
			synchronized(AsyncHttpRequestImpl.class){
				// This second check inside the lock stops two threads that both passed the outer
				// check from each creating an instance.
				if(instance==null)
					instance=new AsyncHttpRequestImpl();
			}
		}
		return instance;
	}
	private AsyncHttpRequestImpl(){
		// The client is fetched only once, so every later call on the singleton uses this same
		// client.
		this.httpClient = AsyncHttpClientImpl.getHupuHttpClient();
	}
	public YSRequestHandle doPost(Context context,int parserType,
			YSHttpFactory factory,String url,RequestParams params, YSHttpCallback responseHandler,
			HttpEntity entity, Header[] headers,String tag,String key,String contentType) {
		// The client's argument order differs from this method's: parserType, factory and context
		// come first, then the url, headers, params and entity, and the callback comes last.
		return this.httpClient.post(parserType, factory, context,
                url, headers, params, entity, responseHandler);
	}
	public YSRequestHandle doPost(Context context,int parserType,
			YSHttpFactory factory,String url,RequestParams params, YSHttpCallback responseHandler,
			HttpEntity entity, Header[] headers,String tag) {
		return this.httpClient.post(parserType, factory, context,
                url, headers, params, entity, responseHandler);
	}
	public YSRequestHandle doGet(Context context,int parserType,YSHttpFactory factory, String url,
			RequestParams params, YSHttpCallback responseHandler, Header[] headers,CacheParams cacheParams) {
		return this.httpClient.get(parserType, factory, context, url, headers, params, 
				cacheParams, responseHandler);
	}
	public YSHttpClient getHttpClient() {
		return this.httpClient;
	}
	public void addHeader(String header, String value) {
		this.httpClient.addHeader(header, value);
	}
	
	public void cancleRequest(Context context,boolean mayInterruptIfRunning) {
		// Cancellation is scoped by the given Context, so it targets requests that were started
		// with that context.
		this.httpClient.cancelRequests(context, mayInterruptIfRunning);
	}

}
