/*
 * Fills a two-column grid of HD albums, each cell showing a cover image sized from the screen
 * width, the member count, the course name and the like count; a tap opens HDVideoPlayActivity for
 * that album. The constructor computes the cell and image sizes once, onCreateViewHolder applies
 * them to every new holder, and onBindViewHolder fills in the data. The new and downloaded badges
 * are hidden at bind time and set again only once the cover image has finished loading.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseRecyclerAdapter;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.ui.activity.HDVideoPlayActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.ysuni.Universalimageloader.core.assist.FailReason;
import com.renmelin.ysuni.Universalimageloader.core.listener.ImageLoadingListener;

/**
 * @desc: 高清页面的数据适配器
 */
public class HDFragmentAdapter extends SlineBaseRecyclerAdapter<HDAlbumModel, HDFragmentAdapter.HDViewHolder> {

    private int mWidthLay;//主图背景整体宽
    private int mHeightLay;//主图背景整体高
    private int mWidthImg;//主图宽
    private int mHeightImg;//主图高
    private Context mContext;

    public HDFragmentAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mContext = context;
        // Sizes are computed here, before any holder exists, because onCreateViewHolder relies on
        // them; the context must be a YesshouActivity to supply the screen width.
        caclImgWidthAndHeight();
    }

    @Override
    public HDViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_hd_fragment, parent, false);
        HDViewHolder hdViewHolder = new HDViewHolder(view);
        setSizeForMainImg(hdViewHolder);
        return hdViewHolder;
    }

    @Override
    public void onBindViewHolder(HDViewHolder holder, int position) {
        final HDAlbumModel model = datas.get(position);
        // A recycled holder may still show its previous album's badges, so both start hidden until
        // the image load completes.
        holder.mImgIsNew.setVisibility(View.GONE);
        holder.mTxtIsDownload.setVisibility(View.GONE);
        YesshouApplication.getLoadImageUtil().loadImage_hd_album_image(mContext, model.getMainImage(), holder.mImgMain, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                // A failed or cancelled cover load leaves both badges hidden.
                if (model.isNew()) {
                    holder.mImgIsNew.setVisibility(View.VISIBLE);
                } else {
                    holder.mImgIsNew.setVisibility(View.GONE);
                }

                // state 3: already downloaded
                if (SLineDBHelp.getInstance().getDownloadVideoModel(model.getAlbumId()).getState() == 3) {
                    holder.mTxtIsDownload.setVisibility(View.VISIBLE);
                } else {
                    holder.mTxtIsDownload.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        holder.mTxtTrainNum.setText(String.format(mContext.getResources().getString(R.string.txt_hd_user_train), model.getMemberNum()));
        holder.mTxtTrainName.setText(model.getCourseName());
        holder.mTxtPraiseNum.setText(model.getGoodNum());
        Drawable drawable =null;
        // When isPraiseEnable is true the unselected heart icon is shown, otherwise the selected
        // one.
        if (model.isPraiseEnable()) {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_like_hd_unsel_small);
        } else {
            drawable = mContext.getResources().getDrawable(R.mipmap.icon_like_hd_sel_small);
        }
        // setCompoundDrawables needs bounds set on the drawable before it can draw the icon.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.mTxtPraiseNum.setCompoundDrawables(drawable, null, null, null);

        // The listener is replaced on each bind so that a tap opens the album now bound, not one
        // this holder showed earlier.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toHDVideoPlayActivity(model);
            }
        });
    }

    private void toHDVideoPlayActivity(HDAlbumModel model) {
        Intent intent = new Intent(mContext, HDVideoPlayActivity.class);
        // Passing the whole model as an extra requires HDAlbumModel to be Serializable or
        // Parcelable. The indexOf below matches by equals and gives -1 if the model is no longer
        // in datas.
        intent.putExtra("HDAlbumModel", model);
        // Its place in the grid, so that a like in the player updates this album here.
        intent.putExtra("listPosition", datas.indexOf(model));
        mContext.startActivity(intent);
    }

    /** 计算原图的宽和高 */
    public void caclImgWidthAndHeight() {

        // Two columns share the screen width minus four 5dp gaps, and the other sizes keep the
        // 572:732 cell and 535:702 image proportions. With a 1080px screen and dip2px giving 15px:
        // mWidthLay = (1080 - 60) / 2 = 510, mHeightLay = 510 * 732 / 572 = 652, mWidthImg = 510 *
        // 535 / 572 = 477 and mHeightImg = 652 * 702 / 732 = 625. Multiplying before dividing
        // keeps integer division from losing the ratio.
        mWidthLay = (((YesshouActivity)mContext).mScreenWidth - Utils.dip2px(mContext, 5.0f) * 4) / 2;
        mHeightLay = mWidthLay * 732 / 572;
        mWidthImg = mWidthLay * 535 / 572;
        mHeightImg = mHeightLay * 702 / 732;
    }


    /** 设置原图和外部背景的宽和高 */
    public void setSizeForMainImg(HDViewHolder holder) {
        //外部背景
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mLayImgBg.getLayoutParams();
        // The casts require both mLayImgBg and mImgMain to sit inside a RelativeLayout in
        // item_hd_fragment. setLayoutParams is called again so that the new size takes effect.
        params.width = mWidthLay;
        params.height = mHeightLay;
        holder.mLayImgBg.setLayoutParams(params);
        //原图
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder.mImgMain.getLayoutParams();
        imgParams.width = mWidthImg;
        imgParams.height = mHeightImg;
        holder.mImgMain.setLayoutParams(imgParams);
    }

    public static class HDViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.rl_hd_item_videoview)
        public RelativeLayout mLayImgBg;//原图背景
        @ViewInject(R.id.iv_hd_item_videoview)
        public ImageView mImgMain;//原图
        @ViewInject(R.id.tv_hd_item_train_num)
        public TextView mTxtTrainNum;//训练人数
        @ViewInject(R.id.tv_hd_item_train_name)
        public TextView mTxtTrainName;//训练名称
        @ViewInject(R.id.tv_hd_item_praise)
        public TextView mTxtPraiseNum;//点赞数
        @ViewInject(R.id.tv_hd_item_is_download)
        public TextView mTxtIsDownload;//是否缓存
        @ViewInject(R.id.iv_hd_item_is_new)
        public ImageView mImgIsNew;//是否是最新

        public HDViewHolder(View view) {
            super(view);
            ViewUtils.inject(this, view);
        }

    }
}
