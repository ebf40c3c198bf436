/*
 * Displays remote images in ImageViews for a range of screens, and every public method forwards to
 * load with one shared option set, so all of them get the same placeholder and caching behaviour.
 * Overloads that take an ImageLoadingListener pass it on, and the rest pass null. load goes to the
 * wrapper ImageLoader singleton, which hands the request to the Universal Image Loader library.
 * The library must be initialised first, which UniversalImageLoaderUtil.getInstance does when it
 * creates this object.
 */
package com.renmelin.ysuni;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renmelin.ailing.sline.R;
import com.renmelin.ysuni.Universalimageloader.core.ImageLoader;
import com.renmelin.ysuni.Universalimageloader.core.listener.ImageLoadingListener;

/**
 * 按用途加载网络图片：加载中、失败或地址为空时显示默认图，图片缓存在内存和磁盘
 */
public class LoadImageUtil {
    /**
     * Shared by every call below, so changing a placeholder or a cache flag here changes it for
     * every screen that loads through this class.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.icon_default_diagram)
            .showImageForEmptyUri(R.mipmap.icon_default_diagram)
            .showImageOnFail(R.mipmap.icon_default_diagram)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public void loadImage_user_head(Context context, String url, ImageView imageView) {
        load(url, imageView, null);
    }

    public void loadImage_hd_album_image(Context context, String url, ImageView imageView) {
        load(url, imageView, null);
    }

    /**
     * Same as the three-argument form, but passes the listener on to the wrapper, which only
     * builds an adapter when the listener is non-null.
     */
    public void loadImage_hd_album_image(Context context, String url, ImageView imageView, ImageLoadingListener listener) {
        load(url, imageView, listener);
    }

    public void loadImage_training_plan_main(Context context, String url, ImageView imageView) {
        load(url, imageView, null);
    }

    public void loadImage_training_plan_large(Context context, String url, ImageView imageView) {
        load(url, imageView, null);
    }

    public void loadImage_training_plan_large(Context context, String url, ImageView imageView, ImageLoadingListener listener) {
        load(url, imageView, listener);
    }

    public void loadImage_plan_class_action(Context context, String url, ImageView imageView) {
        load(url, imageView, null);
    }

    public void loadImageFastTrain(Context context, String url, ImageView imageView) {
        load(url, imageView, null);
    }

    public void loadTrainDownloadBg(Context context, String url, ImageView imageView) {
        load(url, imageView, null);
    }

    /**
     * The one path to the loader. A null listener here makes the wrapper pass no listener at all
     * to the library.
     */
    private void load(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, options, listener);
    }
}
