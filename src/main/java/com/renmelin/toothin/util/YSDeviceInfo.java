/*
 * Keeps the application Context in a static field and reads the app's versionName from the package
 * manager.
 */
package com.renmelin.toothin.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 设备与应用信息
 */
public class YSDeviceInfo {
    private static Context appContext;

    /**
     * 记下应用；YSBaseApplication 在构造函数里就调用，那时 Context 还没有 base，这里不能调用它的任何方法
     */
    public static void init(Context context) {
        appContext = context;
    }

    /** 应用的 versionName */
    public static String getAppVersion(Context context) {
        try {
            // An unknown package name yields an empty string rather than null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
