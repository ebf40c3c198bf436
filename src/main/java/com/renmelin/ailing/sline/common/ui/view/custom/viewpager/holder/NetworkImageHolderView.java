/*
 * Builds one banner page for a FindADModel: createView makes a center-cropped ImageView, and
 * UpdateUI loads the ad picture and sets the click handler. The subclass decides what a click does
 * by implementing onItemClick.
 */
package com.renmelin.ailing.sline.common.ui.view.custom.viewpager.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.module.sline.ui.model.FindADModel;

/**
 * 发现/商城轮播图的一页：加载广告图片，点击时回调 onItemClick。
 */
public abstract class NetworkImageHolderView implements Holder<FindADModel> {
    /**
     * Assigned in createView; UpdateUI on the same instance depends on it.
     */
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, final int position, final FindADModel data) {
        YesshouApplication.getLoadImageUtil().loadImage_training_plan_large(context, data.adPicture, mImageView);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position and data captured when this page was bound.
                onItemClick(position, data);
            }
        });
    }

    public abstract void onItemClick(int position, FindADModel item);
}
