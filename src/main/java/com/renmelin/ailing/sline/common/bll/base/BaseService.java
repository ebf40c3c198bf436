/*
 * Common base for service classes that send HTTP requests and downloads through a factory supplied
 * by each subclass. The short sendRequest overloads fill in null cache, path or entity and forward
 * to the fuller ones. Those skip the call when the device is offline and no cache parameters are
 * given, then pick GET or POST from the request type and build the URL through the factory.
 * Downloads go through a default downloader that can be swapped, and cancelHttp cancels requests
 * tied to a context.
 */
package com.renmelin.ailing.sline.common.bll.base;

import android.content.Context;

import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.cache.CacheParams;
import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.net.asynchttpclient.RequestParams;
import com.renmelin.toothin.net.http.YSDownloadCallback;
import com.renmelin.toothin.net.http.YSDownloader;
import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.net.http.impl.YSDownloaderImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSNetworkUtils;
import com.renmelin.toothin.util.YSStrUtil;

import java.io.File;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * @brief BaseService是所有的Service类的基类.
 *
 */
public abstract class BaseService {

	/**
	 * 用于打印Log的TAG标志
	 */
	protected String TAG = this.getClass().getSimpleName();

	/**
	 * 默认的下载器
	 */
	private YSDownloader defaultDownLoader = YSDownloaderImpl.getInstance();

	/**
	 * 网络请求工厂类
	 */

	protected YSHttpFactory httpRes = initHttpFactory();

	/**
	 * Called from the field initializer above, during BaseService construction and before any
	 * subclass field is assigned, so implementations must not rely on their own instance fields.
	 */
	protected abstract YSHttpFactory initHttpFactory();

	/**
	 * BaseService的构造函数 用于初始化SERVICE模块
	 */
	protected BaseService() {

	}
	
	/**
	 * @brief setDefaultDownloader 设置默认的下载类.
	 * @param downloader
	 */
	public void setDefaultDownloader(YSDownloader downloader){
		// Replaces the downloader used by the downLoadFile overloads that take no downloader
		// argument.
		this.defaultDownLoader = downloader;
	}

	/**
	 * @brief sendRequest 请求网络
	 * @param context
	 *            上下文
	 * @param callback
	 *            请求Handle
	 * @param params
	 *            请求参数
	 * @param requestTag
	 *            请求标志
	 */
	protected YSRequestHandle sendRequest(Context context,
			YSHttpCallback callback, RequestParams params, int requestTag) {
		// Forwards with no cache parameters and a null path, so the factory builds the URL from
		// the request tag and that null path.
		return this.sendRequest(context, callback, params, null, requestTag, null);
	}
	protected YSRequestHandle sendRequest(Context context,
			YSHttpCallback callback, RequestParams params, int requestTag,String url,String cookie) {
		// Same as above, but forwards url and cookie, which only the POST branch passes on.
		return this.sendRequest(context, callback, params, null, requestTag, null,url,cookie);
	}

	/**
	 * @brief sendRequest 请求网络
	 * @param callback
	 *            请求Handle
	 * @param params
	 *            参数
	 * @param cacheParams
	 *            缓存参数
	 * @param requestTag
	 *            请求标志
	 */
	protected YSRequestHandle sendRequest(Context context,
			YSHttpCallback callback, RequestParams params,
			CacheParams cacheParams, int requestTag) {
		return this.sendRequest(context, callback, params, cacheParams,
				requestTag, null);
	}
	/**
	 * @brief sendRequest 请求网络
	 * @param callback
	 *            请求Handle
	 * @param params
	 *            参数
	 * @param cacheParams
	 *            缓存参数
	 * @param requestTag
	 *            请求标志
	 */
	protected YSRequestHandle sendRequest(Context context,
			YSHttpCallback callback, RequestParams params,
			CacheParams cacheParams, int requestTag,String url,String cookie) {
		return this.sendRequest(context, callback, params, cacheParams,
				requestTag, null,url,cookie);
	}
	
	/**
	 * Starts a parameter set common to requests: client source "2", the app version, and the
	 * member key only when one is stored, with the JSON streamer flag set.
	 */
	protected RequestParams initParameter(Context context) {
		RequestParams params = new RequestParams();
		params.put("source", "2");// 客户端来源参数
		params.put("cversion", Utils.getVersion(context));
		if (!YSStrUtil.isEmpty(UserUtil.getMemberKey())) {
			params.put("memberKey", UserUtil.getMemberKey());
		}
		params.setUseJsonStreamer(true);
		return params;
	}

	protected YSRequestHandle sendRequest(Context context,
			YSHttpCallback callback, RequestParams params,
			CacheParams cacheParams, int requestType, String path) {
		// Logs the built URL and params before any checks, so params must not be null here.
		YSLog.i(TAG, "请求网络 ： URL = " + getUrl(requestType, path) + ","
				+ "params = " + params.toString());
		
		YSRequestHandle handle = null;

		// When offline without cache parameters, this returns null and no request is made; with
		// cache parameters it continues even offline.
		if (!YSNetworkUtils.isNetworkAvailable(context) && cacheParams == null) {
			if(null != context && null != context.getResources()){
			}
			return handle;
		}

		if (!YSNetworkUtils.isNetworkAvailable(context) && cacheParams == null)
			return handle;

		YSHttpRequest request = getRequest(requestType, context);
		// Request types below 10000 are GETs and the rest are POSTs. For example, type 5 calls
		// doGet with the cache parameters, while 10001 calls doPost, which takes no cache
		// parameters.
		if (requestType < 10000) {
			// doGet
			handle = request.doGet(context, requestType, httpRes,
					getUrl(requestType, path), params, callback,
					null,
					cacheParams);
		} else {
			// doPost
			handle = request.doPost(context, requestType, httpRes,
					getUrl(requestType, path), params, callback,
					null, null, null);
		}
		return handle;

	}
	
	protected YSRequestHandle sendRequest(Context context,
			YSHttpCallback callback, RequestParams params,
			CacheParams cacheParams, int requestType, String path,String url,String cookie) {
		YSRequestHandle handle = null;

		if (!YSNetworkUtils.isNetworkAvailable(context) && cacheParams == null) {

			return handle;
		}

		if (!YSNetworkUtils.isNetworkAvailable(context) && cacheParams == null)
			return handle;

		YSHttpRequest request = getRequest(requestType, context);
		// Same GET/POST split as the overload above; only the POST branch passes url and cookie
		// on.
		if (requestType < 10000) {
			// doGet
			handle = request.doGet(context, requestType, httpRes,
					getUrl(requestType, path), params, callback,
					null,
					cacheParams);
		} else {
			// doPost
			handle = request.doPost(context, requestType, httpRes,
					getUrl(requestType, path), params, callback,
					null, null, null,url,cookie);
		}
		return handle;

	}
	
	/**
	 * Variant for callers that supply their own headers, entity and extra string. Headers go to
	 * both GET and POST, while the entity and extra string go only to POST.
	 */
	protected YSRequestHandle sendRequest(Context context,
			YSHttpCallback callback, HttpEntity entity, Header[] headers,
			String extraStr, RequestParams params, CacheParams cacheParams,
			int requestType, String path) {
		YSRequestHandle handle = null;

		if (!YSNetworkUtils.isNetworkAvailable(context)
				&& cacheParams == null) {
			return handle;
		}

		YSHttpRequest request = getRequest(requestType, context);
		if (requestType < 10000) {
			// doGet
			handle = request.doGet(context, requestType, httpRes,
					getUrl(requestType, path), params, callback, headers,
					cacheParams);
		} else {
			// doPost
			handle = request.doPost(context, requestType, httpRes,
					getUrl(requestType, path), params, callback, entity,
					headers, extraStr);
		}
		return handle;

	}
	
	/**
	 * Like the overload above, additionally passing url and cookie to the POST request.
	 */
	protected YSRequestHandle sendRequest(Context context,
			YSHttpCallback callback, HttpEntity entity, Header[] headers,
			String extraStr, RequestParams params, CacheParams cacheParams,
			int requestType, String path,String url,String cookie) {
		YSRequestHandle handle = null;

		if (!YSNetworkUtils.isNetworkAvailable(context)
				&& cacheParams == null) {
			return handle;
		}

		YSHttpRequest request = getRequest(requestType, context);
		if (requestType < 10000) {
			// doGet
			handle = request.doGet(context, requestType, httpRes,
					getUrl(requestType, path), params, callback, headers,
					cacheParams);
		} else {
			// doPost
			handle = request.doPost(context, requestType, httpRes,
					getUrl(requestType, path), params, callback, entity,
					headers, extraStr,url,cookie);
		}
		return handle;

	}

	/**
	 * Each call asks the factory for a request object suited to the tag and context.
	 */
	protected YSHttpRequest getRequest(int requestTag, Context context) {
		return httpRes.createHttpRequest(requestTag, context);
	}

	protected YSRequestHandle downLoadFile(Context context,
			String downloadAddress, File destFile, boolean flag) {
		// Downloads without a progress callback, using the default downloader.
		return downLoadFile(context, null, downloadAddress, destFile, flag);
	}

	/**
	 * @brief downloadFile
	 * @param context
	 *            上下文 return
	 */
	protected YSRequestHandle downLoadFile(Context context,
			YSDownloadCallback callback, String address, File destFile,
			boolean flag) {
		YSRequestHandle handle = null;
		// Returns null without starting anything when no network is available; flag is handed to
		// the downloader unchanged.
		if (YSNetworkUtils.isNetworkAvailable(context)) {
			handle = defaultDownLoader.download(context, address, destFile, callback,
					flag);
		}
		return handle;
	}
	
	/**
	 * Same network check as above, but uses the downloader passed in instead of the default, which
	 * must not be null when the network is up.
	 */
	protected YSRequestHandle downLoadFile(Context context,
			YSDownloadCallback callback, String address,int downloadType,
			String saveCatalogRelativePath, File destFile,
			boolean supportBreakpointResume,YSDownloader downloader) {
		YSRequestHandle handle = null;
		if (YSNetworkUtils.isNetworkAvailable(context)) {
			handle = downloader.download(context, address, destFile, callback,
					supportBreakpointResume);
		}
		return handle;
	}
	
	/**
	 * Resolves the full URL by passing the request tag and path to the factory.
	 */
	private String getUrl(int requestTag,String Parameter) {
		return httpRes.getUrl(requestTag,Parameter);
	}
	
	public void cancelHttp(Context context){
		// Asks the factory for a fresh request object and cancels requests for this context,
		// passing true to the cancel call.
		httpRes.createHttpRequest().cancleRequest(context, true);
	}

}
