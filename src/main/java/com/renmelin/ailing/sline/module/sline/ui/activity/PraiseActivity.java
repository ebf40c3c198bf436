/*
 * Shows the current member's praise entries as a paged list, where pulling down reloads page 1 and
 * pulling up loads the next page. getPraiseList chooses the page number from mPage and the total
 * from the last response, then getPraiseListForControll requests 20 entries for that page. The
 * success callback replaces or appends to mPraiseList and hands it to the adapter, and the failure
 * callback undoes the page step. Leaving the screen sends a broadcast so the unread praise count
 * can refresh.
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
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.PraiseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.PraiseListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PraiseModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;

import java.util.ArrayList;
import java.util.List;

public class PraiseActivity extends YesshouActivity {

    @ViewInject(R.id.lv_pull)
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Page last requested, starting at 1; it is moved back on failure so the next pull-up retries
     * the same page.
     */
    private int mPage;
    private PraiseAdapter mPraiseAdapter;
    private PraiseListModel mPraiseListModel;
    private ListView mListView;
    /**
     * Bound that mPage is checked against; it stays 0 until the first response, so any pull-up
     * before then is refused.
     */
    private int mTotal;
    private List<PraiseModel> mPraiseList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pulltorefresh_listview);
        super.initView(savedInstanceState);

    }

    @Override
    public void initListener() {
        super.initListener();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPraiseList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    getPraiseList(false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mListView =  mPullToRefreshListView.getRefreshableView();
        mPraiseAdapter = new PraiseAdapter(this, mInflater);
        mListView.setAdapter(mPraiseAdapter);
        getPraiseList(true);
    }

    @Override
    protected void onDestroy() {
        //发送广播 更新消息未读数
        Intent intentUpdata = new Intent("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_PRAISE_COUNT");
        sendBroadcast(intentUpdata);
        super.onDestroy();

    }

    public void getPraiseList(boolean isRefresh) {

        // Example: with mTotal 3 and mPage 3, a pull-up makes mPage 4, which is above 3, so the
        // toast shows, mPage returns to 3, the list is passed to PullToRefrshUtil.help and no
        // request is sent.
        if(isRefresh){
            mPage = 1;
        }else{
            mPage ++;
            if(mPage > mTotal){
                showToastDialog(mResources.getString(R.string.to_the_end));
                mPage --;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }

        if(mPage < 1){
            mPage =1;
        }
        getPraiseListForControll(isRefresh);

    }

    public void getPraiseListForControll(final boolean isRefresh) {

        UserController.getInstance().getPraiseList(this,
                new UICallbackImpl() {

                    @Override
                    public void onSuccess(int callerId, Object result) {
                        super.onSuccess(callerId, result);
                        // Reads the total on every response, so the pull-up limit follows the
                        // server's latest value.
                        mPraiseListModel = (PraiseListModel) result;
                        mTotal = mPraiseListModel.getTotal();
                        // A refresh clears the old entries before appending page 1; an empty first
                        // page also installs the empty-content view.
                        if(isRefresh){
                            mPraiseList.clear();
                            if(mPraiseListModel.getmPraiseModel().size()<=0){
                                setNoContext();
                            }
                        }

                        mPraiseList.addAll(mPraiseListModel.getmPraiseModel());

                        mPraiseAdapter.setData(mPraiseList);
                        mPullToRefreshListView.onRefreshComplete();

                    }

                    @Override
                    public void onFailue(int callerId, Object errCode,
                                         Throwable errDesc) {
                        super.onFailue(callerId, errCode, errDesc);
                        // Only a load-more failure rolls back the page step; a refresh is already
                        // at page 1.
                        if(!isRefresh){
                            mPage --;
                        }
                        mPullToRefreshListView.onRefreshComplete();
                    }

                }, UserUtil.getMemberKey(),
                "20",mPage+"");
    }


    /**
     * Sets the no-content text and makes noContent the list's empty view, which shows while the
     * adapter has no rows.
     */
    public void setNoContext() {
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(noContent);
    }

}
