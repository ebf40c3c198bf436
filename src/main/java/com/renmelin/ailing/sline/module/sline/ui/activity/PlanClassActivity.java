/*
 * Shows every class of one training plan in an expandable list with sticky headers, and opens a
 * detail screen when a header or an item is tapped. initData reads the plan id and title from the
 * launching Intent and hands the boolean result of getPlanAllClass to httpLoad. It then builds the
 * adapter, registers this activity as the adapter's HeadCallBack and installs the animation
 * executor. On success the controller callback stores the returned PlanClassListModel, and
 * onRequestComplete passes its list and child data to the adapter; failures go to ExceptionUtil.
 * AnimationExecutor opens and closes rows by animating their height, remembering each row's first
 * measured height in a weak map.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.PlanClassAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;

import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

public class PlanClassActivity extends YesshouActivity implements PlanClassAdapter.HeadCallBack {

    @ViewInject(R.id.explistview)
    private ExpandableStickyListHeadersListView explistview;

    private PlanClassAdapter adapter;

    @ViewInject(R.id.tv_class_title)
    private TextView tv_class_title;//标题

    private PlanClassListModel planClassListModel;

    private String from;

    @Override
    public void initView(Bundle saveInstanceState) {
        // The content view is set before super.initView, so the layout already exists when the
        // base class initializes the view.
        setContentView(R.layout.activity_plan_class);
        super.initView(saveInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // Each extra read here is null when the launching Intent does not carry that key.
        from = getIntent().getStringExtra("From");
        String planListId = getIntent().getStringExtra("planListId");
        String title = getIntent().getStringExtra("title");
        tv_class_title.setText(title);
        getIntent().getStringExtra("planDayId");
        // This only issues the request; its data arrives later through the success callback built
        // in getPlanAllClass.
        httpLoad(getPlanAllClass(planListId));
        adapter = new PlanClassAdapter(this, getLayoutInflater());
        adapter.setCallBack(this);
        // Without this executor the list has no animation to run when it expands or collapses a
        // header's rows.
        explistview.setAnimExecutor(new AnimationExecutor());
        explistview.setAdapter(adapter);
    }

    /**
     * 请求成功后设置数据
     */
    private void onRequestComplete() {
        // The model stays null until a successful response stores one, so nothing is pushed to the
        // adapter before then.
        if (planClassListModel != null) {
            adapter.setData(planClassListModel.list, planClassListModel.child);
        }
    }

    /**
     * 获取计划所有课程
     *
     * @return
     */
    private boolean getPlanAllClass(final String planListId) {
        // The controller receives this activity, the callback, the plan id and the member key from
        // UserUtil; its boolean result is what initData passes to httpLoad.
        return TrainingPlanController.getInstance().getPlanAllClass(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                // The response object is cast directly, so a payload of any other type throws
                // ClassCastException here.
                planClassListModel = (PlanClassListModel) object;
                onRequestComplete();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, PlanClassActivity.this);
            }
        }, planListId, UserUtil.getMemberKey());
    }

    /**
     * 获取计划每日课程
     *
     * @return
     */
    private boolean getDayClass(final String planListId, String planDayId) {
        // Works like getPlanAllClass but also sends planDayId, and it fills the same
        // planClassListModel field.
        return TrainingPlanController.getInstance().getDayClass(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                planClassListModel = (PlanClassListModel) object;
                onRequestComplete();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                ExceptionUtil.catchException(error, PlanClassActivity.this);
            }
        }, planListId, planDayId, UserUtil.getMemberKey());
    }


    /*************************
     * 说明:条目点击监听
     *************************/
    @Override
    public void onClickHead(PlanClassModel classModel) {
        toDynamic(classModel);
    }

    @Override
    public void onClickItem(PlanClassModel classModel, int position) {
        toActionAnalysisActivity(classModel, position);
    }

    private void toDynamic(PlanClassModel classModel) {
        // A null header model shows a toast instead of opening TrainDynamicActivity.
        if (classModel == null) {
            showToastDialog(mResources.getString(R.string.toast_class_plan_is_null));
            return;
        }
        Intent intent = new Intent(this, TrainDynamicActivity.class);
        intent.putExtra("planListId", classModel.planListId);
        intent.putExtra("planDayId", classModel.planDayId);
        intent.putExtra("dayNum", classModel.dayNum);
        startActivity(intent);
    }

    private void toActionAnalysisActivity(PlanClassModel classModel, int currentAction) {
        Intent intent = new Intent(this, ActionAnalysisActivity.class);
        intent.putExtra("PlanClassModel", classModel);
        // The list position is zero-based and is sent one-based: the first item, position 0, is
        // sent as 1.
        intent.putExtra("currentAction", currentAction + 1);
        intent.putExtra("from_who", "class");
        startActivity(intent);
    }

    /*************************
     * 类:动画执行条条
     * 说明:
     *************************/
    WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<>();

    /**
     * Resizes a row's height between 0 and its remembered full height over 200 ms. Heights are
     * kept in mOriginalViewHeightPool, whose weak keys do not keep views alive.
     */
    class AnimationExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {

        @Override
        public void executeAnim(final View target, final int animType) {
            // Expanding a view that is already visible, or collapsing one that is not, returns at
            // once so no redundant animation starts.
            if (ExpandableStickyListHeadersListView.ANIMATION_EXPAND == animType && target.getVisibility() == View.VISIBLE) {
                return;
            }
            if (ExpandableStickyListHeadersListView.ANIMATION_COLLAPSE == animType && target.getVisibility() != View.VISIBLE) {
                return;
            }
            // Only the first height seen for a view is stored; every later animation of that view
            // reuses it as its full size.
            if (mOriginalViewHeightPool.get(target) == null) {
                mOriginalViewHeightPool.put(target, target.getHeight());
            }
            final int viewHeight = mOriginalViewHeightPool.get(target);
            // For a stored height of 120 px, an expand animates 0 to 120 and a collapse animates
            // 120 to 0.
            float animStartY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? 0f : viewHeight;
            float animEndY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? viewHeight : 0f;
            final ViewGroup.LayoutParams lp = target.getLayoutParams();
            ValueAnimator animator = ValueAnimator.ofFloat(animStartY, animEndY);
            animator.setDuration(200);
            // The view is made visible before the animation starts, so a collapsing row can be
            // seen shrinking and an expanding one growing.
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
                    // The full height is restored after the animation ends, so a collapsed, GONE
                    // row keeps its normal height for the next time it is shown.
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
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The animated float is truncated to whole pixels, for example 59.7 becomes
                    // 59.
                    lp.height = ((Float) valueAnimator.getAnimatedValue()).intValue();
                    target.setLayoutParams(lp);
                    target.requestLayout();
                }
            });
            animator.start();

        }
    }

}
