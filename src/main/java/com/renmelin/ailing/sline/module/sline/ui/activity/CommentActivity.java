/*
 * Lists the current user's comment and reply messages in a pull-to-refresh list, one page at a
 * time. initData attaches CommentMessageAdapter and loads page 1. Pull-down reloads from page 1,
 * and pull-up asks for the next page until mPage would pass mTotal. Each request goes to
 * UserController.getCommentList with the member key, a fixed "20" and the page number, and the
 * response rows replace or extend mCommentList. When the screen is destroyed it broadcasts an
 * action to update the comment message count.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.CommentMessageAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentMessageListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentMessageModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends YesshouActivity {

    @ViewInject(R.id.tv_main_title)
    TextView mTitle;
    @ViewInject(R.id.lv_comment)
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Inner list of the pull-to-refresh wrapper; it is set in initData.
     */
    ListView mListView;

    CommentMessageAdapter mCommentMessageAdapter;

    private int mPage;
    private int mTotal;
    private CommentMessageListModel mCommentMessageListModel;
    /**
     * Rows collected across pages; a refresh clears them.
     */
    private List<CommentMessageModel> mCommentList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment);
        super.initView(savedInstanceState);
        mTitle.setText(mResources.getString(R.string.activity_reply_at));
    }

    @Override
    public void initListener() {
        super.initListener();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCommentList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCommentList(false);
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();

        // The adapter is attached here, before the first request, so the success callback always
        // has one.
        mListView = mPullToRefreshListView.getRefreshableView();
        mCommentMessageAdapter = new CommentMessageAdapter(this, mInflater);
        mListView.setAdapter(mCommentMessageAdapter);
        getCommentList(true);

    }

    @Override
    protected void onDestroy() {
        /**
         * 销毁时通知更新评论消息数
         */
        Intent commentIntent = new Intent("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_COMMENT_COUNT");
        // The Intent carries only the action, with no extras, and is sent before super.onDestroy.
        sendBroadcast(commentIntent);
        super.onDestroy();
    }

    /**
     * 获取评论列表
     */
    public void getCommentList(boolean isRefresh){
        // Paging example: with mTotal 4 and mPage 4, pull-up makes 5 > 4, so the end toast shows,
        // mPage returns to 4, the list goes to PullToRefrshUtil.help and no request is sent.
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
            if (mPage > mTotal) {
                showToastDialog(mResources.getString(R.string.to_the_end));
                mPage--;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        // Keeps the page sent to the server at 1 or more.
        if (mPage < 1) {
            mPage = 1;
        }
        getCommentListForControll(isRefresh);
    }

    /**
     * 请求接口
     */
    public void getCommentListForControll(final boolean isRefresh){
        // The page number is turned into a string when the call is made.
        UserController.getInstance().getCommentList(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);
                mCommentMessageListModel = (CommentMessageListModel) data;
                // The response is cast and used without a null check; its total is used as the
                // last page number.
                YSLog.d(TAG,mCommentMessageListModel.toString());
                mTotal = mCommentMessageListModel.getTotal();

                if (isRefresh){
                    mCommentList.clear();
                    // An empty first page only sets the empty view. The cleared list is still
                    // passed to the adapter below, which empties the rows.
                    if (mCommentMessageListModel.getData().size()<= 0){
                        setNoContext();
                    }
                }

                // The new page is appended, the whole list goes to the adapter, and then the
                // refresh indicator ends.
                mCommentList.addAll(mCommentMessageListModel.getData());
                mCommentMessageAdapter.setData(mCommentList);
                mPullToRefreshListView.onRefreshComplete();
            }
            @Override
            public void onFailue(int statusCode, Object data, Throwable e) {
                super.onFailue(statusCode, data, e);
                // A failure ends the refresh indicator, steps a load-more page back and leaves the current list as it is.
                if (!isRefresh) {
                    mPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        } , UserUtil.getMemberKey(),"20","" + mPage);

    }

    /**
     * 没有内容
     */
    public void setNoContext() {
        // Sets the no-content text and makes the base activity's noContent view the list's empty
        // view.
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(noContent);
    }



}
