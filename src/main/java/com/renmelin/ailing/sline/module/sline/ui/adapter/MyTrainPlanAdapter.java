/*
 * Binds training-plan view models to cards in a RecyclerView. Each card shows the plan name and
 * data, a difficulty badge, a cropped banner image loaded asynchronously, formatted completion and
 * time/energy text, and a progress bar. Clicks on a card go to an optional
 * MyTrainPlanSelectCallBack set with setCallBack. The image loader is taken from the application
 * object once, in the constructor, and is reused for every bind.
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

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.adapter.SlineBaseRecyclerAdapter;
import com.renmelin.ailing.sline.common.ui.view.custom.MyPlanHorizontalProgressBar;
import com.renmelin.ailing.sline.module.sline.ui.viewmodel.TrainingPlanViewModel;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.ysuni.LoadImageUtil;
import com.renmelin.ysuni.Universalimageloader.core.assist.FailReason;
import com.renmelin.ysuni.Universalimageloader.core.listener.ImageLoadingListener;

/**
 * 已产生数据的训练计划 适配器
 *
 */
public class MyTrainPlanAdapter extends SlineBaseRecyclerAdapter<TrainingPlanViewModel, MyTrainPlanAdapter.TrainPlanViewHolder> {

    private Context mContext;

    private LayoutInflater mInflater;

    private LoadImageUtil loadImageUtil;

    private int height;

    private StringBuilder sb;

    public MyTrainPlanAdapter(Context mContext, LayoutInflater inflater) {
        super(inflater);
        this.mInflater = inflater;
        this.mContext = mContext;
        loadImageUtil = YesshouApplication.getLoadImageUtil();
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public TrainPlanViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new TrainPlanViewHolder(mInflater.inflate(R.layout.item_my_train_plan_0, parent, false));
    }

    @Override
    public void onBindViewHolder(final TrainPlanViewHolder holder, int position) {
        final TrainingPlanViewModel model = getData().get(position);
        holder.tv_plan_name.setText(model.getPlanListName());
        holder.tv_plan_data.setText(model.getData());

        // Hard levels "2" and "3" map to their own icons. Any other value, including null, gets
        // the level-a icon, because equals is called on the literal.
        if ("2".equals(model.getHardLevel())) {
            holder.iv_plan_level.setImageResource(R.mipmap.icon_album_level_b);
        } else if ("3".equals(model.getHardLevel())) {
            holder.iv_plan_level.setImageResource(R.mipmap.icon_album_level_c);
        } else {
            holder.iv_plan_level.setImageResource(R.mipmap.icon_album_level_a);
        }
        // Loading is asynchronous, and the completion callback replaces the loaded image with its
        // cropped top part on the holder captured here.
        loadImageUtil.loadImage_training_plan_large(mContext, model.getDetailImage(), holder.iv_my_train_plan_large, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap loadedImage) {
                // Keeps the top 300 px at full width. A bitmap shorter than 300 px is kept at its
                // own height.
                Bitmap bmp = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), Math.min(300, loadedImage.getHeight()));
                holder.iv_my_train_plan_large.setImageBitmap(bmp);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // The background image is set to 15% opacity on every bind, so recycled holders always get
        // the same value.
        holder.iv_image_bg.setAlpha(0.15f);

        // The completion text takes the user's day count and the plan's day length, in that order,
        // from the string resource.
        String completeTime = String.format(mContext.getResources().getString(R.string.item_my_train_complete), model.getUserDaynum(), model.getDayLong());
        // Empty time or energy values are shown as "0" rather than an empty slot. For example, an
        // empty minute string and energy "120" fill the format with "0" and "120".
        String timeAndCunsume = String.format(mContext.getResources().getString(R.string.item_my_train_time_consume), YSStrUtil.isEmpty(model.getDayAchieveLongMinuteNoUnit()) ? "0" : model.getDayAchieveLongMinuteNoUnit(),
                YSStrUtil.isEmpty(model.getDayAchieveUseEnergyNoUnit()) ? "0" : model.getDayAchieveUseEnergyNoUnit()
        );
        holder.mTxtComplete.setText(completeTime);
        holder.mTxtTimeAndConsume.setText(timeAndCunsume);
        // The progress bar gets the same two numbers as the completion text, so both show the same
        // progress.
        holder.hpb_train.setData(model.getUserDaynum(), model.getDayLong());

        holder.rl_item_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so one set after binding still takes effect.
                // With none set, the click does nothing.
                if (callBack != null) {
                    callBack.onMyTrainPlanClick(model);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets type 1: with 5 items, positions 0 to 3 return 0 and position
        // 4 returns 1. onCreateViewHolder ignores the type and inflates the same layout for both.
        if (position != getItemCount() - 1) {
            return 0;
        } else {
            return 1;
        }
    }

    public static class TrainPlanViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.rl_item_content)
        public RelativeLayout rl_item_content;

        @ViewInject(R.id.iv_plan_level)
        public ImageView iv_plan_level;

        @ViewInject(R.id.iv_my_train_plan_large)
        public RoundedImageView iv_my_train_plan_large;

        @ViewInject(R.id.iv_image_bg)
        public ImageView iv_image_bg;

        @ViewInject(R.id.tv_plan_name)
        public TextView tv_plan_name;

        @ViewInject(R.id.tv_plan_data)
        public TextView tv_plan_data;

        @ViewInject(R.id.hpb_train)
        public MyPlanHorizontalProgressBar hpb_train;

        @ViewInject(R.id.tv_my_train_complete)
        public TextView mTxtComplete;

        @ViewInject(R.id.tv_my_train_time_consume)
        public TextView mTxtTimeAndConsume;

        public TrainPlanViewHolder(View itemView) {
            super(itemView);
            // Fills the ViewInject fields from views inside itemView, matched by their ids.
            ViewUtils.inject(this, itemView);
        }
    }

    public void setCallBack(MyTrainPlanSelectCallBack selectCallBack) {
        this.callBack = selectCallBack;
    }

    /**
     * This field is package-private and stays null until setCallBack is called, which is why
     * onBindViewHolder checks it for null.
     */
    MyTrainPlanSelectCallBack callBack;

    public interface MyTrainPlanSelectCallBack {
        void onMyTrainPlanClick(TrainingPlanViewModel model);
    }
}
