/*
 * Shows a list of PlanTagModel items as rows that each hold two cards. getCount halves the data
 * size, and getView maps row r to data indices 2r and 2r+1. getView inflates one item layout or
 * reuses a recycled one, keeping its TrainCategoryViewHolder in the view tag. initItemData fills
 * the left or right half by index parity, sets each image's height once it loads, and forwards
 * image clicks to the listener stored by setOnItemClickListener.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.common.ui.view.custom.XTextView;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanTagModel;
import com.renmelin.ysuni.LoadImageUtil;
import com.renmelin.ysuni.Universalimageloader.core.assist.FailReason;
import com.renmelin.ysuni.Universalimageloader.core.listener.ImageLoadingListener;

public class TrainCategoryAdapter extends SlineBaseAdapter<PlanTagModel> {

    private Context mContext;
    private LayoutInflater mInflater;
    private LoadImageUtil mLoadImageUtil;

    public TrainCategoryAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mContext = context;
        mInflater = inflater;
        mLoadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    // Each row shows two items, left and right
    @Override
    public int getCount() {
        // The count rounds up so an odd final item still gets a row, e.g. 5 items give (5+1)/2 = 3
        // rows with the last row half filled, and 0 items give 0 rows.
        return (super.getCount() + 1) / 2;
    }

    @Override
    public int getViewTypeCount() {
        // With one view type, every recycled convertView carries a TrainCategoryViewHolder tag, so
        // the cast in getView holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row 2 reads data items 4 (left) and 5 (right).
        int dataPosition = position * 2;
        PlanTagModel model = getItem(dataPosition);
        TrainCategoryViewHolder viewHolder = null;
        if (convertView == null) {
            // getItemViewType returns 0 for every position, so the inflate branch is the one that
            // runs.
            switch (getItemViewType(dataPosition)) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_train_category, null);
                    viewHolder = new TrainCategoryViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    break;
            }
        } else {
            viewHolder = (TrainCategoryViewHolder) convertView.getTag();
        }

        // The right half is shown again explicitly because a recycled row may have been hidden as
        // an odd last row. E.g. with 5 items, row 2 has dataPosition 4, and 5 < 5 fails, so the
        // right card is hidden.
        if (dataPosition + 1 < getData().size()) {
            initItemData(getItem(dataPosition + 1), viewHolder, dataPosition + 1);
            viewHolder.mLayRight.setVisibility(View.VISIBLE);
        } else {//拼位用的
            viewHolder.mLayRight.setVisibility(View.GONE);
        }
        initItemData(model, viewHolder, dataPosition);

        return convertView;
    }

    /**
     * position is a data index, so an even index fills the left card and an odd one the right; a
     * null model or holder leaves the row unchanged.
     */
    private void initItemData(final PlanTagModel model, final TrainCategoryViewHolder viewHolder, int position) {
        if (model != null && viewHolder != null) {
            if ((position % 2) == 0) {
                viewHolder.mTexLeft.setText(model.getTagName());
                viewHolder.mEngLeft.setText(model.getTag2Name());
                // The tag count is inserted into the train_category_formatter string resource.
                viewHolder.mNumLeft.setText(String.format(mContext.getString(R.string.train_category_formatter), model.getTagNum()));
                mLoadImageUtil.loadImage_hd_album_image(mContext, model.getImages(), viewHolder.mImgLeft, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.mImgLeft.getLayoutParams();
                        // The height follows screen width at a 570:1242 ratio, multiplied before
                        // dividing so integer division loses little, e.g. width 1080 gives 615600
                        // / 1242 = 495 pixels. mContext must be a YesshouActivity for this cast.
                        params.height = ((YesshouActivity) mContext).mScreenWidth * 570 / 1242;
                        viewHolder.mImgLeft.setLayoutParams(params);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
                // The click listener is set again on every bind so a reused row reports its
                // current model, and the listener field is read at click time.
                viewHolder.mImgLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(model);
                        }
                    }
                });
            } else {
                viewHolder.mTexRight.setText(model.getTagName());
                viewHolder.mEngRight.setText(model.getTag2Name());
                viewHolder.mNumRight.setText(String.format(mContext.getString(R.string.train_category_formatter), model.getTagNum()));
                // The right card repeats the left card's loading and sizing, but on the right-side
                // views.
                mLoadImageUtil.loadImage_hd_album_image(mContext, model.getImages(), viewHolder.mImgRight, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.mImgRight.getLayoutParams();
                        params.height = ((YesshouActivity) mContext).mScreenWidth * 570 / 1242;
                        viewHolder.mImgRight.setLayoutParams(params);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
                viewHolder.mImgRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(model);
                        }
                    }
                });
            }
        }
    }

    /**
     * Fields are filled by ButterKnife through the generated ViewBinder and must stay public for
     * it to assign them.
     */
    public class TrainCategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.lay_left)
        public RelativeLayout mLayLeft;

        @BindView(R.id.lay_right)
        public RelativeLayout mLayRight;

        @BindView(R.id.img_left)
        public ImageView mImgLeft;

        @BindView(R.id.img_right)
        public ImageView mImgRight;

        @BindView(R.id.txt_category_name_left)
        public TextView mTexLeft;

        @BindView(R.id.txt_category_name_right)
        public TextView mTexRight;

        @BindView(R.id.tex_eng_name_left)
        public XTextView mEngLeft;

        @BindView(R.id.tex_eng_name_right)
        public XTextView mEngRight;

        @BindView(R.id.tex_num_left)
        public TextView mNumLeft;

        @BindView(R.id.tex_num_right)
        public TextView mNumRight;

        /**
         * Binding in the constructor means every holder has its views set before getView reads
         * them.
         */
        public TrainCategoryViewHolder(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }
    }

    /**
     * Until setOnItemClickListener is called this stays null, and image clicks do nothing.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(PlanTagModel model);
    }
}
