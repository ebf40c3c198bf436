/*
 * Lists the league classes for one shop and one date in a pinned-section pull-to-refresh list, 20
 * rows per request. initData reads the shop id from the LeagueCampActivity host and calls
 * initClass, which sizes the week strip, sets the date to today and loads page 1. Picking a day or
 * pulling down reloads page 1 for the chosen date, and pulling up asks for the next page. The
 * request and its callbacks share mPageClass, mTotalClass and mListClass: rows are accumulated
 * across pages, and a failed load-more rolls the page back.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.ui.view.custom.XWeek;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.ailing.sline.module.sline.controller.StoreController;
import com.renmelin.ailing.sline.module.sline.ui.activity.LeagueCampActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.LeagueCourseAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.ClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LeagueClassListModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

public class LeagueFragment extends YesshouFragment {

    @BindView(R.id.ll_class_all)
    LinearLayout mLayClassAll;

    @BindView(R.id.xweek_store)
    public XWeek mXWeek;
    @BindView(R.id.tv_no_content)
    public TextView tv_no_content;
    @BindView(R.id.inlude_no_content)
    public View inlude_no_content;
    /**
     * Assigned in initClass from the pull-to-refresh view's inner list, not by ButterKnife.
     */
    public ListView mListViewClass;

    @BindView(R.id.class_list)
    PullToRefreshPinnedSectionListView mPullToRefreshLisstView;

    private LeagueCourseAdapter mAdapterClass;

    /**
     * Holds the current 1-based page. It starts at 0 until the first getLeagueList call.
     */
    private int mPageClass;
    /**
     * Holds the total from the last successful response, used as the page limit. While it is 0, a
     * pull-up before any load goes 0→1, then 1 > 0 sends it back to 0 with the end toast.
     */
    private int mTotalClass = 0;

    /**
     * Rows from every loaded page since the last successful refresh. The adapter is handed this
     * same list.
     */
    private List<ClassModel> mListClass = new ArrayList<ClassModel>();

    private String mShopId;

    /**
     * Starts as today's date in yyyy-MM-dd form and is replaced by the string XWeek passes when a
     * day is picked.
     */
    private String mDateTime;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_league, container, false);
        // Binding fills every @BindView field. It must run before initListener and initClass read
        // them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initListener() {
        super.initListener();
        mPullToRefreshLisstView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down hands the start flag to httpLoad, while a pull-up calls
                // getLeagueList without it.
                mActivity.httpLoad(getLeagueList(true));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getLeagueList(false);
            }
        });
    }

    /**
     * A true isRefresh restarts at page 1 and a false one advances one page. A page past mTotalClass
     * is rolled back, the pull state is reset, and no request is sent. For example, with
     * mTotalClass 3 and mPageClass 3, 4 > 3 shows the end toast and keeps 3. Comparing against
     * mTotalClass treats it as a page count.
     */
    public boolean getLeagueList(boolean isRefresh) {
        if (isRefresh) {
            mPageClass = 1;
        } else {
            mPageClass++;
            if (mPageClass > mTotalClass) {
                mActivity.showToastDialog(mResources.getString(R.string.to_the_end));
                mPageClass--;
                PullToRefrshUtil.help(mPullToRefreshLisstView);
                return false;
            }
        }

        // A guard that keeps the page sent to the server at 1 or above.
        if (mPageClass < 1) {
            mPageClass = 1;
        }
        return getLeagueListForControll(isRefresh);
    }

    public boolean getLeagueListForControll(final boolean isRefresh) {
        // The request carries the page and page size as strings, then the shop id and the date.
        // The callbacks re-enable XWeek, which a day click disables.
        return StoreController.getInstance().getLeagueList(mActivity, new UICallbackImpl() {
            @Override
            public void onSuccess(int what, Object obj) {
                super.onSuccess(what, obj);
                removeProgressDialog();
                mXWeek.setEnabled(true);
                LeagueClassListModel courseListModel = ((LeagueClassListModel) obj);
                // The new total becomes the limit the next pull-up is checked against.
                mTotalClass = courseListModel.total;
                if (isRefresh) {
                    // The rows are cleared only inside a success, so a failed refresh leaves the
                    // old rows on screen.
                    mListClass.clear();

                }

                // An empty page shows the placeholder only when no rows are loaded; earlier rows
                // stay in mListClass on load-more.
                if (courseListModel.leagueListModels != null && courseListModel.leagueListModels.size() > 0) {
                    mListClass.addAll(courseListModel.getAllClassModel());
                    inlude_no_content.setVisibility(View.GONE);
                } else if (mListClass.isEmpty()) {
                    tv_no_content.setText("暂时还没有课哦！");
                    inlude_no_content.setVisibility(View.VISIBLE);
                }

                mPullToRefreshLisstView.onRefreshComplete();

                // Rows are handed to the adapter after the pull indicator is reset, on every
                // success including empty pages.
                mAdapterClass.setData(mListClass);
            }

            @Override
            public void onFailue(int what, Object obj, Throwable error) {
                super.onFailue(what, obj, error);
                // A failed load-more undoes the increment so the next pull-up retries the same
                // page, while a refresh stays at 1.
                if (!isRefresh && mPageClass > 1) {
                    mPageClass--;
                }
                removeProgressDialog();
                mXWeek.setEnabled(true);
                ExceptionUtil.catchException(error, mActivity);
                mPullToRefreshLisstView.onRefreshComplete();
            }
        }, mPageClass + "", "20", mShopId, mDateTime);
    }

    public void initClass() {
        mDateTime = TimesUtil.formartTime("yyyy-MM-dd", System.currentTimeMillis());
        // The cast assumes XWeek sits in a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mXWeek.getLayoutParams();
        params.width = mActivity.mScreenWidth;
        // Keeps a 1242:180 aspect with integer math. For example, a width of 1080 gives 194400 /
        // 1242 = 156.
        params.height = params.width * 180 / 1242;
        YSLog.d("TAG", "params.width = " + params.width + ",params.height = " + params.height);
        mXWeek.setLayoutParams(params);
        mXWeek.setmOnClickItemListener(mXWeekListener);
        inlude_no_content.setVisibility(View.GONE);
        mListViewClass = mPullToRefreshLisstView.getRefreshableView();
        mAdapterClass = new LeagueCourseAdapter(mActivity);
        mListViewClass.setAdapter(mAdapterClass);
        // The first load runs after the adapter is attached, so the callback's setData has a
        // target.
        mActivity.httpLoad(getLeagueList(true));
        // XWeek is populated after its click listener is set.
        mXWeek.setData();
    }

    private XWeek.OnClickItemListener mXWeekListener = new XWeek.OnClickItemListener() {

        @Override
        public void onClickItemListener(String dateTime) {
            YSLog.d("TAG", "dateTime = " + dateTime);
            mDateTime = dateTime;
            // The strip is disabled while a load is in flight. If no request starts, it is
            // re-enabled at once, because no callback will do it.
            mXWeek.setEnabled(false);
            boolean started = getLeagueList(true);
            if (!started) {
                mXWeek.setEnabled(true);
            }
            mActivity.httpLoad(started);
        }
    };


    @Override
    public void initData() {
        super.initData();
        // The host must be a LeagueCampActivity, or this cast throws. The shop id must be set
        // before initClass makes the first request.
        mShopId = ((LeagueCampActivity) getActivity()).getShopId();
        initClass();
    }
}
