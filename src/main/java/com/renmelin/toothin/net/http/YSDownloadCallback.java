/*
 * Download results carry the download id, the response headers and the destination file, on
 * success and on failure alike.
 */
package com.renmelin.toothin.net.http;

import java.io.File;

import org.apache.http.Header;

/**
 * 下载回调：进度由 onProgressChanged 报告，结果由下面两个方法报告
 */
public interface YSDownloadCallback extends YSHttpCallback {

    void onSuccess(int downloadId, Header[] headers, File savedFile);

    void onFailure(int downloadId, Header[] headers, Throwable error, File savedFile);
}
