/*
 * Shows a paged list of training plans filtered by a category tag and a difficulty level, with one
 * dropdown panel used to pick either filter. The filters start from the launching intent, live in
 * mPlanTagId and mHardLevel, and change when an entry in the shared tags list is tapped, which
 * closes the panel and reloads from page 1. Every load goes through getCategoryListByCondition,
 * which sets mPage, and the controller callback then replaces or extends mListTrainingPlan and
 * hands it to the adapter. mTag records which filter the panel shows, and isShown, set by
 * startRotationAnimation, decides whether a header tap opens or closes it.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.ScrollDisabledListView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.CategoryTagAdapter;
import com.renmelin.ailing.sline.module.sline.ui.adapter.HardLevelAdapter;
import com.renmelin.ailing.sline.module.sline.ui.adapter.TrainPlanAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.HardLevelModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanTagModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表 网球 跑步 健身 等等
 */
public class TrainingPlanListActivity extends YesshouActivity implements TrainPlanAdapter.OnItemClickListener {


    /**
     * Rows from every page loaded so far: cleared and refilled on a refresh, appended to on
     * load-more, and passed whole to the adapter each time.
     */
    private List<TrainingPlanModel> mListTrainingPlan = new ArrayList<>();
    /**
     * Latest response; onItemClick treats a non-null model with a non-null list as proof that rows
     * exist.
     */
    private TrainingPlanListModel mTrainingPlanListModel; //课程列表
    private TrainPlanAdapter mAdapter;

    @ViewInject(R.id.ptrlv_taining_plan)
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    /**
     * mPage is the 1-based page last requested; mTotal is compared with it as a page count and is
     * only updated by a refresh response, so it stays 0 until the first refresh succeeds.
     */
    private int mPage;
    private int mTotal;


    @ViewInject(R.id.tv_category)
    public TextView mTxtCategory;

    @ViewInject(R.id.tv_level)
    public TextView mTxtLevel;


    @ViewInject(R.id.lay_category)
    private LinearLayout mLayCategory;

    @ViewInject(R.id.sdlv_plan_tags)
    private ScrollDisabledListView mTagsListView;


    /**
     * The two values mTag can hold, telling which filter the shared panel and its arrow belong to.
     */
    public final static int TAG_HARD_LEVEL = 31;
    public final static int TAG_CATEGORY = 71;

    /**
     * Filter values sent with every request; they stay null until set from the intent or by
     * tapping a panel entry.
     */
    private String mHardLevel;
    private String mPlanTagId;
    private String mPlanTagName;

    @ViewInject(R.id.view_bg)
    private View mViewBg;


    @ViewInject(R.id.iv_triangle_level)
    private ImageView mImgLevel;

    @ViewInject(R.id.iv_triangle_category)
    private ImageView mImgCategory;


    private List<HardLevelModel> mListHardLevel = new ArrayList<>();
    private List<PlanTagModel> mListPlanTag = new ArrayList<>();
    private int mTag;   //点击的Tag
    private CategoryTagAdapter mCategoryTagAdapter;
    private HardLevelAdapter mHardLevelAdapter;
    /**
     * Position of the last tapped or default panel entry; -1 means none has been found.
     */
    private int mPosition = -1;

    //点击的model
    private HardLevelModel mHardLevelModel;
    /**
     * The selected models are kept so their selected flag can be cleared when another entry is
     * picked.
     */
    private PlanTagModel mPlanTagModel;

    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;

    @ViewInject(R.id.tv_main_right)
    private TextView mTxtSure;

    @ViewInject(R.id.iv_main_right)
    private ImageView mImgShare;


    /**
     * True after an arrow turns to the open angle and false after it turns back; one flag serves
     * both headers, so tapping either header while any panel is open closes the open one.
     */
    private boolean isShown = false;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_training_plan_list);
        super.initView(savedInstanceState);
        mImgShare.setVisibility(View.GONE);

        mTxtTitle.setText(mResources.getString(R.string.activity_plan_list));

        // The level filter is the starting panel, so the first setCategoryTags call binds the
        // level adapter.
        mTag = TAG_HARD_LEVEL;

    }

    @Override
    public void initListener() {
        super.initListener();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 and pull-up asks for the next page; both share
                // getCategoryListByCondition.
                getCategoryListByCondition(true);
                YSLog.d("下拉刷新");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                YSLog.d("上啦加载");

                getCategoryListByCondition(false);
            }
        });


        mTagsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tags list is shared by two adapters, so mTag tells which model type the
                // tapped item is; the cast relies on setCategoryTags having bound the matching
                // adapter.
                mPosition = position;
                if (mTag == TAG_HARD_LEVEL) {
                    // Clear the earlier choice first so only one entry is marked selected.
                    if (mHardLevelModel != null) mHardLevelModel.setSelected(false);
                    mHardLevelModel = (HardLevelModel) mTagsListView.getItemAtPosition(position);
                    mHardLevel = mHardLevelModel.getSelfNo();
                    mTxtLevel.setText(mHardLevelModel.getTagName());

                    mHardLevelModel.setSelected(true);
                    // A negative degree turns the arrow from 180 back to 0 and sets isShown to
                    // false.
                    startRotationAnimation(mImgLevel, -180);

                } else if (mTag == TAG_CATEGORY) {
                    if (mPlanTagModel != null) mPlanTagModel.setSelected(false);
                    mPlanTagModel = (PlanTagModel) mTagsListView.getItemAtPosition(position);
                    mPlanTagId = mPlanTagModel.getTagId();

                    mTxtCategory.setText(mPlanTagModel.getTagName());

                    mPlanTagModel.setSelected(true);

                    startRotationAnimation(mImgCategory, -180);

                }

                // The panel is hidden at once, without the pull-up animation, and the list reloads
                // from page 1 with the new filter.
                mLayCategory.setVisibility(View.GONE);
                getCategoryListByCondition(true);

            }
        });


    }


    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();

        // Each extra is optional; a missing one leaves its field null, and startActivityMyself
        // always puts all three keys, even when a value is null.
        if (intent.hasExtra("planTagId")) {
            mPlanTagId = intent.getStringExtra("planTagId");
            YSLog.d("mPlanTagId==" + mPlanTagId);
        }
        if (intent.hasExtra("plan_tag_name")) {

            mPlanTagName = intent.getStringExtra("plan_tag_name");
            YSLog.d("mPlanTagId==" + mPlanTagName);
        }
        if (intent.hasExtra("hardLevel")) {
            mHardLevel = intent.getStringExtra("hardLevel");
            YSLog.d("mHardLevel==" + mHardLevel);
        }


        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new TrainPlanAdapter(this, getLayoutInflater());
        mAdapter.setmOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(new ColorDrawable(mResources.getColor(R.color.color_2)));
        mListView.setDividerHeight(YSDisplayUtil.convertDIP2PX(this, 10));

        // Registered here and unregistered in onDestroy so onEventMainThread receives TrainModel
        // events while the screen exists.
        EventBus.getDefault().register(this);

        // Both filter lists come from the local database; if either is null, setCategoryTags does
        // nothing.
        mListHardLevel = SLineDBHelp.getInstance().getHardLevelModelList();

        mListPlanTag = SLineDBHelp.getInstance().getPlanTagModelList();


        mCategoryTagAdapter = new CategoryTagAdapter(this, getLayoutInflater());
        mHardLevelAdapter = new HardLevelAdapter(this, getLayoutInflater());

        // With mTag still TAG_HARD_LEVEL, this binds the level adapter and runs the pull-down
        // animation on the panel.
        setCategoryTags();

        if (!YSStrUtil.isEmpty(mPlanTagName)) {
            mTxtCategory.setText(mPlanTagName);
        }


    }


    @Override
    protected void onResume() {
        super.onResume();

        // isUpdateActivity starts true, so the first resume performs the initial load; the flag is
        // then cleared until a TrainModel event sets it again.
        if (isUpdateActivity) {
            isUpdateActivity = !isUpdateActivity;
            getCategoryListByCondition(true);

        }

    }

    private boolean isUpdateActivity = true;

    private void setCategoryTags() {
        // Both lists are required even though each branch uses only one of them.
        if (mListPlanTag == null || mListHardLevel == null) return;

        switch (mTag) {
            case TAG_HARD_LEVEL:
                mTagsListView.setAdapter(mHardLevelAdapter);
                mHardLevelAdapter.setData(mListHardLevel);
                pullDownAnmi(mLayCategory);

                break;
            case TAG_CATEGORY:
                mTagsListView.setAdapter(mCategoryTagAdapter);
                mCategoryTagAdapter.setData(mListPlanTag);
                //设置默认的高亮
                mCategoryTagAdapter.setDefaultTag(mPlanTagId);

                // The adapter finds the entry matching mPlanTagId; when found (position >= 0) its
                // model is remembered so a later tap can unselect it, and a negative result leaves
                // mPlanTagModel unchanged.
                mPosition = mCategoryTagAdapter.getDefaultPosition();
                if (mPosition >= 0) {
                    mPlanTagModel = mCategoryTagAdapter.getItem(mPosition);
                }

                pullDownAnmi(mLayCategory);

                break;

            default:
                break;
        }
    }

    /**
     * 请求返回
     */
    private void onRequestComplete() {

        // Hands the whole accumulated list to the adapter, not just the newest page.
        if (mTrainingPlanListModel != null) {
            mAdapter.setData(mListTrainingPlan);
        }

    }

    /**
     * 获取课程列表
     *
     * @param isRefresh
     */
    public void getCategoryListByCondition(boolean isRefresh) {
        // A refresh always asks for page 1; load-more increments first and checks the bound.
        // Example: mTotal 3, mPage 3, pull-up gives 4 > 3, so a toast is shown, mPage returns to 3
        // and no request is made.
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
            if (mPage > mTotal) {
                showToastDialog(mResources.getString(R.string.to_the_end));
                mPage--;
                //强制重载
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        // Clamps the page to at least 1 before it is sent.
        if (mPage < 1) {
            mPage = 1;
        }
        // The page string is built from mPage when the request is created, so mPage must be final
        // before this call.
        httpLoad(getTrainingPlanListByCondition(isRefresh));
    }


    /**
     * 接口 课程列表
     *
     * @param isRefresh
     * @return
     */
    private boolean getTrainingPlanListByCondition(final boolean isRefresh) {
        // Request arguments: member key, category tag id, hard level and page number as a string;
        // the callback adjusts the shared list and page state.
        return TrainingPlanController.getInstance().getCategoryTrainingPlanList
                (this, new UICallbackImpl() {

                    @Override
                    public void onSuccess(int statusCode, Object data) {
                        super.onSuccess(statusCode, data);

                        removeProgressDialog();

                        mTrainingPlanListModel = (TrainingPlanListModel) data;
                        if (mTrainingPlanListModel != null) {
                            // Only a refresh replaces the rows and updates mTotal; load-more just
                            // appends the new page.
                            if (isRefresh) {

                                mTotal = mTrainingPlanListModel.total;
                                mListTrainingPlan.clear();
                                mListTrainingPlan.addAll(mTrainingPlanListModel.list);

                            } else {
                                mListTrainingPlan.addAll(mTrainingPlanListModel.list);
                            }
                            onRequestComplete();
                        }

                        // Ends the pull-to-refresh spinner on every success, even when the
                        // response model is null.
                        mPullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailue(int statusCode, Object data, Throwable error) {

                        super.onFailue(statusCode, data, error);

                        // Undo the load-more increment so the next pull-up asks for the same page
                        // again.
                        if (!isRefresh) {
                            mPage--;
                        }
                        mPullToRefreshListView.onRefreshComplete();

                        ExceptionUtil.catchException(error, TrainingPlanListActivity.this);
                    }
                }, UserUtil.getMemberKey(), mPlanTagId, mHardLevel, String.valueOf
                        (mPage));
    }

    @Override
    public void onItemClick(int position) {


        // Nothing is opened until a response with a list has arrived; the position indexes
        // mListTrainingPlan.
        if (mTrainingPlanListModel == null || mTrainingPlanListModel.list == null) return;
        TrainingPlanModel model = mListTrainingPlan.get(position);

        // 该计划已经加入过运动计划了
        if (mAdapter.getData().get(position).isAdded()) {
            // The added flag is read from the adapter's row while ids come from mListTrainingPlan
            // at the same position, so both must keep the same order; added plans open the
            // added-detail screen with list id, day id and flag.
            TrainingDetailAddedActivity.startActivityMySelf(this, mListTrainingPlan.get(position).getPlanListId(), mListTrainingPlan.get(position
            ).getPlanDayId(), model.getPlanTrainFlag());

        } else {
            // Plans not yet added open the plain detail screen with only the list id.
            TrainingDetailActivity.startActivityMySelf(this, mListTrainingPlan.get(position).getPlanListId());
        }
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void onItemLongClick(int position) {

    }


    /**
     * 收到训练事件后，下次回到页面时刷新列表
     *
     * @param model
     */
    public void onEventMainThread(TrainModel model) {
        // Only marks the list as stale; the reload happens in onResume, when the screen comes
        // back.
        isUpdateActivity = true;
    }

    @Override
    protected void onDestroy() {
        // Unregister before the base class tears the activity down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.lay_category)
    public void onClickCategory(View view) {
        // When a panel is already open, this closes whichever one mTag names; otherwise it
        // switches the panel to categories, turns the arrow to 180, shows the panel and fills it.
        if (isShown) {
            hideCategoryByTag();
        } else {
            //点击的分类
            mTag = TAG_CATEGORY;
            //旋转动画
            startRotationAnimation(mImgCategory, 180);

            mLayCategory.setVisibility(View.VISIBLE);

            setCategoryTags();
        }


    }

    @OnClick(R.id.lay_level)
    public void onClickLevel(View view) {
        // Same toggle as onClickCategory, but for the difficulty panel and its arrow.
        if (isShown) {
            hideCategoryByTag();
        } else {
            //点击的分类
            mTag = TAG_HARD_LEVEL;

            //旋转动画
            startRotationAnimation(mImgLevel, 180);

            mLayCategory.setVisibility(View.VISIBLE);

            setCategoryTags();
        }

    }

    /**
     * 点击其他的区域让其消失
     *
     * @param view
     */
    @OnClick(R.id.view_bg)
    public void onClickViewBg(View view) {
        // Tapping the dimmed background closes the open panel.
        hideCategoryByTag();

    }

    private void hideCategoryByTag() {
        // Turns back the arrow of the panel named by mTag, which also clears isShown, then slides
        // the panel up; it becomes GONE only when the animation ends.
        switch (mTag) {
            case TAG_HARD_LEVEL:
                startRotationAnimation(mImgLevel, -180);
                break;

            case TAG_CATEGORY:
                startRotationAnimation(mImgCategory, -180);
                break;

            default:
                break;
        }
        pullUpAnmi(mLayCategory);
    }


    /**
     * 旋转动画
     *
     * @param imgView
     * @param degree
     */
    public void startRotationAnimation(ImageView imgView, int degree) {
        // Example: 180 rotates from 0 to 180 and sets isShown true; -180 rotates from 180 to 0 and
        // sets it false. The pivot is the image centre.
        isShown = true;

        float fromDegrees = 0;
        float toDegrees = degree;
        if (degree < 0) {
            fromDegrees = -degree;
            isShown = false;
            toDegrees = 0;
        }

        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation
                .RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setDuration(300);
        // Keeps the arrow at its final angle after the animation ends instead of snapping back.
        rotateAnimation.setFillAfter(true);

        LinearInterpolator lin = new LinearInterpolator();

        rotateAnimation.setInterpolator(lin);

        imgView.startAnimation(rotateAnimation);
    }


    /**
     * Runs alpha, scaleX and scaleY together from 1 to 0 and back to 1 over 1000 ms, scaling from
     * the top-left corner.
     */
    public void propertyValuesHolder(View view) {
        //不同属性的动画放到同一个执行体中
        PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("alpha", new float[]{1f, 0f, 1f});
        PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleX", new float[]{1f, 0f, 1f});
        PropertyValuesHolder pvh3 = PropertyValuesHolder.ofFloat("scaleY", new float[]{1f, 0f, 1f});
        //设置属性中心点
        view.setPivotX(0);
        view.setPivotY(0);

        ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{pvh1, pvh2, pvh3}).setDuration(1000L).start();

    }


    /**
     * 下拉动画
     *
     * @param view
     */
    private void pullDownAnmi(final View view) {
        // Plays the pull_down animator resource on the given view with its X pivot at the left
        // edge.
        Animator anim = AnimatorInflater.loadAnimator(this, R.anim.pull_down);
        view.setPivotX(0);
        //强制刷新
        view.invalidate();
        anim.setTarget(view);
        anim.start();
    }


    /**
     * 上拉动画
     *
     * @param view
     */
    private void pullUpAnmi(final View view) {
        // Plays pull_up on the panel; the listener sets it GONE only at the end, so it stays
        // visible while it slides.
        Animator anim = AnimatorInflater.loadAnimator(this, R.anim.pull_up);
        view.setPivotX(0);
        //强制刷新
        view.invalidate();
        anim.setTarget(view);
        anim.start();
        //监听动画结束事件
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mLayCategory.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }


    /**
     * 启动当前的Activity
     *
     * @param context
     */
    public static void startActivityMyself(Context context, String planTagId, String planTagName, String hardLevel) {
        // A null context is ignored; the extra keys here must match the ones initData reads.
        if (context == null) return;

        Intent intent = new Intent(context, TrainingPlanListActivity.class);
        intent.putExtra("planTagId", planTagId);
        intent.putExtra("plan_tag_name", planTagName);
        intent.putExtra("hardLevel", hardLevel);
        context.startActivity(intent);

    }


}
