/*
 * Forwards to android.util.Log only while YSAppData.DEBUG is true; the one-argument d uses the tag
 * "YSLog".
 */
package com.renmelin.toothin.util;

import android.util.Log;

import com.renmelin.toothin.global.YSAppData;

/**
 * 日志：只在 YSAppData.DEBUG 打开时输出
 */
public class YSLog {
    private static final String TAG = "YSLog";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        if (YSAppData.DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (YSAppData.DEBUG) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (YSAppData.DEBUG) Log.e(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        if (YSAppData.DEBUG) Log.v(tag, String.valueOf(msg));
    }
}
