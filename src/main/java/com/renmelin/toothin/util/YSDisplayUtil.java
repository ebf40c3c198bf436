/*
 * Rounds dip times density by adding 0.5 before truncating; 10 dip at density 1.5 gives 15.
 */
package com.renmelin.toothin.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class YSDisplayUtil {

    /** dip 转像素（四舍五入） */
    public static int convertDIP2PX(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
