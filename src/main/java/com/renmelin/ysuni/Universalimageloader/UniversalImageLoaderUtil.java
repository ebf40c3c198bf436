/*
 * Lazily creates one shared LoadImageUtil and, on that first call only, initialises the library's
 * ImageLoader with its default configuration, so later loads through the wrapper find it ready.
 */
package com.renmelin.ysuni.Universalimageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renmelin.ysuni.LoadImageUtil;

/**
 * 配置 Universal Image Loader（只配置一次）并给出 LoadImageUtil
 */
public class UniversalImageLoaderUtil {
    private static LoadImageUtil loadImageUtil;

    /**
     * Synchronized so that two concurrent first calls can't both see null and initialise twice.
     */
    public static synchronized LoadImageUtil getInstance(Context context) {
        if (loadImageUtil == null) {
            loadImageUtil = new LoadImageUtil();
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loadImageUtil;
    }
}
