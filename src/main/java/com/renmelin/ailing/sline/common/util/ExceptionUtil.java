/*
 * Turns a failed request's throwable into feedback on an activity: it removes the progress dialog,
 * logs the throwable and shows a toast dialog. Any other throwable shows the part of toString()
 * after its first colon. For example, "java.lang.IllegalStateException: bad state" shows " bad
 * state". With no colon, indexOf gives -1, so the whole string shows.
 */
package com.renmelin.ailing.sline.common.util;

import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.toothin.util.YSLog;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class ExceptionUtil {
    private static String TAG = ExceptionUtil.class.getSimpleName();
    /**
     * http 请求返回的拦截
     *
     * @param t
     * @param activity
     */
    public static void catchException(Throwable t, YesshouActivity activity) {
        // A null or finishing activity gets nothing at all, not even the log line.
        if (activity != null && !activity.isFinishing()) {
            activity.removeProgressDialog();
            YSLog.i(TAG + "onFailue", t.toString());
            if (t instanceof SocketTimeoutException) {
                activity.showToastDialog("亲您的网络不给力哦");
            } else if (t instanceof ConnectTimeoutException) {
                activity.showToastDialog("亲您的网络不给力哦");
            } else if (t instanceof UnknownHostException) {
                activity.showToastDialog("亲您的网络不给力哦");
            } else if (t instanceof IOException) {
                // The branches above share this message, and this branch also covers every other
                // IOException.
                activity.showToastDialog("亲您的网络不给力哦");
            } else {
                //报错显示
                activity.showToastDialog(t.toString().substring(t.toString().indexOf(":") + 1));
            }

        }
    }
}
