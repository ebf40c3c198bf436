/*
 * Shows today's steps as an hourly bar chart, with totals for steps, distance and time and a flag
 * for whether the daily target is met. Finished hours come from the database, and the current hour
 * is appended from shared preferences, so setData either rebuilds the list or replaces only that
 * last bar. StepTodayModel events on EventBus either refresh the target text or re-run setData;
 * the activity registers in initData and unregisters in onDestroy. The share button sends a
 * snapshot of the statistics area.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.XBarChartsDay;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.ui.model.StepTodayModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StepActivity extends YesshouActivity {
    @ViewInject(R.id.xbcd_step)private XBarChartsDay mXBarChartsDay;
    @ViewInject(R.id.tv_main_title)private TextView mTxtTitle;
    @ViewInject(R.id.tv_step_date_today)private TextView mTxtDateToday;
    @ViewInject(R.id.tv_step_statistics_num)private TextView mTxtStepNum;
    @ViewInject(R.id.tv_step_statistics_km)private TextView mTxtStepMileage;
    @ViewInject(R.id.tv_step_statistics_min)private TextView mTxtTime;
    @ViewInject(R.id.tv_step_target)private TextView mTxtTarget;
    @ViewInject(R.id.tv_step_complete)private TextView mTxtComplete;
    @ViewInject(R.id.tv_step_not_action)private TextView mTxtNotAction;
    @ViewInject(R.id.ll_step_statistics_main)private LinearLayout mLayMain;
    private int mTargetStep;
    /**
     * Hourly bars; after setData runs, the last element is the current-hour bar.
     */
    private List<StepTodayModel> mStepTodayModelList = new ArrayList<StepTodayModel>();
    private YesshouActivity mActivity;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_step);
        super.initView(savedInstanceState);
        mActivity = this;
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        initTitle();
        String today = TimesUtil.formartTime("M/d", System.currentTimeMillis());
        mTxtDateToday.setText(String.format(mResources.getString(R.string.txt_step_date_today),today));

        // Registered before the first setData so step updates posted from now on reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        setData(true);
    }

    public void setData(boolean isQueryDB){
        // 图表数据
        if(isQueryDB){
            // A full reload replaces the whole list, so there is no old current-hour bar to
            // remove.
            mStepTodayModelList = SLineDBHelp.getInstance().getStepTodayData();
        }else if(!mStepTodayModelList.isEmpty()){
            // Drops the current-hour bar added by the previous call before adding it again.
            mStepTodayModelList.remove(mStepTodayModelList.size() - 1);
        }
        // The current-hour bar uses the live hourly count from preferences and is stamped with the
        // current time.
        mStepTodayModelList.add(new StepTodayModel(System.currentTimeMillis(),MySharedPreferencesMgr.getStepNumTodayHour()));

        mXBarChartsDay.setDataNotify(mStepTodayModelList);
        // Today's total is the stored count for earlier hours plus the current hour, for example
        // 4000 + 300 = 4300.
        int stepNum = MySharedPreferencesMgr.getStepNumToday() + MySharedPreferencesMgr.getStepNumTodayHour();
        setTargetStepNum();
        if(stepNum <= 0){
            // 显示还未有动作
            mTxtNotAction.setVisibility(View.VISIBLE);
        }else{
            mTxtNotAction.setVisibility(View.GONE);
        }
        mTxtStepNum.setText(""+stepNum);
        mTxtStepMileage.setText(getMileageByStepNum(stepNum));// km
        // Time is taken as half the step count using integer division, so 4301 steps give 2150.
        mTxtTime.setText(TimesUtil.formatTime(stepNum/2));
    }

    public String getMileageByStepNum(int stepNum){
        // Assumes 0.5 m per step, so 4300 steps give 2.15 km, formatted to two decimals.
        return  Utils.retainTwoDecimals(0.5f*stepNum/1000);
    }

    public void initTitle(){
        mTxtTitle.setText(mResources.getString(R.string.activity_title_step));
    }
    @OnClick(R.id.tv_main_share)
    public void onClickShare(View v){
        setUrlImage(new UMImage(this,getShareImage()));
        showShare();

    }
    @OnClick(R.id.bt_step_target)
         public void onClickTarget(View v){
        // Passes the current target as text to the target editing screen.
        TargetStepActivity.startActivityMySelf(mActivity,mTargetStep+"");
    }
    @OnClick(R.id.ll_step_statistics)
    public void onClickStatistics(View v){
        StepStatisticsActivity.startActivityMySelf(this);
    }
    /**
     * 获取分享的图片
     *
     * @return
     */
    private Bitmap getShareImage() {
        // Captures the statistics area as the share image.
        mLayMain.setDrawingCacheEnabled(true);
        mLayMain.buildDrawingCache();
        return mLayMain.getDrawingCache();
    }


    public void cancelShare(View v){
        cancelPop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 步数数据更新事件：目标步数更新或刷新图表数据
     */
    public void onEventMainThread(StepTodayModel model){
        // Target updates refresh only the target line; other events refresh the chart and totals,
        // reloading from the database when isQueryDB is set.
        if(model.isTargetStepNumUpdata){
            setTargetStepNum();
        }else{
            setData(model.isQueryDB);
        }
    }

    public void setTargetStepNum(){
        int stepNum = MySharedPreferencesMgr.getStepNumToday() + MySharedPreferencesMgr.getStepNumTodayHour();
        // The target defaults to 10000 steps when none is saved.
        mTargetStep = MySharedPreferencesMgr.getInt("target_step", 10000);
        mTxtTarget.setText(String.format(mResources.getString(R.string.txt_target_step_num), mTargetStep));
        // The completion label appears once the total reaches the target; when hidden, INVISIBLE
        // keeps its space in the layout.
        if(stepNum >= mTargetStep){
            mTxtComplete.setVisibility(View.VISIBLE);
        }else{
            mTxtComplete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static void startActivityMySelf(Context context){
        // A null context starts nothing.
        if(context != null){
            Intent intent = new Intent(context,StepActivity.class);
            context.startActivity(intent);
        }
    }
}
