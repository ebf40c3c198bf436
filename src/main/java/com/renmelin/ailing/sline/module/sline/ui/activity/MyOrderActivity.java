/*
 * Shows the signed-in user's orders in a pull-to-refresh list, in pages. Page 1 loads on start and
 * on pull-down, and the next page loads on pull-up. getMyOrderList picks the page number, then
 * getMyOrderListForControll sends it to StoreController as a string. The callback puts the page
 * number back when a load-more fails, and onRequestComplete merges the result into mOrderModelList
 * and hands that list to the adapter. Adapter clicks record the touched position and order, and
 * EventBus events later change that order and redraw only its row.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.LoginUtil;
import com.renmelin.ailing.sline.module.sline.controller.StoreController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.MyOrderAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.AppointmentModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MyOrderListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.OrderModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */

public class MyOrderActivity extends YesshouActivity implements MyOrderAdapter.OnCommentClickListener, MyOrderAdapter.OnOrderItemClickListener{
    /**
     * The view binder assigns these four fields directly when ButterKnife.bind runs in initView,
     * so they must stay visible to it.
     */
    @BindView(R.id.tv_main_title)
    public TextView mTexMainTitle;
    @BindView(R.id.tv_main_right)
    public TextView mTexMainRight;
    @BindView(R.id.ib_back)
    public ImageButton mImgBack;
    @BindView(R.id.ptrlv_my_order)
    public PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;

    private MyOrderAdapter mAdapter;
    /**
     * Backing list for the adapter: cleared on each refresh and appended to on each load-more, and
     * this same instance is passed to setData every time.
     */
    private List<OrderModel> mOrderModelList = new ArrayList<>();
    private MyOrderListModel mOrderListModel;
    private YesshouActivity mActivity;
    private View noContentOrder;

    // 当前页数
    private int mPage;
    /**
     * Page count from the most recent successful refresh. It stays 0 until then, so a pull-up
     * before any refresh succeeds takes the end-of-list branch.
     */
    private int mTotal;

    /**
     * Order and list position recorded by the last adapter click; the EventBus handlers change
     * this entry, and mPositionClick is 0 until a click sets it.
     */
    private OrderModel mClickModel;
    private int mPositionClick;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        // Must follow setContentView so the bound views exist; the next lines already use mImgBack
        // and mTexMainTitle.
        ButterKnife.bind(this);
        // Unregistered in onDestroy; the onEventMainThread methods only receive events while this
        // activity is registered.
        EventBus.getDefault().register(this);
        mActivity = this;
        initNoContent();
        mImgBack.setImageResource(R.mipmap.icon_login_close);
        mTexMainTitle.setText(mResources.getString(R.string.activity_my_order));
    }

    /**
     * 暂无内容
     * */
    private void initNoContent() {
        // Inflated once with no parent and only attached through setEmptyView when a refresh
        // returns no orders; tapping its image closes the activity.
        noContentOrder = View.inflate(mActivity, R.layout.view_order_no_content, null);
        ImageView iv_no_content = (ImageView) noContentOrder.findViewById(R.id.iv_no_content);
        iv_no_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        // The adapter goes on the inner ListView, and both adapter click listeners point back to
        // this activity.
        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new MyOrderAdapter(mActivity, getLayoutInflater());
        mAdapter.setOnOrderItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mAdapter.setOnCommentClickListener(MyOrderActivity.this);
        // OnRefreshListener2 gives separate callbacks: pull-down reloads page 1, pull-up requests
        // the next page.
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyOrderList(true);
                YSLog.d("下拉刷新");

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                YSLog.d("上啦加载");
                getMyOrderList(false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();


        getMyOrderList(true);
    }

    /**
     * Works out the page to request, then starts the request. Example: with mPage 2 and mTotal 3,
     * a pull-up asks for page 3. Another pull-up makes 4, which exceeds 3, so the page goes back
     * to 3, a toast shows and PullToRefrshUtil releases the spinner without any request.
     */
    private void getMyOrderList(boolean isRefresh) {


        if (isRefresh) {
            mPage = 1;
        } else {// 加载更多

            mPage = mPage + 1;
            if (mPage > mTotal) {
                mActivity.showToastDialog(mResources.getString(R.string.to_the_end));
                mPage = mPage - 1;// 页数不变
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }

        // Floors the page at 1 so the request never carries 0 or a negative page.
        if (mPage < 1)
            mPage = 1;


        // The request starts inside getMyOrderListForControll, and its boolean result is passed to
        // httpLoad; the results arrive later in the callbacks.
        httpLoad(getMyOrderListForControll(isRefresh));


    }


    /**
     * Both callback paths remove the progress dialog and end the refresh animation. When a
     * load-more returns null or fails, mPage is decremented so the next pull-up retries the same
     * page, while a refresh leaves it at 1. The page string is built from mPage as it stands after
     * getMyOrderList updated it.
     */
    private boolean getMyOrderListForControll(final boolean isRefresh) {

        return StoreController.getInstance()
                .getMyOrderList(this, new UICallbackImpl() {

                    @Override
                    public void onSuccess(int statusCode,
                                          Object result) {
                        super.onSuccess(statusCode, result);

                        removeProgressDialog();
                        // A null result counts as no new data, not as an error, so nothing is
                        // shown to the user.
                        mOrderListModel = (MyOrderListModel) result;
                        if (mOrderListModel == null) {
                            if (!isRefresh) {
                                mPage = mPage - 1;// 页数不变
                            }
                            mPullToRefreshListView.onRefreshComplete();
                        } else {
                            onRequestComplete(isRefresh);
                        }
                    }

                    @Override
                    public void onFailue(int errorId,
                                         Object message,
                                         Throwable throwable) {
                        super.onFailue(errorId, message, throwable);

                        YSLog.d("获取我的订单列表失败~");
                        if (!isRefresh) {
                            mPage = mPage - 1;// 页数不变
                        }
                        removeProgressDialog();
                        mPullToRefreshListView.onRefreshComplete();
                        ExceptionUtil.catchException(throwable, mActivity);
                    }
                }, mPage + "");
    }

    /**
     * 请求成功后确保下拉刷新控件回弹加上adapter数据更新
     *
     * @param isRefresh
     */
    private void onRequestComplete(boolean isRefresh) {
        // A refresh replaces the list and updates mTotal, and a null or empty first page shows the
        // empty view and returns early. A load-more appends the new page when it has data. Both
        // paths give the adapter the same list object and stop the spinner.
        if (isRefresh) {// 刷新
            mOrderModelList.clear();
            // 获取到列表数据的总页数
            mTotal = mOrderListModel.getTotal();

            if (mOrderListModel.getData() != null) {
                mOrderModelList.addAll(mOrderListModel.getData());
            }
            if (mOrderListModel.getData() == null || mOrderListModel.getData().size() <= 0) { // 此处判空 可能为null 可能大小为0
                mAdapter.setData(mOrderModelList);
                setNoContext();
                mPullToRefreshListView.onRefreshComplete();
                return;
            }
        } else {// 加载
            YSLog.i(TAG, "刷新Adapter");
            if (mPage == 1) {
                mAdapter.setData(mOrderModelList);
            } else if (mOrderListModel.getData() != null) {
                mOrderModelList.addAll(mOrderListModel.getData());
            }
        }
        mAdapter.setData(mOrderModelList);
        mPullToRefreshListView.onRefreshComplete();
    }

    public void setNoContext() {
        mPullToRefreshListView.setEmptyView(noContentOrder);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Users who are not logged in go to LoginActivity instead; a null context does nothing.
     */
    public static void startActivityMyself(Context context) {
        if (context != null) {
            if (!LoginUtil.isLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                context.startActivity(new Intent(context, MyOrderActivity.class));
            }
        }
    }

    /**
     * Only the action update_comment_status changes data, setting commentStatus to "1" on the
     * order at mPositionClick. Any other non-empty action still redraws mClickModel's row, and
     * nothing happens if the stored position is outside the adapter's data.
     */
    public void onEventMainThread(String action) {
        if(mPositionClick >=0 && mPositionClick < mAdapter.getData().size() && !YSStrUtil.isEmpty(action)) {
            if("update_comment_status".equals(action)) {
                YSLog.d("TAG", "更新评价状态");
                mClickModel = mAdapter.getData().get(mPositionClick);
                if(mClickModel != null) {
                    mClickModel.commentStatus = "1";// 已经评价过的
                }
            }
            updateSingleItem(mClickModel);
        }
    }

    /**
     * Copies states and commentStatus onto the last clicked order, but only when the event's
     * states is non-empty; the row is redrawn either way.
     */
    public void onEventMainThread(OrderModel event) {
        if (event != null) {
            if (!YSStrUtil.isEmpty(event.states)) {
                mClickModel.states = event.states;
                mClickModel.commentStatus = event.commentStatus;
            }
            updateSingleItem(mClickModel);
        }
    }

    /**
     * Redraws one row without refreshing the whole list. Example: clicked position 5 with first
     * visible position 3 gives child index 5 + 1 - 3 = 3. When the row is off screen, getChildAt
     * returns null and that null is passed to the adapter.
     */
    private void updateSingleItem(OrderModel event) {
        if(mPositionClick >=0 && mPositionClick < mAdapter.getData().size()) {
            int firstVisiblePosition = mListView.getFirstVisiblePosition();// 第一个可见View的位置
            YSLog.d("firstVisiblePosition===" + firstVisiblePosition + "mPositionClick==" + mPositionClick);
            View child = mListView.getChildAt(mPositionClick + 1 - firstVisiblePosition); // 要更新的item被占位了，所以+1
            YSLog.d("当前点击的位置：" + mPositionClick);
            YSLog.d("当前第一个可见条目：" + firstVisiblePosition);
            mAdapter.updateSingleItem(event, child, mPositionClick);
        }
    }

    @Override
    public void onOrderItemClick(int position) {
        // Positions outside the adapter's current data are ignored, so the event handlers later
        // index inside the list.
        if(position >=0 && position < mAdapter.getData().size()) {
            mPositionClick = position;
            mClickModel = mAdapter.getData().get(position);
        }
    }

    @Override
    public void onCommentClick(AppointmentModel t, int position) {
        // Records only the position; mClickModel keeps whatever the last item click set.
        if(position >=0 && position < mAdapter.getData().size()) {
            mPositionClick = position;
        }
    }

}
