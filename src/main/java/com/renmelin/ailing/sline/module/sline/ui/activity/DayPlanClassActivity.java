/*
 * Shows one day of a training plan: a header with completion count, action count, minutes, energy
 * and member avatars, and a list of the day's actions that can be switched into an editing mode.
 * Data is read first from the local SLineDBHelp cache when present, then refreshed by a
 * TrainingPlanController request. A successful request either only patches the header or converts,
 * stores and displays the full response. The view model, the two action lists and the mode field
 * are shared by the load path, the header setup and the edit toggle, so setHeadData and the edit
 * handlers rely on initData having created the adapter.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transitions.everywhere.Scene;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.ClassGroupHeadAdapter;
import com.renmelin.ailing.sline.module.sline.ui.adapter.DayPlanClassAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.DayPlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.ailing.sline.module.sline.ui.viewmodel.DayPlanClassViewModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

/**
 * 类：DayPlanClassActivity<br/>
 * 作用：日训练课程.<br/>
 * 类型：Activity<br/>
 */
public class DayPlanClassActivity extends YesshouActivity {


    @ViewInject(R.id.scene_root)
    private ViewGroup mSceneRoot;

    @ViewInject(R.id.rv_day_train_plan_normal)
    private RecyclerView rv_day_train_plan_normal;


    /**
     * Scenes built from two layouts inside mSceneRoot; only the normal scene has its views
     * injected in initView.
     */
    private Scene scene_day_plan_class_normal;
    private Scene scene_day_plan_class_custom;

    /**
     * Adapter for the action list; the edit toggle swaps both its mode and its data.
     */
    private DayPlanClassAdapter normalAdapter;

    @ViewInject(R.id.explistview)
    private ExpandableStickyListHeadersListView explistview;

    /**
     * Object returned by the latest successful day-class request; null until one succeeds.
     */
    private DayPlanClassModel dayPlanClassModel;

    /**
     * Cached or converted view model that drives the header and the comment link; null when
     * neither the cache nor a full request has produced one.
     */
    private DayPlanClassViewModel dayPlanClassViewModel;

    private String from;
    /**
     * Actions shown in normal mode, read from the cache or from the view model.
     */
    private List<TrainModel> norList;
    /**
     * Full set of plan actions, shown while editing.
     */
    private List<TrainModel> allPlanActions;
    private ClassGroupHeadAdapter mHeadAdapter;
    @ViewInject(R.id.rl_to_dynamic)
    public RelativeLayout rl_to_dynamic;

    @ViewInject(R.id.tv_day_class_right_title)
    private TextView tv_day_class_right_title;
    @ViewInject(R.id.tv_day_class_title)
    private TextView tv_day_class_title;
    @ViewInject(R.id.tv_class_title)
    private TextView tv_class_title;
    @ViewInject(R.id.iv_item_day_name)
    public TextView iv_item_day_name;
    @ViewInject(R.id.tv_rest_a_day)
    public TextView tv_rest_a_day;
    @ViewInject(R.id.ll_item_data)
    public LinearLayout ll_item_data;
    @ViewInject(R.id.iv_item_complete_num)
    public TextView iv_item_complete_num;
    @ViewInject(R.id.tv_item_action)
    public TextView tv_item_action;
    @ViewInject(R.id.tv_item_time)
    public TextView tv_item_time;
    @ViewInject(R.id.tv_item_energy)
    public TextView tv_item_energy;
    @ViewInject(R.id.rv_item_logo)
    public RecyclerView rv_item_logo;

    private String planListId;
    private String planDayId;

    /**
     * The content layout is set before super.initView, and the scenes are built on mSceneRoot
     * afterwards; ViewUtils.inject then binds annotated fields found under the normal scene's
     * root.
     */
    @Override
    public void initView(Bundle saveInstanceState) {
        setContentView(R.layout.activity_day_plan_class);
        super.initView(saveInstanceState);
        scene_day_plan_class_normal = Scene.getSceneForLayout(mSceneRoot, R.layout.scene_day_plan_class_normal, this);
        scene_day_plan_class_custom = Scene.getSceneForLayout(mSceneRoot, R.layout.scene_day_plan_class_custom, this);
        ViewUtils.inject(this, scene_day_plan_class_normal.getSceneRoot());
    }

    @Override
    public void initListener() {
        super.initListener();
        // Reads dayPlanClassViewModel at click time, so a model loaded after this listener was set
        // is still used.
        rl_to_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDynamic(dayPlanClassViewModel);
            }
        });

    }


    @Override
    protected void initData() {
        super.initData();
        // The three Intent extras are passed on as they are, including null, to the cache lookup
        // and the request.
        from = getIntent().getStringExtra("From");
        planListId = getIntent().getStringExtra("planListId");
        planDayId = getIntent().getStringExtra("planDayId");

        dayPlanClassViewModel = SLineDBHelp.getInstance().getDayPlanClassViewModel(planListId, planDayId);
        normalAdapter = new DayPlanClassAdapter(this, getLayoutInflater());
        rv_day_train_plan_normal.setLayoutManager(new LinearLayoutManager(this));
        rv_day_train_plan_normal.setAdapter(normalAdapter);
        // With no cached model the full response is fetched (isGetHead false) and stored;
        // otherwise the cached lists are shown at once and the request only refreshes the avatar
        // logos and member count.
        if (dayPlanClassViewModel == null) {
            httpLoad(getDayClass(planListId, planDayId, false));
        } else {
            httpLoad(getDayClass(planListId, planDayId, true));
            norList = SLineDBHelp.getInstance().getTrainActionListCurrent(planListId, planDayId);
            allPlanActions = SLineDBHelp.getInstance().getTrainActionListAll(planListId, planDayId);
            normalAdapter.setData(norList);
            setHeadData();
        }
    }

    /**
     * Fills the header from dayPlanClassViewModel and rebuilds the avatar strip, doing nothing
     * while no view model exists. It runs after a cache load, after a header-only refresh and
     * after a full load, and each call replaces mHeadAdapter.
     */
    private void setHeadData() {
        if (dayPlanClassViewModel != null) {
            iv_item_day_name.setText(dayPlanClassViewModel.getDayName());
            tv_rest_a_day.setVisibility(View.GONE);
            ll_item_data.setVisibility(View.VISIBLE);
            rl_to_dynamic.setVisibility(View.VISIBLE);
            // Example: a member count of 12 is shown as "12次完成"; the other three labels append
            // their units the same way.
            iv_item_complete_num.setText(new StringBuilder().append(dayPlanClassViewModel.getDayMemberNum()).append("次完成").toString());
            tv_item_action.setText(new StringBuilder().append(dayPlanClassViewModel.getDayActionNum()).append("个动作").toString());
            tv_item_time.setText(new StringBuilder().append(dayPlanClassViewModel.getDayLongMinute()).append("分钟").toString());
            tv_item_energy.setText(new StringBuilder().append(dayPlanClassViewModel.getDayUseEnergy()).append("千卡").toString());
            rv_item_logo.setVisibility(View.VISIBLE);

            // dayPlanClassModel is the latest network model and is still null when this runs from
            // the cached path before the request returns.
            mHeadAdapter = new ClassGroupHeadAdapter(this, getLayoutInflater(), dayPlanClassModel);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_item_logo.setLayoutManager(linearLayoutManager);
            rv_item_logo.setAdapter(mHeadAdapter);
            String logo = dayPlanClassViewModel.getLogo();
            initAvatar(logo);
            //设置RecyclerView宽度
            ViewGroup.LayoutParams layoutParams = rv_item_logo.getLayoutParams();
            // Sizes the strip at 30dp per avatar after initAvatar has filled the adapter; if the
            // adapter reports 4 items, the width is 120dp converted to pixels.
            layoutParams.width = mHeadAdapter.getItemCount() * YSDisplayUtil.convertDIP2PX(this, 30.0F);
            rv_item_logo.setLayoutParams(layoutParams);
        }
    }

    /**
     * Splits a comma-separated logo string and hands the parts to mHeadAdapter in reverse order,
     * so "a,b,c" becomes [c, b, a]. An empty string gives the adapter an empty list, and
     * String.split drops trailing empty parts, so "a,b," yields [b, a]. mHeadAdapter must already
     * exist, which setHeadData ensures by creating it first.
     */
    public void initAvatar(String logo) {
        List<String> dayMemberLogo = new ArrayList<String>();
        if (!YSStrUtil.isEmpty(logo)) {
            YSLog.d(TAG, "logo = " + logo);
            String[] split = logo.split(",");
            if (split != null) {
                for (int j = split.length - 1; j >= 0; j--) {
                    YSLog.d(TAG, "logo = [" + j + "] = " + split[j]);
                    dayMemberLogo.add(split[j]);
                }
            }
        }
        mHeadAdapter.setData(dayMemberLogo);
    }

    /**
     * Shows a freshly converted view model: its normal and full action lists replace the current
     * ones and the header is rebuilt. Called only after the full response has been stored.
     */
    private void onRequestComplete() {
        if (dayPlanClassViewModel != null) {
            norList = dayPlanClassViewModel.getNorList();
            allPlanActions = dayPlanClassViewModel.getAllPlanActions();
            normalAdapter.setData(norList);
            setHeadData();
        }
    }

    /**
     * Opens CommentTrainActivity with the plan list id, plan day id and day number; ignored while
     * no view model is loaded.
     */
    private void toDynamic(DayPlanClassViewModel dayPlanClassViewModel) {
        if (dayPlanClassViewModel != null) {
            Intent intent = new Intent(this, CommentTrainActivity.class);
            intent.putExtra("planListId", dayPlanClassViewModel.getPlanListId());
            intent.putExtra("planDayId", dayPlanClassViewModel.getPlanDayId());
            intent.putExtra("dayNum", dayPlanClassViewModel.getDayNum());
            startActivity(intent);
        }
    }

    /**
     * Toggles edit mode. Entering it reloads the full action list from the database and shows it
     * in custom mode; pressing again saves through onClickComplete.
     */
    @OnClick(R.id.tv_day_class_right_title)
    public void onClickRightTitle(View v) {
        if (mode == MODE_NOMAR) {
            mode = MODE_CUSTOM;
            tv_day_class_right_title.setText("完成");
            tv_day_class_title.setText("自定义计划");
            allPlanActions = SLineDBHelp.getInstance().getTrainActionListAll(planListId, planDayId);
            normalAdapter.setMode(MODE_CUSTOM);
            normalAdapter.setData(allPlanActions);
        } else {
            onClickComplete();
        }
    }

    /**
     * Leaves edit mode: whatever the adapter holds is written back with updataTrain before the
     * current list is re-read, so the normal list reflects the edits. Called in normal mode, it
     * saves the normal list as it is.
     */
    public void onClickComplete() {
        mode = MODE_NOMAR;
        tv_day_class_right_title.setText("自定义");
        tv_day_class_title.setText("今日训练内容");
        List<TrainModel> data = normalAdapter.getData();
        SLineDBHelp.getInstance().updataTrain(planListId, planDayId, data);
        norList = SLineDBHelp.getInstance().getTrainActionListCurrent(planListId, planDayId);
        normalAdapter.setMode(MODE_NOMAR);
        normalAdapter.setData(norList);
    }

    /**
     * Current list mode, MODE_NOMAR for viewing or MODE_CUSTOM for editing; the right title text
     * and the adapter mode follow it.
     */
    private int mode = MODE_NOMAR;
    private static final int MODE_NOMAR = 0;
    private static final int MODE_CUSTOM = 1;

    /**
     * Animates the expanding and collapsing of list item views by stepping their layout height
     * over 200 ms.
     */
    class AnimationExecutor implements ExpandableStickyListHeadersListView.IAnimationExecutor {
        @Override
        public void executeAnim(final View target, final int animType) {
            // Nothing to do when expanding a view that is already visible or collapsing one that
            // is not.
            if (animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND && target.getVisibility() == View.VISIBLE
                    || animType == ExpandableStickyListHeadersListView.ANIMATION_COLLAPSE && target.getVisibility() != View.VISIBLE) {
                return;
            }

            // The first height recorded for a view is reused for every later run, so a run started
            // while another is changing the height still targets the recorded size.
            if (mOriginalViewHeightPool.get(target) == null) {
                mOriginalViewHeightPool.put(target, target.getHeight());
            }
            final int viewHeight = mOriginalViewHeightPool.get(target);
            // Expand animates the height from 0 up to viewHeight and collapse runs the reverse; a
            // 300px view collapses through values from 300 down to 0.
            float animStartY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? 0f : viewHeight;
            float animEndY = animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND ? viewHeight : 0f;
            final ViewGroup.LayoutParams lp = target.getLayoutParams();

            ValueAnimator animator = ValueAnimator.ofFloat(animStartY, animEndY);
            animator.setDuration(200);

            // Made visible before starting so a collapse is drawn while it shrinks; the end
            // listener hides it afterwards.
            target.setVisibility(View.VISIBLE);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animType == ExpandableStickyListHeadersListView.ANIMATION_EXPAND) {
                        target.setVisibility(View.VISIBLE);
                    } else {
                        target.setVisibility(View.GONE);
                    }

                    // Restores the recorded height so the next layout or animation starts from the
                    // full size, while GONE keeps a collapsed view hidden.
                    target.getLayoutParams().height = viewHeight;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The float value is truncated to whole pixels on each frame, and
                    // requestLayout applies the new height.
                    int val = ((Float) valueAnimator.getAnimatedValue()).intValue();
                    lp.height = val;
                    target.setLayoutParams(lp);
                    target.requestLayout();
                }
            });

            animator.start();
        }
    }

    /**
     * Views are held as weak keys, so entries for discarded views can be garbage collected.
     */
    WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<View, Integer>();

    /**
     * Requests the day's class data for the member; initData passes its boolean result to
     * httpLoad. With isGetHead true, only the logo and member count are copied into the existing
     * view model; otherwise the response is converted, saved with its actions and displayed.
     */
    private boolean getDayClass(final String planListId, final String planDayId, final boolean isGetHead) {
        return TrainingPlanController.getInstance().getDayClass(this,
                new UICallbackImpl() {

                    @Override
                    public void onSuccess(int flag, Object object) {
                        super.onSuccess(flag, object);
                        removeProgressDialog();
                        dayPlanClassModel = (DayPlanClassModel) object;
                        // isGetHead is only true when initData found a cached view model, so
                        // dayPlanClassViewModel is non-null here.
                        if (isGetHead && dayPlanClassModel != null) {
                            dayPlanClassViewModel.setLogo(dayPlanClassModel.logo);
                            dayPlanClassViewModel.setDayMemberNum(dayPlanClassModel.dayMemberNum);
                            setHeadData();
                        } else if (dayPlanClassModel != null) {
                            // The converted model and its full action list are stored before
                            // display, so later cache reads in the edit toggle see them.
                            dayPlanClassViewModel = dayPlanClassModel.changeToViewModel(dayPlanClassModel);
                            SLineDBHelp.getInstance().saveOrUpdateDayPlanClassViewModel(dayPlanClassViewModel);
                            SLineDBHelp.getInstance().saveTrain(planListId, planDayId, dayPlanClassViewModel.getAllPlanActions());
                            onRequestComplete();
                        }
                    }

                    @Override
                    public void onFailue(int flag, Object obj, Throwable error) {
                        super.onFailue(flag, obj, error);
                        // On failure the current view model and lists are left as they are.
                        ExceptionUtil.catchException(error, DayPlanClassActivity.this);
                    }
                }, planListId, planDayId, UserUtil.getMemberKey());
    }

}
