/*
 * True once the activity is finishing or destroyed; isDestroyed needs API level 17.
 */
package com.renmelin.toothin.util;

import android.app.Activity;

public class ActivityUtil {

    /** 界面已销毁或正在结束，不应再显示对话框 */
    public static boolean activityIsDestroyed(Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }
}
