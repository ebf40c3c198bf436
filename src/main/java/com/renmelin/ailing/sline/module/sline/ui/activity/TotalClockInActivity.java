/*
 * Lists the punch-card records for one workout, identified by the hiitId extra, one page at a
 * time. initData wires the list and adapter and loads page 1; pull-down reloads page 1, and
 * pull-up asks for the next page until the page number would pass the total from the last
 * response. Each response is merged into mClockModelList, which is handed whole to the adapter,
 * and tapping a record's avatar opens that user's detail screen.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.ClockReportAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.ClockModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ClockTotalModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡统计
 */
public class TotalClockInActivity extends YesshouActivity {
    private YesshouActivity mActivity;
    /**
     * Workout id from the hiitId extra, sent with every list request; it stays null if the extra
     * is absent.
     */
    private String mHiitId;
    private ClockReportAdapter mAdapter;
    private ListView mListView;
    private int mPage;
    /**
     * Compared against page numbers as the page limit. It starts at 0, so a pull-up before the
     * first response is refused with the end toast.
     */
    private int mTotal;
    private ClockTotalModel mClockTotalModel;
    /**
     * Accumulated rows across pages; it is cleared only on refresh.
     */
    private List<ClockModel> mClockModelList = new ArrayList<ClockModel>();

    @ViewInject(R.id.prlv_total_clock)
    private PullToRefreshListView mPullToRefreshListView;

    @ViewInject(R.id.txt_title)
    TextView mTxtTitle;
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_total_clock);
        super.initView(savedInstanceState);
        mActivity = this;
        mTxtTitle.setText(mResources.getString(R.string.activity_total_clock_num));

    }



    @Override
    public void initListener() {
        super.initListener();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getClockReportList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getClockReportList(false);
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();

        Intent intent = getIntent();
        if (intent.hasExtra("hiitId")){
            mHiitId =intent.getStringExtra("hiitId");
        }

        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new ClockReportAdapter(this,mInflater);
        mListView.setAdapter(mAdapter);
        mAdapter.setCallBack(new ClockReportAdapter.OnAvatorClickCallBack() {
            @Override
            public void onClickItem(ClockModel clockModel) {
                YSLog.d("跳转到用户中心");
                UserDetailActivity.startActivityMySelf(mActivity,clockModel.getMmId());
            }
        });
        getClockReportList(true);
    }

    /**
     * Same paging rule as the topic screen: with mTotal 2 and mPage 2, a pull-up tries page 3,
     * shows the end toast and restores page 2 without a request.
     */
    public void getClockReportList(boolean isRefresh){
        if (isRefresh){
            mPage = 1;
        }else {
            mPage = mPage+1;
            if (mPage>mTotal){
                showToastDialog(mResources.getString(R.string.to_the_end));
                mPage--;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        if (mPage<1){
            mPage = 1;
        }
        // Called directly here, so the boolean it returns is not used.
        getClockReportListForControll(isRefresh);
    }


    /**
     * 获取数据--打卡统计
     */
    private boolean getClockReportListForControll(final boolean isRefresh) {
        return UserController.getInstance().getClockReportList( mApplication,new UICallbackImpl(){
            @Override
            public void onSuccess(int reqType, Object response) {
                super.onSuccess(reqType, response);
                YSLog.d("获取打卡统计列表成功");
                mClockTotalModel = (ClockTotalModel)response;
                // A null response keeps the old total and rows and only ends the refresh
                // animation.
                if (mClockTotalModel!=null){
                    mTotal = mClockTotalModel.getTotal();
                    initClockData(isRefresh);

                }

                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailue(int reqType, Object jsonObject, Throwable error) {
                super.onFailue(reqType, jsonObject, error);
                mPullToRefreshListView.onRefreshComplete();
                ExceptionUtil.catchException(error,TotalClockInActivity.this);
            }
        },UserUtil.getMemberKey(),mHiitId,mPage+"");
    }

    /**
     * On refresh an empty or missing page shows the empty view and returns before anything is
     * added. Otherwise the new rows are appended, and a refresh also jumps back to the first row.
     */
    protected void initClockData(boolean isRefresh) {
        if (isRefresh){
            mClockModelList.clear();
            if (mClockTotalModel.getmClockModelList()==null||mClockTotalModel.getmClockModelList().size() <= 0) {
                setNoContext();
                return;
            }
        }
        mClockModelList.addAll(mClockTotalModel.getmClockModelList());
        // The whole accumulated list is handed over each time, so both refresh and load-more go
        // through setData.
        mAdapter.setData(mClockModelList);

        if (isRefresh&&mClockModelList.size()>0){
            mListView.setSelection(0);

        }
        mPullToRefreshListView.onRefreshComplete();
    }

    /**
     * tv_no_content and noContent are not declared in this class, so they come from the parent
     * activity; the list shows noContent while it has no rows.
     */
    public void setNoContext() {
        // 没有内容
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(noContent);
    }



    /**
     * A null context does nothing; the extra key must match the hiitId key that initData reads.
     */
    public static void startActivityMySelf(Context context,String hiitID){
        if (context!=null){
            Intent intent = new Intent(context,TotalClockInActivity.class);
            intent.putExtra("hiitId",hiitID);
            context.startActivity(intent);
        }

    }
}
