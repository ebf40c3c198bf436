/*
 * Rotates bitmaps, wraps them as drawables, and sizes an ImageView to the screen width while
 * keeping an image's aspect ratio.
 */
package com.renmelin.toothin.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片工具
 */
public class YSImageUtil {

    /** 旋转 degrees 度，返回新图 */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Creates a new filtered bitmap of the whole source, leaving the source untouched; a 90
        // degree turn swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @SuppressWarnings("deprecation")
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /** 按图片宽高比把 ImageView 设为屏幕宽 */
    public static void setImageParams(Activity activity, ImageView imageView, int width, int height) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = screenWidth;
        // Height is scaled with integer math: a 1080 screen and an 800x600 image give 1080*600/800
        // = 810. width must not be 0.
        params.height = screenWidth * height / width;
        imageView.setLayoutParams(params);
    }
}
