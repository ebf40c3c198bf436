/*
 * Shows the user's current training plan and lets them switch plans, start or repeat today's
 * training, or mark a rest day. Three transition scenes share mSceneRoot: the plan card, the list
 * of plans, and a no-data view. After each scene change the view fields are injected again. Plans
 * come from the local database in initData and from the server in myTrainingPlan, which runs on
 * the first show call and on every onResume while logged in. Both paths pick the plan through
 * getShowPlan and render it with showData. Starting training loads the day's actions,
 * DownloadTrainService reports through onProgress, sounds load at 100, and TrainingActivity opens;
 * isDownloading guards the plan list meanwhile.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.transitions.everywhere.Scene;
import android.transitions.everywhere.TransitionManager;
import android.transitions.everywhere.TransitionSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.ui.handler.BaseFragmentHandler;
import com.renmelin.ailing.sline.common.ui.view.custom.MyPopupWindow;
import com.renmelin.ailing.sline.common.ui.view.custom.RoundProgressBarWidthNumber;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.LoginUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.service.DownloadTrainService;
import com.renmelin.ailing.sline.module.sline.service.SoundPoolService;
import com.renmelin.ailing.sline.module.sline.ui.activity.ChartsActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.DayPlanClassActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.DeleteMyTrainPlanActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.LoginActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.ShareNewActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.TrainingActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.TrainingPlanListActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.MyTrainPlanAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.APPModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MyTrainingPlanListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainListModel;
import com.renmelin.ailing.sline.module.sline.ui.viewmodel.TrainViewModel;
import com.renmelin.ailing.sline.module.sline.ui.viewmodel.TrainingPlanViewModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSBitmapUtil;
import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.toothin.util.YSLog;

import java.util.List;

public class TrainFragment extends YesshouFragment
        implements MyTrainPlanAdapter.MyTrainPlanSelectCallBack, DownloadTrainService.OnDownLoadProgressCallBack {

    /**
     * Request code for LoginActivity. It is passed to the host activity's startActivityForResult,
     * so the result goes to the activity's onActivityResult and not to this fragment.
     */
    private final int TO_LOGIN_REQUEST_CODE = 101;

    /**
     * Fields marked ViewInject are filled by ViewUtils.inject. Those inside a scene layout are
     * bound again each time a scene is entered, so they point at the views of whichever scene was
     * injected last.
     */
    @ViewInject(R.id.include_train_plan)
    private View mViewTrainPlan;

    @ViewInject(R.id.include_today_train_plan)
    private View mViewTodayTrainPlan;

    @ViewInject(R.id.scene_root)
    private ViewGroup mSceneRoot;

    @ViewInject(R.id.ll_training_plan_list)
    private LinearLayout mLayMyTrainList;

    @ViewInject(R.id.rv_my_train_plan)
    private RecyclerView mRvMyTrain;

    @ViewInject(R.id.iv_plan_large)
    private RoundedImageView mImgLargeBg;

    @ViewInject(R.id.iv_plan_level)
    private ImageView mImgPlanLevel;

    @ViewInject(R.id.tv_plan_name)
    private TextView mTxtPlanName;

    @ViewInject(R.id.tv_plan_data)
    private TextView mTxtPlanData;

    @ViewInject(R.id.tv_plan_total_time)
    private TextView mTxtPlanTatalTime;

    @ViewInject(R.id.tv_plan_total_energy)
    private TextView mTxtPlanTotalEnergy;

    @ViewInject(R.id.ll_complete_taday)
    private LinearLayout mLayTrainAgainAll;

    @ViewInject(R.id.iv_complete_state)
    private ImageView mImgCompleteMood;

    @ViewInject(R.id.tv_complete_energy)
    private TextView mTxtCompleteEnergy;

    @ViewInject(R.id.tv_complete_time)
    private TextView mTxtCompleteTime;

    @ViewInject(R.id.tv_complete_today_num)
    private TextView mTxtCompleteTodayNum;

    @ViewInject(R.id.ll_complete_today_train)
    private LinearLayout mLayTrainAgainBottom;

    @ViewInject(R.id.ll_no_complete_taday)
    private LinearLayout mLayTrainToday;

    @ViewInject(R.id.ll_rest_taday)
    private LinearLayout mLayTrainRest;

    @ViewInject(R.id.ll_train_progress)
    private LinearLayout mLayProgress;
    /*重新计划布局*/
    @ViewInject(R.id.ll_train_progress_2)
    private LinearLayout mLayProgressTrainAgain;

    @ViewInject(R.id.ll_start_today_train)
    private LinearLayout mLayStartTodayTrain;

    @ViewInject(R.id.pb_download)
    private ProgressBar mProBarDownload;

    @ViewInject(R.id.iv_download)
    private TextView mTxtDownload;

    @ViewInject(R.id.pb_download_2)
    private ProgressBar mProgressTrainAgain;

    @ViewInject(R.id.tv_download_2)
    private TextView mTxtDownloadTrainAgain;

    @ViewInject(R.id.rl_train_top)
    private RelativeLayout mLayTrainTitle;

    @ViewInject(R.id.img_train_menu)
    private ImageView mImgTrainMenu;

    @ViewInject(R.id.lay_train_menu)
    private LinearLayout mLayTrainMenu;

    /**
     * 已经训练的次数
     */
    @ViewInject(R.id.rpb_plan_day)
    private RoundProgressBarWidthNumber mRoundProBar;

    @ViewInject(R.id.iv_training_2_data)
    private ImageView mImgTrainMoreTwo;

    @ViewInject(R.id.iv_charts)
    private ImageView mImgCharts;

    @ViewInject(R.id.tv_train_plan_action)
    private TextView mTxtTrainPlanAction;

    @ViewInject(R.id.tv_train_plan_energy)
    private TextView mTxtTrainPlanEnergy;

    @ViewInject(R.id.tv_train_plan_time)
    private TextView mTxtTrainPlanTime;

    /**
     * 引导蒙层
     */
    @ViewInject(R.id.rl_show_custom)
    private RelativeLayout mLayGuideCustomPlan;

    @ViewInject(R.id.rl_show_add)
    private RelativeLayout mLayGuideAddPlan;

    @ViewInject(R.id.rl_show_plans)
    private RelativeLayout mLayGuideShowPlans;
    /*暂无数据标识*/
    @ViewInject(R.id.ll_training_no_data)
    private LinearLayout mLayNoData;

    /**
     * The three scenes all use mSceneRoot as their root, so entering one replaces the views of the
     * others.
     */
    private Scene mSceneNormal;
    private Scene mSceneTrainList;
    private Scene mSceneNoData;
    /**
     * A fresh, empty TransitionSet is made for every scene change.
     */
    private TransitionSet set;
    /**
     * Y position of the last ACTION_DOWN on the plan card; ACTION_MOVE compares against it to
     * detect an upward swipe.
     */
    private float startY;
    /**
     * The server response from myTrainingPlan; its vList becomes mTrainPlanList.
     */
    private MyTrainingPlanListModel mMyTrianPlanListModel;
    private MyPopupWindow mPopAddOrDetelePlan;
    /**
     * Result of downloadTrainPlan; onRequestComplete hands its vList to DownloadTrainService.
     */
    private TrainListModel listModel;
    /**
     * Action list for the shown plan's current day, read from the database before downloading and
     * read again at 100% progress before loading sounds.
     */
    private List<TrainViewModel> mTrainViewModelList;
    /**
     * Read once in initData. getShowPlan reads the stored ID from APPModel again each time it
     * runs.
     */
    private String mShowPlanID;
    /**
     * Filled from the database in initData and replaced by the server list on each successful
     * myTrainingPlan.
     */
    private List<TrainingPlanViewModel> mTrainPlanList;
    /**
     * The plan on the card; null only when mTrainPlanList is null or empty.
     */
    private TrainingPlanViewModel mShowTrainPlan;
    private MyTrainPlanAdapter mAdapter;
    /**
     * Pixel height for plan list items, computed by getListHeight and given to the adapter.
     */
    private int height;
    private SpannableStringBuilder spannable;
    private APPModel appModel;
    /**
     * Height of the area below this fragment, set through show or setBottomHeight and subtracted
     * in getListHeight.
     */
    private int bottomHeight;
    private YesshouActivity mActivity;
    /**
     * TrainHandler recomputes the list height for any message it receives.
     */
    private Handler handler = new TrainHandler(this);
    /**
     * Ensures show fetches from the server only on its first call; later refreshes come from
     * onResume.
     */
    private boolean first = true;

    /**
     * Set when a day's download starts or reports progress, and cleared only when sound loading
     * completes. While set, swiping or tapping into the plan list shows a toast instead, and
     * showData keeps the progress bar in place of the start button.
     */
    private boolean isDownloading = false;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept as YesshouActivity so showToastDialog and httpLoad can be called without casting
        // again.
        mActivity = (YesshouActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_train, null);
        // Binds the fields and OnClick handlers that live in fragment_train itself.
        ViewUtils.inject(this, view);
        /**
         * 场景布局
         **/
        mSceneNormal = Scene.getSceneForLayout(mSceneRoot, R.layout.scene_training_plan_normal, activity);
        // Scenes only describe layouts here; their views are inflated when TransitionManager.go
        // enters them.
        mSceneTrainList = Scene.getSceneForLayout(mSceneRoot, R.layout.scene_training_plan_list, activity);
        mSceneNoData = Scene.getSceneForLayout(mSceneRoot, R.layout.scene_training_no_data, activity);
        // Binds any fields found under the shared scene root at this point.
        ViewUtils.inject(this, mSceneNoData.getSceneRoot());

        return view;
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    public void setNormalListener() {
        // Swipe-up detection on the plan card. For example, down at y=500 and a move to y=460
        // gives 500-460=40, which is over 30, so the list opens. Every move event past the
        // threshold repeats that check.
        mViewTrainPlan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveY = motionEvent.getY();
                        // Only an upward motion counts; a downward drag makes startY-moveY
                        // negative.
                        if (startY - moveY > 30) {
                            if (isDownloading) {
                                mActivity.showToastDialog("当前训练计划正在准备中，请完成后再试.");
                            } else {
                                changeToListMode();
                            }
                        }
                        // Move events return false. DOWN and other actions fall through to return
                        // true, so the card keeps receiving the gesture.
                        return false;
                }
                return true;
            }

        });
        // Returning false lets the today-plan card's own touch handling and click listeners run.
        mViewTodayTrainPlan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The stored APPModel holds the ID of the last plan the user chose to show.
        appModel = SLineDBHelp.getInstance().getAPPModel();
        mShowPlanID = appModel.getShowPlanID();
        mTrainPlanList = SLineDBHelp.getInstance().getMyTrainPlanList();
        mAdapter = new MyTrainPlanAdapter(activity, activity.getLayoutInflater());
        mAdapter.setCallBack(this);
        // getShowPlan needs mTrainPlanList already set. It also picks the scene, so showData then
        // writes into the views that scene injected.
        mShowTrainPlan = getShowPlan(mShowPlanID);
        showData();
    }

    /**
     * The list scene's views are new, so injection must run before mRvMyTrain is used.
     * getListHeight must run before setHeight so the adapter gets the current value.
     */
    private void changeToListMode() {
        set = new TransitionSet();
        TransitionManager.go(mSceneTrainList, set);
        ViewUtils.inject(this, mSceneTrainList.getSceneRoot());
        mRvMyTrain.setLayoutManager(new LinearLayoutManager(activity));
        mRvMyTrain.setAdapter(mAdapter);
        getListHeight();
        mAdapter.setHeight(height);
        mAdapter.setData(mTrainPlanList);
    }

    /**
     * The card's views are new instances after every transition, which is why the touch listener
     * is attached again right after injection.
     */
    private void changeToNomalMode() {
        set = new TransitionSet();
        TransitionManager.go(mSceneNormal, set);
        ViewUtils.inject(this, mSceneNormal.getSceneRoot());
        /*注意：因为是多个依附在相同的布局上,setNormalListener()方法一定需要放在此处*/
        setNormalListener();
        // The menu and charts buttons sit outside the scenes. changeToNoDataMode hides them, so
        // they are shown again here.
        mLayTrainMenu.setVisibility(View.VISIBLE);
        mImgCharts.setVisibility(View.VISIBLE);
    }

    /**
     * 没有计划时
     */
    private void changeToNoDataMode() {
        set = new TransitionSet();
        TransitionManager.go(mSceneNoData, set);
        ViewUtils.inject(this, mSceneNoData.getSceneRoot());
        // No plans means nothing to manage or chart, so the top menu and charts icon are hidden.
        mLayNoData.setBackgroundResource(R.mipmap.bg_training_no_data);
        mLayTrainMenu.setVisibility(View.GONE);
        mImgCharts.setVisibility(View.GONE);
    }

    /**
     * The list height fills the space left on screen. It is screen height minus the status bar
     * (top of the visible frame), bottomHeight, the title bar, and 20dp. For example, 1920 - 60 -
     * 150 - 144 - 60 (20dp at density 3) = 1506px. The title height is 0 until the title has been
     * laid out.
     */
    private void getListHeight() {
        Rect frame = new Rect();
        activity = (YesshouActivity) getActivity();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int titleHeight = mLayTrainTitle.getHeight();
        height = YesshouApplication.getHeight() - statusBarHeight - bottomHeight - titleHeight
                - YSDisplayUtil.convertDIP2PX(activity, 20);
    }

    /**
     * Does nothing when no plan is selected. Otherwise it fills the card, then picks one of three
     * today panels. A DefaultShowStr of "1" shows the rest panel. Otherwise a NowUse of "0" shows
     * the start panel. Any other case shows the completed panel.
     */
    private void showData() {
        if (mShowTrainPlan != null) {
            YSLog.e(TAG, "showData" + mShowTrainPlan.getPlanID());
            YesshouApplication.getLoadImageUtil().loadImage_training_plan_large(activity, mShowTrainPlan.getDetailImage(), mImgLargeBg);
            // Hard levels "2" and "3" get their own icons; any other value, including null, gets
            // the level-a icon.
            if ("2".equals(mShowTrainPlan.getHardLevel())) {
                mImgPlanLevel.setImageResource(R.mipmap.icon_album_level_b);
            } else if ("3".equals(mShowTrainPlan.getHardLevel())) {
                mImgPlanLevel.setImageResource(R.mipmap.icon_album_level_c);
            } else {
                mImgPlanLevel.setImageResource(R.mipmap.icon_album_level_a);
            }
            mTxtPlanName.setText(mShowTrainPlan.getPlanListName());
            mTxtPlanData.setText(mShowTrainPlan.getData());
            mTxtPlanTatalTime.setText(mShowTrainPlan.getAllDayTime());
            mTxtPlanTotalEnergy.setText(mShowTrainPlan.getAllUseEnergy());
            if ("1".equals(mShowTrainPlan.getDefaultShowStr())) {
                mLayTrainToday.setVisibility(View.GONE);
                mLayTrainRest.setVisibility(View.VISIBLE);
            } else if ("0".equals(mShowTrainPlan.getNowUse())) {
                /*开始训练*/
                mLayTrainToday.setVisibility(View.VISIBLE);
                mLayTrainAgainAll.setVisibility(View.GONE);
                mTxtTrainPlanAction.setText(mShowTrainPlan.getDayActionNum());
                mTxtTrainPlanTime.setText(mShowTrainPlan.getDayLongMinute() + "min");
                mTxtTrainPlanEnergy.setText(mShowTrainPlan.getDayUseEnergy() + "kcal");
                // A download can still be running when the card is redrawn, so the progress row
                // stays visible instead of the start button.
                if (isDownloading) {
                    mLayProgress.setVisibility(View.VISIBLE);
                    mLayStartTodayTrain.setVisibility(View.GONE);
                } else {
                    mLayProgress.setVisibility(View.GONE);
                    mLayStartTodayTrain.setVisibility(View.VISIBLE);
                }
            } else {
                // 训练完成
                mLayTrainToday.setVisibility(View.GONE);
                mLayTrainAgainAll.setVisibility(View.VISIBLE);
                // The text must contain "min"; otherwise lastIndexOf returns -1 and setSpan
                // rejects the range. For "25min" the index is 2, so only "25" is enlarged.
                int index = mShowTrainPlan.getDayAchieveLongMinute().lastIndexOf("min");
                spannable = new SpannableStringBuilder(mShowTrainPlan.getDayAchieveLongMinute());
                // The fallback of 36 is used when the fragment is not attached and getResources
                // cannot be called.
                int textSize = 36;
                if (isAdded()) {
                    textSize = (int) getResources().getDimension(R.dimen.text_size_18);
                }
                CharacterStyle cs = new AbsoluteSizeSpan(textSize);
                // The same size span is reused for the energy text below.
                spannable.setSpan(cs, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTxtCompleteTime.setText(spannable);

                spannable = new SpannableStringBuilder(mShowTrainPlan.getDayAchieveUseEnergy());
                // For "180kcal" the index is 3, so the span covers "180".
                index = mShowTrainPlan.getDayAchieveUseEnergy().lastIndexOf("kcal");
                spannable.setSpan(cs, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTxtCompleteEnergy.setText(spannable);

                SpannableStringBuilder completeDay = new SpannableStringBuilder(mShowTrainPlan.getCompleteDay());
                // The colored span starts just after the three-character completion word and ends
                // before the last "训练". That marks out the count in between; both words must be
                // present.
                int start = mShowTrainPlan.getCompleteDay().lastIndexOf("已完成") + 3;
                int end = mShowTrainPlan.getCompleteDay().lastIndexOf("训练");
                completeDay.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6060")), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                mTxtCompleteTodayNum.setText(completeDay);

                // States "2" and "3" pick the blue and red mood icons; anything else gets green.
                if ("2".equals(mShowTrainPlan.getState())) {
                    mImgCompleteMood.setImageResource(R.mipmap.icon_mood_blue_small);
                } else if ("3".equals(mShowTrainPlan.getState())) {
                    mImgCompleteMood.setImageResource(R.mipmap.icon_mood_red_small);
                } else {
                    mImgCompleteMood.setImageResource(R.mipmap.icon_mood_green_small);
                }
            }
            mViewTodayTrainPlan.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.today_train_plan_bottom_in));
            // The round bar shows days trained against the plan's total days.
            mRoundProBar.setData(mShowTrainPlan.getUserDaynum(), mShowTrainPlan.getDayLong());
            // The arrow into the plan list appears only when there is more than one plan to switch
            // to.
            if (mTrainPlanList.size() > 1) {
                mImgTrainMoreTwo.setVisibility(View.VISIBLE);
            } else {
                mImgTrainMoreTwo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty or null list switches to the no-data scene and returns null, so callers must handle
     * a null plan. Otherwise it enters the normal scene and returns the plan whose ID matches the
     * one stored in APPModel. If no ID matches, it falls back to the first plan.
     */
    private TrainingPlanViewModel getShowPlan(String showPlanID) {
        if (mTrainPlanList == null || mTrainPlanList.size() == 0) {
            changeToNoDataMode();
            return null;
        } else {
            appModel = SLineDBHelp.getInstance().getAPPModel();
            String showPlanID1 = appModel.getShowPlanID();
            YSLog.i(TAG, "showPlanID----" + showPlanID1);
            changeToNomalMode();
            TrainingPlanViewModel viewWithID = null;
            for (TrainingPlanViewModel t : mTrainPlanList) {
                YSLog.i(TAG, "TrainingPlanViewModel----" + t.getPlanID());
                if (t.getPlanID().equals(showPlanID1)) {
                    viewWithID = t;
                    break;
                }
            }
            // With a single plan there is nothing to switch to, so the swipe listener just
            // installed by changeToNomalMode is removed. This must come after that call.
            if (mTrainPlanList.size() == 1) {
                mViewTrainPlan.setOnTouchListener(null);
            }
            if (viewWithID == null) {
                viewWithID = mTrainPlanList.get(0);
            }
            return viewWithID;
        }
    }

    /**
     * 显示数据
     */
    public void show(int height) {
        this.bottomHeight = height;
        if (first) {
            first = false;
            if (LoginUtil.isLogin()) {
                myTrainingPlan();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so changes made in activities started from here appear when the
        // user returns.
        if (LoginUtil.isLogin()) {
            myTrainingPlan();
        }
    }

    public void setBottomHeight(int bottomHeight) {
        this.bottomHeight = bottomHeight;
    }

    @OnClick(R.id.lay_train_menu)
    public void onClickLayTrainMenu(View view) {
        //弹出自定义训练计划和添加训练计划
        if (mPopAddOrDetelePlan == null) {
            mPopAddOrDetelePlan = new MyPopupWindow(activity);
        }
        mPopAddOrDetelePlan.showPop(mLayTrainTitle, new MyPopupWindow.MyOnClickListener() {
            @Override
            public void onClickDelete() {
                // 自定义计划
                toDeleteMyTrainPlanActivity();
            }

            @Override
            public void onClickAdd() {
                //添加计划库
                toTrainingPlanListActivity();
            }
        }, mImgTrainMenu);

    }

    @OnClick(R.id.iv_delete_plan)
    public void iv_delete_planClick(View view) {
        toChartsActivity();
    }

    @OnClick(R.id.ll_day_class)
    public void ll_day_classClick(View view) {
        toPlanClassActivity();
    }

    @OnClick(R.id.ll_to_action_class)
    public void ll_to_action_classClick(View view) {
        toPlanClassActivity();
    }

    @OnClick(R.id.iv_train_add_plan)
    public void iv_train_add_planClick(View view) {
        // Adding a plan needs a logged-in user; otherwise the login screen opens.
        if (LoginUtil.isLogin()) {
            toTrainingPlanListActivity();
        } else {
            toLoginActivity();
        }
    }

    @OnClick(R.id.tv_rest_day)
    public void tv_rest_dayClick(View view) {
        mActivity.httpLoad(addTrainAchieve(mShowTrainPlan.getPlanListId(), mShowTrainPlan.getPlanDayId(), "0", "0", "0", "1", "-1", "0"));
    }

    @OnClick(R.id.ll_complete_share)
    public void ll_complete_shareClick(View view) {
        toShareActivity();
    }

    private void toShareActivity() {
        Intent intent = new Intent(activity, ShareNewActivity.class);
        // The whole plan model goes in the intent, so it must be Serializable or Parcelable for
        // putExtra to accept it.
        intent.putExtra("TrainingPlanViewModel", mShowTrainPlan);
        startActivity(intent);
    }

    private void toPlanClassActivity() {
        // Opens the day's class list for the shown plan, passing the plan ID and the current day
        // ID.
        Intent intent = new Intent(activity, DayPlanClassActivity.class);
        intent.putExtra("planListId", mShowTrainPlan.getPlanID());
        intent.putExtra("planDayId", mShowTrainPlan.getPlanDayId());
        startActivity(intent);
    }

    private void toChartsActivity() {
        Intent intent = new Intent(activity, ChartsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_complete_again)
    public void ll_complete_againClick(View view) {
        mTrainViewModelList = SLineDBHelp.getInstance().getTrainActionListCurrent(mShowTrainPlan);
        if (mTrainViewModelList.size() == 0) {
            // 数据为空,重新请求服务器
            mLayProgressTrainAgain.setVisibility(View.VISIBLE);
            mLayTrainAgainBottom.setVisibility(View.GONE);
            downloadTrainPlan();
        } else {
            //数据不为空,开始下载
            mLayProgressTrainAgain.setVisibility(View.VISIBLE);
            mLayTrainAgainBottom.setVisibility(View.GONE);
            isDownloading = true;
            DownloadTrainService.getInstance().downDayPlan(activity, mTrainViewModelList, this);
        }
    }

    private void toLoginActivity() {
        Intent intent = new Intent(activity, LoginActivity.class);
        // Started from the activity rather than the fragment, so the request code is not changed
        // by the fragment's index.
        activity.startActivityForResult(intent, TO_LOGIN_REQUEST_CODE);
    }

    private void toDeleteMyTrainPlanActivity() {
        Intent intent = new Intent(activity,DeleteMyTrainPlanActivity.class);
        startActivity(intent);
    }

    /**
     * Adapter callback for a tapped plan. Saving the ID in APPModel makes later getShowPlan calls
     * pick the same plan. The normal scene is entered before showData so the card fields point at
     * its fresh views.
     */
    @Override
    public void onMyTrainPlanClick(TrainingPlanViewModel viewModel) {
        mShowTrainPlan = viewModel;
        appModel.setShowPlanID(mShowTrainPlan.getPlanID());
        SLineDBHelp.getInstance().saveAPPModel(appModel);
        changeToNomalMode();
        showData();
    }

    /**
     * Runs after downloadTrainPlan succeeds. listModel must already hold the server result, since
     * its vList is handed to DownloadTrainService.
     */
    public void onRequestComplete() {
        isDownloading = true;
        DownloadTrainService.getInstance().downDayPlan(activity, listModel.vList, this);
        mLayProgress.setVisibility(View.VISIBLE);
        mLayStartTodayTrain.setVisibility(View.GONE);
    }

    /**
     * Uses the cached day actions when present; otherwise it requests them from the server first.
     * isDownloading is not set here; the first onProgress call sets it.
     */
    @OnClick(R.id.ll_start_today_train)
    public void onClickStartTodayTrain(View view) {
        mTrainViewModelList = SLineDBHelp.getInstance().getTrainActionListCurrent(mShowTrainPlan);
        if (mTrainViewModelList == null || mTrainViewModelList.size() == 0) {
            downloadTrainPlan();
        } else {
            mLayProgress.setVisibility(View.VISIBLE);
            mLayStartTodayTrain.setVisibility(View.GONE);
            DownloadTrainService.getInstance().downDayPlan(activity, mTrainViewModelList, this);
        }
    }

    @OnClick(R.id.iv_training_2_data)
    public void iv_training_2_dataClick(View view) {
        if (isDownloading) {
            mActivity.showToastDialog("当前训练计划正在准备中，请完成后再试.");
        } else {
            changeToListMode();
        }
    }

    /**
     * Progress from DownloadTrainService as a percentage. NowUse "0" means the start panel is
     * showing, so its bar is updated; otherwise the repeat-training bar is. At 100 the action list
     * is read from the database again and sound loading starts, reusing the same bar.
     */
    @Override
    public void onProgress(int progress) {
        YSLog.e(TAG, "onProgress-" + progress);
        isDownloading = true;
        if (mShowTrainPlan == null) {
            getShowPlan(mShowPlanID);
        }
        if ("0".equals(mShowTrainPlan.getNowUse())) {
            mProBarDownload.setProgress(progress);
            mTxtDownload.setText("计划下载中" + progress + "%");
            if (progress == 100) {
                mTrainViewModelList = SLineDBHelp.getInstance().getTrainActionListCurrent(mShowTrainPlan);
                loadSound();
            }
        } else {
            mProgressTrainAgain.setProgress(progress);
            mTxtDownloadTrainAgain.setText("计划下载中" + progress + "%");
            if (progress == 100) {
                mTrainViewModelList = SLineDBHelp.getInstance().getTrainActionListCurrent(mShowTrainPlan);
                loadSound();
            }
        }
    }

    /**
     * SoundPoolService reports loading progress, shown as a percentage on the bar that showed the
     * download. When loading completes, isDownloading is cleared before TrainingActivity opens, so
     * the plan list is usable again on return.
     */
    private void loadSound() {
        new SoundPoolService(activity, mTrainViewModelList, new SoundPoolService.LoadSoundCallBack() {
            @Override
            public void onLoadSoundProgress(int soundLoadedCount) {
                if ("0".equals(mShowTrainPlan.getNowUse())) {
                    mProBarDownload.setProgress(soundLoadedCount);
                    mTxtDownload.setText("准备中，等待开始" + soundLoadedCount + "%");
                } else {
                    mProgressTrainAgain.setProgress(soundLoadedCount);
                    mTxtDownloadTrainAgain.setText("准备中，等待开始" + soundLoadedCount + "%");
                }
            }

            @Override
            public void complete(SoundPool soundPool) {
                isDownloading = false;
                toTrainActivity();
            }
        });
    }

    /**
     * 我的训练计划
     */
    private boolean myTrainingPlan() {
        return TrainingPlanController.getInstance().myTrainingPlan(activity,
                new UICallbackImpl() {

                    @Override
                    public void onSuccess(int flag, Object object) {
                        super.onSuccess(flag, object);
                        mMyTrianPlanListModel = (MyTrainingPlanListModel) object;
                        mTrainPlanList = mMyTrianPlanListModel.vList;
                        for (int i = 0; i < mTrainPlanList.size(); i++) {
                            YSLog.d(TAG, "myTrainPlan = " + mTrainPlanList.get(i).toString());
                        }
                        mShowTrainPlan = getShowPlan(mShowPlanID);
                        showData();
                        if (mTrainPlanList.size() == 1) {
                            if (!MySharedPreferencesMgr.getBoolean("addPlan", false)) {
                                MySharedPreferencesMgr.setBoolean("addPlan", true);
                                mLayGuideAddPlan.setBackgroundResource(R.mipmap.bg_show_add);
                                mLayGuideAddPlan.setVisibility(View.VISIBLE);
                            }
                        } else if (mTrainPlanList.size() > 1) {
                            if (!MySharedPreferencesMgr.getBoolean("plans", false)) {
                                MySharedPreferencesMgr.setBoolean("plans", true);
                                mLayGuideShowPlans.setBackgroundResource(R.mipmap.bg_show_plans);
                                mLayGuideShowPlans.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, UserUtil.getMemberKey());
    }

    @OnClick(R.id.rl_show_add)
    public void onClickDismissGuideAdd(View view) {
        mLayGuideAddPlan.setVisibility(View.GONE);
        YSBitmapUtil.recycleView(mLayGuideAddPlan);
        mLayGuideCustomPlan.setBackgroundResource(R.mipmap.bg_show_custom);
        mLayGuideCustomPlan.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_show_plans_know)
    public void iv_show_plans_knowClick(View view) {
        mLayGuideShowPlans.setVisibility(View.GONE);
        YSBitmapUtil.recycleView(mLayGuideShowPlans);
    }

    @OnClick(R.id.iv_show_custom_know)
    public void iv_show_custom_knowClick(View view) {
        mLayGuideCustomPlan.setVisibility(View.GONE);
        YSBitmapUtil.recycleView(mLayGuideCustomPlan);
    }

    /**
     * Needs mShowTrainPlan to be non-null because its list and day IDs are read for the request.
     * On success the loading dialog is removed and onRequestComplete starts the file download.
     */
    private boolean downloadTrainPlan() {
        return TrainingPlanController.getInstance().downloadTrainPlan(activity,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int flag, Object object) {
                        super.onSuccess(flag, object);
                        removeProgressDialog();
                        listModel = (TrainListModel) object;
                        onRequestComplete();
                    }
                }, mShowTrainPlan.getPlanListId(), mShowTrainPlan.getPlanDayId());
    }

    /**
     * Sends one achievement record to the server. Success fetches the plan list again; failure is
     * handed to ExceptionUtil with the host activity.
     */
    private boolean addTrainAchieve(String planListId, String planDaysId, String time, String useEnergy, String beat, String state, String okState, String actionNum) {
        return TrainingPlanController.getInstance().addTrainAchieve(activity,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int flag, Object object) {
                        super.onSuccess(flag, object);
                        removeProgressDialog();
                        myTrainingPlan();
                    }

                    @Override
                    public void onFailue(int flag, Object obj, Throwable error) {
                        super.onFailue(flag, obj, error);
                        ExceptionUtil.catchException(error, mActivity);
                    }

                }, planListId, planDaysId, time, useEnergy, beat, state, okState,
                actionNum);
    }

    private void toTrainingPlanListActivity() {
        Intent toTrainingPlanList = new Intent(activity, TrainingPlanListActivity.class);
        startActivity(toTrainingPlanList);
    }

    private void toTrainActivity() {
        // Sound loading can finish after the fragment has been detached, and startActivity on a
        // detached fragment throws IllegalStateException.
        if (isAdded()) {
            Intent intent = new Intent(activity, TrainingActivity.class);
            intent.putExtra("TrainingPlanViewModel", mShowTrainPlan);
            startActivity(intent);
        }
    }

    /**
     * Handler bound to this fragment through BaseFragmentHandler. Each message recomputes the list
     * height, but the adapter keeps its old value until the list scene is entered again.
     */
    private static class TrainHandler extends BaseFragmentHandler<TrainFragment> {
        public TrainHandler(TrainFragment trainFragment) {
            super(trainFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TrainFragment trainFragment = (TrainFragment) fragment;
            trainFragment.getListHeight();
        }
    }
}
