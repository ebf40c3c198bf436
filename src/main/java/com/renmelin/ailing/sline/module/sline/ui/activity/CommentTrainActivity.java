/*
 * Shows the training-dynamic entries for one plan day, identified by planListId, planDayId and
 * dayNum, in a pull-to-refresh list. Pulling down reloads page 1 and pulling up appends the next
 * page, with the same page rules as the video comment list. Share, reply and praise callbacks act
 * on the adapter's data at the given position. mPositionReply marks the row that praise results
 * and EventBus updates redraw in place. startActivityMyself opens the screen only when all three
 * ids are non-empty.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.media.UMImage;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.TrainDynamicAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveModel;
import com.renmelin.ailing.sline.module.sline.ui.model.UpdatePariseAndReplyModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练动态详情
 */
public class CommentTrainActivity extends YesshouActivity implements TrainDynamicAdapter.CommentViewHolder.CommentClickCallBack {


    @ViewInject(R.id.lv_comment_hd)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitleCenter;
    @ViewInject(R.id.tv_main_right)
    private TextView mTxtTitleRight;
    private ListView mListView;
    /**
     * Holds every page loaded since the last refresh and is handed to the adapter after each
     * response.
     */
    private List<ExerciseAchieveModel> mCommentList = new ArrayList<ExerciseAchieveModel>();
    /**
     * 评论的页数
     */
    private int mPage;
    /**
     * Compared with mPage on pull-up, so the server total acts as the last page number.
     */
    private int mTotal;

    private TrainDynamicAdapter mAdapter;
    /**
     * 训练动态要用
     */
    private ExerciseAchieveModel mExeAchieveModel;

    private ExerciseAchieveListModel mCommentListModel;
    /**
     * Adapter index of the row to redraw; set on reply and on a successful praise, and 0 before
     * either happens.
     */
    private int mPositionReply;
    /**
     * The three plan ids are read from the intent once and sent unchanged with every page request.
     */
    private String mDayNum;
    private String mPlanDayId;
    private String mPlanListId;

    private YesshouActivity activity;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_comment_hd);
        super.initView(savedInstanceState);
        activity = this;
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
        EventBus.getDefault().register(this);
        // The title bar is relabelled for training dynamics and its right-hand button is hidden.
        mTxtTitleCenter.setText(mResources.getString(R.string.activity_train_comment));
        mTxtTitleRight.setVisibility(View.GONE);
        mPlanListId = getIntent().getStringExtra("planListId");
        mPlanDayId = getIntent().getStringExtra("planDayId");
        mDayNum = getIntent().getStringExtra("dayNum");
        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new TrainDynamicAdapter(activity, mInflater);
        mListView.setAdapter(mAdapter);
        mAdapter.setmCommentClickCallBack(this);
        // The first page loads as soon as the adapter and its click callback are in place.
        getCommentList(true);
    }

    /**
     * A refresh resets to page 1; a pull-up advances a page only while it stays at or below
     * mTotal. For example, with mTotal 2 and mPage 2, a pull-up shows the end toast, keeps page 2
     * and sends no request.
     */
    public void getCommentList(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
            if (mPage > mTotal) {
                showToastDialog(mResources.getString(R.string.to_the_end));
                mPage--;
                // Clears the pull-up state, since no request will call onRefreshComplete on this
                // path.
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        if (mPage < 1) {
            mPage = 1;
        }
        getCommentListForControll(isRefresh);
    }

    public void getCommentListForControll(final boolean isRefresh) {
        // On success, a refresh clears the old rows first and sets the empty view when page 1 is
        // empty; the page's items are then appended. On failure, a pull-up's page increment is
        // undone.
        ExerciseController.getInstance().getTrainDynamic(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int status, Object object) {
                super.onSuccess(status, object);
                mCommentListModel = (ExerciseAchieveListModel) object;
                YSLog.d(TAG, mCommentListModel.toString());
                mTotal = Integer.parseInt(mCommentListModel.total);
                if (isRefresh) {
                    mCommentList.clear();
                    if (mCommentListModel.list.size() <= 0) {
                        setNoContext();
                    }
                }
                mCommentList.addAll(mCommentListModel.list);
                mAdapter.setData(mCommentList);
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailue(int status, Object object, Throwable throwable) {
                super.onFailue(status, object, throwable);
                if (!isRefresh) {
                    mPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        }, mPlanListId, mPlanDayId, mDayNum, UserUtil.getMemberKey(), mPage);
    }

    public void setNoContext() {
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(noContent);
    }

    @Override
    public void onClickShare(int position) {
        // Shares the entry's content as the title, adding an image only when the entry has an
        // image URL.
        mExeAchieveModel = mAdapter.getData().get(position);
        setmShareTitle(mExeAchieveModel.content);
        if (mExeAchieveModel.imageUrl != null) {
            setUrlImage(new UMImage(this,mExeAchieveModel.imageUrl));
        }
        showShare();
    }

    @Override
    public void onClickReply(int position) {
        // Saves the index before opening the detail page, so the update event sent back from there
        // can target this row.
        mPositionReply = position;
        mExeAchieveModel = mAdapter.getData().get(position);
        FindItemDetailActivity.startActivityMySelf(activity, mExeAchieveModel.largeType,mExeAchieveModel.achieveId);
    }

    @Override
    public void onClickPraise(int position, int type) {
        // The inner onClickPraise gives false when no item exists at the position; otherwise it
        // gives the controller's result. Either value goes to httpLoad.
        httpLoad(onClickPraise(position, this, type));
    }

    public boolean onClickPraise(final int position, final Context context, final int actionType) {
        ExerciseAchieveModel model = mAdapter.getItem(position);
        if (model == null) {
            return false;
        }
        // Sends the entry's achieveId with the action type as a string and a fixed third argument
        // of "1".
        return TrainingPlanController.getInstance().trainDynamicLike(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int status, Object object) {
                super.onSuccess(status, object);
                removeProgressDialog();
                mPositionReply = position;
                // After the local count change, calls the event handler directly to redraw the
                // row. The handler copies commentNum from the same object onto itself, so only the
                // redraw has an effect.
                setPraise(mAdapter.getData().get(position), actionType);
                ExerciseAchieveModel model = mAdapter.getData().get(position);
                onEventMainThread(model);
            }
        }, model.achieveId, actionType + "", "1");
    }

    /**
     * 设置点赞后的数量
     *
     * @param model
     * @param actionType
     */
    private void setPraise(ExerciseAchieveModel model, int actionType) {
        // Changes the count in place. Action 1 turns "7" into "8" with flag "1"; any other action
        // turns "7" into "6" with flag "0".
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
            // Request code 1 reloads from page 1; other codes are ignored.
            case 1:
                getCommentList(true);
                break;
            default:
                break;
        }
    }

    public void cancelShare(View view) {
        cancelPop();
    }

    /**
     * Handles ExerciseAchieveModel events, and is also called directly after a praise. It copies
     * the comment count onto the entry at mPositionReply and redraws only that row.
     */
    public void onEventMainThread(ExerciseAchieveModel model) {
        if (mPositionReply >= 0 && mPositionReply < mAdapter.getData().size()) {
            YSLog.d("训练动态页面  执行更新操作~");
            ExerciseAchieveModel exeModel = mAdapter.getData().get(mPositionReply);
            exeModel.commentNum = model.commentNum;
            int firstVisiblePostion = mListView.getFirstVisiblePosition();
            YSLog.d("firstVisiblePosition===" + firstVisiblePostion + "mPositionReply==" + mPositionReply);
            // Maps the adapter index to a visible child counting one row ahead of adapter item 0.
            // For example, index 4 with first visible position 3 gives child 2.
            View view = mListView.getChildAt((mPositionReply + 1)
                    - firstVisiblePostion);
            mAdapter.updataItem(mPositionReply, view, exeModel);
        }
    }

    /**
     * 详情页更新信息(修改动态评论数量)
     *
     * @param updateModel
     */
    public void onEventMainThread(UpdatePariseAndReplyModel updateModel) {
        if (mPositionReply >= 0 && mPositionReply < mAdapter.getData().size() && updateModel != null) {
            // Writes into the entry last shared or replied to, then redraws the row at
            // mPositionReply.
            mExeAchieveModel.goodFlag = updateModel.goodFlag;
            mExeAchieveModel.goodNum = updateModel.goodNum;
            mExeAchieveModel.setCommentNum(updateModel.commentNum);
            // The parsed value is unused, so a non-numeric flag only produces the log line and the
            // update continues.
            try {
                Integer.parseInt(mExeAchieveModel.goodFlag);
            } catch (Exception e) {
                YSLog.d("数字格式转换异常");
            }
            YSLog.d("详情页返回后更新点赞数量");
            YSLog.d("model.isPraised()==" + updateModel.isPraised());
            updateSingleItem(mExeAchieveModel);
        }
    }

    private void updateSingleItem(ExerciseAchieveModel model) {
        // Copies only the comment count onto the adapter's entry at mPositionReply before
        // redrawing that row.
        ExerciseAchieveModel exeModel = mAdapter.getData().get(mPositionReply);
        exeModel.commentNum = model.commentNum;
        int firstVisiblePostion = mListView.getFirstVisiblePosition();
        View view = mListView.getChildAt((mPositionReply + 1)
                - firstVisiblePostion);
        YSLog.d("更新单个item 动态相册页  achieveModel ====" + exeModel.toString());
        mAdapter.updataItem(mPositionReply, view, exeModel);
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initData, so events stop reaching the activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public static void startActivityMyself(Context context,String planListId,String planDayId,String dayNum){
        // Returns without starting anything if the context is null or any id is empty, so the
        // screen always opens with all three ids set.
        if (context == null || YSStrUtil.isEmpty(planListId) || YSStrUtil.isEmpty(planDayId) || YSStrUtil.isEmpty(dayNum)){
            return;
        }
        Intent intent = new Intent(context,CommentTrainActivity.class);
        intent.putExtra("planListId",planListId);
        intent.putExtra("planDayId",planDayId);
        intent.putExtra("dayNum",dayNum);
        context.startActivity(intent);
    }
}
