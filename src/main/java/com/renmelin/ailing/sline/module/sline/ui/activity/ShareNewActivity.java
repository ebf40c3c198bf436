/*
 * Shows a summary after a training day and lets the user pick a mood, share, or leave. initData
 * reads the plan name, day counts, action count, time, calories, mood and mood flag from intent
 * extras, fills the views, and registers with EventBus. The mood images are clickable only when
 * the mood flag is set. Sharing opens SharePreViewActivity with the values as strings. Leaving,
 * whether by the continue button, the back key or a TAG_FINISH event, goes through onFinish. When
 * the mood flag is set, onFinish uploads the training achievement. On a non-empty response it
 * opens ReleaseDynamicActivity, sends a broadcast, posts three EventBus events and closes the
 * page.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.model.BaseEntity;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareNewActivity extends YesshouActivity {
    /**
     * The three mood types are 0-based indexes into mImgMoodList, mMoodSelected and
     * mMoodUnSelected. mMoodIndex stores them as type + 1.
     */
    public static final int TYPE_MOOD_GOOD = 0;
    public static final int TYPE_MOOD_NORMAL = 1;
    public static final int TYPE_MOOD_BAD = 2;
    @ViewInject(R.id.img_share_avatar)
    private CircleImageView mRoundedImageView;
    @ViewInject(R.id.tv_share_plan_name)
    private TextView mTxtPlanName;
    @ViewInject(R.id.tv_dialog_action_num)
    private TextView mTxtActionNum;
    @ViewInject(R.id.tv_dialog_time)
    private TextView mTxtTime;
    @ViewInject(R.id.tv_dialog_consume)
    private TextView mTxtConsume;
    @ViewInject(R.id.tv_share_schedule)
    private TextView mTxtSchedule;

    @ViewInject(R.id.img_share_mood_good)
    private ImageView mImgGood;
    @ViewInject(R.id.img_share_mood_normal)
    private ImageView mImgNormal;
    @ViewInject(R.id.img_share_mood_bad)
    private ImageView mImgBad;
    //继续训练
    @ViewInject(R.id.tv_share_contiune)
    private TextView mTxtContinue;

    private String mPlanListId;//训练计划ID PlanListId
    private String mPlanDayId;//训练日ID PlanDayId

    private String mPlanName;//计划名称
    private int mSchedule;
    private int mAllDays;
    private int mActionNum;
    private int mTime;
    private int mConsume;
    /**
     * 1-based mood: 1 is good, 2 normal, 3 bad. This value is sent to the preview page and
     * uploaded as the state.
     */
    private int mMoodIndex;
    /**
     * Comes from INTENT_MOOD_IS_SELECTED. It decides whether the moods are clickable, whether the
     * continue button shows, and whether onFinish uploads before closing.
     */
    private boolean isMoodSelected;
    private int mBeetNum;
    /**
     * Filled from the "achieveId" field of a successful upload response.
     */
    private String mAchieveId;
    /**
     * String event that makes this page run onFinish when received through onEventMainThread.
     */
    public static final String TAG_FINISH = "ShareNewActivityFinish";

    public static final String INTENT_PLAN_NAME = "intent_plan_name";//计划名称
    public static final String INTENT_SCHEDULE = "intent_schedule";//第几天完成日程
    public static final String INTENT_DAYS = "intent_days";  //总共多少天
    public static final String INTENT_ACTION_NUM = "intent_action_num";  //动作个数
    public static final String INTENT_TIME = "intent_time";  //训练时长
    public static final String INTENT_CONSUME = "intent_consume";  //热量消耗
    public static final String INTENT_BEET = "intent_beet";  //奈豆个数
    public static final String INTENT_MOOD_IS_SELECTED = "intent_mood_is_selected";  //心情是否被选中
    public static final String INTENT_MOOD = "intent_mood";  //心情


    /**
     * Entry i is the highlighted image for mood type i, and mMoodUnSelected holds the plain image
     * at the same index. Both arrays must keep the good, normal, bad order.
     */
    public int[] mMoodSelected = {
            R.mipmap.icon_moo_green_sel,
            R.mipmap.icon_moo_blue_sel,
            R.mipmap.icon_moo_red_sel};
    public int[] mMoodUnSelected = {
            R.mipmap.icon_moo_green_un,
            R.mipmap.icon_moo_blue_un,
            R.mipmap.icon_moo_red_un};


    private List<ImageView> mImgMoodList = new ArrayList<>();


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_new);
        super.initView(savedInstanceState);
        // Clearing first keeps the list at three entries if initView runs again. The add order
        // must match the TYPE_MOOD_* indexes.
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
        // The intent must be read before initShareData, because that method displays the fields
        // set here.
        initIntentData();
        initShareData();

        setEnableForMood();
        if (isMoodSelected)
            mTxtContinue.setVisibility(View.VISIBLE);
        else
            mTxtContinue.setVisibility(View.GONE);

        // Paired with the unregister in onDestroy. Registration is what lets TAG_FINISH events
        // reach onEventMainThread.
        EventBus.getDefault().register(this);//注册eventbus
    }

    /**
     * 初始化分享网页所要显示的数据
     */
    public void initShareData() {
        String headerImgUrl = MySharedPreferencesMgr.getAvatarLocalPath();
        YesshouApplication.getLoadImageUtil().loadImage_user_head(this, headerImgUrl, mRoundedImageView);

        mTxtPlanName.setText(mPlanName);
        mTxtActionNum.setText("" + mActionNum);
        mTxtTime.setText(Utils.formartTime(mTime));
        mTxtConsume.setText("" + mConsume);

        // The schedule string is formatted with the finished day number and the total days, for
        // example 3 and 7.
        mTxtSchedule.setText(String.format(mResources.getString(R.string.activity_complete_train_schedure), mSchedule, mAllDays));

        // Turns the stored 1-based mood into a 0-based type. A missing extra defaults to 1, which
        // highlights the good mood (type 0). A stored 0 gives type -1, which leaves all three
        // images plain.
        setMoodByType(mMoodIndex - 1);
    }

    /**
     * 选择心情--棒棒哒
     *
     * @param view
     */
    @OnClick(R.id.img_share_mood_good)
    public void onClickMoodGood(View view) {
        setMoodByType(TYPE_MOOD_GOOD);
    }

    /**
     * 选择心情--不要怂
     *
     * @param view
     */
    @OnClick(R.id.img_share_mood_normal)
    public void onClickMoodNormal(View view) {
        setMoodByType(TYPE_MOOD_NORMAL);
    }

    /**
     * 选择心情--不开心
     *
     * @param view
     */
    @OnClick(R.id.img_share_mood_bad)
    public void onClickMoodBad(View view) {
        setMoodByType(TYPE_MOOD_BAD);
    }

    /**
     * 立即分享
     *
     * @param view
     */
    @OnClick(R.id.tv_share_now)
    public void onClickShare(View view) {
        // Every value is passed as a string, and the mood is still the 1-based index.
        SharePreViewActivity.startActivityMySelf(this, "" + mPlanName, "" + mSchedule, "" + mAllDays,
                "" + mActionNum, "" + mTime, "" + mConsume, "" + mMoodIndex);

    }

    /**
     * 继续锻炼
     *
     * @param view
     */
    @OnClick(R.id.tv_share_contiune)
    public void onClickContiune(View view) {
        onFinish();
    }

    /**
     * 设置心情
     *
     * @param type
     */
    public void setMoodByType(int type) {
        // A type outside 0–2 highlights nothing, but mMoodIndex is still set to type + 1.
        mMoodIndex = type + 1;
        for (int i = 0; i < mMoodSelected.length; i++) {
            if (i == type)
                mImgMoodList.get(i).setImageResource(mMoodSelected[i]);
            else {
                mImgMoodList.get(i).setImageResource(mMoodUnSelected[i]);
            }
        }
    }

    /**
     * 结束当前页面
     *
     * @param tag
     */
    public void onEventMainThread(String tag) {
        // Every String posted on the default bus reaches this method. Only TAG_FINISH closes the
        // page.
        if (TAG_FINISH.equals(tag)) {
            onFinish();
        }
    }

    /**
     * 如果调用了分享功能，需要回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 此处封装好了新浪sso授权界面的回调
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 点击返回键，结束当前页面
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is not passed to super and goes through onFinish instead. If a mood was
        // selected, the page then stays open until the upload succeeds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onFinish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initIntentData() {
        Intent intent = getIntent();
        // The plan list id and plan day id have no defaults and may be null. They are only
        // forwarded to the upload and to ReleaseDynamicActivity.
        mPlanListId = intent.getStringExtra("planListId");
        mPlanDayId = intent.getStringExtra("planDayId");

        mPlanName = intent.getStringExtra(INTENT_PLAN_NAME);
        mSchedule = intent.getIntExtra(INTENT_SCHEDULE, 0);
        mAllDays = intent.getIntExtra(INTENT_DAYS, 0);
        mActionNum = intent.getIntExtra(INTENT_ACTION_NUM, 0);
        mTime = intent.getIntExtra(INTENT_TIME, 0);
        mConsume = intent.getIntExtra(INTENT_CONSUME, 0);
        // Numeric extras default to 0, the mood to 1 (TYPE_MOOD_NORMAL), and the mood flag to
        // false.
        mMoodIndex = intent.getIntExtra(INTENT_MOOD, TYPE_MOOD_NORMAL);
        isMoodSelected = intent.getBooleanExtra(INTENT_MOOD_IS_SELECTED, false);
        mBeetNum = intent.getIntExtra(INTENT_BEET, 0);
    }

    /**
     * 未选择心情不可点击
     */
    public void setEnableForMood() {
        // When isMoodSelected is false all three images ignore clicks, so the mood shown is
        // whatever came from the intent.
        for (int i = 0; i < mImgMoodList.size(); i++) {
            mImgMoodList.get(i).setEnabled(isMoodSelected);
        }
    }

    /**
     * 静态启动自身
     *
     * @param context
     * @param planName
     * @param schedure
     * @param days
     * @param actionNum
     * @param time
     * @param consume
     * @param mood
     */
    public static void startActivityMySelf(Context context, String planName, String schedure, String days, String actionNum, String time, String consume, boolean isMoveSelected, String mood, int beetNum, String planListId, String planDayId) {

        // Does nothing if the context is null or the plan name, days or schedule is empty.
        if (context == null) {
            return;
        }
        if (YSStrUtil.isEmpty(planName) || YSStrUtil.isEmpty(days) || YSStrUtil.isEmpty(planName) || YSStrUtil.isEmpty(schedure))
            return;

        // Empty optional numbers become "0" and an empty mood becomes "1", so they parse instead
        // of failing.
        if (YSStrUtil.isEmpty(time))
            time = "0";
        if (YSStrUtil.isEmpty(actionNum))
            actionNum = "0";
        if (YSStrUtil.isEmpty(consume))
            consume = "0";
        if (YSStrUtil.isEmpty(mood))
            mood = "1";

        Intent intent = new Intent(context, ShareNewActivity.class);
        intent.putExtra(INTENT_PLAN_NAME, planName);

        try {
            intent.putExtra("planListId", planListId);
            intent.putExtra("planDayId", planDayId);
            // Each numeric string is parsed here. For example, schedure "3" and days "7" become
            // the ints 3 and 7.
            intent.putExtra(INTENT_SCHEDULE, Integer.parseInt(schedure));
            intent.putExtra(INTENT_DAYS, Integer.parseInt(days));
            intent.putExtra(INTENT_TIME, Integer.parseInt(time));
            intent.putExtra(INTENT_ACTION_NUM, Integer.parseInt(actionNum));
            intent.putExtra(INTENT_CONSUME, Integer.parseInt(consume));
            intent.putExtra(INTENT_MOOD_IS_SELECTED, isMoveSelected);
            intent.putExtra(INTENT_MOOD, Integer.parseInt(mood));
            intent.putExtra(INTENT_BEET, beetNum);
        } catch (NumberFormatException e) {
            Toast.makeText(context, "NumberFormatException数据格式转换异常", Toast.LENGTH_SHORT).show();
            return;
        }

        context.startActivity(intent);
    }

    /**
     * 放弃分享，继续锻炼
     */
    public void onFinish() {
        // Time is sent as two-digit minutes, mood as the 1-based index, and okState as "1". The page
        // closes only after a successful response. Without a selectable mood it closes at once.
        if (isMoodSelected) {//心情已经选择，再提交数据
            httpLoad(addTrainAchieve(mPlanListId, mPlanDayId, getTimeMinFormat(mTime), "" + mConsume, "" + mBeetNum, "" + mMoodIndex, "1", "" + mActionNum));

        } else
            finish();
    }

    /**
     * 发送广播，显示训练成绩界面
     */
    public void sendBroadcastToShowTrainGrade() {
        // Implicit broadcast with a fixed action string. Whichever receiver registered for that
        // action shows the training grade.
        Intent intent = new Intent("com.renmelin.ailing.sline.ACTION_SHOW_TRAIN_GRADE");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);//反注册eventbus
        super.onDestroy();
    }

    /***
     * 加入训练成就的网络请求
     *
     * @return 是进行刷新操作
     */
    private boolean addTrainAchieve(final String planListId, final String planDaysId, final String time, final String consume, final String beet, final String state, final String okState, String actionNumd) {

        return TrainingPlanController.getInstance().addTrainAchieve(this,
                new UICallbackImpl() {

                    @Override
                    public void onSuccess(int statusCode, Object data) {
                        super.onSuccess(statusCode, data);

                        // Removes the progress dialog before the response is examined.
                        removeProgressDialog();
                        BaseEntity entity = (BaseEntity) data;
                        String result = entity.result;
                        // If the result is empty, nothing else runs and the page stays open.
                        if (!YSStrUtil.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // optString yields an empty string when the field is missing. A
                                // malformed JSON result is only printed, and the steps below still
                                // run.
                                mAchieveId = jsonObject.optString("achieveId");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Type "1" plus the plan and day ids go to ReleaseDynamicActivity.
                            // After that come the grade broadcast, three EventBus posts for other
                            // screens, and finally closing this page.
                            toReleaseDynamicActivity("1", planListId, planDaysId);
                            sendBroadcastToShowTrainGrade();
                            EventBus.getDefault().post("com.renmelin.ailing.sline.ACTION_UPDATE_USER_FRAGMENT");
                            EventBus.getDefault().post(new TrainModel());
                            EventBus.getDefault().post("tag_updata_data_trainingdetailaddedactivity");
                            finish();
                        }


                    }

                    @Override
                    public void onFailue(int statusCode, Object data,
                                         Throwable throwable) {
                        super.onFailue(statusCode, data, throwable);
                        // A failed request goes to ExceptionUtil, and the page stays open, so the
                        // user can trigger onFinish again.
                        ExceptionUtil.catchException(throwable,ShareNewActivity.this);
                    }
                }, planListId, planDaysId, time, consume, beet, state, okState,actionNumd);

    }

    protected void toReleaseDynamicActivity(String type, String planId, String dayId) {
        // Passes null as the third argument of ReleaseDynamicActivity's starter.
        ReleaseDynamicActivity.startActivityMySelf(ShareNewActivity.this, type, null, planId, dayId);
    }

    /**
     * 锻炼时长的分钟数（两位），不足一分钟按一分钟计
     *
     * @param second
     * @return
     */
    private String getTimeMinFormat(int second) {
        // The total minutes, hours included, are used. Examples: 45 s gives "01", 150 s
        // gives "02", 3725 s gives "62", and 3600 s gives "60".
        int hh = second / 3600;
        // %02d pads to at least two digits, so long sessions give three. For example, 6000 s is
        // 100 minutes and gives "100".
        int mm = hh * 60 + second % 3600 / 60;
        int ss = (second % 60);
        if (mm == 0)
            mm = 1;
        return String.format("%02d", mm);
    }
}
