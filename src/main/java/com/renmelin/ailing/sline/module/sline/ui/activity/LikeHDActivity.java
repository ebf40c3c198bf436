/*
 * Lists, page by page, the members who liked an HD album, and lets the user send a like for that
 * album. The album arrives as a serializable Intent extra; with it, the title shows the like count
 * and page 1 is requested. Pull-down reloads page 1, and pull-up loads the next page until the
 * reported total is reached. mPage, mTotal and mLikeList are shared by the paging logic and the
 * request callback, which rolls the page back when a load-more fails. A successful like marks the
 * album, hides the bottom bar and reloads from page 1.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.renmelin.ailing.sline.module.sline.ui.adapter.LikeAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LikeListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LikeModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：LikeHDActivity<br/>
 * 作用：高清大图点赞列表.<br/>
 * 类型：Activity<br/>
 */
public class LikeHDActivity extends YesshouActivity {

    /**
     * 点赞内容
     */
    @ViewInject(R.id.ptrlv_like)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.ll_like_bottom)
    private LinearLayout mLayBottom;
    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;

    //高清大图
    private HDAlbumModel mHDAlbumModel;

    //数据列表
    private ListView mListView;
    private LikeAdapter mAdapter;
    /**
     * Rows gathered across pages; cleared on each refresh and passed whole to the adapter.
     */
    private List<LikeModel> mLikeList = new ArrayList<LikeModel>();
    //点赞列表数据对象
    private LikeListModel mLikeListModel;

    /**
     * Page last requested, starting at 1; 0 before the first load.
     */
    private int mPage;

    /**
     * Upper bound for mPage, parsed from the response's total; it is 0 until a response arrives,
     * which blocks pull-up loads before then.
     */
    private int mTotal;

    @Override
    public void initView(Bundle saveInstanceState) {
        setContentView(R.layout.activity_like_hd);
        super.initView(saveInstanceState);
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
    public void initData() {
        super.initData();
        // Without the album extra nothing is set up and no request is made.
        mHDAlbumModel = (HDAlbumModel) getIntent().getSerializableExtra("HDAlbumModel");
        if (mHDAlbumModel != null) {
            mTxtTitle.setText(new StringBuilder().append(mHDAlbumModel.getGoodNum()).append(mResources.getString(R.string.activity_is_good)).toString());

            mListView = mPullToRefreshListView.getRefreshableView();
            mAdapter = new LikeAdapter(this, mInflater);
            mListView.setAdapter(mAdapter);
            getPraiseList(true);
        }
    }


    /**
     * 查询点赞列表
     */
    public void getPraiseList(boolean isRefresh) {
        // Worked case: with mTotal 3 and mPage 3, a pull-up raises mPage to 4, finds it past the
        // total, shows the end toast, sets mPage back to 3 and hands the list to
        // PullToRefrshUtil.help without making a request.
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
        getPraiseListForControll(isRefresh);
    }


    /**
     * Requests the current mPage for the album; the flag decides whether the results replace
     * mLikeList or extend it.
     */
    private boolean getPraiseListForControll(final boolean isRefresh) {
        return ExerciseController.getInstance().videoLikeList(this, new UICallbackImpl() {

            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();
                mLikeListModel = (LikeListModel) object;
                // Integer.parseInt throws NumberFormatException if total is not a decimal integer
                // string.
                mTotal = Integer.parseInt(mLikeListModel.total);
                if (isRefresh) {
                    mLikeList.clear();
                    // An empty first page sets the empty view and returns before the adapter is
                    // updated, still refreshing the bottom bar and ending the pull.
                    if (mLikeListModel.list == null || mLikeListModel.list.size() <= 0) {
                        setNoContext();
                        initPraiseData();
                        mPullToRefreshListView.onRefreshComplete();
                        return;
                    }
                }
                mLikeList.addAll(mLikeListModel.list);
                mAdapter.setData(mLikeList);
                if (isRefresh && mLikeList.size() > 0) {
                    // Jumps back to the top only after a refresh, so a load-more keeps the scroll
                    // position.
                    mListView.setSelection(0);
                }
                //设置点赞的状态
                initPraiseData();
                mPullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                // A failed load-more undoes its page increment, so the next pull-up asks for the
                // same page again.
                if (!isRefresh) {
                    mPage--;
                }
                mPullToRefreshListView.onRefreshComplete();
                ExceptionUtil.catchException(error, LikeHDActivity.this);

            }
        }, mHDAlbumModel.getAlbumId(), mPage, UserUtil.getMemberKey());
    }


    /**
     * 设置点赞的状态
     */
    public void initPraiseData() {
        // The bottom bar is shown or hidden only once a list response has been stored, following
        // the album's isPraiseEnable flag.
        if (mLikeListModel != null) {
            if (mHDAlbumModel.isPraiseEnable()) {
                mLayBottom.setVisibility(View.VISIBLE);
            } else {
                mLayBottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * tv_no_content and noContent are not declared in this class and are inherited from
     * YesshouActivity.
     */
    public void setNoContext() {
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(noContent);
    }


    @OnClick(R.id.tv_main_title)
    public void onClickPraise(View v) {
        // Sends action type "1" through onClickePraise.
        String actionType = "1";
        onClickePraise(actionType);
    }


    /**
     * 点击【赞】、及【去除赞的回调处理】
     */
    public boolean onClickePraise(String actionType) {
        // Returns false and shows a toast when no album is loaded; otherwise returns the
        // controller's result for the like request.
        boolean isSuccess;
        if (mHDAlbumModel == null) {
            isSuccess = false;
            showToastDialog(mResources.getString(R.string.hd_video_is_null));
        } else {
            isSuccess = ExerciseController.getInstance().exercisrLike(this, new UICallbackImpl() {

                @Override
                public void onSuccess(int flag) {
                    super.onSuccess(flag);
                    removeProgressDialog();
                    // After a successful like the album gets goodFlag "1" and the bar is hidden;
                    // when the page-1 reload returns, initPraiseData sets the bar again from
                    // isPraiseEnable.
                    mHDAlbumModel.setGoodFlag("1");
                    mLayBottom.setVisibility(View.GONE);
                    getPraiseList(true);
                }

                @Override
                public void onFailue(int flag, Object obj, Throwable error) {
                    super.onFailue(flag, obj, error);
                    ExceptionUtil.catchException(error, LikeHDActivity.this);
                }
            }, mHDAlbumModel.getAlbumId(), UserUtil.getMemberKey(), actionType);

        }
        return isSuccess;
    }
}
