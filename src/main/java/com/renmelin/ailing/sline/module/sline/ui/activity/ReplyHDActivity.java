/*
 * Shows a paged, pull-to-refresh list of replies to one comment and lets the user reply either to
 * the comment itself or to a chosen reply. The comment arrives as a serialized CommentModel extra;
 * pages are fetched through ExerciseController using mPage, limited by the total in the last
 * response, gathered in mReplyList and handed to ReplyHDAdapter. Tapping an item stores that
 * reply's ids in mMmId and mReturnID, which the next send includes. After a successful send the
 * list reloads from page one and the comment, with its count raised, is posted on EventBus.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.ReplyHDAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ReplyHDModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ReplyListHDModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's callback so that taps on list items arrive in onClickItem.
 */
public class ReplyHDActivity extends YesshouActivity implements ReplyHDAdapter.CommentClickCallBack {
    private CommentModel mCommentModel;
    @ViewInject(R.id.lv_pull)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.tv_send_reply)
    private TextView mTxtSendReply;
    /**
     * Total from the last response, compared against mPage as the highest page that can be loaded.
     */
    private int mTotal;
    /**
     * One-based page last requested; it is rolled back when a load-more goes past the total or
     * fails.
     */
    private int mPage;
    private List<ReplyHDModel> mReplyList = new ArrayList<>();
    private ReplyListHDModel mReplyListHDModel;
    private ListView mListView;
    private ReplyHDAdapter mReplyHDAdapter;
    @ViewInject(R.id.et_send_reply_content)
    private EditText mEtReply;
    private String mReturnID;//被回复评论的ID
    private String mMmId;//回复人的ID
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reply_hd);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {//下拉
                getReplyList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {//上拉
                getReplyList(false);
            }
        });

        mEtReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isHandleSend = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Pressing done with an empty box while a reply is targeted drops that target
                    // and restores the default button text and hint; if text has been typed, the
                    // target is kept.
                    if (!YSStrUtil.isEmpty(mReturnID) &&  YSStrUtil.isEmpty(mEtReply.getText().toString())) {//隐藏键盘不用清空内容
                        mReturnID = "";
                        mMmId = "";
                        mTxtSendReply.setText(getText(R.string.fragment_hd_video_comment));
                        mEtReply.setHint(getText(R.string.fragment_hd_video_comment_hint_default));
                    }
                    hideSoftInput();
                    // Returning true consumes the done action, so the editor applies no default
                    // handling.
                    isHandleSend = true;
                }
                return isHandleSend;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        if (intent.hasExtra("CommentModel")) {
            mCommentModel = (CommentModel) intent.getSerializableExtra("CommentModel");
            YSLog.d("commentModel.toString===="+mCommentModel.toString());
            YSLog.d("更新前评论数量  mCommentModel.commentNum====="+mCommentModel.commentNum);
        }

        // Falls back to an empty model so that the title and the requests still have an object to
        // read when the extra is missing.
        if (mCommentModel == null) {
            mCommentModel = new CommentModel();
        }
        mTxtTitle.setText(mCommentModel.netName + mResources.getString(R.string.activity_is_comment_list));
        mListView = mPullToRefreshListView.getRefreshableView();
        mReplyHDAdapter = new ReplyHDAdapter(this, mInflater);
        mReplyHDAdapter.setCallBack(this);
        mListView.setAdapter(mReplyHDAdapter);
        getReplyList(true);
    }

    /**
     * A refresh resets to page 1, and a load-more moves one page on. With mTotal 3 and mPage 3,
     * the next load-more makes it 4, shows the end-of-list message, goes back to 3 and ends the
     * pull indicator without a request. Values below 1 are raised to 1.
     */
    public void getReplyList(boolean isRefresh) {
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
        if (mPage < 1) {
            mPage = 1;
        }
        getReplyListForControll(isRefresh);
    }


    public void getReplyListForControll(final boolean isRefresh) {
        ExerciseController.getInstance().getCommentReplyHD(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int priority, Object moduleBodyObject) {
                super.onSuccess(priority, moduleBodyObject);
                mReplyListHDModel = (ReplyListHDModel) moduleBodyObject;
                mTotal = mReplyListHDModel.total;
                // A refresh clears the gathered list before appending, and an empty first page
                // switches the list to its empty view; a load-more only appends.
                if (isRefresh) {
                    mReplyList.clear();
                    if (mReplyListHDModel.data == null || mReplyListHDModel.data.size() <= 0) {
                        setNoContext();
                    }
                }
                if (mReplyListHDModel.data != null) {
                    mReplyList.addAll(mReplyListHDModel.data);
                }
                // The adapter receives the whole gathered list on every response.
                mReplyHDAdapter.setData(mReplyList);
                for (int i = 0; i < mReplyList.size(); i++) {
                    YSLog.d(TAG, "model = 1" + mReplyList.get(i).toString());
                }
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailue(int priority, Object errorCode, Throwable t) {
                super.onFailue(priority, errorCode, t);
                // A failed load-more undoes the increment, so the next pull asks for the same page
                // again.
                if (!isRefresh) {
                    mPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        }, UserUtil.getMemberKey(), mCommentModel.commentId, mPage);
    }


    /**
     * Sets the no-content text and makes noContent the list's empty view.
     */
    public void setNoContext() {
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(noContent);
    }

    @Override
    public void onClickItem(int position) {//弹出回复框
        // Takes the tapped reply from the adapter's data and makes it the reply target: the hint
        // names its author and the button switches to reply text.
        ReplyHDModel replyMode = mReplyHDAdapter.getData().get(position);
        mEtReply.setFocusable(true);
        mEtReply.setHint("回复" + replyMode.netName + ":");
        mTxtSendReply.setText(getText(R.string.fragment_hd_video_reply));
        mEtReply.setSelected(true);
        mMmId = replyMode.mmId;
        mReturnID = replyMode.returnId;

    }

    @OnClick(R.id.tv_send_reply)
    public void onClickSendReply(View v) {
        if (YSStrUtil.isEmpty(mEtReply.getText().toString())) {
            showToastDialog("请输入评论内容");
        } else {
            httpLoad(sendReplyForCommentHD());
        }
    }

    /**
     * 回复高清评论
     */
    public boolean sendReplyForCommentHD() {
        // Sends the text with the comment id, the comment author's mmId and the current reply
        // target; mMmId and mReturnID are null or empty when replying to the comment itself. It
        // returns the controller's boolean for httpLoad.
        YSLog.d(TAG, "mReturnID = " + mReturnID);
        String commentContent = mEtReply.getText().toString();
        return ExerciseController.getInstance().sendReplyForCommentHD(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int priority, Object moduleBodyObject) {
                super.onSuccess(priority, moduleBodyObject);
                removeProgressDialog();
                YSLog.d(TAG, "评论成功");
                sendReplySuccess();
            }

            @Override
            public void onFailue(int priority, Object errorCode, Throwable t) {
                super.onFailue(priority, errorCode, t);
                ExceptionUtil.catchException(t, ReplyHDActivity.this);
            }
        }, UserUtil.getMemberKey(), mCommentModel.commentId, commentContent, mCommentModel.mmId, mMmId, mReturnID);
    }

    /**
     * Reloads from page 1 and clears the box, but keeps the reply target. commentNum is kept as a
     * string: "7" becomes "8", and an empty value becomes "1". The updated model is then posted on
     * EventBus.
     */
    public void sendReplySuccess() {
        getReplyList(true);
        hideSoftInput();
        mEtReply.setText("");
            mCommentModel.commentNum = ((!YSStrUtil.isEmpty(mCommentModel.commentNum))?(Integer.parseInt(mCommentModel.commentNum)+1):1)+"";
        EventBus.getDefault().post(mCommentModel);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so the keyboard is hidden only when a view
        // has focus.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
