/*
 * Shows a preview card of a finished training session (plan name, progress, action count, time,
 * calories and mood) and shares a snapshot of that card to WeChat friends, WeChat Moments or Sina
 * Weibo. startActivityMySelf checks its string inputs and parses them into int extras. initData
 * then calls initShareData, which reads those extras back through initIntentData and fills the
 * views. All three share buttons reuse one UMImage, built on the first click from getShareImage,
 * which shows the QR code only while the card is captured. When a share completes, a String event
 * is posted on EventBus.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览分享界面
 */
public class SharePreViewActivity extends YesshouActivity {

    @ViewInject(R.id.img_share_avatar)private CircleImageView mRoundedImageView;// 头像
    @ViewInject(R.id.tv_share_plan_name) private TextView mTxtPlanName;// 计划名字
    @ViewInject(R.id.tv_share_schedule) private TextView mTxtSchedule;// 课程进度
    @ViewInject(R.id.tv_dialog_action_num)private TextView mTxtActionNum;// 动作数量
    @ViewInject(R.id.tv_dialog_time)private TextView mTxtTime;// 训练时长
    @ViewInject(R.id.tv_dialog_consume)private TextView mTxtConsume;// 消耗卡路里
    /**
     * Root of the area captured as the share image; everything drawn inside it ends up in the
     * picture.
     */
    @ViewInject(R.id.lay_share_all)private RelativeLayout mLayShareAll;// 截屏区域
    @ViewInject(R.id.tv_share_qr_code)private TextView mTxtQrCode;// 二维码文字
    @ViewInject(R.id.img_share_qr_code)private ImageView mImgQrCode;// 二维码
    @ViewInject(R.id.img_share_mood_good)private ImageView mImgGood;// 心情好
    @ViewInject(R.id.img_share_mood_normal)private ImageView mImgNormal;// 一般的心情
    @ViewInject(R.id.img_share_mood_bad)private ImageView mImgBad;// 心情差
    /**
     * Background that is shown together with the QR code views, and only during capture.
     */
    @ViewInject(R.id.view_share_bg_white)private View mViewBg;

    public static final String INTENT_PLAN_NAME = "intent_plan_name";
    public static final String INTENT_SCHEDULE = "intent_schedule";
    public static final String INTENT_DAYS = "intent_days";
    public static final String INTENT_ACTION_NUM = "intent_action_num";
    public static final String INTENT_TIME = "intent_time";
    public static final String INTENT_CONSUME = "intent_consume";
    public static final String INTENT_MOOD = "intent_mood";
    public static final String INTENT_MOOD_IS_SELECTED = "intent_mood_is_selected";

    /**
     * Indexes 0..2 match the order of mImgMoodList, mMoodSelected and mMoodUnSelected; the mood
     * extra is one-based, so extra 1 maps to TYPE_MOOD_GOOD.
     */
    public static final int TYPE_MOOD_GOOD = 0;
    public static final int TYPE_MOOD_NORMAL = TYPE_MOOD_GOOD + 1;
    public static final int TYPE_MOOD_BAD = TYPE_MOOD_GOOD + 2;

    private String mPlanName; // 训练计划标题
    private int mSchedule; // 当前课程
    private int mAllDays; // 所有课程
    private int mActionNum;// 动作数量
    private int mTime; // 累计时间
    private int mConsume ;  // 累计能量
    /**
     * One-based mood value from the intent, default 1; setMoodByType receives it minus one.
     */
    private int mMoodIndex; // 心情
    /**
     * Built on the first share click and reused afterwards, so later shares send the same snapshot
     * even if the views change.
     */
    private UMImage umImage;

    /**
     * Selected icons per mood index; must keep the same length and order as mMoodUnSelected and
     * mImgMoodList, because setMoodByType indexes all three with the same i.
     */
    public int[] mMoodSelected = new int[]{
            R.mipmap.icon_moo_green_sel,
            R.mipmap.icon_moo_blue_sel,
            R.mipmap.icon_moo_red_sel,
    };
    public int[] mMoodUnSelected = new int[]{
            R.mipmap.icon_moo_green_un,
            R.mipmap.icon_moo_blue_un,
            R.mipmap.icon_moo_red_un,
    };
    /**
     * Filled in initView from the injected mood views; positions 0, 1 and 2 are good, normal and
     * bad.
     */
    private List<ImageView> mImgMoodList = new ArrayList<ImageView>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_preview);
        super.initView(savedInstanceState);

        // 注意默认view的顺序是从上到下分别是good,normal,bad,所以必须按照这个顺序来添加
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
     * 视图初始化数据
     */
    public void initShareData(){
        // Must run first, because every setText below reads the fields it fills from the intent.
        initIntentData();
        // 课程
        mTxtPlanName.setText(mPlanName); // 计划名称
        // 头像
        String avatarPath = MySharedPreferencesMgr.getAvatarLocalPath();
        // The avatar comes from a local path stored in shared preferences, not from the intent.
        YesshouApplication.getLoadImageUtil().loadImage_training_plan_large(this,avatarPath,mRoundedImageView);
        // 动作数量
        mTxtActionNum.setText(mActionNum + "");
        // 累计时间
        mTxtTime.setText(mTime + "");
        // 累计能量
        mTxtConsume.setText(mConsume +"");

        // Fills the schedule resource string with the current lesson and then the total lessons,
        // for example 3 and 21 from the extras.
        mTxtSchedule.setText(String.format(mResources.getString(R.string.activity_complete_train_schedure) ,mSchedule , mAllDays));
        // 心情
        setMoodByType(mMoodIndex-1);

        // Only EventBus subscribers that take a String and check for this exact text react to the
        // completion event.
        setmShareListener(new ShareListener() {
            @Override
            public void onShareStart() {

            }
            @Override
            public void onShareComplete() {
                EventBus.getDefault().post("ShareNewActivityFinish");
            }
        });
    }

    /**
     * 微信分享
     * @param v
     */
    @OnClick(R.id.action_share_wechat)
    public void onClickShareWechart(View v){
        // The first share click snapshots the card; later clicks on any of the three buttons reuse
        // the same image.
        if(umImage == null){
            umImage = new UMImage(this, getShareImage());
        }
        shareImagImageToWeiXinFriend(umImage,true);
    }
    /**
     * 微信朋友圈分享
     * @param v
     */
    @OnClick(R.id.action_share_wechat_friend)
    public void onClickShareWechartFriend(View v){
        if(umImage == null){
            umImage = new UMImage(this, getShareImage());
        }
        shareImageToWeiXinCircle(umImage,true);
    }
    /**
     * 新浪微博分享
     * @param v
     */
    @OnClick(R.id.action_share_sina)
    public void onClickShareSina(View v){
        if(umImage == null){
            umImage = new UMImage(this, getShareImage());
        }
        shareAppToSina(umImage,true);
    }
    /**
     * 返回
     * @param v
     */
    @OnClick(R.id.lay_right_back)
    public void onClickBack(View v){
        this.finish();
    }

    /**
     * 设置心情某个被选中
     * @param selectedType
     */
    public void setMoodByType(int selectedType){
        // Marks exactly one icon as selected and the rest as unselected. For example, mood extra 2
        // gives selectedType 1, so the normal icon gets its selected image. A selectedType outside
        // 0..2, such as -1 from a mood extra of 0, leaves all three unselected.
        for(int i = 0 ;i<mMoodSelected.length;i++){
            if(i==selectedType){
                mImgMoodList.get(i).setImageResource(mMoodSelected[i]);
            }else{
                mImgMoodList.get(i).setImageResource(mMoodUnSelected[i]);
            }
        }
    }

    /**
     * 获取分享的图片
     *
     * @return
     */
    private Bitmap getShareImage() {
        // 统一控制二维码的显示和隐藏
        setVisibilityForQrCode(View.VISIBLE);
        // The QR views are made visible just before the cache is built so they appear in the
        // captured bitmap, then hidden again so the on-screen preview stays without them.
        mLayShareAll.setDrawingCacheEnabled(true);
        mLayShareAll.buildDrawingCache();
        Bitmap bitmap1 = mLayShareAll.getDrawingCache();
        setVisibilityForQrCode(View.GONE);
        return bitmap1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the Umeng SSO handler registered for this request code so a
        // platform login started during sharing can finish; codes with no handler are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public void initIntentData(){
        Intent intent = getIntent();
        mPlanName = intent.getStringExtra(INTENT_PLAN_NAME);
        mSchedule = intent.getIntExtra(INTENT_SCHEDULE,0);
        mAllDays = intent.getIntExtra(INTENT_DAYS,0);
        mActionNum = intent.getIntExtra(INTENT_ACTION_NUM,0);
        mTime = intent.getIntExtra(INTENT_TIME,0);
        mConsume = intent.getIntExtra(INTENT_CONSUME,0);
        // A missing mood falls back to 1, which setMoodByType shows as the good mood; the other
        // numeric extras default to 0.
        mMoodIndex = intent.getIntExtra(INTENT_MOOD,1); // 默认心情值为1
    }

    /**
     * Enables or disables all three mood icons together, in list order.
     */
    public void setEnableForMood(boolean flag){
        for(int i = 0 ;i<mImgMoodList.size() ;i++){
            mImgMoodList.get(i).setEnabled(flag);
        }
    }

    /**
     * Toggles the QR text, the QR image and its white background as one group.
     */
    public void setVisibilityForQrCode(int visibility){
        mTxtQrCode.setVisibility(visibility);
        mImgQrCode.setVisibility(visibility);
        mViewBg.setVisibility(visibility);
    }

    /**
     * 启动分享预览界面，数值参数为空时使用默认值
     */
    public static void startActivityMySelf(Context context, String planName, String schedule, String days,
                                           String action,String time ,String consume ,String mood){
        // Plan name, days and schedule are required; if any is empty, or the context is null,
        // nothing is started and no message is shown.
        if(context == null || YSStrUtil.isEmpty(planName) || YSStrUtil.isEmpty(days) || YSStrUtil.isEmpty(planName) || YSStrUtil.isEmpty(schedule)){
            return;
        }

        // Optional counts default to "0" and mood to "1", so the parse below fails only on
        // non-empty text that is not an integer.
        if(YSStrUtil.isEmpty(time)){
            time = "0";
        }
        if(YSStrUtil.isEmpty(action)){
            action = "0";
        }
        if(YSStrUtil.isEmpty(consume)){
            consume = "0";
        }
        if(YSStrUtil.isEmpty(mood)){
            mood = "1"; //默认心情值为1
        }

        Intent intent = new Intent(context,SharePreViewActivity.class);
        intent.putExtra(INTENT_PLAN_NAME,planName);
        // All numbers are parsed before the screen starts; a single bad value such as "12.5" or
        // "abc" shows a toast and returns without launching, so the screen never opens with
        // partial data.
        try {
            // 训练的课程
            intent.putExtra(INTENT_SCHEDULE,Integer.parseInt(schedule));
            // 共有多少课
            intent.putExtra(INTENT_DAYS,Integer.parseInt(days));
            // 训练时长
            intent.putExtra(INTENT_TIME,Integer.parseInt(time));
            // 训练动作
            intent.putExtra(INTENT_ACTION_NUM,Integer.parseInt(action));
            // 消耗能量 单位是卡路里
            intent.putExtra(INTENT_CONSUME,Integer.parseInt(consume));
            // 训练心情
            intent.putExtra(INTENT_MOOD,Integer.parseInt(mood));
        }catch (NumberFormatException e){
            Toast.makeText(context,"NumberFormatException数据格式转换异常",Toast.LENGTH_SHORT).show();
            return;
        }

        context.startActivity(intent);

    }
}
