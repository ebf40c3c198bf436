/*
 * Wraps the library's ImageLoader behind this package's own listener and failure types.
 * displayImage forwards each request to the library singleton, and for a non-null listener it
 * adapts each library callback into the matching call on the wrapper listener. The wrapper holds
 * no configuration of its own and relies on the library already being initialised. MemoryCache
 * reads straight from the library's memory cache, so it sees whatever any display call has cached
 * there.
 */
package com.renmelin.ysuni.Universalimageloader.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

/**
 * Universal Image Loader 的 ImageLoader 的包装（由 UniversalImageLoaderUtil 配置）
 */
public class ImageLoader {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ImageLoader instance = new ImageLoader();

    private final MemoryCache memoryCache = new MemoryCache();

    public static ImageLoader getInstance() {
        return instance;
    }

    private ImageLoader() {
    }

    public MemoryCache getMemoryCache() {
        return memoryCache;
    }

    /**
     * Leaves options null so the library's configured defaults apply, unlike LoadImageUtil, which
     * always passes its own options.
     */
    public void displayImage(String uri, ImageView imageView,
            com.renmelin.ysuni.Universalimageloader.core.listener.ImageLoadingListener listener) {
        displayImage(uri, imageView, null, listener);
    }

    /** options 为 null 时用配置里的默认选项 */
    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
            final com.renmelin.ysuni.Universalimageloader.core.listener.ImageLoadingListener listener) {
        // No adapter is built for a null listener, since each adapter method calls the listener
        // directly.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(uri, imageView, options,
                listener == null ? null : new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        listener.onLoadingStarted(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // Only the cause survives the translation into the wrapper's FailReason;
                        // the library's failure type is dropped.
                        listener.onLoadingFailed(imageUri, view,
                                new com.renmelin.ysuni.Universalimageloader.core.assist.FailReason(failReason.getCause()));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        listener.onLoadingComplete(imageUri, view, loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        listener.onLoadingCancelled(imageUri, view);
                    }
                });
    }

    /**
     * 内存缓存：按图片地址取（缓存的键是 "地址_宽x高"）
     */
    public static class MemoryCache {

        /**
         * Collects every cached size of this address from the library's memory cache and returns
         * only the first one, or null when nothing is cached for it.
         */
        public Bitmap get(String uri) {
            List<Bitmap> bitmaps = MemoryCacheUtils.findCachedBitmapsForImageUri(uri,
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache());
            return bitmaps.isEmpty() ? null : bitmaps.get(0);
        }
    }
}
