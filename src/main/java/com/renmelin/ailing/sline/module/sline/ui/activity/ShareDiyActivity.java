/*
 * Shows how far the user got through a DIY training plan and lets them share a screenshot of the
 * page. initView reads the plan id and the text shown as the plan name from the intent. initData
 * then requests the plan preview for that id and the current member key. On success, refreshPage
 * turns the day statuses into a percentage, and showViewByGrade maps it to a label, two images and
 * a comment. Each share button stores a tag and takes a screenshot, and the screenshot listener
 * wraps the bitmap as the share image and picks the share method from that tag.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.model.DIYCalendarListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DIYCalendarModel;
import com.renmelin.ailing.sline.module.sline.util.ScreenShotUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.List;

public class ShareDiyActivity extends YesshouActivity {

    @ViewInject(R.id.rl_train_detail_add_back)
    private RelativeLayout mBack;

    @ViewInject(R.id.tv_main_title)
    private TextView mTexTitle;
    @ViewInject(R.id.tv_diy_schedule_time)
    private TextView mTexPlanName;

    @ViewInject(R.id.tv_diy_progress)
    private TextView mTexGrade;

    @ViewInject(R.id.iv_diy_comment_grade)
    private ImageView mDiyCommentIcon;

    @ViewInject(R.id.tv_diy_comment)
    private TextView mTextComment;

    @ViewInject(R.id.ll_share_wechat)
    private LinearLayout mShareWeChat;

    @ViewInject(R.id.ll_share_wechat_friend)
    private LinearLayout mShareWeChatFriend;

    @ViewInject(R.id.ll_share_sina)
    private LinearLayout mShareSina;
    @ViewInject(R.id.iv_text)
    private TextView mTextSure;

    @ViewInject(R.id.iv_icon_grade)
    private ImageView mIconGrade;


    private ScreenShotUtil mScreenShot;

    private int mGrade;
    private String mPlanListId;
    private String mPlanListName;
    private DIYCalendarListModel mDdiyPlanModel;
    private List<DIYCalendarModel> mDiyPlanDayModelList;
    /**
     * Number of plan days whose status is "2". refreshPage adds to it and divides it by the
     * training-day count to get mGrade.
     */
    private int mCompleteDayNums =0;
    /**
     * Set to 100, 200 or 300 by the share buttons just before the screenshot is taken. It is read
     * when the screenshot finishes to choose the share target, and it stays 0 until a button is
     * pressed.
     */
    private int shareTag;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_after_diy_train);
        super.initView(savedInstanceState);
        Intent intent = getIntent();
        if(intent.hasExtra("planListId")) {
            mPlanListId = intent.getStringExtra("planListId");
            YSLog.d("mPlanListId==" +mPlanListId);
        }
        if(intent.hasExtra("dayNum")) {
            // The "dayNum" extra is the text refreshPage puts into the plan name view. Without the
            // extra the field stays null.
            mPlanListName = intent.getStringExtra("dayNum");
            YSLog.d("mPlanListName==" +mPlanListName);
        }
        mTexTitle.setVisibility(View.GONE);
        mBack.setVisibility(View.GONE);
        // Result code 57 is also set in onStop and onClickSure, so the caller gets 57 on each of
        // those paths.
        setResult(57);
    }


    @Override
    protected void onStop() {
        super.onStop();
        setResult(57);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();
          // The preview is requested with the id read in initView, so initView must run first. A
          // failure goes to ExceptionUtil, and the grade views then keep their layout values.
          TrainingPlanController.getInstance().
                previewDIYTrainPlan(mApplication, new UICallbackImpl() {
                    @Override
                    public void onSuccess(int statusCode, Object model) {
                        super.onSuccess(statusCode, model);
                        mDdiyPlanModel = (DIYCalendarListModel)model;
                          refreshPage();
                    }

                    @Override
                    public void onFailue(int statusCode, Object data, Throwable error) {
                        super.onFailue(statusCode, data, error);
                        ExceptionUtil.catchException(error, ShareDiyActivity.this);
                    }
                }, mPlanListId, UserUtil.getMemberKey());

        // The screenshot helper exists only after initData runs, and the share buttons rely on it
        // through shotScreen.
        mScreenShot = new ScreenShotUtil(this);
        mScreenShot.setOnScreenShotFinishListener(new ScreenShotUtil.OnScreenShotFinishListener() {
            @Override
            public void OnScreenShotFinishListener(Bitmap bitmap) {

                YSLog.d("截屏获取图片成功图片宽：" + bitmap.getWidth());
                UMImage umImage = new UMImage(mApplication, bitmap);
                setUrlImage(umImage);
                // Tag 100 (set by onShareWechat) calls shareAppToWeiXinFriend, 200 calls
                // shareAppToWeiXinCircle, and 300 calls shareAppToSina. Any other value, such as
                // the initial 0, sets the image but shares nothing.
                switch (shareTag){
                    case 100:
                        shareAppToWeiXinFriend();
                        break;
                    case 200:
                        shareAppToWeiXinCircle();
                        break;
                    case 300:
                        shareAppToSina();
                        break;
                }
            }
        });
    }
    private void refreshPage(){
        mTexPlanName.setText(mPlanListName);
        // 显示计划的信息
        mDiyPlanDayModelList = mDdiyPlanModel.getPlanDayList();
        // With no day list the grade text, icons and comment keep their layout defaults.
        if(mDiyPlanDayModelList == null || mDiyPlanDayModelList.size() == 0){
            //未获取到数据，暂为异常捕获，无其它操作
            return;
        }

        // Skipped days ("1") drop out of the total. Any status other than "1" or "2" still counts
        // as a training day but not as completed.
        int unRunDays =0;
        for(int index =0;index<mDiyPlanDayModelList.size();index++){
            DIYCalendarModel model  = mDiyPlanDayModelList.get(index);
            String stringDate = model.getFormartDate();
            String dayStatus = model.getTrainStatus();
            // "2" 为已完成，"1" 为跳过
            if("2".equals(dayStatus)){
                mCompleteDayNums++;
            }
            if("1".equals(dayStatus)){
                unRunDays++;
            }
         }
        int trainDays =0; //训练的天数
        trainDays = mDiyPlanDayModelList.size()-unRunDays;
        // If every day was skipped there is nothing to divide by, so the grade views stay
        // unchanged.
        if(trainDays == 0){
            return;
        }
        // Integer division rounds down. With 10 days, 2 skipped and 5 completed, trainDays is 8
        // and the grade is 5*100/8 = 62.
        mGrade = mCompleteDayNums *100/trainDays;

        showViewByGrade();


    }
    private void showViewByGrade(){
        mTexGrade.setText("已完成进度"+mGrade+"%");
        // Bands are 0–29, 30–59, 60–99 and exactly 100. The 62 from the example falls in the third
        // band. Any value outside 0–100 reaches the final else, which reuses the lowest band's
        // images with an error comment.
        if(mGrade>=0&&mGrade<30){
            mIconGrade.setImageResource(R.mipmap.duang);
            mTextComment.setText(R.string.tv_diy_comment_duang);
            mDiyCommentIcon.setImageResource(R.mipmap.text_duang);
        }else if(mGrade <60){
            mIconGrade.setImageResource(R.mipmap.ran);
            mTextComment.setText(R.string.tv_diy_comment_ran);
            mDiyCommentIcon.setImageResource(R.mipmap.text_ran);
        }else if(mGrade <100){
            mIconGrade.setImageResource(R.mipmap.huo);
            mTextComment.setText(R.string.tv_diy_comment_huo);
            mDiyCommentIcon.setImageResource(R.mipmap.text_huo);
        }else if(mGrade ==100){
            mIconGrade.setImageResource(R.mipmap.cheng);
            mTextComment.setText(R.string.tv_diy_comment_cheng);
            mDiyCommentIcon.setImageResource(R.mipmap.text_cheng);
        }else{
            //异常捕获，目前无其它操作
            mIconGrade.setImageResource(R.mipmap.duang);
            mTextComment.setText(R.string.tv_diy_comment_error);
            mDiyCommentIcon.setImageResource(R.mipmap.text_duang);
        }


    }

    //静态启动训练详情页
    public static void startActivityMySelf(Context context, String achieveId) {



        // Returns without starting anything if the context is null or the id is empty. Otherwise
        // the id goes into a "planListId" extra of an explicit intent for
        // TrainingDetailAddedActivity.
        if (context == null) {
            return;
        }
        if (YSStrUtil.isEmpty(achieveId) ) {
            return;
        }



        Intent intent = new Intent(context, TrainingDetailAddedActivity.class);
        intent.putExtra("planListId", achieveId);


        context.startActivity(intent);
    }
    /**
     * 截屏
     */
    public void shotScreen() {

        // Captures the whole window through its decor view. The bitmap arrives in the listener
        // registered in initData, which does the sharing.
        mScreenShot.takeScreenshot(getWindow().getDecorView(), new Runnable() {
            @Override
            public void run() {

            }
        }, true, true);
    }



    @OnClick(R.id.ll_share_wechat)
    public void onShareWechat(View view) {
        shareTag = 100;
        shotScreen();
    }

    @OnClick(R.id.ll_share_wechat_friend)
    public void onShareWechatFriend(View view) {
        shareTag = 200;
        shotScreen();
    }

    @OnClick(R.id.ll_share_sina)
    public void onShareSina(View view) {
        shareTag = 300;
        shotScreen();
    }
    @OnClick(R.id.iv_text)
    public void onClickSure(View view){
        // Sets 57 again before finishing, so the confirm button returns the same code as the other
        // exit paths.
        setResult(57);
        finish();
    }
}
