/*
 * Shows a paged, pull-to-refresh list of workouts that a HiitAdapter draws. initData wires the
 * adapter to the list and loads page 1, and pull-down and pull-up call getHiitList to reload or
 * fetch the next page. Each successful response is stored in mHiitModel, sets mTotal and is merged
 * into mHiitList by initHiitData. A failed load-more steps mPage back so that the same page is
 * requested again.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.HiitAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.HiitListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HiitModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 有氧活动 -- 瘦身锻炼
 */
public class FatLossActivity extends YesshouActivity {

	// 显示列表
	@ViewInject(R.id.prlv_fatloss)
	private PullToRefreshListView mPullToRefreshListView;
	// 分页
	private int mPage;
	private ListView mListView;
	// Adapter
	private HiitAdapter mAdapter;
	// Model
	private HiitListModel mHiitModel;
	/**
	 * Accumulates the items of every page since the last refresh; the same list object is passed
	 * to the adapter each time.
	 */
	private List<HiitModel> mHiitList = new ArrayList<HiitModel>();
	// 总页数
	private int mTotal;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fatloss);
		super.initView(savedInstanceState);
	}

	@Override
	public void initListener() {
		super.initListener();
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						getHiitList(true);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						getHiitList(false);
					}
				});
	}

	@Override
	protected void initData() {
		super.initData();

		// The list view and adapter are set up here, before the first request, so the callbacks
		// always find an adapter in place.
		mListView = mPullToRefreshListView.getRefreshableView();
		mAdapter = new HiitAdapter(this, mInflater);
		mListView.setAdapter(mAdapter);

		getHiitList(true);
	}

	/**
	 * 获取最新的Hiit列表
	 * 
	 * @param isRefresh
	 *            true：下拉刷新，false：上拉加载
	 */
	public void getHiitList(boolean isRefresh) {
		// Example: with mTotal 2 and mPage 2, a pull-up makes mPage 3, which is greater than 2, so
		// a toast shows, mPage goes back to 2, the pull is ended and no request is sent.
		if (isRefresh) {
			mPage = 1;
		} else {
			mPage++;
			if (mPage > mTotal) {
				showToastDialog(mResources
						.getString(R.string.to_the_end));// 已经到达最底部
				mPage--;
				PullToRefrshUtil.help(mPullToRefreshListView);
				return;
			}
		}
		if (mPage < 1)
			mPage = 1;

		getHiitListForControll(isRefresh);
	}

	/**
	 * 获取HiitList
	 * 
	 * @return
	 */
	private boolean getHiitListForControll(final boolean isRefresh) {
		// Sends the member key and mPage as a string; success replaces mHiitModel and mTotal with
		// the latest response before merging its items.
		return UserController.getInstance().getHiitPageList(mApplication,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int what, Object object) {
						super.onSuccess(what, object);
						mHiitModel = (HiitListModel) object;
						mTotal = mHiitModel.getTotal();
						initHiitData(isRefresh);
						mPullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFailue(int what, Object object,
							Throwable throwable) {
						super.onFailue(what, object, throwable);
						// Undoes the load-more increment, so a failed page 3 leaves mPage at 2 and
						// the next pull-up asks for page 3 again.
						if (!isRefresh && mPage > 1) {
							mPage--;
						}
						mPullToRefreshListView.onRefreshComplete();
					}
				}, UserUtil.getMemberKey(), mPage + "");
	}

	/**
	 * 设置Hiit数据
	 * 
	 * @param isRefresh
	 */
	protected void initHiitData(boolean isRefresh) {
		if (isRefresh) {
			mHiitList.clear();
			// An empty first page gives the adapter the cleared list, shows the no-content view
			// and returns.
			if (mHiitModel.getmHiitList() == null
					|| mHiitModel.getmHiitList().size() <= 0) {
				mAdapter.setData(mHiitList);
				setNoContext();
				return;
			}
		}
		// A load-more appends the page's items; a refresh appends them to the cleared list, so
		// page 1 replaces the old rows.
		mHiitList.addAll(mHiitModel.getmHiitList());
		mAdapter.setData(mHiitList);
		// After a non-empty refresh the list jumps back to its first row.
		if (isRefresh && mHiitList.size() > 0) {
			mListView.setSelection(0);
		}
	}

	/**
	 * 没有HitList时显示
	 */
	public void setNoContext() {
		tv_no_content.setText(mResources
				.getText(R.string.no_more_content));
		mPullToRefreshListView.setEmptyView(noContent);
	}

	/**
	 * 启动Activity
	 * 
	 * @param context
	 */
	public static void startActivityMySelf(Context context) {
		// A null context launches nothing.
		if (context == null)
			return;
		context.startActivity(new Intent(context, FatLossActivity.class));
	}

}
