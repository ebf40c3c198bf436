/*
 * Frees a view's bitmap background, and saves bitmaps as JPEG files.
 */
package com.renmelin.toothin.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具
 */
public class YSBitmapUtil {

    /** 去掉 view 的背景并回收背景图 */
    public static void recycleView(View view) {
        // The background is detached first, so the view no longer references the bitmap when it is
        // recycled.
        Drawable background = view.getBackground();
        view.setBackground(null);
        if (background instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
    }

    /** 按 quality (0-100) 存成 JPEG，失败返回 false */
    public static boolean writeToFile(Bitmap bitmap, String path, int quality) {
        // Overwrites any file at path. compress's own result is returned; only an IOException from
        // opening or closing the stream yields false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
