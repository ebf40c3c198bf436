/*
 * Shows the logged-in member's cards as a paged list with pull-to-refresh. Pulling down reloads
 * page 1 and replaces the list. Pulling up asks for the next page, but only while the page number
 * stays within the total from the last pull-down response. Pages come back through a
 * StoreController callback, are merged into mCardList, and are pushed to CardAdapter. On a failed
 * or empty response the page counter steps back, so the next pull-up retries the same page.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.renmelin.ailing.sline.module.sline.ui.adapter.CardAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CardListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CardModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 会籍卡列表
 */
public class CardManagerActivity extends YesshouActivity {

    /**
     * Backing list handed to the adapter on every response; a pull-down clears it, and a later
     * page is appended to it.
     */
    private List<CardModel> mCardList = new ArrayList<>();


    private YesshouActivity mActivity;
    private CardAdapter mAdapter;
    private CardListModel mCardListModel;
    private ListView mListView;
    /**
     * mPage is the 1-based page last requested; mTotal is the page limit taken from a pull-down
     * response and stays 0 until one arrives, so an earlier pull-up stops at once.
     */
    private int mPage;
    private int mTotal;

    @BindView(R.id.ptrlv_card_manager)
    public PullToRefreshListView mPullToRefreshListView;
    @BindView(R.id.tv_main_title)
    public TextView mMainTitle;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_manager);
        // Must run after setContentView so the bound view IDs exist in the inflated layout.
        ButterKnife.bind(this);
        mActivity = this;
    }

    @Override
    public void initListener() {
        super.initListener();
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMyCardList(true);
                YSLog.d("下拉刷新");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                YSLog.d("上啦加载");
                getMyCardList(false);
            }
        });
        // Responses call mAdapter.setData, so the adapter has to exist before the first response
        // comes back.
        mAdapter = new CardAdapter(mActivity, getLayoutInflater());
        mListView.setAdapter(mAdapter);
    }

    /**
     * 获取卡列表
     */
    private void getMyCardList(final boolean isPullDown) {
        // Example: mPage=2 and mTotal=2; a pull-up makes mPage 3, which is greater than 2, so the
        // end toast shows, mPage returns to 2, and the refresh indicator is released without a
        // request.
        if (isPullDown) {
            mPage = 1;
        } else {
            mPage++;
            if (mPage > mTotal) {
                mActivity.showToastDialog(mResources.getString(R.string.to_the_end));
                mPage--;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        // Guard that keeps the page number from ever being sent below 1.
        if (mPage < 1) {
            mPage = 1;
        }
        // The boolean returned by the controller call is passed to httpLoad.
        httpLoad(getMyCardListForControl(isPullDown));
    }

    /**
     * 请求卡列表
     */
    private boolean getMyCardListForControl(final boolean isPullDown) {
        // The page number is sent as a decimal string, for example "3".
        return StoreController.getInstance().getMyCardList(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int tag, Object object) {
                super.onSuccess(tag, object);
                removeProgressDialog();
                mCardListModel = (CardListModel) object;
                // A null model ends the refresh and steps a pull-up page back; the list keeps what it already shows.
                if (mCardListModel == null) {
                    if (!isPullDown) mPage--;
                    mPullToRefreshListView.onRefreshComplete();
                    return;
                }
                onRequestComplete(isPullDown);
            }

            @Override
            public void onFailue(int tag, Object message, Throwable throwable) {
                super.onFailue(tag, message, throwable);
                YSLog.d("获取会籍卡列表失败~");
                removeProgressDialog();
                // Undo the increment made for this pull-up so the same page is asked for again
                // next time.
                if (!isPullDown) mPage--;
                mPullToRefreshListView.onRefreshComplete();
                ExceptionUtil.catchException(throwable, mActivity);
            }
        }, mPage + "");
    }

    /**
     * A pull-down replaces the list and mTotal, and an empty result shows the empty view instead.
     * A later page is appended to the list. Either path ends by refreshing the adapter and
     * stopping the refresh indicator.
     */
    private void onRequestComplete(boolean isPullDown) {
        if (isPullDown) {
            mCardList.clear();
            mTotal = mCardListModel.getTotal();
            if (mCardListModel.getmCardList() != null) {
                mCardList.addAll(mCardListModel.getmCardList());
            }
            // On an empty first page the adapter still gets the cleared list, so old cards
            // disappear before the empty view is attached.
            if (mCardListModel.getmCardList() == null || mCardListModel.getmCardList().size() <= 0) {
                mAdapter.setData(mCardList);
                setNoContext();
                mPullToRefreshListView.onRefreshComplete();
                return;
            }

        } else {
            YSLog.i(TAG, "刷新Adapter");
            // A pull-up that lands on page 1 only re-sets the adapter and appends nothing from the
            // response.
            if (mPage == 1) {
                mAdapter.setData(mCardList);
            } else {
                // The page is appended to the items already loaded; a null page adds nothing.
                if (mCardListModel.getmCardList() != null) {
                    mCardList.addAll(mCardListModel.getmCardList());
                }
            }
        }
        mAdapter.setData(mCardList);
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    protected void initData() {
        super.initData();
        getMyCardList(true);
    }

    /**
     * Uses the empty-state views inherited from the base activity: sets the card-specific text,
     * uses a light grey color, hides the image, and attaches the layout as the list's empty view.
     */
    public void setNoContext() {
        tv_no_content.setText(mResources.getText(R.string.txt_card_no_content));
        tv_no_content.setTextColor(Color.parseColor("#ffcccccc"));
        iv_no_content.setVisibility(View.GONE);
        mPullToRefreshListView.setEmptyView(noContent);
    }


    /**
     * A null context does nothing; without a login the login screen opens instead of this one.
     */
    public static void startActivityMyself(Context context) {
        if (context == null) return;
        if (!LoginUtil.isLogin()) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            context.startActivity(new Intent(context, CardManagerActivity.class));
        }
    }

}
