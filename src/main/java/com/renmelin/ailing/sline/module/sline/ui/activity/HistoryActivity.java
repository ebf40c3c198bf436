/*
 * Shows the current member's play history as a sectioned, pull-to-refresh list that loads page by
 * page, and lets the user clear the history or open a video. initData sets up the adapter and
 * loads page one. Pulling down reloads page one. Pulling up moves mPage forward unless it would go
 * past mTotal. getHistoryListForControll asks ExerciseController for 20 items of mPage, and its
 * success callback hands the response to onRequestComplete. That method either replaces or appends
 * the groups in mPlayInfoGroupModelList and switches between the list controls and the no-content
 * view. Clearing goes through a confirm dialog and, once the clear succeeds, reloads page one.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.PlayHistoryHDAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.PlayHistoryListNewModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlayInfoGroupModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlayInfoModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSDateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史Activity
 */
public class HistoryActivity extends YesshouActivity implements PlayHistoryHDAdapter.HistoryCallBack {

    @ViewInject(R.id.tv_clear_history)
    private TextView tv_clear_history;

    @ViewInject(R.id.history_list)
    private PullToRefreshPinnedSectionListView mPullToRefreshPinnedSectionListView;
    /**
     * The inner ListView taken from the pull-to-refresh wrapper in initData; the adapter is
     * attached to it, not to the wrapper.
     */
    private ListView mListView;

    /** 大标题 */
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;

    private PlayHistoryListNewModel mPlayHistoryListNewModel;

    private PlayHistoryHDAdapter mAdapter;

    /**
     * mPage is the 1-based page to request and is read when the request is built. mTotal is copied
     * from each successful response and limits load-more. Before any response mTotal is 0, so a
     * pull-up moves mPage from 1 to 2, finds 2 > 0 and steps back.
     */
    private int mPage, mTotal;

    @ViewInject(R.id.inlude_no_content)
    private View inlude_no_content;

    @ViewInject(R.id.tv_no_content)
    private TextView tv_no_content;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_history);
        super.initView(savedInstanceState);

    }

    @Override
    public void initListener() {
        mPullToRefreshPinnedSectionListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        getHistory(true);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        getHistory(false);
                    }
                });
    }

    @Override
    protected void initData() {
        initTitle();

        // Both views start hidden, and the first response decides which one is shown.
        inlude_no_content.setVisibility(View.GONE);
        tv_clear_history.setVisibility(View.GONE);

        mListView = mPullToRefreshPinnedSectionListView.getRefreshableView();

        mAdapter = new PlayHistoryHDAdapter(this);

        mAdapter.setCallBack(this);
        mListView.setAdapter(mAdapter);

        // The first load counts as a refresh, so it requests page 1 and replaces the list.
        getHistory(true);
    }

    public void initTitle() {
        mTxtTitle.setText(mResources.getString(R.string.activity_title_history_play));
    }


    /**
     * 刷新或加载更多
     *
     * @param isRefresh true 刷新第一页，false 加载下一页
     */
    public void getHistory(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;

            // With mTotal 3 and mPage 3, a pull-up makes mPage 4, shows the end-of-list toast and
            // restores 3 without any request.
            if (mPage > mTotal) {
                showToastDialog(mResources.getString(R.string.to_the_end));
                mPage--;
                // No request follows this point, so the callbacks' onRefreshComplete never runs
                // for this pull; the wrapper is handed to PullToRefrshUtil.help before returning.
                PullToRefrshUtil.help(mPullToRefreshPinnedSectionListView);
                return;
            }
        }
        // Keeps the page floor at 1 whatever decrements came before.
        if (mPage < 1) {
            mPage = 1;
        }
        getHistoryListForControll(isRefresh);
    }

    public boolean getHistoryListForControll(final boolean isRefresh) {
        // Returns the controller's boolean for the call. The page size is passed as the string
        // "20" and the member key comes from UserUtil.
        return ExerciseController.getInstance().getPlayHistory(this,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int position, Object object) {
                        super.onSuccess(position, object);
                        // The progress dialog is removed before the data is handled; the failure
                        // path does not remove it here.
                        removeProgressDialog();
                        mPlayHistoryListNewModel = (PlayHistoryListNewModel) object;
                        onRequestComplete(isRefresh);
                        // Both callbacks end the pull indicator after handling, so a pull never
                        // stays stuck in its refreshing state.
                        mPullToRefreshPinnedSectionListView.onRefreshComplete();
                    }

                    @Override
                    public void onFailue(int position, Object object,
                                         Throwable error) {
                        super.onFailue(position, object, error);
                        ExceptionUtil.catchException(error,
                                HistoryActivity.this);
                        // On a failed load-more, mPage steps back so the same page is requested again.
                        if (!isRefresh) {
                            mPage--;
                        }
                        mPullToRefreshPinnedSectionListView.onRefreshComplete();
                    }
                }, UserUtil.getMemberKey(), "20", mPage);
    }

    /**
     * Holds the groups from every page loaded so far. It is cleared only when a refresh returns
     * data, and the same instance is handed to the adapter on each update.
     */
    private List<PlayInfoGroupModel> mPlayInfoGroupModelList = new ArrayList<>();

    private void onRequestComplete(boolean isRefresh) {
        if (mPlayHistoryListNewModel != null) {
            // mTotal is updated even when this page has no data, so later load-more checks use the
            // newest value.
            mTotal = mPlayHistoryListNewModel.total;
            if (mPlayHistoryListNewModel.data != null && mPlayHistoryListNewModel.data.size() > 0) {
                if (isRefresh) {
                    mPlayInfoGroupModelList.clear();
                }
                mPlayInfoGroupModelList.addAll(mPlayHistoryListNewModel.data);
                mAdapter.setData(mPlayInfoGroupModelList);
                tv_clear_history.setVisibility(View.VISIBLE);
                inlude_no_content.setVisibility(View.GONE);
            } else if (isRefresh) {
                // An empty page empties the adapter and shows the no-content view. This happens
                // only for a refresh; an empty load-more keeps the pages already shown.
                mAdapter.setData(null);
                // This text appears only when a refresh returns no data; a null model changes
                // nothing on screen.
                tv_no_content.setText("你没有看过视频哦");
                inlude_no_content.setVisibility(View.VISIBLE);
                tv_clear_history.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 清除该用户播放记录
     */
    private boolean clearPlayHistory() {
        return ExerciseController.getInstance().clearPlayHistory(this,
                new UICallbackImpl() {
                    @Override
                    public void onSuccess(int position, Object object) {
                        super.onSuccess(position, object);
                        // After a successful clear, the list reloads from page one, which replaces
                        // the groups shown or shows the no-content view.
                        getHistory(true);
                    }

                    @Override
                    public void onFailue(int position, Object object,
                                         Throwable error) {
                        super.onFailue(position, object, error);
                        ExceptionUtil.catchException(error, HistoryActivity.this);
                    }
                }, UserUtil.getMemberKey());

    }

    @OnClick(R.id.tv_clear_history)
    public void tv_clear_historyClick(View view) {
        new PromptDialog(this, PromptDialog.TAG_DELETE_PLAY_HISTORY,
                new PromptDialog.Confirm() {
                    @Override
                    public void onClickConfirm() {
                        // clearPlayHistory starts the request, and its boolean result is passed to
                        // httpLoad.
                        httpLoad(clearPlayHistory());
                    }
                }).show();
    }

    @Override
    public void onClick(PlayInfoModel playInfoModel) {
        // The album is looked up by albumID through SLineDBHelp, and the playback position is
        // converted from playInfoModel.time by YSDateUtil.getSecond.
        HDVideoPlayActivity.startActivityMySelf(this, SLineDBHelp.getInstance().getAlbumByID(playInfoModel.albumID),
                YSDateUtil.getSecond(playInfoModel.time));
    }

    public static void startActivityMySelf(Context context) {
        // The activity takes no extras; everything it shows is requested with the member key from
        // UserUtil.
        Intent intent = new Intent(context, HistoryActivity.class);
        context.startActivity(intent);
    }
}
