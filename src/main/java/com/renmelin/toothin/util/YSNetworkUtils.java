/*
 * Queries ConnectivityManager's active network to tell whether a connection exists and what type
 * it is.
 */
package com.renmelin.toothin.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class YSNetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /** 已连接网络的类型（ConnectivityManager.TYPE_WIFI 等），没有网络时返回 -1 */
    public static int getNetworkState(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network that is only connecting returns -1, the same as no network.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Needs the ACCESS_NETWORK_STATE permission; null means there is no active network.
        return manager.getActiveNetworkInfo();
    }
}
