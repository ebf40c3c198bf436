/*
 * Builds one banner page for a CategoryADModel: createView makes a center-cropped ImageView, and
 * UpdateUI loads the ad picture into it and sets its click handler. The subclass decides what a
 * click does by implementing onItemClick.
 */
package com.renmelin.ailing.sline.common.ui.view.custom.viewpager.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.module.sline.ui.model.CategoryADModel;

/**
 * 训练分类轮播图的一页：加载广告图片，点击时回调 onItemClick。
 */
public abstract class CategoryImgHolderView implements Holder<CategoryADModel> {
    /**
     * Set by createView, so UpdateUI works only after createView has run on the same instance.
     */
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, final int position, final CategoryADModel data) {
        YesshouApplication.getLoadImageUtil().loadImage_training_plan_large(context, data.adPicture, mImageView);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and data are captured for this page, so each page's click reports its
                // own item.
                onItemClick(position, data);
            }
        });
    }

    public abstract void onItemClick(int position, CategoryADModel item);
}
