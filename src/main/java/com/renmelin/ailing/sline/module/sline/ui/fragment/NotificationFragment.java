/*
 * Shows the current member's notifications as a paged pull-to-refresh list, using the same
 * page-counter scheme as the comment list. Page 1 replaces notificationListModel; later pages are
 * staged in notificationListModel2 and appended to it. Unlike the comment list, an empty first
 * page is passed to the adapter and clears the display, and a failed page-1 request still runs
 * onRequestFinish.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.OtherController;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.NotificationAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;
import com.renmelin.ailing.sline.module.sline.ui.model.NotificationListModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

public class NotificationFragment extends YesshouFragment {
    public static final int REFRESH_COMPLETE = 0x7fffffff;

    /**
     * 当前页码
     */
    private int page = 1;

    /**
     * Set in initView. getData does nothing while it is null.
     */
    private YesshouActivity activity;

    /**
     * HD视频列表
     */
    private HDAlbumModel hdAlbumModel;

    private NotificationAdapter adapter;
    private NotificationListModel notificationListModel;
    /**
     * 加载更多时得到的下一页数据
     */
    private NotificationListModel notificationListModel2;


    @ViewInject(R.id.ptrlv_notification)
    private PullToRefreshListView ptrlv_notification;
    private ListView mListView;


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = (YesshouActivity) getActivity();

        View v = inflater.inflate(R.layout.fragment_notification, null);
        ViewUtils.inject(this, v);
        return v;
    }

    @Override
    public void initListener() {
        super.initListener();
        ptrlv_notification.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getFirstData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Same paging rule as the comments list. total is compared with the page number:
                // with total "2" and page 2, a pull-up gives 3 > 2, so the page returns to 2 and
                // the indicator is ended.
                page++;
                //总数大于请求页数的时候
                if (notificationListModel != null && Integer.parseInt(notificationListModel.total) >= page) {
                    getData();
                } else {
                    page--;
                    PullToRefrshUtil.help(ptrlv_notification);
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        mListView = ptrlv_notification.getRefreshableView();//使用ListView
        adapter = new NotificationAdapter(activity, activity.getLayoutInflater());
        mListView.setAdapter(adapter);
    }

    /**
     * 对外暴露的接口
     */
    @Override
    public void show() {
        getFirstData();
    }

    /**
     * 第一次请求数据  下拉刷新，调用网络请求
     */
    private void getFirstData() {
        page = 1;
        getData();
    }

    private void getData() {
        // When the request is not started, only a toast is shown here. The page is not stepped
        // back and the refresh indicator is not stopped.
        if (activity != null) {
            if (getNotification()) {
                showProgressDialog();
            } else {
                activity.showToastDialog("请检查网络");
            }
        }
    }

    /**
     * 请求完成
     */
    private void onRequestFinish() {
        ptrlv_notification.onRefreshComplete();

        // If the first page came back empty, the adapter is given the empty list.
        if (notificationListModel != null && notificationListModel.list.size() != 0) {
            YSLog.i(TAG, "刷新Adapter");
            if (page == 1) {
                adapter.setData(notificationListModel.list);
            } else {
                notificationListModel.list.addAll(notificationListModel2.list);
                adapter.setData(notificationListModel.list);
            }
        } else {
            YSLog.i(TAG, "空了？");
            // The null check is needed because a failed first request also reaches this method,
            // possibly before any model was stored.
            if (page == 1 && notificationListModel != null) {
                adapter.setData(notificationListModel.list);
            }
        }
    }

    private boolean getNotification() {
        // The request takes only the member key and page, so hdAlbumModel plays no part in it.
        return OtherController.getInstance().getNotification(activity, new UICallbackImpl() {
            @Override
            public void onSuccess(int flag, Object object) {
                super.onSuccess(flag, object);
                removeProgressDialog();

                if (page == 1) {
                    notificationListModel = (NotificationListModel) object;
                } else {
                    notificationListModel2 = (NotificationListModel) object;
                }
                onRequestFinish();
            }

            @Override
            public void onFailue(int flag, Object obj, Throwable error) {
                super.onFailue(flag, obj, error);
                removeProgressDialog();
                ExceptionUtil.catchException(error, activity);

                // A page-1 failure re-renders the last stored first page, if there is one. A
                // later-page failure steps back, so a failed page 3 leaves page at 2.
                if (page == 1) {
                    onRequestFinish();
                } else {
                    page--;
                    ptrlv_notification.onRefreshComplete();
                }
            }
        }, UserUtil.getMemberKey(), page);
    }

    private void toUserDetail(String memberKey) {
        Intent intent = new Intent(activity, UserDetailActivity.class);
        intent.putExtra("memberKey", memberKey);
        activity.startActivity(intent);
    }
}
