/*
 * Shows the paged comment list for one video album, passed in as the "HDAlbumModel" intent extra,
 * in a pull-to-refresh list. Pulling down reloads page 1 and pulling up appends the next page;
 * each path runs through getCommentList, which adjusts mPage, and then getCommentListForControll,
 * which calls the controller and fills mCommentList. Row callbacks for share, reply and praise
 * remember the touched item in mCommentModel and its index in mPositionReply. EventBus events from
 * the detail screen then write back into that item and redraw only its row.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.CommentHDAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentListHDModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UpdatePariseAndReplyModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频动态详情列表
 */
public class CommentHDActivity extends YesshouActivity implements CommentHDAdapter.CommentViewHolder.CommentClickCallBack {

    @ViewInject(R.id.lv_comment_hd)
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private List<CommentModel> mCommentList = new ArrayList<CommentModel>();
    /**
     * 评论的页数
     */
    private int mPage;
    /**
     * Compared against the page number when loading more, so the server's total acts as the last
     * page number.
     */
    private int mTotal;

    private HDAlbumModel mHDAlbumModel;
    private CommentHDAdapter mAdapter;
    /**
     * The item last touched by share, reply or praise; the UpdatePariseAndReplyModel handler
     * writes its new counts into this object.
     */
    private CommentModel mCommentModel;
    private CommentListHDModel mCommentListModel;
    /**
     * Adapter index of the row to redraw after a praise or a detail-page update; starts at 0 until
     * a row is replied to or praised.
     */
    private int mPositionReply;

    private YesshouActivity activity;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_hd);
        super.initView(savedInstanceState);
        activity = this;
        YSLog.d("视频动态页面");
    }

    @Override
    public void initListener() {
        super.initListener();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getCommentList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getCommentList(false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers only
        // receive events while the activity exists.
        EventBus.getDefault().register(this);
        mHDAlbumModel = (HDAlbumModel) getIntent().getSerializableExtra("HDAlbumModel");
        // Without an album the list gets no adapter and nothing is loaded.
        if (mHDAlbumModel != null) {
            YSLog.d("要进行评论的 model===" + mHDAlbumModel.toString());
            mListView = mPullToRefreshListView.getRefreshableView();
            mAdapter = new CommentHDAdapter(this, mInflater);
            mAdapter.setmCommentClickCallBack(this);
            mListView.setAdapter(mAdapter);
            getCommentList(true);
        }
    }

    /**
     * Loading more only advances the page while it stays within mTotal. For example, with mTotal 3
     * and mPage 3 a pull-up makes 4, shows the end toast, steps back to 3 and sends no request.
     */
    public void getCommentList(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
            if (mPage > mTotal) {
                showToastDialog(mResources.getString(R.string.to_the_end));
                mPage--;
                // Resets the pull-up state, since no request will call onRefreshComplete on this
                // path.
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        // Guards against a page below 1, so every request asks for page 1 or later.
        if (mPage < 1) {
            mPage = 1;
        }
        getCommentListForControll(isRefresh);
    }

    public void getCommentListForControll(final boolean isRefresh) {
        if (mHDAlbumModel == null) {
            showToastDialog(mResources.getString(R.string.hd_video_is_null));
            return;
        }
        ExerciseController.getInstance().commentList(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int status, Object object) {
                super.onSuccess(status, object);
                mCommentListModel = (CommentListHDModel) object;
                YSLog.d(TAG, mCommentListModel.toString());
                // Refreshes the page limit on every response, so later pull-ups use the newest
                // total.
                mTotal = Integer.parseInt(mCommentListModel.total);
                // Only a refresh discards the rows already shown; the empty view is set only when
                // page 1 comes back with no items.
                if (isRefresh) {
                    mCommentList.clear();
                    if (mCommentListModel.list.size() <= 0) {
                        setNoContext();
                    }
                }
                // Appends the page, so after pages 1 and 2 the adapter holds both lists in order.
                mCommentList.addAll(mCommentListModel.list);
                mAdapter.setData(mCommentList);
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailue(int status, Object object, Throwable throwable) {
                super.onFailue(status, object, throwable);
                // Undoes the increment made for a pull-up, so the same page is asked for again
                // next time.
                if (!isRefresh) {
                    mPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        }, UserUtil.getMemberKey(), mHDAlbumModel.getAlbumId(), mPage);
    }

    /**
     * Shows the shared no-content view with the "no more content" text as the list's empty view.
     */
    public void setNoContext() {
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(noContent);
    }

    /**
     * 发布动态
     *
     * @param view
     */
    @OnClick(R.id.ll_bottom_comment)
    public void onClickIssue(View view) {
        ReleaseDynamicActivity.startActivityMySelf(activity, "2", mHDAlbumModel.getAlbumId(),null,null);
    }

    @Override
    public void onClickShare(int position) {
        // The share title is the comment text; an image is attached only when the item has an
        // image URL.
        mCommentModel = mAdapter.getData().get(position);
        setmShareTitle(mCommentModel.comment);
        if (mCommentModel.imageUrl != null) {
            setUrlImage(new UMImage(this,mCommentModel.imageUrl));
        }
        showShare();
    }

    @Override
    public void onClickReply(int position) {
        mCommentModel = mAdapter.getItem(position);
        YSLog.d("点击了回复");
        // Saved before opening the detail page, so the update event that comes back later can find
        // and redraw this row.
        mPositionReply = position;
        FindItemDetailActivity.startActivityMySelf(activity,mCommentModel.getLargeType(),mCommentModel.achieveId);
    }

    @Override
    public void onClickPraise(int position, int ype) {
        YSLog.d("点赞~");
        // The inner onClickPraise gives false when no item exists at the position; otherwise it
        // gives the controller's result. Either value is handed to httpLoad.
        httpLoad(onClickPraise(position, this, ype));
    }

    public boolean onClickPraise(final int position, final Context context, final int actionType) {
        // Stored in the shared field, so a praise also changes which item a later detail-page
        // update writes into.
        mCommentModel = mAdapter.getItem(position);
        if (mCommentModel == null) {
            return false;
        }
        YSLog.d("model.mmid=====" + mCommentModel.mmId);
        return ExerciseController.getInstance().exercisrLikeComment(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int status) {
                super.onSuccess(status);
                removeProgressDialog();
                // The clicked index becomes the redraw target before updateSingleItem reads it.
                mPositionReply = position;
                CommentModel model = mAdapter.getData().get(position);
                setPraise(model, actionType);
                YSLog.d("TAG", "actionType" + actionType + "model = " + model.toString());
                updateSingleItem(model);
            }
        }, mCommentModel.commentId, mCommentModel.mmId, UserUtil.getMemberKey(), actionType + "");
    }


    /**
     * 设置点赞后的数量
     *
     * @param model
     * @param actionType
     */
    private void setPraise(CommentModel model, int actionType) {
        // Adjusts the count locally rather than reloading. Action 1 turns "5" into "6" with flag
        // "1"; any other action turns "5" into "4" with flag "0".
        int num = Integer.parseInt(model.goodNum);
        if (actionType == 1) {
            num += 1;
            model.goodNum = num + "";
            model.goodFlag = "1";
        } else {
            num -= 1;
            model.goodNum = num + "";
            model.goodFlag = "0";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 reloads from page 1; every other code is ignored.
            case 1:
                getCommentList(true);
                break;
            default:
                break;
        }
    }

    /**
     * 取消分享
     * @param view
     */
    public void cancelShare(View view) {
        cancelPop();
    }

    /**
     * 详情页更新信息
     *
     * @param model
     */
    public void onEventMainThread(UpdatePariseAndReplyModel model) {
        // Applies the update only when the saved index is still inside the adapter's data.
        if (mPositionReply >= 0 && mPositionReply < mAdapter.getData().size() && model != null) {
            // Writes into mCommentModel, the item last touched, and redraws the row at
            // mPositionReply with it.
            mCommentModel.goodFlag = model.goodFlag;
            mCommentModel.goodNum = model.goodNum;
            mCommentModel.setCommentNum(model.commentNum);
            // The parsed value is discarded and any parse error is swallowed, so a non-numeric
            // flag does not stop the redraw.
            try {
                Integer.parseInt(mCommentModel.goodFlag);
            } catch (Exception e) {
            }
            YSLog.d("详情页返回后更新点赞数量");
            YSLog.d("model.isPraised()==" + model.isPraised());
            updateSingleItem(mCommentModel);
        }
    }

    private void updateSingleItem(CommentModel model) {
        int firstVisiblePostion = mListView.getFirstVisiblePosition();
        // Converts the adapter index to a child of the visible list, counting one row ahead of
        // adapter item 0. For example, index 3 with first visible position 2 gives child 2; an
        // off-screen row gives a child outside the visible range.
        View view = mListView.getChildAt((mPositionReply + 1)
                - firstVisiblePostion);
        mAdapter.updataItem(mPositionReply, view, model);
    }

    /**
     * 收到打卡完成事件后回到顶部并刷新列表
     *
     * @param type
     */
    public void onEventMainThread(String type) {
        // A "PUNCH_CARD_COMPLETE" string event scrolls to the top and reloads page 1; other
        // strings are ignored.
        if ("PUNCH_CARD_COMPLETE".equals(type)) {
            mListView.smoothScrollToPosition(0);
            getCommentList(true);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
