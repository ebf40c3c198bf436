/*
 * Lists dynamic posts, either the user's own or another member's when the intent carries a
 * "memberKey" extra, in a pull-to-refresh list with paging, praise, reply, share and delete.
 * initData reads the extra, attaches the adapter and loads page 1. getDynaminList chooses the
 * page, and getDynamic picks the source: ExerciseController for another member or UserController
 * for the user's own list. Adapter callbacks index into mMyDynamicList and branch on
 * isTrainComment to reach training-specific controllers and reply screens or the general ones.
 * Closing the screen sends a broadcast so other screens can update their unread counts.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.media.UMImage;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.CommentMyAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MyDynamicListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MyDynamicModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;


import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态
 */
public class MyDynamicActivity extends YesshouActivity implements CommentMyAdapter.CommentViewHolder.CommentClickCallBack {

    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;

    @ViewInject(R.id.ib_back)
    private ImageButton mIbTitleBack;

    @ViewInject(R.id.lv_pull)
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * mMyDynamicList is the list handed to the adapter, so adapter positions index straight into
     * it.
     */
    private ListView mListView;
    private CommentMyAdapter mCommentMyAdapter;
    private MyDynamicListModel mMyDynamicListModel;

    private List<MyDynamicModel> mMyDynamicList = new ArrayList<>();
    private int mPage;
    private int mTotal;

    /**
     * Set only from the "memberKey" extra; when empty, the user's own dynamics load and the delete
     * option is offered.
     */
    private String mOtherMmid;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Uses a shared pull-to-refresh list layout, so the title and back icon are set in
        // initData.
        setContentView(R.layout.activity_pulltorefresh_listview);
        super.initView(savedInstanceState);
        YSLog.d("======================MyDynamicActivity ");
    }

    @Override
    public void initListener() {
        super.initListener();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新
                getDynaminList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //普通模式加载
                getDynaminList(false);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mTxtTitle.setText(mResources.getString(R.string.activity_user_dynamic));
        mIbTitleBack.setImageResource(R.mipmap.icon_login_close);
        // Without the extra, mOtherMmid stays null and getDynamic falls back to the user's own
        // member key.
        if (getIntent().hasExtra("memberKey")) {
            mOtherMmid = getIntent().getStringExtra("memberKey");
        }
        mListView = mPullToRefreshListView.getRefreshableView();
        mCommentMyAdapter = new CommentMyAdapter(this, mInflater);
        // This activity receives the adapter's praise, share and reply callbacks.
        mCommentMyAdapter.setmCommentClickCallBack(this);
        mListView.setAdapter(mCommentMyAdapter);
        getDynaminList(true);
    }

    /**
     * The broadcast goes out whenever this screen is destroyed, whichever member's list was shown.
     */
    @Override
    protected void onDestroy() {
        //更新未读数量
        sendBroadcast(new Intent("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_PRAISE_COUNT"));
        super.onDestroy();
    }

    /**
     * <p/>
     * 获取动态
     **/

    public void getDynaminList(boolean isFirst) {
        // Example: mTotal = 2, mPage = 2, pull up: mPage becomes 3, 3 > 2, so a toast shows, mPage
        // returns to 2 and no request is sent.
        if (isFirst) {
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
        // mPage is already final here; the loaders read it when they build the request.
        getDynamic(isFirst);
    }

    public void getDynamic(boolean isFirst) {
        // An empty or null mOtherMmid selects the user's own list.
        if (!YSStrUtil.isEmpty(mOtherMmid)) {
            getOtherDynamic(isFirst, mOtherMmid);
        } else {
            getMyDynaminForControll(isFirst, UserUtil.getMemberKey());
        }
    }

    public void getOtherDynamic(final boolean isFresh, String mmid) {

        // Unlike the appointment screen, mTotal is refreshed from every page, not only the first.
        ExerciseController.getInstance().getExerciseAchieveList(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int code, Object model) {
                super.onSuccess(code, model);
                mMyDynamicListModel = (MyDynamicListModel) model;
                mTotal = mMyDynamicListModel.getTotal();
                if (isFresh) {
                    mMyDynamicList.clear();
                    // An empty first page attaches the empty-state view, and the empty list is
                    // still passed to the adapter.
                    if (mMyDynamicListModel.getData().size() <= 0) {
                        setNoContext();
                    }
                }
                // Page 1 replaces the list and later pages append to it, keeping server order.
                mMyDynamicList.addAll(mMyDynamicListModel.getData());
                mCommentMyAdapter.setData(mMyDynamicList);
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailue(int statusCode, Object message, Throwable error) {
                super.onFailue(statusCode, message, error);
                // Rolls back a load-more so the same page is retried on the next pull-up.
                if (!isFresh) {
                    mPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
            }

        }, mmid, mPage);
    }

    public void getMyDynaminForControll(final boolean isFresh, String memberKey) {

        // Same merge rules as getOtherDynamic; the member key, the constant "20" and the page all
        // go as strings.
        UserController.getInstance().getMyDynamic(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int code, Object model) {
                super.onSuccess(code, model);
                mMyDynamicListModel = (MyDynamicListModel) model;
                mTotal = mMyDynamicListModel.getTotal();
                if (isFresh) {
                    mMyDynamicList.clear();
                    if (mMyDynamicListModel.getData().size() <= 0) {
                        setNoContext();
                    }
                }
                mMyDynamicList.addAll(mMyDynamicListModel.getData());
                mCommentMyAdapter.setData(mMyDynamicList);
                mPullToRefreshListView.onRefreshComplete();

            }

            @Override
            public void onFailue(int statusCode, Object message, Throwable error) {
                super.onFailue(statusCode, message, error);
                if (!isFresh) {
                    mPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        }, memberKey, "20", "" + mPage);

    }

    public void setNoContext() {
        // tv_no_content and noContent come from the base activity; the text is changed before the
        // view becomes the list's empty view.
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(noContent);
    }

    @Override
    public void onClickPraise(final int position, int praiseType) {
        YSLog.d("点赞了");
        // Training dynamics are converted to ExerciseAchieveModel and liked through
        // TrainingPlanController; all others become CommentModel and go through
        // ExerciseController.
        MyDynamicModel myDynamicModel = mMyDynamicList.get(position);
        if (myDynamicModel.isTrainComment()) { //训练动态
            httpLoad(onClickPraiseTrain(myDynamicModel.toExerciseAchieveModel(), praiseType));
        } else {
            httpLoad(onClickPraiseHD(myDynamicModel.toCommentModel(), praiseType));
        }

    }

    @Override
    public void onClickShare(int position) {
        onClickMore(mMyDynamicList.get(position));
    }

    @Override
    public void onClickReply(int position) {
        // The reply screen and the extra key follow the same training versus other split as
        // praise.
        MyDynamicModel myDynamicModel = mMyDynamicList.get(position);
        Intent intent;
        if (myDynamicModel.isTrainComment()) { //训练评论
            intent = new Intent(MyDynamicActivity.this, ReplyTrainActivity.class);
            intent.putExtra("ExerciseAchieveModel", myDynamicModel.toExerciseAchieveModel());
        } else {
            intent = new Intent(MyDynamicActivity.this, ReplyHDActivity.class);
            intent.putExtra("CommentModel", myDynamicModel.toCommentModel());

        }

        startActivity(intent);
    }

    public boolean onClickPraiseTrain(final ExerciseAchieveModel exerciseAchieveModel, int praiseType) {
        // A null model sends no request, and false is returned to httpLoad.
        if (exerciseAchieveModel == null) {
            return false;
        }
        return TrainingPlanController.getInstance().trainDynamicLike(this,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int code, Object model) {
                        super.onSuccess(code, model);
                        removeProgressDialog();
                    }

                }, exerciseAchieveModel.achieveId, praiseType + "", exerciseAchieveModel.largeType);
    }

    public boolean onClickPraiseHD(final CommentModel commentModel, int praiseType) {
        if (commentModel == null) {
            return false;
        }
        // Sends the comment id, its author's mmId, the current user's key and the praise type as a
        // string.
        return ExerciseController.getInstance().exercisrLikeComment(this,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int code) {
                        super.onSuccess(code);
                        removeProgressDialog();
                    }

                }, commentModel.commentId, commentModel.mmId, UserUtil.getMemberKey(), praiseType + "");
    }

    /**
     * 点击更多
     */
    public void onClickMore(final MyDynamicModel model) {
        final ActionSheetDialog dialog = new ActionSheetDialog(this);
        // The sheet cannot be dismissed by a tap outside, so the user must pick an item or cancel.
        dialog.builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);
        //别人的不能删除
        if (YSStrUtil.isEmpty(mOtherMmid)) {
            dialog.addSheetItem(mResources.getString(R.string.delete), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int i) {
                            dialog.cancel();
                            // The dialog is closed before the delete request starts.
                            httpLoad(deleteDynamic(model));
                        }
                    });
        }

        // Share is offered only when the model has text or an image URL; on another member's list
        // without either, the sheet shows with no items.
        if (model != null && (!YSStrUtil.isEmpty(model.getContent()) || !YSStrUtil.isEmpty(model.imageUrl))) {
            dialog.addSheetItem(mResources.getString(R.string.activity_share), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int i) {
                            dialog.cancel();
                            share(model);
                        }
                    });
        }
        dialog.show();
    }

    /**
     * 删除动态
     */
    public boolean deleteDynamic(final MyDynamicModel myDynamicModel) {
        // A successful delete reloads page 1, so the removed item disappears and paging restarts.
        return UserController.getInstance().deleteMyDynamic(this, new UICallbackImpl() {// 删除动态
            @Override
            public void onSuccess(int code, Object model) {
                super.onSuccess(code, model);
                removeProgressDialog();
                getDynaminList(true);

            }

            @Override
            public void onFailue(int statusCode, Object message, Throwable error) {
                super.onFailue(statusCode, message, error);
                ExceptionUtil.catchException(error, MyDynamicActivity.this);
            }
        }, UserUtil.getMemberKey(), myDynamicModel.getComExeId(), myDynamicModel.type);
    }

    public void share(MyDynamicModel myDynamicModel) {
        // The post text becomes the share title, and an image is attached only when imageUrl is
        // not null.
        setmShareTitle(myDynamicModel.getContent());
        if (myDynamicModel.imageUrl != null) {
            setUrlImage(new UMImage(this, myDynamicModel.imageUrl));
        }
        showShare();
    }

    /**
     * 取消分享
     */
    public void cancelShare(View view) {
        // The View argument is not used; closing is handed to the base activity's cancelPop.
        cancelPop();
    }
}
