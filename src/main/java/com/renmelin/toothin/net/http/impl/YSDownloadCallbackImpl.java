/*
 * A download callback in which every method does nothing, and onParserCompleted returns null. A
 * subclass can override only the events it cares about and inherit empty handlers for the rest,
 * including the start, progress, retry, cancel, success and failure events.
 */
package com.renmelin.toothin.net.http.impl;

import com.renmelin.toothin.net.http.YSDownloadCallback;

import java.io.File;

import org.apache.http.Header;

public class YSDownloadCallbackImpl implements YSDownloadCallback{

	@Override
	public void onStart(int taskid) {
	}

	@Override
	public void onFinish(int taskid) {
	}

	@Override
	public void onCancel(int taskid) {
	}

	@Override
	public void onProgressChanged(long curpos, long total) {
	}

	@Override
	public void onSuccess(String filepath, Object parseredObj, int httpcode,
			boolean responseFromCache) {
	}

	@Override
	public void onSuccess(String filepath, Object parseredObj, int httpcode,
			int parserCode, Header[] headers, byte[] binaryData,
			boolean responseFromCache) {
	}

	/**
	 * Returning null means this default hands back no post-processed object after parsing.
	 * Override this to supply one.
	 */
	@Override
	public Object onParserCompleted(String filepath, Object parseredObj,
			int httpcode, boolean responseFromCache) {
		return null;
	}

	@Override
	public void onFailure(Throwable ex, String returnResult, int errorcode) {
	}

	@Override
	public void onFailure(Throwable ex, String returnResult, int httpcode,
			int parserCode, Header[] headers, byte[] binaryData) {
	}

	@Override
	public void onRetry(int retryNo, int errorcode) {
	}

	@Override
	public void onSuccess(int downloadid, Header[] headers, File savedFile) {
	}

	@Override
	public void onFailure(int downloadid, Header[] headers,
			Throwable ex, File savedFile) {
	}

}
