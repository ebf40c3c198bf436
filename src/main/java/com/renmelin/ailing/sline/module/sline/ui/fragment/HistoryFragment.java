/*
 * Shows the member's play history in a pull-to-refresh list with pinned section headers, fetched
 * page by page through ExerciseController. Pull-down, initData and show() start again at page 1
 * and replace the rows. Pull-up moves mPage forward, stops once it passes mTotal from the last
 * response, and appends the new rows. Each successful response goes through onRequestComplete,
 * which sets mTotal, the adapter data, the clear button and the placeholder. Clearing the history
 * asks for confirmation first and then refreshes; tapping an entry opens the player at the time
 * stored for it.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.ui.activity.HDVideoPlayActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.PlayHistoryAdapter;
import com.renmelin.ailing.sline.module.sline.ui.adapter.PlayHistoryHDAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;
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
 * 视频播放记录列表
 *
 */
public class HistoryFragment extends YesshouFragment implements PlayHistoryHDAdapter.HistoryCallBack {
	private YesshouActivity activity;
	@ViewInject(R.id.history_list)
	private PullToRefreshPinnedSectionListView mPullToRefreshPinnedSectionListView;
	/**
	 * Holds the groups from every page loaded so far. It is cleared only when a refresh returns
	 * data.
	 */
	private List<PlayInfoGroupModel> mPlayInfoGroupModelList = new ArrayList<PlayInfoGroupModel>();
	private PlayHistoryListNewModel mPlayHistoryListNewModel;
	private PlayHistoryHDAdapter mAdapter;
	private PlayHistoryAdapter adapter;
	private ListView mListView;
	public Resources mResources;
	@ViewInject(R.id.tv_clear_history)
	private TextView tv_clear_history;
	@ViewInject(R.id.inlude_no_content)
	private View inlude_no_content;
	@ViewInject(R.id.tv_no_content)
	private TextView tv_no_content;

	/**
	 * mPage is the 1-based page last requested. mTotal is the total from the last response; it is
	 * compared with mPage, so here it acts as a page count.
	 */
	private int mPage;
	/**
	 * mTotal starts at 0. Until a response sets it, any pull-up takes the end-of-list branch in
	 * getHistory.
	 */
	private int mTotal;
	@Override
	public View initView(LayoutInflater   inflater, ViewGroup  container, Bundle  savedInstanceState) {
		activity = (YesshouActivity) getActivity();
		mResources = activity.getResources();
		View view = inflater.inflate(R.layout.fragment_video_play_history, null);
		ViewUtils.inject(this,view);
		return view;
	}

	@Override
	public void initListener() {
		super.initListener();
		mPullToRefreshPinnedSectionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> listViewPullToRefreshBase) {
				getHistory(true);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> listViewPullToRefreshBase) {

				getHistory(false);
			}
		});
	}
	@Override
	public void initData() {
		super.initData();
		// The placeholder and the clear button stay hidden until the first response decides which
		// one to show.
		inlude_no_content.setVisibility(View.GONE);
		tv_clear_history.setVisibility(View.GONE);
		mListView = mPullToRefreshPinnedSectionListView.getRefreshableView();
		mAdapter = new PlayHistoryHDAdapter(activity);
		mAdapter.setCallBack(HistoryFragment.this);
		mListView.setAdapter(mAdapter);
		getHistory(true);
	}

	public void getHistory(boolean isRefresh){
		if (isRefresh) {
			mPage = 1;
		} else {
			// Example: with mPage 3 and mTotal 3, a pull-up makes mPage 4, which is greater than
			// 3. The code shows the end toast, sets mPage back to 3 and calls
			// PullToRefrshUtil.help instead of sending a request.
			mPage++;
			if (mPage > mTotal) {
				activity.showToastDialog(mResources.getString(R.string.to_the_end));
				mPage--;
				PullToRefrshUtil.help(mPullToRefreshPinnedSectionListView);
				return;
			}
		}
		// Keeps the requested page at 1 or higher.
		if (mPage < 1) {
			mPage = 1;
		}
		getHistoryListForControll(isRefresh);
	}
	public boolean getHistoryListForControll(final boolean isRefresh){
		// The page size is sent as the string "20", and mPage is sent as the page argument.
		return ExerciseController.getInstance().getPlayHistory(activity, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				// Steps on success: close the progress dialog, store the response, apply it, then
				// end the pull animation.
				removeProgressDialog();
				mPlayHistoryListNewModel = (PlayHistoryListNewModel)object;
				onRequestComplete(isRefresh);
				mPullToRefreshPinnedSectionListView.onRefreshComplete();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error,activity);
				// Undoes the increment getHistory made for a pull-up, so the next pull-up asks for
				// the same page again. A refresh stays at page 1.
				if (!isRefresh) {
					mPage--;
				}
				mPullToRefreshPinnedSectionListView.onRefreshComplete();
			}
		},UserUtil.getMemberKey(),"20",mPage);
	}
	/** 翻到播放记录页时刷新 */
	@Override
	public void show() {
		getHistory(true);
	}

	private void onRequestComplete(boolean isRefresh) {
		if (mPlayHistoryListNewModel!= null) {
			// mTotal is updated on every non-null response, even when its data list is empty.
			mTotal = mPlayHistoryListNewModel.total;
			if (mPlayHistoryListNewModel.data != null && mPlayHistoryListNewModel.data.size() > 0) {
				if (isRefresh) {
					mPlayInfoGroupModelList.clear();
				}
				// On a refresh the list was cleared just before, so page 1 replaces the old rows.
				// Later pages are added after the rows already shown, for example page 2 after
				// page 1.
				mPlayInfoGroupModelList.addAll(mPlayHistoryListNewModel.data);
				mAdapter.setData(mPlayInfoGroupModelList);
				tv_clear_history.setVisibility(View.VISIBLE);
				inlude_no_content.setVisibility(View.GONE);
			} else if (isRefresh) {
				// An empty data list on a refresh clears the adapter and shows the placeholder;
				// on a load-more the rows already shown are kept.
				mAdapter.setData(null);
				tv_no_content.setText("你没有看过视频哦");
				inlude_no_content.setVisibility(View.VISIBLE);
				tv_clear_history.setVisibility(View.GONE);
			}
		}
	}

	private boolean clearPlayHistory(){
		return ExerciseController.getInstance().clearPlayHistory(activity, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				// After the server clears the history, the list is reloaded from page 1, and an
				// empty result shows the placeholder.
				getHistory(true);
			}
			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, activity);
			}
		},UserUtil.getMemberKey());
	}

	@OnClick(R.id.tv_clear_history)
	public void tv_clear_historyClick(View v){
		PromptDialog dialog = new PromptDialog(activity, PromptDialog.TAG_DELETE_PLAY_HISTORY,new PromptDialog.Confirm() {
			@Override
			public void onClickConfirm() {
				// Runs only after the prompt is confirmed. The boolean from clearPlayHistory
				// is handed to httpLoad.
				activity.httpLoad(clearPlayHistory());
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(PlayInfoModel model) {
		// The album is looked up in the local database by the entry's albumID.
		HDAlbumModel hdAlbumModel = SLineDBHelp.getInstance().getAlbumByID(model.albumID);
		Intent intent = new Intent(activity, HDVideoPlayActivity.class);
		intent.putExtra("HDAlbumModel",hdAlbumModel);
		// YSDateUtil.getSecond turns the stored time into seconds, which go to the player as the
		// "position" extra.
		int second = YSDateUtil.getSecond(model.time);
		intent.putExtra("position",second);
		startActivity(intent);
	}
}
