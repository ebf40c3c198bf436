/*
 * Shows every course of one training plan in a sticky-header list whose sections expand and
 * collapse with a height animation. The plan id and title arrive as intent extras set by
 * startActivityMySelf. initData starts the all-courses request and builds the adapter, and the
 * success callback hands the section list and child data to that adapter. A header tap opens
 * CommentTrainActivity for that plan day; an item tap opens ActionAnalysisActivity at that action.
 * AnimationExecutor remembers each view's full height so later animations run between zero and
 * that height.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.PlanClassAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class TrainPlanClassActivity extends YesshouActivity implements PlanClassAdapter.HeadCallBack {
    /**
     * Intent extra keys for the plan id and for the title shown in the header.
     */
    public final static String KEY_PLANLISTID = "planlistid";
    public final static String KEY_TITLE = "title";

    @ViewInject(R.id.explistview)
    private ExpandableStickyListHeadersListView explistview;

    /**
     * Activity reference used when starting the next screen.
     */
    private YesshouActivity mActivity;

    @ViewInject(R.id.tv_class_title)
    private TextView tv_class_title;

    private PlanClassAdapter adapter;

    /**
     * Full heights of views animated so far. The keys are weak, so views the list drops can be
     * garbage-collected without being removed by hand.
     */
    WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<View, Integer>();

    private PlanClassListModel planClassListModel;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_plan_class);
        super.initView(savedInstanceState);
        mActivity = this;
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // The plan id drives the all-courses request; the title only labels the header.
        String planlistid = getIntent().getStringExtra(KEY_PLANLISTID);
        String planTitle = getIntent().getStringExtra(KEY_TITLE);
        tv_class_title.setText(planTitle);
        String planDayid = getIntent().getStringExtra("planDayId");
        httpLoad(getPlanAllClass(planlistid));

        // The activity is the adapter's callback for header and item taps.
        adapter = new PlanClassAdapter(this, getLayoutInflater());
        adapter.setCallBack(this);
        // Expand and collapse animations for the sticky list are handed to AnimationExecutor.
        explistview.setAnimExecutor(new AnimationExecutor());
        explistview.setAdapter(adapter);

    }

    /**
     * Passes the section list and child data to the adapter; a null model leaves the adapter
     * unchanged.
     */
    private void onRequestComplete() {
        if (planClassListModel != null) {
            adapter.setData(planClassListModel.list, planClassListModel.child);
        }

    }

    /**
     * 获取一个训练套餐的所有课程
     */
    private boolean getPlanAllClass(String planlistId) {
        // On success the progress dialog is removed and the result is cast to PlanClassListModel;
        // failures go to ExceptionUtil.
        return TrainingPlanController.getInstance().getPlanAllClass(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int action, Object result) {
                super.onSuccess(action, result);
                removeProgressDialog();
                planClassListModel = (PlanClassListModel) result;
                onRequestComplete();
            }

            @Override
            public void onFailue(int error_code, Object error, Throwable t) {
                super.onFailue(error_code, error, t);
                ExceptionUtil.catchException(t, TrainPlanClassActivity.this);
            }
        }, planlistId, UserUtil.getMemberKey());
    }

    /**
     * 获取某一天的课程
     */
    private boolean getDayClass(String planListId, String planDayId) {
        // Same flow as getPlanAllClass, but for one day, identified by both the plan list id and
        // the day id.
        return TrainingPlanController.getInstance().getDayClass(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int action, Object result) {
                super.onSuccess(action, result);
                removeProgressDialog();
                planClassListModel = (PlanClassListModel) result;
                onRequestComplete();
            }

            @Override
            public void onFailue(int error_code, Object error, Throwable t) {
                super.onFailue(error_code, error, t);
                ExceptionUtil.catchException(t, TrainPlanClassActivity.this);
            }
        }, planListId, planDayId, UserUtil.getMemberKey());
    }

    @Override
    public void onClickHead(PlanClassModel planData) {
        toDynamic(planData);
    }


    @Override
    public void onClickItem(PlanClassModel planData, int index) {
        toActionAnalysisActivity(planData, index);
    }

    /**
     * A null plan shows a toast instead of navigating.
     */
    private void toDynamic(PlanClassModel planData) {
        if (planData == null)
            showToastDialog(mResources.getString(R.string.toast_class_plan_is_null));
        else
            CommentTrainActivity.startActivityMyself(mActivity, planData.planListId, planData.planDayId, planData.dayNum);

    }

    /**
     * Action indices are passed 1-based, so item index 0 becomes currentAction 1. from_who marks
     * the launch as coming from the class list.
     */
    private void toActionAnalysisActivity(PlanClassModel planData, int index) {
        Intent intent = new Intent(this, ActionAnalysisActivity.class);
        intent.putExtra("PlanClassModel", planData);
        intent.putExtra("currentAction", index + 1);
        intent.putExtra("from_who", "class");
        startActivity(intent);
    }

    /**
     * Starts the screen only when the context is non-null and both the id and the title are
     * non-empty per YSStrUtil; otherwise it does nothing.
     */
    public static void startActivityMySelf(Context mContext, String planlistid, String planTitle) {
        if (mContext != null && !YSStrUtil.isEmpty(planlistid) && !YSStrUtil.isEmpty(planTitle)) {
            Intent it = new Intent(mContext, TrainPlanClassActivity.class);
            it.putExtra(KEY_PLANLISTID, planlistid);
            it.putExtra(KEY_TITLE, planTitle);
            mContext.startActivity(it);
        }
    }


    /**
     * Animates a section's height between zero and its remembered full height over 200 ms, then
     * leaves the section visible or gone.
     */
    class AnimationExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {

        @Override
        public void executeAnim(final View target, final int animType) {

            // Skips requests that would change nothing: expanding a visible view, or collapsing
            // one that is already hidden.
            if ((animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND && target.getVisibility() == View.VISIBLE) || (ExpandableStickyListHeadersListView.ANIMATION_COLLAPSE == animType && target.getVisibility() != View.VISIBLE)) {
                return;
            }

            // Only the first height seen for a view is kept, so a collapse never overwrites the
            // full height. For example, a 120 px section collapses from 120 to 0, is reset to 120
            // at the end, and the next expand animates from 0 to 120.
            if (mOriginalViewHeightPool.get(target) == null) {
                mOriginalViewHeightPool.put(target, target.getHeight());
            }

            final int viewHeight = mOriginalViewHeightPool.get(target);
            float animStartY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? 0f : viewHeight;
            float animEndY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? viewHeight : 0f;

            final ViewGroup.LayoutParams lp = target.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofFloat(animStartY, animEndY);

            animator.setDuration(200);
            // The view must stay visible in both directions for the changing height to be seen.
            target.setVisibility(View.VISIBLE);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND) {
                        target.setVisibility(View.VISIBLE);
                    } else {
                        target.setVisibility(View.GONE);
                    }
                    // Restores the full height after the animation so the layout param does not
                    // stay at 0 after a collapse; GONE hides the view instead.
                    target.getLayoutParams().height = viewHeight;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated value, truncated to int, into the height and
                    // requests a new layout.
                    lp.height = ((Float) animation
                            .getAnimatedValue()).intValue();
                    target.setLayoutParams(lp);
                    target.requestLayout();
                }
            });
            animator.start();

        }
    }

}
