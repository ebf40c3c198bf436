/*
 * Shows the result of a finished training day, lets the user pick a mood, shares a snapshot of the
 * result layout and records the achievement. initView fills mImgMoodList in good, normal, bad
 * order, so its indexes match the TYPE_MOOD constants and both icon arrays. initShareData reads
 * the action count, seconds, energy, beat and plan model from the Intent, fills the views and
 * preselects the good mood. onClickContinue sends these values and the chosen mood through
 * addTrainAchieve. When the returned result is not empty, it opens ReleaseCommentTrainActivity
 * with the returned achieveId and finishes.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.model.BaseEntity;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.viewmodel.TrainingPlanViewModel;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类:展示分享控制界面
 */
public class ShareTrainCompleteActivity extends YesshouActivity {
    private  String mConsumeTrain;
    /**
     * Training time in seconds from the "time" extra: getTimeFormat displays it, and
     * getTimeMinFormat turns it into minutes for the request.
     */
    private  int mTimeTrain;
    private  int mBeatNumTrain;
    private TrainingPlanViewModel mShowPlan;
    /**
     * Starts as the plan's id; a successful addTrainAchieve response replaces it with the
     * achieveId that is passed to the next screen.
     */
    private String mAchieveId;
    /**
     * Share image built once from the drawing cache and reused by all three share buttons.
     */
    private UMImage umImage;
    private int mActionNum;
    @ViewInject(R.id.tv_dialog_action_num)
    private TextView mTxtActionNum;
    @ViewInject(R.id.tv_dialog_time) private TextView mTxtTime;
    @ViewInject(R.id.tv_dialog_consume)
    private TextView mTxtConsume;
    @ViewInject(R.id.img_share_mood_good)
    private ImageView mImgGood;
    @ViewInject(R.id.img_share_mood_normal)
    private ImageView mImgNormal;
    @ViewInject(R.id.img_share_mood_bad)
    private ImageView mImgBad;
    @ViewInject(R.id.img_plan_large)
    private RoundedImageView mRoundedImageView;
    @ViewInject(R.id.tv_share_schedule)
    private TextView mTxtSchedule;
    @ViewInject(R.id.tv_share_complete_beat)
    private TextView mTxtBeat;
    @ViewInject(R.id.lay_share_all)
    private RelativeLayout mLayShareAll;
    @ViewInject(R.id.tv_share_achieve_time)
    private TextView mTxtAchieve;
    /**
     * Mood code "1", "2" or "3", set by setMoodByType and sent as the state parameter of
     * addTrainAchieve.
     */
    private String mMoodTrain;
    private List<ImageView> mImgMoodList =new ArrayList<>();
    /**
     * These constants are indexes into mImgMoodList, mMoodSelected and mMoodUnSelected, so all
     * three must keep the order good, normal, bad.
     */
    public static final int TYPE_MOOD_GOOD =0 ;
    public static final int TYPE_MOOD_NORMAL =1 ;
    public static final int TYPE_MOOD_BAD =2 ;
    public int[] mMoodSelected={R.mipmap.icon_moo_green_sel,R.mipmap.icon_moo_blue_sel,R.mipmap.icon_moo_red_sel};
    public int[] mMoodUnSelected = {R.mipmap.icon_moo_green_un,R.mipmap.icon_moo_blue_un,R.mipmap.icon_moo_red_un};
    @Override
    public void initView(Bundle saveInstanceState) {
        setContentView(R.layout.activity_share_train_complete);
        super.initView(saveInstanceState);
        // Clearing first keeps the list at exactly three views, even if initView runs again.
        mImgMoodList.clear();
        mImgMoodList.add(mImgGood);
        mImgMoodList.add(mImgNormal);
        mImgMoodList.add(mImgBad);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        initShareData();
    }

    /**
     * 得到跳转界面数据
     */
    public void initShareData() {
        Intent intent =getIntent();
        if(intent!=null){
            // Missing int extras default to 0, so the count, time and beat show as zero when they
            // are absent.
            mActionNum =intent.getIntExtra("action_num",0);
            mTimeTrain =intent.getIntExtra("time",0);
            mConsumeTrain =intent.getStringExtra("consume");
            mBeatNumTrain =intent.getIntExtra("beat", 0);
            mShowPlan = (TrainingPlanViewModel) getIntent().getSerializableExtra("TrainingPlanViewModel");
            // The plan model extra is required; without it mShowPlan is null and this line throws
            // NullPointerException.
            mAchieveId =mShowPlan.getPlanID();
            YSLog.d(TAG,"mAchieveId = "+ mAchieveId);
            YesshouApplication.getLoadImageUtil().loadImage_training_plan_large(this, mShowPlan.getDetailImage(), mRoundedImageView);
            mTxtActionNum.setText(mActionNum==0?"0" :""+ mActionNum);
            mTxtTime.setText(getTimeFormat(mTimeTrain));
            mTxtConsume.setText(mConsumeTrain);
            mTxtAchieve.setText(String.format(mResources.getString(R.string.activity_complete_train_day_num), mShowPlan.getCompleteDayNoStr()));
            // The schedule string is formatted with the completed-day text and the plan's total
            // number of days.
            mTxtSchedule.setText(String.format(mResources.getString(R.string.activity_complete_train_schedure),
                    mShowPlan.getCompleteDayNoStr(), mShowPlan.getDayLong()));
            // Unlike ShareActivity's fractional beat, this value is already a whole percentage and
            // is shown as it is.
            mTxtBeat.setText("成功击败 " + mBeatNumTrain + " %的伙伴");
            // The good mood is preselected, so mMoodTrain is "1" when the user taps continue
            // without choosing.
            setMoodByType(TYPE_MOOD_GOOD);
        }
    }

    @OnClick(R.id.img_share_mood_good)
    public void onClickMoodGood(View view){
        setMoodByType(TYPE_MOOD_GOOD);
    }
    @OnClick(R.id.img_share_mood_normal)
    public void onClickMoodNormal(View view){
        setMoodByType(TYPE_MOOD_NORMAL);
    }
    @OnClick(R.id.img_share_mood_bad)
    public void onClickMoodBad(View view){
        setMoodByType(TYPE_MOOD_BAD);
    }
    /**
     * 分享到新浪微博
     *
     * @param view
     */
    @OnClick(R.id.ll_share_sina)
    public void onClickShareSina(View view) {
        if (umImage == null) {
            umImage = new UMImage(this, getShareImage());
        }
        shareAppToSina(umImage, false);
    }

    /**
     * 分享到微信好友
     *
     * @param view
     */
    @OnClick(R.id.ll_share_wechart)
    public void onClickShareWechart(View view) {
        if (umImage == null) {
            umImage = new UMImage(this, getShareImage());
        }
        shareImagImageToWeiXinFriend(umImage, false);
    }

    /**
     * 分享到朋友圈
     *
     * @param view
     */
    @OnClick(R.id.ll_share_wechart_friend)
    public void onClickShareWechartFriend(View view) {
        if (umImage == null) {
            umImage = new UMImage(this, getShareImage());
        }
        shareImageToWeiXinCircle(umImage, false);
    }
    @OnClick(R.id.lay_forward_action)
    public void onClickContinue(View view){
        YSLog.d(TAG,"myTrainPlan " + " mTimeTrain" + mTimeTrain + "mConsumeTrain" +  mConsumeTrain +"mBeatNumTrain" + mBeatNumTrain+"mMoodTrain"  + mMoodTrain );
        // The request carries the plan list and day ids, the time as whole minutes (125 s sends
        // "02"), the energy, the beat and action count as strings, the mood code and a fixed "1"
        // for oKState.
        httpLoad(addTrainAchieve(mShowPlan.getPlanListId(),
                mShowPlan.getPlanDayId(),
                getTimeMinFormat(mTimeTrain),
                mConsumeTrain,
                "" + mBeatNumTrain,
                mMoodTrain,
                "1",""+mActionNum));
    }

    /**
     * 设置心情
     * @param type
     */
    public void setMoodByType(int type){
        // The mood code is the type plus one, so TYPE_MOOD_BAD (2) gives "3". The loop shows the
        // selected icon only at the matching index and the unselected icon everywhere else.
        mMoodTrain = ""+(type + 1);
        for (int i = 0; i < mMoodSelected.length; i++) {
            if(i==type){
                mImgMoodList.get(i).setImageResource(mMoodSelected[i]);
            }else{
                mImgMoodList.get(i).setImageResource(mMoodUnSelected[i]);
            }
        }
    }
    /**
     * 获取截图
     */
    private Bitmap getShareImage() {
        mLayShareAll.setDrawingCacheEnabled(true);
        mLayShareAll.buildDrawingCache();
        return mLayShareAll.getDrawingCache();
    }
    @SuppressLint("NewApi")
    private boolean addTrainAchieve(String planListId, String planDaysId, String time, String useEnergy, String beat, String state, String oKState, String actionNum) {
        return TrainingPlanController.getInstance().addTrainAchieve(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                // When the response arrives after the activity has started finishing or was
                // destroyed, the callback returns without touching the UI or opening the next
                // screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                } else {
                    if (isDestroyed() || isFinishing()) {
                        return;
                    }
                }
                removeProgressDialog();
                BaseEntity entity = (BaseEntity) object;
                String result = entity.result;
                // With an empty result the progress dialog is removed and the user stays on this
                // screen.
                if (!YSStrUtil.isEmpty(result)) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(result);
                        // optString returns an empty string when the key is absent; if parsing
                        // throws, mAchieveId keeps its earlier value, the plan id.
                        mAchieveId = json.optString("achieveId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(ShareTrainCompleteActivity.this,ReleaseCommentTrainActivity.class);
                    intent.putExtra("achieveId",mAchieveId);
                    startActivity(intent);
                    // Finishing means that backing out of the comment screen does not return to
                    // this result screen.
                    finish();
                }
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, ShareTrainCompleteActivity.this);
            }
        }, planListId, planDaysId, time, useEnergy, beat, state, oKState, actionNum);
    }
    /**
     * Formats seconds as mm:ss, or as hh:mm:ss from one hour up: 45 s gives "00:45" and 3600 s
     * gives "01:00:00".
     */
    private String getTimeFormat(int second){
        int hh = second/3600;
        int mm = (second%3600)/60;
        int ss = second % 60;
        String strTemp=null;
        if(hh!=0){
            strTemp = String.format("%02d:%02d:%02d",hh,mm,ss);
        }else{
            strTemp = String.format("%02d:%02d",mm,ss);
        }
        return strTemp;
    }
    /**
     * Returns the total whole minutes, never below "01": 125 s gives "02", and 3725 s gives "62".
     */
    private String getTimeMinFormat(int second){
        int hh = second/3600;
        int mm = second/60;
        int ss = second % 60;
        return String.format("%02d",mm==0?1:mm);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        // Only a request code that maps to a registered SSO handler is forwarded to it; the
        // superclass call above still gets every result.
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key-down event returns false without reaching super.onKeyDown; only other key
        // actions are passed to the base handler.
        if(event.getAction()==KeyEvent.ACTION_DOWN){
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
