/*
 * Shows one image full-screen from a URL passed in EXTRA_URL. The loaded bitmap's width and height
 * are used to size the ImageView, and tapping the image closes the screen.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.toothin.util.YSImageUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.Universalimageloader.core.assist.FailReason;
import com.renmelin.ysuni.Universalimageloader.core.listener.ImageLoadingListener;

public class OriginalImageViewActivity extends YesshouActivity {

    /**
     * Intent extra key that callers must fill with the image URL.
     */
    public static final String EXTRA_URL = "url_original_img";

    @ViewInject(R.id.img_original)
    private ImageView mImgOriginal;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The layout is set before super.initView runs.
        setContentView(R.layout.activity_origina_imageview);
        super.initView(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();

        // If the extra is missing, imgUrl is null and is still passed to the loader.
        String imgUrl = getIntent().getStringExtra(EXTRA_URL);
        YesshouApplication.getLoadImageUtil().loadImage_training_plan_large(this, imgUrl,
                mImgOriginal, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    // Only a completed load changes the view, by sizing mImgOriginal to the
                    // bitmap's dimensions through YSImageUtil. The start, failure and cancel
                    // callbacks are empty, so on failure the view stays as the layout defines it.
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        YSLog.d(TAG, "getWidth = " + bitmap.getWidth() + "," + "getHegiht = "
                                + bitmap.getHeight());
                        YSImageUtil.setImageParams(OriginalImageViewActivity.this, mImgOriginal,
                                bitmap.getWidth(), bitmap.getHeight());
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });


    }


    /**
     * Any tap on the image closes the activity.
     */
    @OnClick({R.id.img_original})
    public void onClickImg(View view) {
        finish();
    }
}
