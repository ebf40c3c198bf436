/*
 * Shows a paged list of camp courses for the shop reported by the host LeagueCampActivity, inside
 * a pull-to-refresh list. Pull-down reloads page 1 and pull-up asks for the next page, both
 * through getCampList, which sets mPage and hands the request built by getCampListForControll to
 * the activity's httpLoad. The success callback stores the response in mCourseListModel.
 * onRequestFinish then merges it into mCourseList and pushes that list to CampAdapter. The host
 * must be a LeagueCampActivity, and initData must run before any pull, since it sets the activity,
 * shop id and adapter.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.activity.LeagueCampActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.CampAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CourseListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CourseModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

public class CampFragment extends YesshouFragment {

    @BindView(R.id.ptrlv_camp)
    public PullToRefreshListView mPullToRefreshListView;
    private LeagueCampActivity mActivity;
    /**
     * Page number sent with each request; reset to 1 on every refresh and rolled back when a
     * load-more is refused or fails.
     */
    private int mPage;
    /**
     * Total from the last refresh response; load-more compares the next page number against it, so
     * it acts as the last page number. Only refresh responses update it.
     */
    private int mTotal;
    /**
     * Items shown by the adapter; onRequestFinish rebuilds or extends this list and passes it to
     * setData again each time.
     */
    private List<CourseModel> mCourseList = new ArrayList<>();
    private CourseListModel mCourseListModel;
    private CampAdapter mAdapter;
    private ListView mListView;
    /**
     * Empty-state view inflated without a parent; it becomes the list's empty view when a refresh
     * returns no courses.
     */
    private View noContent;
    private String mShopId;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camp, container, false);
        ButterKnife.bind(this, view);
        // Inflated here so it already exists when a response reaches setNoContext.
        initNoContent();
        return view;
    }

    private void initNoContent() {
        noContent = View.inflate(getActivity(), R.layout.view_no_content, null);
    }

    @Override
    public void initListener() {
        super.initListener();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCampList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getCampList(false);
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The cast ties this fragment to LeagueCampActivity; the shop id read next is sent with
        // every request.
        mActivity = (LeagueCampActivity) getActivity();
        mShopId = mActivity.getShopId();
        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new CampAdapter(mActivity, mActivity.getLayoutInflater());
        mListView.setAdapter(mAdapter);
        //获取数据，刷新列表
        getCampList(true);
    }

    /**
     * Example: with mPage 2 and mTotal 2, a pull-up raises mPage to 3, which is past mTotal. It
     * then shows the end-of-list toast, drops back to 2 and closes the pull without sending a
     * request.
     */
    private void getCampList(boolean isRefresh) {
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
            if (mPage > mTotal) {
                //没有更多数据
                mActivity.showToastDialog(mResources.getString(R.string.to_the_end));
                --mPage;
                PullToRefrshUtil.help(mPullToRefreshListView);
                return;
            }
        }
        // Keeps the page number that is sent at 1 or above.
        if (mPage < 1) {
            mPage = 1;
        }
        // The activity's httpLoad receives the boolean returned by the controller call.
        mActivity.httpLoad(getCampListForControll(isRefresh));
    }

    public boolean getCampListForControll(final boolean isRefresh) {
        return UserController.getInstance().getCampCourseList(mActivity, new UICallbackImpl() {
            @Override
            public void onSuccess(int requestType, Object data) {
                super.onSuccess(requestType, data);
                // 数据获取成功后 取消 ProgressDialog
                removeProgressDialog();
                // A null model only ends the pull animation; the list keeps its current items.
                mCourseListModel = (CourseListModel) data;
                if (mCourseListModel == null) {
                    YSLog.d("获取数据失败，数据为空");
                    mPullToRefreshListView.onRefreshComplete();
                } else {
                    YSLog.d("获取数据成功");
                    if (isRefresh) {
                        mTotal = mCourseListModel.getTotal();
                        // Adding here first means mCourseList is non-empty when onRequestFinish
                        // logs its first element. onRequestFinish then clears and refills the
                        // list, so the items are not doubled.
                        if (mCourseListModel.getCourseModelList() != null) {
                            mCourseList.addAll(mCourseListModel.getCourseModelList());
                        }
                    }
                    onRequestFinish(isRefresh);
                }
            }

            @Override
            public void onFailue(int requestType, Object data, final Throwable error) {
                super.onFailue(requestType, data, error);
                YSLog.d("获取减脂营列表失败~");
                removeProgressDialog();
                // Only load-more advanced mPage, so only it is rolled back, letting the next
                // pull-up ask for the same page again.
                if (!isRefresh) {
                    --mPage;
                }
                mPullToRefreshListView.onRefreshComplete();
                ExceptionUtil.catchException(error, mActivity);
            }
        }, UserUtil.getMemberKey(), mShopId, String.valueOf(mPage));
    }

    /**
     * On refresh, a null or empty page clears the list and shows the empty view; otherwise the
     * list is replaced by the new page. On load-more the new page is appended unless mPage is 1.
     */
    private void onRequestFinish(boolean isRefresh) {
        if (isRefresh) {
            if (mCourseListModel.getCourseModelList() == null || mCourseListModel.getCourseModelList().size() <= 0) {
                mCourseList.clear();
                mAdapter.setData(mCourseList);
                setNoContext();
                mPullToRefreshListView.onRefreshComplete();
                return;
            } else {
                YSLog.d("获取数据完毕" + mCourseList.get(0).toString());
                mCourseList.clear();
                mCourseList.addAll(mCourseListModel.getCourseModelList());
                mAdapter.setData(mCourseList);
            }
        } else {
            //更新adapter
            YSLog.i(TAG, "刷新Adapter");
            if (mPage == 1) {
                mAdapter.setData(mCourseList);
            } else {
                mCourseList.addAll(mCourseListModel.getCourseModelList());
                mAdapter.setData(mCourseList);
            }
        }
        // Every path that reaches here ends the pull animation; the empty-refresh path does so
        // itself before returning.
        mPullToRefreshListView.onRefreshComplete();
    }

    public void setNoContext() {
        mPullToRefreshListView.setEmptyView(noContent);
    }
}
