/*
 * Callbacks the ImageLoader wrapper makes for each display request that was given a listener, each
 * one forwarded from the matching library callback.
 */
package com.renmelin.ysuni.Universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.renmelin.ysuni.Universalimageloader.core.assist.FailReason;

/**
 * 图片加载过程的回调（主线程）
 */
public interface ImageLoadingListener {

    void onLoadingStarted(String imageUri, View view);

    /**
     * failReason wraps only the library's cause, not its failure type.
     */
    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
