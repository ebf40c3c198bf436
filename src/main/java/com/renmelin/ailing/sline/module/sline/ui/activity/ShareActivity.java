/*
 * Shows a summary card of a training plan built from a TrainingPlanViewModel in the launching
 * Intent, and shares a snapshot of that card. initData fills in the plan image, difficulty icon,
 * name, totals, day progress, beat percentage and mood icon. Each of the three share handlers
 * builds a UMImage from the drawing cache of rl_share_image on first use and reuses it afterwards.
 * Each passes true as the second argument to the inherited share methods.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.media.UMImage;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.RoundProgressBarWidthNumber;
import com.renmelin.ailing.sline.module.sline.ui.viewmodel.TrainingPlanViewModel;

/**
 * 类:分享界面
 */
public class ShareActivity extends YesshouActivity {

    @ViewInject(R.id.rl_share_image)
    private RelativeLayout rl_share_image;
    @ViewInject(R.id.iv_plan_large)
    private RoundedImageView iv_plan_large;
    @ViewInject(R.id.iv_plan_level)
    private ImageView iv_plan_level;
    @ViewInject(R.id.tv_plan_name)
    private TextView tv_plan_name;
    @ViewInject(R.id.tv_plan_data)
    private TextView tv_plan_data;
    @ViewInject(R.id.tv_plan_total_time)
    private TextView tv_plan_total_time;
    @ViewInject(R.id.tv_plan_total_energy)
    private TextView tv_plan_total_energy;
    @ViewInject(R.id.rpb_plan_day)
    private RoundProgressBarWidthNumber rpb_plan_day;
    @ViewInject(R.id.tv_train_complete_day)
    private TextView tv_train_complete_day;
    @ViewInject(R.id.tv_train_complete_beat)
    private TextView tv_train_complete_beat;
    @ViewInject(R.id.tv_train_time)
    private TextView tv_train_time;
    @ViewInject(R.id.tv_train_energy)
    private TextView tv_train_energy;
    @ViewInject(R.id.iv_complete_state)
    private ImageView iv_complete_state;
    private UMImage umImage;


    @Override
    public void initView(Bundle saveInstanceState) {
        setContentView(R.layout.activity_share);
        super.initView(saveInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // The "TrainingPlanViewModel" extra must be present; if it is missing, showPlan is null
        // and the next line throws NullPointerException.
        TrainingPlanViewModel showPlan = (TrainingPlanViewModel) getIntent().getSerializableExtra("TrainingPlanViewModel");
        YesshouApplication.getLoadImageUtil().loadImage_training_plan_large(this, showPlan.getDetailImage(), iv_plan_large);
        // Hard level "2" picks the b icon and "3" the c icon; any other value, null included,
        // falls back to the a icon.
        if ("2".equals(showPlan.getHardLevel())) {
            iv_plan_level.setImageResource(R.mipmap.icon_album_level_b);
        } else if ("3".equals(showPlan.getHardLevel())) {
            iv_plan_level.setImageResource(R.mipmap.icon_album_level_c);
        } else {
            iv_plan_level.setImageResource(R.mipmap.icon_album_level_a);
        }
        tv_plan_name.setText(showPlan.getPlanListName());
        tv_plan_data.setText(showPlan.getData());
        tv_plan_total_time.setText(showPlan.getAllDayTime());
        tv_plan_total_energy.setText(showPlan.getAllUseEnergy());
        // The ring shows the user's current day number against the plan's total length in days.
        rpb_plan_day.setData(showPlan.getUserDaynum(), showPlan.getDayLong());
        tv_train_complete_day.setText(showPlan.getCompleteDay());
        // beat is a fraction string: "0.5" displays as 50%. A null or non-numeric value makes
        // parseDouble throw.
        tv_train_complete_beat.setText("成功击败" + Math.round(Double.parseDouble(showPlan.getBeat()) * 100) + "%的小伙伴");
        tv_train_time.setText(showPlan.getDayAchieveLongMinute());
        tv_train_energy.setText(showPlan.getDayAchieveUseEnergy());
        // State "2" shows the blue mood icon and "3" the red one; anything else, null included,
        // shows green.
        if ("2".equals(showPlan.getState())) {
            iv_complete_state.setImageResource(R.mipmap.icon_mood_blue_small);
        } else if ("3".equals(showPlan.getState())) {
            iv_complete_state.setImageResource(R.mipmap.icon_mood_red_small);
        } else {
            iv_complete_state.setImageResource(R.mipmap.icon_mood_green_small);
        }
    }

    /**
     * 微信
     *
     * @param view
     */
    @Override
    public void shareToWechart(View view) {
        // The snapshot is taken on the first share from any of the three buttons, and later shares
        // send that same image.
        if (umImage == null) {
            umImage = new UMImage(this, getShareImage());
        }
        shareImagImageToWeiXinFriend(umImage, true);
    }

    /**
     * 微信朋友圈
     *
     * @param view
     */
    @Override
    public void shareToWechartFriend(View view) {
        if (umImage == null) {
            umImage = new UMImage(this, getShareImage());
        }
        shareImageToWeiXinCircle(umImage, true);
    }

    /**
     * 微博
     *
     * @param view
     */
    @Override
    public void shareToSina(View view) {
        if (umImage == null) {
            umImage = new UMImage(this, getShareImage());
        }
        shareAppToSina(umImage, true);
    }

    /**
     * 获取截图
     */
    private Bitmap getShareImage() {
        // Enabling and building the drawing cache renders the card layout into a bitmap, which
        // getDrawingCache then returns for sharing.
        rl_share_image.setDrawingCacheEnabled(true);
        rl_share_image.buildDrawingCache();
        return rl_share_image.getDrawingCache();
    }
}
