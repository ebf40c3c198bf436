// Stand-in for Umeng Social's UMImage: the picture of a share, a bitmap or an image URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private Bitmap mBitmap;
    private String mUrl;

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public UMImage(Context context, String url) {
        mUrl = url;
    }

    public Bitmap asBitmap() {
        return mBitmap;
    }

    public String toUrl() {
        return mUrl;
    }
}
