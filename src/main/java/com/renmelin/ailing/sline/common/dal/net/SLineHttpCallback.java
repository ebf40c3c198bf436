/*
 * Logs cancels, successes and failures and leaves the other callback hooks empty. The long
 * onSuccess and onFailure forms drop the parser code, headers and body and pass on to the short
 * forms. A subclass that overrides only a short form therefore still receives every result,
 * whichever form the network layer calls.
 */
package com.renmelin.ailing.sline.common.dal.net;

import android.content.Context;

import com.renmelin.toothin.net.http.YSHttpCallback;
import com.renmelin.toothin.util.YSLog;

import org.apache.http.Header;

/**
 * 本应用的网络回调基类。控制器的子类只覆盖 onSuccess / onFailure 的一种形式，
 * 所以长形式都转给短形式；这里自己的处理是记录日志。
 */
public class SLineHttpCallback implements YSHttpCallback {
    private static final String TAG = SLineHttpCallback.class.getSimpleName();

    /**
     * Screen context passed in by the creator; nothing in this class reads it, so it is there for
     * subclasses.
     */
    protected Context mContext;

    public SLineHttpCallback(Context context) {
        this.mContext = context;
    }

    @Override
    public void onStart(int id) {
    }

    @Override
    public void onFinish(int id) {
    }

    @Override
    public void onCancel(int id) {
        YSLog.d(TAG, "onCancel id = " + id);
    }

    @Override
    public void onProgressChanged(long current, long total) {
    }

    @Override
    public void onSuccess(String content, Object parsedObj, int httpCode, boolean fromCache) {
        YSLog.d(TAG, "onSuccess httpCode = " + httpCode + ", obj = " + parsedObj);
    }

    @Override
    public void onSuccess(String content, Object parsedObj, int httpCode, int parserCode,
            Header[] headers, byte[] body, boolean fromCache) {
        // Any subclass override of the short form runs here too; call super in it to keep the log
        // line.
        onSuccess(content, parsedObj, httpCode, fromCache);
    }

    @Override
    public Object onParserCompleted(String content, Object parsedObj, int httpCode, boolean fromCache) {
        return null;
    }

    @Override
    public void onFailure(Throwable error, String content, int code) {
        YSLog.e(TAG, "onFailure code = " + code + ", error = " + error + ", content = " + content);
    }

    @Override
    public void onFailure(Throwable error, String content, int httpCode, int parserCode,
            Header[] headers, byte[] body) {
        // httpCode becomes the short form's code, and parserCode, headers and body are discarded.
        onFailure(error, content, httpCode);
    }

    @Override
    public void onRetry(int retryNo, int code) {
    }
}
