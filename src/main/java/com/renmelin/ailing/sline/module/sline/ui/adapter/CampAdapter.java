/*
 * Binds CourseModel camp courses into recycled item_camp_course rows. getView inflates or reuses a
 * row. initItemData then loads the cover image, fills the title, description, cycle, price and
 * limit, and sets up the buy button, while initListemer makes the cover and the left panel open
 * the camp detail page. The buy button starts order confirmation unless the course is full. The
 * Context must be a YesshouActivity, because the click paths cast it.
 */
package com.renmelin.ailing.sline.module.sline.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.activity.CampDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.ConfirmOrderActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.CourseModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.ysuni.LoadImageUtil;
import com.renmelin.ysuni.Universalimageloader.core.assist.FailReason;
import com.renmelin.ysuni.Universalimageloader.core.listener.ImageLoadingListener;

public class CampAdapter extends SlineBaseAdapter<CourseModel> {
    /**
     * Views bound once per inflated row by ButterKnife; the holder is kept as the row view's tag.
     */
    public class CampViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_buy)
        public ImageView mImgBuy;
        @BindView(R.id.lay_img_camp)
        public LinearLayout mLayImg;
        @BindView(R.id.lay_left)
        public RelativeLayout mLayLeft;
        @BindView(R.id.view_divider)
        public View mDivider;
        @BindView(R.id.iv_bg_camp)
        public ImageView mImgCamp;
        @BindView(R.id.tv_camp_name)
        public TextView mCampName;
        @BindView(R.id.tv_camp_price)
        public TextView mCampPrice;
        @BindView(R.id.tv_camp_limit)
        public TextView mLimit;
        @BindView(R.id.tv_camp_period)
        public TextView mCampPeriod;
        @BindView(R.id.tv_camp_desc)
        public TextView mCampDesc;

        /**
         * The buy icon supplied by the layout, captured at creation so that a recycled row that
         * last showed the full icon can be switched back to it.
         */
        private Drawable mBuyDrawable;

        public CampViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            mBuyDrawable = mImgBuy.getDrawable();
        }
    }
    private Context mContext;
    private LayoutInflater mInflater;

    private LoadImageUtil mLoadImageUtil;

    public CampAdapter(Context context, LayoutInflater inflater) {
        super(inflater);
        mContext = context;
        mInflater = inflater;
        mLoadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    /**
     * Only one row layout exists, so getItemViewType returns 0 and the switch in getView takes
     * case 0.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CourseModel model = getData().get(position);
        CampViewHolder viewHolder = null;
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    convertView = mInflater.inflate(R.layout.item_camp_course, null);
                    viewHolder = new CampViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
                default:
                    break;
            }
        }else {
            viewHolder = (CampViewHolder) convertView.getTag();
        }

        initItemData(model,viewHolder,position);
        // Only the last row shows the bottom divider; with 5 courses only position 4 does. Both
        // branches set the visibility, because a recycled row keeps its previous setting.
        if (position == (getData().size() - 1)) {
            viewHolder.mDivider.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mDivider.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void initItemData(final CourseModel model, final CampViewHolder viewHolder, int position) {
        mLoadImageUtil.loadImage_training_plan_large(mContext,
                model.getCoverImage(),
                viewHolder.mImgCamp,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    // Once the cover has loaded, it is resized to the first value from
                    // Utils.getScreenWidthAndHeight as its width, at a 1242:540 ratio; the cast
                    // assumes the image's parent is a LinearLayout.
                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                                viewHolder.mImgCamp.getLayoutParams();
                        layoutParams.width = Utils.getScreenWidthAndHeight(mContext)[0];
                        YSLog.d("屏幕的宽度是：" + layoutParams.width);
                        // Multiplying before dividing stops integer math from truncating the ratio
                        // to 0; for a width of 1080, 1080 * 540 / 1242 gives 469.
                        layoutParams.height = layoutParams.width * 540 / 1242;
                        viewHolder.mImgCamp.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });

        viewHolder.mCampName.setText(model.getTitle());
        viewHolder.mCampDesc.setText(model.getCourseDesc());
        viewHolder.mCampPeriod.setText(model.getCycle());
        viewHolder.mCampPrice.setText(String.format(mContext.getString(R.string.money_formatter),
                model.getPrice()));
        viewHolder.mLimit.setText(String.format(mContext.getString(R.string.limit_num_formatter),
                model.getTotalCount()));
        // A full course shows the full icon and is disabled; a disabled view does not act on taps,
        // so a listener left from an earlier bind of this recycled row cannot fire.
        if (model.isAll()) {
            viewHolder.mImgBuy.setImageResource(R.mipmap.icon_full_btn);
            viewHolder.mImgBuy.setEnabled(false);
        }else {
            // Otherwise the saved drawable is restored and the button re-enabled, since this row
            // may have been full when it was last bound.
            viewHolder.mImgBuy.setImageDrawable(viewHolder.mBuyDrawable);
            viewHolder.mImgBuy.setEnabled(true);
            viewHolder.mImgBuy.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {
                    // Passes the shop id, the constant "6" and the training id to the order
                    // screen; the cast needs the Context to be a YesshouActivity.
                    ConfirmOrderActivity.startActivityMyself((YesshouActivity) mContext,model.getShopId(),"6",model.getTrainId());
                }
            });
        }
        initListemer(model,viewHolder,position);
    }

    /**
     * The cover image and the left panel both open the same detail page for this model.
     */
    private void initListemer(final CourseModel model, CampViewHolder viewHolder, int position) {
        viewHolder.mImgCamp.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                toCampDetailActivity(model);
            }
        });
        viewHolder.mLayLeft.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                toCampDetailActivity(model);
            }
        });
    }

    /**
     * Opens the camp's H5 detail page titled with the course title; the cast carries the same
     * YesshouActivity requirement as the buy click.
     */
    private void toCampDetailActivity(CourseModel model) {
        YesshouActivity mActivity = (YesshouActivity) mContext;
        CampDetailActivity.startActivityMySelf(mActivity,
                model.getH5Url(),
                model.getTitle(),
                CampDetailActivity.class);
    }
}
