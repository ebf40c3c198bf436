/*
 * Lists a training plan's days in an ExpandableListView and loads each day's courses only when its
 * group is first expanded. Expanding a group collapses the one expanded before it, so one stays
 * open. initExpendableListView installs the expand listener before getCurrentDayClass fetches the
 * plan, builds AllClassModel and the adapter, and expands the group at currentGroupHasData. The
 * expand listener and the adapter share mListData: per-day results are added into it and the
 * adapter is refreshed. When the adapter reports a day chosen as current, the day id and number
 * become this activity's result.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.fragment.XExpandableListViewAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.AllClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassListNewModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassModel;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

public class TrainPlanClassNewActivity extends YesshouActivity implements XExpandableListViewAdapter.CurrentTrainPlanListener {

    @ViewInject(R.id.tv_class_title)
    private TextView tv_class_title;
    @ViewInject(R.id.elv)
    private ExpandableListView mListView;
    private XExpandableListViewAdapter mAdapter;

    private String mPlanListId;
    public final static String KEY_PLANLISTID = "planlistid";
    public final static String KEY_TITLE = "title";
    /**
     * Index of the group just expanded and of the one expanded before it. Both start at 0, and the
     * listener compares them to decide which group to collapse.
     */
    public int mGroupIndex;
    public int mGroupIndexLast;
    private AllClassModel mListData;

    public static final int REQUEST_CODE = 1001;//当前训练计划设置为当前计划框回传requestcode

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_train_plan_class);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * The listener is set before the request, so the expandGroup call in the success callback also
     * triggers the lazy load for that group.
     */
    @Override
    protected void initData() {
        mPlanListId = getIntent().getStringExtra(KEY_PLANLISTID);
        String planTitle = getIntent().getStringExtra(KEY_TITLE);
        tv_class_title.setText(planTitle);

        initExpendableListView();
        getCurrentDayClass();

    }

    /**
     * 获取套餐的所有课程，并展开当前有数据的分组
     */
    public void getCurrentDayClass() {

        TrainingPlanController.getInstance().getPlanAllClass(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int action, Object result) {
                super.onSuccess(action, result);
                // Wraps the response in AllClassModel, whose group and childer lists back the
                // adapter.
                mListData = new AllClassModel((PlanClassListNewModel) result);
                mAdapter = new XExpandableListViewAdapter(TrainPlanClassNewActivity.this, mListData);

                YSLog.d("TAG", "mListData.group.size() = " + mListData.group.size());
                YSLog.d("TAG", "mListData.childer.size() = " + mListData.childer.size());
                for(int i = 0; i < mListData.childer.size(); i ++){
                    YSLog.d("TAG", "第" + i + "组，mListData.childer.get(i).size() = " + mListData.childer.get(i).size());
                }
                mAdapter.setmGroupType(XExpandableListViewAdapter.TYPE_GROUP_ALL_CLASS);
                mAdapter.setCurrentTrainPlanListener(TrainPlanClassNewActivity.this);
                // A new adapter is created on each successful load and set on the list.
                mListView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                // -1 means no group is opened automatically.
                if(mListData.currentGroupHasData != -1){
                    mListView.expandGroup(mListData.currentGroupHasData);
                }

            }

            @Override
            public void onFailue(int error_code, Object error, Throwable t) {
                super.onFailue(error_code, error, t);
                ExceptionUtil.catchException(t, TrainPlanClassNewActivity.this);
            }
        }, mPlanListId);
    }


    public void initExpendableListView() {

        mListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(final int groupPosition) {


                Log.d("TAG", "onGroupExpand  listGroup.get(groupPosition).hasData= " + mListData.group.get(groupPosition).hasAction);
                // A day's courses are requested only while hasAction is false. It is set true only
                // on success, so after a failed request the next expand tries again.
                if (mListData.group.get(groupPosition).hasAction == false) {



                    // The day id comes from the adapter's group at this position.
                    TrainingPlanController.getInstance().getPlanDayClass(TrainPlanClassNewActivity.this, new UICallbackImpl() {
                        @Override
                        public void onSuccess(int action, Object result) {
                            super.onSuccess(action, result);
                            PlanClassModel planClassModel = (PlanClassModel) result;
                            mListData.group.get(groupPosition).hasAction = true;
                            // The children are added into the shared model and the adapter is
                            // redrawn, while the group stays expanded.
                            mListData.addChilderData(groupPosition, planClassModel);
                            mAdapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onFailue(int error_code, Object error, Throwable t) {
                            super.onFailue(error_code, error, t);
                            ExceptionUtil.catchException(t, TrainPlanClassNewActivity.this);
                        }
                    }, mPlanListId, mAdapter.getGroup(groupPosition).planDayId);


                }

                // For example, with group 0 open, expanding group 3 collapses 0 and makes 3 the
                // last index. Expanding group 0 first matches the initial last index of 0, so
                // nothing is collapsed.
                mGroupIndex = groupPosition;
                Log.d("TAG", "onGroupExpand  mGroupIndexLast = " + mGroupIndexLast + "mGroupIndex = " + mGroupIndex);
                if (mGroupIndex != mGroupIndexLast) {

                    mListView.collapseGroup(mGroupIndexLast);

                }
                mGroupIndexLast = mGroupIndex;

            }
        });


    }


    /**
     * Starts only when the context is non-null and both strings are non-empty; otherwise the call
     * does nothing.
     */
    public static void startActivityMySelf(Context mContext, String planlistid, String planTitle) {
        if (mContext != null && !YSStrUtil.isEmpty(planlistid) && !YSStrUtil.isEmpty(planTitle)) {
            Intent it = new Intent(mContext, TrainPlanClassNewActivity.class);
            it.putExtra(KEY_PLANLISTID, planlistid);
            it.putExtra(KEY_TITLE, planTitle);
            mContext.startActivity(it);
        }
    }

    /**
     * Same checks, but launches for a result, so the caller receives the day data set in
     * onClickCurrent.
     */
    public static void startActivityForResultMySelf(Activity mContext, String planlistid, String planTitle, int requestCode) {
        if (mContext != null && !YSStrUtil.isEmpty(planlistid) && !YSStrUtil.isEmpty(planTitle)) {
            Intent it = new Intent(mContext, TrainPlanClassNewActivity.class);
            it.putExtra(KEY_PLANLISTID, planlistid);
            it.putExtra(KEY_TITLE, planTitle);
            mContext.startActivityForResult(it, requestCode);
        }
    }

    /**
     * Called by the adapter when a day is chosen as current. It stores the day id and number under
     * planDayID and dayNum with result code REQUEST_CODE, and does not finish the activity.
     */
    @Override
    public void onClickCurrent(String planDayId, String planDayNum) {

        YSLog.d("TAG", "planDayId = " + planDayId + ",planDayNum = " + planDayNum);
        Intent it = new Intent();
        it.putExtra("planDayID", planDayId);
        it.putExtra("dayNum", planDayNum);
        setResult(REQUEST_CODE, it);
    }
}
