package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.adapter.FragmentAdapter;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.ui.view.viewpager.NoScrollViewPager;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.LoginUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.dal.receiver.NotificationReceiver;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.pedometer.PedometerService;
import com.renmelin.ailing.sline.module.sline.ui.fragment.FindFragment;
import com.renmelin.ailing.sline.module.sline.ui.fragment.HDFragment;
import com.renmelin.ailing.sline.module.sline.ui.fragment.StoreFragment;
import com.renmelin.ailing.sline.module.sline.ui.fragment.TrainFragmentNew;
import com.renmelin.ailing.sline.module.sline.ui.fragment.UserFragment;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MessageCount;
import com.renmelin.ailing.sline.module.sline.ui.model.StepTodayModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainGradeCompleteModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UpdataWeight;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends YesshouActivity {

    @ViewInject(R.id.view_pager)
    private NoScrollViewPager mViePager;
    @ViewInject(R.id.iv_home_tab_train)
    private ImageView mImgTrain;
    @ViewInject(R.id.iv_home_tab_hd)
    private ImageView mImgHD;
    @ViewInject(R.id.iv_home_tab_find)
    private ImageView mImgFind;
    @ViewInject(R.id.iv_home_tab_store)
    private ImageView mImgStore;
    @ViewInject(R.id.iv_home_tab_user)
    private ImageView mImgUser;
    @ViewInject(R.id.tv_home_point)
    private TextView mTxtPoint;
    private FragmentManager mFragmentManager;
    private ArrayList<YesshouFragment> mFragments;
    private TrainFragmentNew mFragmentTrain;
    private HDFragment hdFragment;//首页活动
    private FindFragment mFragmentFind;
    private StoreFragment mFragmentStore;
    private UserFragment mFragmentUser;
    private FragmentAdapter fragmentAdapter;
    private long mBackTime;

    @ViewInject(R.id.lay_share_content)
    private LinearLayout mLayShare;
    @ViewInject(R.id.img_grade_share_grade)
    private ImageView mImgShareGrade;
    @ViewInject(R.id.tv_grade_share_complete_time)
    private TextView mTxtShareTime;
    @ViewInject(R.id.tv_grade_share_name)
    private TextView mTxtShareName;
    @ViewInject(R.id.tv_grade_share_conplete_peoper_num)
    private TextView mTxtSharePeoperNum;
    @ViewInject(R.id.img_grade_share_avatar)
    private ImageView mImgShareAvatar;
    private AlertDialog mDialog;

    public static final int SHOW_TRAIN_GRADE = 100; //显示训练 等级

    /**
     * Indexed by training grade 0–6, as returned by UserInfoModel.getGradeByTime.
     */
    public int[] mImgResourcesSelBig = new int[]{R.mipmap.icon_train_grade_zero_big, R.mipmap.icon_train_grade_one_big
            , R.mipmap.icon_train_grade_two_big, R.mipmap.icon_train_grade_three_big,
            R.mipmap.icon_train_grade_four_big, R.mipmap.icon_train_grade_five_big,
            R.mipmap.icon_train_grade_six_big};

    public final int INDEX_TRAIN = 0;
    public final int INDEX_HD = 1;
    public final int INDEX_FIND = 2;
    public final int INDEX_STORE = 3;
    public final int INDEX_USER = 4;

    public int[] mImgsBottomSel = new int[]{R.mipmap.icon_home_train_sel
            , R.mipmap.icon_home_hd_sel, R.mipmap.icon_home_find_sel, R.mipmap.icon_home_store_sel, R.mipmap.icon_home_user_sel};
    public int[] mImgsBottomUnSel = new int[]{R.mipmap.icon_home_train_un
            , R.mipmap.icon_home_hd_un, R.mipmap.icon_home_find_un, R.mipmap.icon_home_store_un, R.mipmap.icon_home_user_un};

    private int mCurInderx = 0;
    private List<ImageView> mImgsBottomList = new ArrayList<>();

    /**
     * 1 * 1000 ms gives a one-second window between back presses.
     */
    public static final long BACK_INTERVAL_TIME = 1 * 1000;

    //==================================消息
    public static final String MESSAGE_NOTIFICATION = "1"; //通知
    public static final String MESSAGE_COMMENT = "3"; //评论
    public static final String MESSAGE_PRAISE = "4"; //点赞

    public MessageCount mMessageCount;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each per-type action marks that one type as read on the server and zeroes only that
            // counter. The badge is then redrawn and the new totals are rebroadcast.
            if ("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_HOME_BOTTOM".equals(action))
                getMessageCount();
            else if ("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_NOTIFICATION_COUNT".equals(action)) {
                readMessage(MESSAGE_NOTIFICATION);
                // The local counter is zeroed immediately without waiting for readMessage. Its
                // callback is empty, so a failed server read is not reflected here.
                mMessageCount.mesgNum = 0;
                setMessageCount();
            } else if ("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_COMMENT_COUNT".equals(action)) {
                readMessage(MESSAGE_COMMENT);
                mMessageCount.commentNum = 0;
                setMessageCount();
            } else if ("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_PRAISE_COUNT".equals(action)) {
                readMessage(MESSAGE_PRAISE);
                mMessageCount.goodNum = 0;
                setMessageCount();
            } else if ("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_DISMISS".equals(action)) {
                mTxtPoint.setVisibility(View.GONE);
            } else if ("com.renmelin.ailing.sline.ACTION_SHOW_TRAIN_GRADE".equals(action))
                showTrainGrade();//显示计划完成
        }
    };

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home);
        super.initView(savedInstanceState);
        initBottomView();
    }

    /**
     * 初始化底部view
     */
    private void initBottomView() {
        mImgsBottomList.clear();
        // add(index, view) on the cleared list only works in ascending index order; adding a
        // higher index first throws IndexOutOfBoundsException. The resulting order must match the
        // INDEX_ constants and both icon arrays.
        mImgsBottomList.add(INDEX_TRAIN, mImgTrain);
        mImgsBottomList.add(INDEX_HD, mImgHD);
        mImgsBottomList.add(INDEX_FIND, mImgFind);
        mImgsBottomList.add(INDEX_STORE, mImgStore);
        mImgsBottomList.add(INDEX_USER, mImgUser);
    }

    @Override
    public void initListener() {
        super.initListener();
        mViePager.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    protected void initData() {
        super.initData();
        registerBroadCast();
        EventBus.getDefault().register(this);
        initViewPager();
        //初始化消息数量
        mMessageCount = new MessageCount();
        // "isFirst" defaults to true, so with no stored value the login screen opens. The message
        // count, alarm, pedometer and push handling are then skipped here and run later from the
        // login-success event.
        if (MySharedPreferencesMgr.getBoolean("isFirst", true))
            toLoginActivity();
        else {
            getMessageCount();
            // A launch carrying "is_jpush" opens the message list on top of this screen.
            if (getIntent().getBooleanExtra("is_jpush", false))
                startActivity(new Intent(this, MessageActivity.class));
            NotificationReceiver.setAlarmToCustomPlan(this);
            startPedometerService();
        }
    }

    /**
     * 注册广播
     */
    public void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_HOME_BOTTOM");
        filter.addAction("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_NOTIFICATION_COUNT");
        filter.addAction("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_COMMENT_COUNT");
        filter.addAction("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_PRAISE_COUNT");
        filter.addAction("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_DISMISS");
        filter.addAction("com.renmelin.ailing.sline.ACTION_SHOW_TRAIN_GRADE");
        registerReceiver(mReceiver, filter);
    }

    /**
     * 初始化 viewPager
     */
    public void initViewPager() {
        mFragmentManager = getSupportFragmentManager();
        mFragmentTrain = new TrainFragmentNew();
        hdFragment = new HDFragment();
        mFragmentFind = new FindFragment();
        mFragmentStore = new StoreFragment();
        mFragmentUser = new UserFragment();
        mFragments = new ArrayList<>();
        // This order must match the INDEX_ constants, because onClickBottomByIndex uses mCurInderx
        // both as the list index and as the pager item.
        mFragments.add(mFragmentTrain);
        mFragments.add(hdFragment);
        mFragments.add(mFragmentFind);
        mFragments.add(mFragmentStore);
        mFragments.add(mFragmentUser);
        fragmentAdapter = new FragmentAdapter(mFragmentManager, mFragments);
        mViePager.setAdapter(fragmentAdapter);
        // With 5 pages and a limit of 3, every page within 3 positions of the current one is kept.
        // From the train page (0), pages 0–3 stay alive but the user page (4) may be destroyed.
        mViePager.setOffscreenPageLimit(3);
    }

    /**
     * 设置按钮图片样式
     */
    public void setBottomImgBryIndex() {
        // This relies on mImgsBottomList, mImgsBottomSel and mImgsBottomUnSel all having 5 entries
        // in the same tab order.
        for (int i = 0; i < mImgsBottomList.size(); i++) {
            if (i == mCurInderx)
                mImgsBottomList.get(i).setImageResource(mImgsBottomSel[i]);
            else
                mImgsBottomList.get(i).setImageResource(mImgsBottomUnSel[i]);
        }
    }

    /**
     * 训练
     *
     * @param view
     */
    @OnClick(R.id.rl_home_tab_train)
    public void onClickTrain(View view) {
        mCurInderx = INDEX_TRAIN;
        onClickBottomByIndex();
    }

    /**
     * 活动
     *
     * @param view
     */
    @OnClick(R.id.rl_home_tab_hd)
    public void onClickHD(View view) {
        mCurInderx = INDEX_HD;
        onClickBottomByIndex();
    }

    /**
     * 发现
     *
     * @param view
     */
    @OnClick(R.id.rl_home_tab_find)
    public void onClickFind(View view) {
        mCurInderx = INDEX_FIND;
        onClickBottomByIndex();
    }

    /**
     * 商城
     *
     * @param view
     */
    @OnClick(R.id.rl_home_tab_store)
    public void onClickStore(View view) {
        mCurInderx = INDEX_STORE;
        onClickBottomByIndex();
    }

    /**
     * 我的
     *
     * @param view
     */
    @OnClick(R.id.rl_home_tab_user)
    public void onClickUser(View view) {
        // The user tab needs a login. When not logged in, mCurInderx and the page stay as they
        // were, and only the login screen opens.
        if (LoginUtil.isLogin()) {
            mCurInderx = INDEX_USER;
            onClickBottomByIndex();
        } else {
            toLoginActivity();
            // This must follow startActivity to apply to that transition. The 0 gives this
            // activity no exit animation.
            overridePendingTransition(R.anim.filter_bottom_in, 0);
        }
    }

    public void onClickBottomByIndex() {
        // The fragment is told to refresh before the pager switches to it.
        mFragments.get(mCurInderx).updataMySelfByFirst();
        mViePager.setCurrentItem(mCurInderx);
    }

    private void toLoginActivity() {
        startActivity(new Intent(HomeActivity.this, LoginActivity.class));
    }

    /**
     * 拦截返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results whose request code yields a handler are forwarded. All others end after
        // super.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null)
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    /**
     * 关闭分享框
     *
     * @param view
     */
    public void cancelShare(View view) {
        cancelPop();
    }

    /**
     * 显示训练等级
     */
    public void showTrainGrade() {
        TrainingPlanController.getInstance().getCompleteTrainGrade(this,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int statusCode, Object result) {
                        super.onSuccess(statusCode, result);
                        TrainGradeCompleteModel model = (TrainGradeCompleteModel) result;
                        // The grade dialog opens only for a completed plan. Otherwise a successful
                        // reply shows nothing.
                        if (model.isComplete())
                            showTrainGrade(model);
                    }

                    @Override
                    public void onFailue(int statusCode, Object result, Throwable e) {
                        super.onFailue(statusCode, result, e);
                        ExceptionUtil.catchException(e, HomeActivity.this);
                    }
                }, UserUtil.getMemberKey());
    }

    public void showTrainGrade(TrainGradeCompleteModel model) {
        // Each call builds a new dialog and replaces mDialog. The share handlers always pass the
        // latest one.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        mDialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.activity_trian_grade_share, null);
        ViewUtils.inject(this, view);
        setShareDataTrainGrade(model);
        mDialog.setView(view);
        if (!mDialog.isShowing())
            mDialog.show();
    }

    public void setShareDataTrainGrade(TrainGradeCompleteModel model) {
        if (model != null) {
            int indexGrade = UserInfoModel.getGradeByTime(model.time);
            // The grade from getGradeByTime indexes a 7-entry array, so it must fall in 0–6.
            mImgShareGrade.setImageResource(mImgResourcesSelBig[indexGrade]);
            mTxtShareTime.setText(String.format(getResources().getString(R.string.activity_complete_time), model.time));
            mTxtShareName.setText(model.netName);
            mTxtSharePeoperNum.setText(String.format(mResources.getString(R.string.activity_complete_peoper), model.memberNum));
            YesshouApplication.getLoadImageUtil().loadImage_user_head(HomeActivity.this, model.memberLogo, mImgShareAvatar);
        }
    }

    /**
     * 获取消息数量
     */
    public void getMessageCount() {
        // Without a member key no request is made, and the current counts and badge stay
        // unchanged.
        if (!YSStrUtil.isEmpty(UserUtil.getMemberKey()))
            UserController.getInstance().getMessageCount(this,
                    new UICallbackImpl() {
                        @Override
                        public void onSuccess(int statusCode, Object result) {
                            super.onSuccess(statusCode, result);
                            mMessageCount = (MessageCount) result;
                            // A null result is replaced by an empty count, so setMessageCount can
                            // always call getTotal.
                            if (mMessageCount == null)
                                mMessageCount = new MessageCount();
                            setMessageCount();
                        }

                        @Override
                        public void onFailue(int statusCode, Object result, Throwable e) {
                            super.onFailue(statusCode, result, e);
                            ExceptionUtil.catchException(e, HomeActivity.this);
                        }
                    }, UserUtil.getMemberKey());
    }

    /**
     * 从新定义通知数量
     */
    public void setMessageCount() {
        // The badge is hidden at a total of 0. Otherwise it shows the sum of all counters, and the
        // same object is sent on in the broadcast below.
        if (mMessageCount.getTotal() == 0)
            mTxtPoint.setVisibility(View.GONE);
        else {
            mTxtPoint.setVisibility(View.VISIBLE);
            mTxtPoint.setText(mMessageCount.getTotal() + "");
        }
        Intent mIntent = new Intent("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_HOME_TOP");
        // putExtra with this object compiles only if MessageCount is Serializable or Parcelable.
        // Keep it so, or the top-bar broadcast cannot carry the counts.
        mIntent.putExtra("message_count", mMessageCount);
        sendBroadcast(mIntent);
    }

    /**
     * 读取通知
     *
     * @param type
     */
    public void readMessage(String type) {
        // The empty callback means the result of the read request is ignored.
        if (!YSStrUtil.isEmpty(UserUtil.getMemberKey()))
            UserController.getInstance().readMessage(HomeActivity.this,
                    new UICallbackImpl() {

                    }, UserUtil.getMemberKey(), type);
    }

    @Override
    protected void onRestart() {
        YSLog.d("TAG", "HomeActivity onRestart");
        super.onRestart();
    }

    @Override
    protected void onStart() {
        YSLog.d("TAG", "HomeActivity onStart");
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        YSLog.d("TAG", "HomeActivity onDestroy");
        // This pairs with registerBroadCast in initData.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
        com.umeng.analytics.MobclickAgent.onKillProcess(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Double-back to exit. mBackTime starts at 0, so the first press always shows the toast.
        // For example, a press at 5000 ms followed by one at 5800 ms (800 ≤ 1000) exits, while a
        // second press at 6200 ms (1200 > 1000) shows the toast again and restarts the window.
        if (System.currentTimeMillis() - mBackTime > BACK_INTERVAL_TIME) {
            mBackTime = System.currentTimeMillis();
            Toast.makeText(this, mResources.getString(R.string.back), Toast.LENGTH_SHORT).show();
        } else
            super.onBackPressed();

    }

    /**
     * 页面切换的监听器
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The position argument is ignored. Icons follow mCurInderx, which only the tab click
            // handlers set, so the highlighted tab is the last tab clicked rather than the page
            // reported here.
            setBottomImgBryIndex();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * 训练结束后分享至微信好友
     *
     * @param v
     */
    @OnClick(R.id.img_grade_share_wechart)
    public void onClickShareWeChart(View v) {
        // The image is taken at click time from the layout in the dialog, not from data in the
        // model.
        shareGradeToWeiXinFriend(new UMImage(this, getShareImage(mLayShare)), mDialog);
    }

    /**
     * 训练结束后分享到朋友圈
     *
     * @param v
     */
    @OnClick(R.id.img_grade_share_wechart_friend)
    public void onClickShareWeChartFriend(View v) {
        shareGradeToWeiXinCircle(new UMImage(this, getShareImage(mLayShare)), mDialog);
    }

    /**
     * 训练结束后分享至新浪微博
     *
     * @param v
     */
    @OnClick(R.id.img_grade_share_sina)
    public void onClickShareSina(View v) {
        shareGradeToSina(new UMImage(this, getShareImage(mLayShare)), mDialog);
    }

    /**
     * 获取获取bitmap
     *
     * @param v
     * @return
     */
    private Bitmap getShareImage(View v) {
        // Captures mLayShare as currently drawn, so the shared image shows the grade, time, name
        // and avatar set in setShareDataTrainGrade.
        v.setDrawingCacheEnabled(true);//打开截图开关
        v.buildDrawingCache();//设置为能够截图
        return v.getDrawingCache();//得到截图
    }

    public void startPedometerService() {
        Intent intent = new Intent(this, PedometerService.class);
        startService(intent);
    }

    public void onEventMainThread(HDAlbumModel model) {
        hdFragment.updataItem(model);
    }

    public void onEventMainThread(TrainModel trainModel) {
        // Only the flag is set here. No reload happens in this handler.
        mFragmentTrain.isUpdataActivity = true;
    }

    public void onEventMainThread(StepTodayModel model) {
        mFragmentUser.updataStepNum();
    }

    public void onEventMainThread(String event) {
        YSLog.d("TAG", "登录 time = " + event);
        // Login success repeats the setup that initData skipped on first run, then reloads the
        // train and user pages.
        if ("com.renmelin.FROM_LOGIN_SUCCESS".equals(event)) {
            getMessageCount();
            NotificationReceiver.setAlarmToCustomPlan(this);
            startPedometerService();
            mFragmentTrain.initData();
            mFragmentUser.initData();
        } else if ("com.renmelin.ailing.sline.ACTION_UPDATE_USER_FRAGMENT".equals(event))
            mFragmentUser.initData();
    }

    public void onEventMainThread(UpdataWeight updataWeight) {
        mFragmentUser.updataWeight(updataWeight.getCurWeight());
    }

}
