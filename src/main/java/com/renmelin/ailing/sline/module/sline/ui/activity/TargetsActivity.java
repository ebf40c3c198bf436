/*
 * Shows the user's four goals (weight, intake, steps and water) and opens a separate editing
 * screen for each one. Each time the screen resumes, it asks UserController for the target list.
 * Each entry is filed into a string field by its type code. The fields are then rendered with
 * units, and the step and water targets are rounded to whole numbers. The water cup count and the
 * intake target are also written to shared preferences, and the current values are passed to the
 * editing screens when a row is tapped.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.TargetModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TargetsListModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

public class TargetsActivity extends YesshouActivity {
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.tv_title_sure)
    private TextView mTxtSure;
    @ViewInject(R.id.iv_back)
    private ImageView mBack;
    //目标体重
    @ViewInject(R.id.tv_target_weight)
    private TextView mTexWeight;
    //饮食目标
    @ViewInject(R.id.tv_target_ingest)
    private TextView mTexIngest;
    //运动目标
    @ViewInject(R.id.tv_target_step)
    private TextView mTexStep;
    //喝水目标
    @ViewInject(R.id.tv_target_water)
    private TextView mTexWater;

    /**
     * Holds this activity so the click handlers can use it as the launch context.
     */
    private YesshouActivity mActivity;

    /**
     * These raw strings are filled only by setTargetsByType and are never cleared, so a type
     * missing from a later response keeps its earlier value.
     */
    private String mTargetWeight;
    private String mTargetIngest;
    private String mTargetStep;
    private String mTargetWater;

    private TargetsListModel mModel;
    /**
     * Rounded copies of the step and water targets, reused by the click handlers as launch
     * arguments.
     */
    private int mTargetStepInt;
    private int mTargetWaterInt;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_targets);
        super.initView(savedInstanceState);

        mActivity = this;
        mTxtTitle.setText(R.string.activity_targets);
        mTxtSure.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume lets values changed in the editing screens show up after
        // returning here.
        getTargets();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
    }

    private void getTargets() {
        // The request carries the member key and the fixed arguments "1", "10" and null; a failure
        // only logs, so the fields and views keep their previous contents.
        UserController.getInstance().getTargetsList(mApplication, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object obj) {
                super.onSuccess(statusCode, obj);
                YSLog.d("获取用户目标值成功");
                mModel = (TargetsListModel) obj;
                YSLog.d(mModel.toString());
                onRequestComplete();
            }

            ;

            @Override
            public void onFailue(int statusCode, Object data, Throwable throwable) {
                super.onFailue(statusCode, data, throwable);
                YSLog.d("获取用户目标值失败");
            }

            ;
        }, UserUtil.getMemberKey(), "1", "10", null);
    }

    /**
     * Type "1" is weight, "2" is steps, "3" is intake and "4" is water; any other type is ignored,
     * and if a type repeats, the later entry overwrites the earlier one.
     */
    public void setTargetsByType(TargetModel model) {
        if ("1".equals(model.getType())) {
            mTargetWeight = model.getValue();
        } else if ("2".equals(model.getType())) {
            mTargetStep = model.getValue();
        } else if ("3".equals(model.getType())) {
            mTargetIngest = model.getValue();
        } else if ("4".equals(model.getType())) {
            mTargetWater = model.getValue();
        }
    }

    private void onRequestComplete() {
        if (mModel != null &&
                mModel.targetModelList != null &&
                mModel.targetModelList.size() > 0) {
            for (int i = 0; i < mModel.targetModelList.size(); i++) {
                setTargetsByType(mModel.targetModelList.get(i));
            }
        }
        //体重数据
        mTexWeight.setText(YSStrUtil.isEmpty((mTargetWeight)) ? "0" : mTargetWeight + "kg");
        //饮食数据
        mTexIngest.setText(YSStrUtil.isEmpty((mTargetIngest)) ? "0" : mTargetIngest + "卡路里");
        //运动数据
        mTargetStepInt = YSStrUtil.isEmpty(mTargetStep) ? 0 : (int) (Float.parseFloat(mTargetStep) + 0.5);
        mTexStep.setText(mTargetStepInt + " 步");

        mTargetWaterInt = YSStrUtil.isEmpty(mTargetWater) ? 0 : (int) (Float.parseFloat(mTargetWater) + 0.5);
        mTexWater.setText(mTargetWaterInt + " 杯");

        YSLog.d("mTargetIngest====" + mTargetIngest);
        //设置目标的杯数
        MySharedPreferencesMgr.setWaterNumTarget(mTargetWaterInt);
        // Intake is stored as a string and falls back to "1926" when no intake target is set.
        MySharedPreferencesMgr.setString(KEY_TARGET_INGEST, YSStrUtil.isEmpty(mTargetIngest) ? "1926" : mTargetIngest);
    }

    private static final String KEY_TARGET_INGEST="target_ingest";
    @OnClick(R.id.lay_target_weight)
    public void onClickTargetWeight(View view) {
        TargetWeightActivity.startActivityMySelf(mActivity, "", null, mTargetWeight);
    }

    @OnClick(R.id.lay_target_water)
    public void onClickTargetWater(View view) {
        TargetWaterActivity.startActivityMySelf(mActivity, mTargetWaterInt + "");
    }

    @OnClick(R.id.lay_target_ingest)
    public void onClickTargeIngest(View view) {
        // The intake row launches TargetWeightActivity with "to_next" as the second argument and
        // passes the weight target.
        TargetWeightActivity.startActivityMySelf(mActivity, "to_next", null, mTargetWeight);
    }

    @OnClick(R.id.lay_target_step)
    public void onClickTargeStep(View view) {
        TargetStepActivity.startActivityMySelf(mActivity, mTargetStepInt + "");
    }

    /**
     * A null context is ignored and nothing is started.
     */
    public static void startActivityMySelf(Context context) {
        if(context!=null){
            Intent intent=new Intent(context,TargetsActivity.class);
            context.startActivity(intent);
        }
    }
}
