/*
 * Shows a user's weight records for one year as a paged list with pull-down reload and pull-up
 * load-more. initData, the refresh listener and the year arrows all go through getWeightData.
 * getWeightData sets mPage and then calls getWeightDataForControl to send the request. The
 * callback replaces or extends mWeightDataList and stores the server total that bounds later
 * load-more calls. It must end the pull-to-refresh state on both success and failure.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.WeightDataAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.BMIModel;
import com.renmelin.ailing.sline.module.sline.ui.model.WeightDataListModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 体重数据列表，数据来自 UserController#getBMIList
 */
public class WeightDataActivity extends YesshouActivity {
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.tv_weight_year)
    private TextView mTxtYear;
    @ViewInject(R.id.img_weight_left_arrows)
    private ImageView mImgLeftArrows;
    @ViewInject(R.id.img_weight_right_arrows)
    private ImageView mImgRightArrows;
    @ViewInject(R.id.lv_weight_data)
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private int mPage;
    /**
     * Last total from the server, compared against mPage as a page count. It is 0 until a request
     * succeeds, so a pull-up before then ends at once with the end-of-list toast.
     */
    private int mTotal;
    private WeightDataListModel mWeightDataListModel;
    /**
     * Rows of all pages loaded so far for mYear; the adapter is given this same list after each
     * response.
     */
    private List<BMIModel> mWeightDataList = new ArrayList<>();
    private WeightDataAdapter mAdapter;
    private String mYear = "" + Calendar.getInstance().get(Calendar.YEAR);

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weight_data);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getWeightData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getWeightData(false);
            }
        });
    }

    @Override
    protected void initData() {
        initTitle();
        // The adapter goes on the inner ListView, not on the pull-to-refresh wrapper. It is
        // attached before the first request so the callback has somewhere to show rows.
        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new WeightDataAdapter(this,mInflater);
        mListView.setAdapter(mAdapter);
        getWeightData(true);

    }

    public void initTitle() {
        mTxtTitle.setText(mResources.getString(R.string.activity_title_weight_data));
        mTxtYear.setText(mYear);
    }

    @OnClick(R.id.img_weight_left_arrows)
    public void onClickLastYear(View view) {
        changeYear(-1);
    }

    @OnClick(R.id.img_weight_right_arrows)
    public void onClickNestYear(View view) {
        changeYear(1);
    }

    /**
     * 切换到前一年或后一年，从第一页重新加载
     */
    private void changeYear(int step) {
        // No bounds are applied, so repeated taps keep moving the year. Each change restarts at
        // page one, and the refresh path clears the previous year's rows when the response
        // arrives.
        mYear = "" + (Integer.parseInt(mYear) + step);
        mTxtYear.setText(mYear);
        getWeightData(true);
    }

    /**
     * 获取体重数据。并且处理只有一页或者多页的情况
     *
     * @param isRefresh true 为下拉刷新，false 为加载下一页
     */
    public void getWeightData(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            // Load-more advances the page, then undoes it if that passes the known total. Example:
            // with mTotal 3 and mPage 3, the page becomes 4, and since 4 > 3 it drops back to 3. A
            // toast is shown and the helper ends the pull-up state without a request.
            ++mPage;
            //已经是最后一页
            if (mPage > mTotal) {
                showToastDialog(mResources.getString(R.string.to_the_end));
                --mPage;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        if (mPage < 1) {
            mPage = 1;
        }
        getWeightDataForControl(isRefresh);
    }


    /**
     * 请求当前页的体重数据
     * @param isRefresh 为 true 时先清空已有数据
     */
    public void getWeightDataForControl(final boolean isRefresh) {
        // Sends the member key, page size 20, mPage and mYear. These fields are read when the call
        // is made, so getWeightData must set mPage first.
        UserController.getInstance().getBMIList(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object result) {
                super.onSuccess(flag, result);
                mWeightDataListModel = (WeightDataListModel) result;
                mTotal = mWeightDataListModel.total;
                // A refresh drops the old rows first. A non-null but empty page also switches to
                // the no-content view, while a null list only clears.
                if (isRefresh) {
                    mWeightDataList.clear();
                    if (mWeightDataListModel.mWeightList != null && mWeightDataListModel.mWeightList.size() <= 0) {
                        setNoContext();
                    }
                }
                if (mWeightDataListModel.mWeightList != null) {
                    mWeightDataList.addAll(mWeightDataListModel.mWeightList);
                }
                // Runs on every success and must be followed by onRefreshComplete so the pull
                // indicator stops.
                mAdapter.setData(mWeightDataList);
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailue(int flag, Object result, Throwable e) {
                super.onFailue(flag, result, e);
                ExceptionUtil.catchException(e, WeightDataActivity.this);
                // A failed load-more gives back its page so the next pull-up asks for the same
                // page again; a refresh is already at page 1.
                if (!isRefresh) {
                    --mPage;
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        }, UserUtil.getMemberKey(),"20",""+mPage,mYear,"1");
    }

    /**
     * tv_no_content and noContent come from the base activity; the empty view is shown only while
     * the adapter has no rows.
     */
    public void setNoContext() {
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(noContent);
    }

    public static void startActivityMyself(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, WeightDataActivity.class));
        }
    }
}
