/*
 * Shows a paged pull-to-refresh list of exercise achievement entries for the plan, day and day
 * number passed as intent extras. getFirstData resets page to 1, and getData starts the
 * ExerciseController request. The success callback stores page 1 in achieveListModel and later
 * pages in achieveListModel2, and onRequestFinish appends the latter to the former's list before
 * refreshing the adapter. The shared page field decides both which page is asked for and where the
 * response is stored. Tapping an entry's head opens that member's detail screen.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.ExerciseAchieveAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

/**
 * 练习成就
 */
public class TrainDynamicActivity extends YesshouActivity implements ExerciseAchieveAdapter.DynamicCallBack {

    @ViewInject(R.id.ptrlv_train_dynamic)
    private PullToRefreshListView ptrlv_train_dynamic;

    private ExerciseAchieveAdapter adapter;
    private String memberKey;
    /**
     * Current page, shared by the request and its callback. The callback reads it when the
     * response arrives to choose where to store the data.
     */
    private int page = 1;
    /** 是否是首次加载 */
    private boolean first = true;
    private String planListId;
    private String planDayId;
    private String dayNum;
    private ListView listView;
    /**
     * First page's model. Later pages are appended to its list, which is what the adapter shows,
     * and its total bounds pull-up.
     */
    private ExerciseAchieveListModel achieveListModel;
    /**
     * Holds only the most recent later page until onRequestFinish copies it into achieveListModel.
     */
    private ExerciseAchieveListModel achieveListModel2;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_train_dynamic);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();

        ptrlv_train_dynamic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFirstData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advance first, then check against total, which is parsed from a string. For
                // example, total "2" with page 2 gives 3 > 2, so page returns to 2 and no request
                // is made. Before any success achieveListModel is null, so pull-up never loads.
                page++;
                if (achieveListModel != null && Integer.parseInt(achieveListModel.total) >= page) {
                    getData();
                }else{
                    page--;
                    PullToRefrshUtil.help(ptrlv_train_dynamic);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        YSLog.d("TrainDynamicActivity========================== ");

        memberKey = UserUtil.getMemberKey();
        // The extras are read once here and reused for every page request.
        planListId = getIntent().getStringExtra("planListId");
        planDayId = getIntent().getStringExtra("planDayId");
        dayNum = getIntent().getStringExtra("dayNum");
        listView = ptrlv_train_dynamic.getRefreshableView();
        adapter = new ExerciseAchieveAdapter(this, getLayoutInflater());
        adapter.setCallBack(this);
        // The adapter is attached before the first request so that onRequestFinish can fill it.
        listView.setAdapter(adapter);

        getFirstData();
    }

    private void getFirstData() {
        page = 1;

       getData();
    }

    private void getData() {
        // A false result means the controller did not start the request. In that case the code
        // shows the network toast, undoes any page advance and stops the refresh animation.
        boolean getTrainDynamicResult =  getTrainDynamic(planListId, planDayId, dayNum);
        if (getTrainDynamicResult) {
            showProgressDialog();
        } else {
                showToastDialog("请检查网络");
                if (page > 1) page--;
                ptrlv_train_dynamic.onRefreshComplete();
        }
    }
    private void onRequestFinish() {
        ptrlv_train_dynamic.onRefreshComplete();
        // The size check looks at the first-page list, so once page 1 has entries every later page
        // is appended. An empty later page adds nothing.
        if (achieveListModel != null && achieveListModel.list.size() != 0) {
            YSLog.i(TAG, "刷新Adapter");
            if (page == 1) {
                adapter.setData(achieveListModel.list);
            } else {
                achieveListModel.list.addAll(achieveListModel2.list);//加入新一页的数据
                adapter.setData(achieveListModel.list);
            }
        } else {
            YSLog.i(TAG, "空了？");
            // An empty first page clears the adapter when a model exists and shows the no-content
            // view.
            if (page == 1) {
                if (achieveListModel != null) adapter.setData(achieveListModel.list);
                tv_no_content.setText(getText(R.string.no_content_exercise_achieve));
                ptrlv_train_dynamic.setEmptyView(noContent);
            }
        }
    }

    private boolean getTrainDynamic(String planListId, String planDayId, String dayNum) {
        return ExerciseController.getInstance().getTrainDynamic(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);
                removeProgressDialog();
                if (page == 1) {
                    achieveListModel = (ExerciseAchieveListModel) data;
                } else {
                    achieveListModel2 = (ExerciseAchieveListModel) data;
                }
                onRequestFinish();
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable e) {
                super.onFailue(statusCode, data, e);
                removeProgressDialog();
                // Undo the page advance so the next pull-up retries the same page.
                if (page > 1) page--;
                ptrlv_train_dynamic.onRefreshComplete();
                ExceptionUtil.catchException(e, TrainDynamicActivity.this);
            }
        }, planListId, planDayId, dayNum, memberKey, page);
    }
    @Override
    public void OnHeadClik(ExerciseAchieveModel item) {
        toUserDetail(item);
    }

    @Override
    public void OnLikeClik(ExerciseAchieveModel item) {

    }

    private void toUserDetail(ExerciseAchieveModel item) {
        Intent intent = new Intent(this,UserDetailActivity.class);
        // The entry's mmId is passed under the memberKey extra.
        intent.putExtra("memberKey", item.mmId);
        startActivity(intent);
    }
}
