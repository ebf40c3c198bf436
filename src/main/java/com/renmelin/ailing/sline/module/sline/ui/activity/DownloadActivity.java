/*
 * Shows the downloaded and downloading videos kept in the local database as a vertical list and
 * hands the adapter's item actions to this activity. Open starts the video player with the
 * matching album, start hands the video to a download service (asking first when not on Wi-Fi),
 * and pause and delete change the database and reload the list. Progress arrives as
 * DownloadVideoModel events on the main thread, where each one replaces the list entry with the
 * same local file path and redraws only that row. The activity registers with the event bus in
 * initData and unregisters in onDestroy, so updates are received only in between.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.model.BaseEntity;
import com.renmelin.ailing.sline.module.sline.service.SLineDownLoadService;
import com.renmelin.ailing.sline.module.sline.ui.adapter.VideoDownloadAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.DownloadVideoModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSNetworkUtils;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 类描述：下载列表界面
 */
public class DownloadActivity extends YesshouActivity implements VideoDownloadAdapter.DownloadClickCallBack {

	@ViewInject(R.id.rv_video_download)
	private RecyclerView rv_video_download;
	private VideoDownloadAdapter adapter;
	private List<DownloadVideoModel> downloadVideoModelList;
	@ViewInject(R.id.tv_main_title)
	private TextView mTxtTitle;

	@ViewInject(R.id.inlude_no_content)
	private View inlude_no_content;
	@ViewInject(R.id.tv_no_content)
	private TextView tv_no_content;
	/**
	 * One intent is reused for every start; each putExtra overwrites the previous video under the
	 * same key.
	 */
	private Intent mDownloadServiceIntent;

	private PromptDialog promptDialog;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_download);
		super.initView(savedInstanceState);
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	protected void initData() {
		initTitle();
		adapter = new VideoDownloadAdapter(DownloadActivity.this, getLayoutInflater());
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 纵向
		rv_video_download.setLayoutManager(layoutManager);
		rv_video_download.setAdapter(adapter);
		// With the item animator off, the frequent notifyItemChanged calls from progress events
		// redraw rows without change animations.
		rv_video_download.setItemAnimator(null); // 去掉Item动画
		downloadVideoModelList = SLineDBHelp.getInstance().getDownloadVideoModelList();

		// An empty or null list shows the shared "no content" view with the not-downloaded text
		// instead.
		if (downloadVideoModelList != null && downloadVideoModelList.size() > 0) {
			inlude_no_content.setVisibility(View.GONE);
		} else {
			inlude_no_content.setVisibility(View.VISIBLE);
			tv_no_content.setText(mResources.getString(R.string.txt_not_download_context));
		}

		adapter.setData(downloadVideoModelList);
		adapter.setCallBack(this);

		mDownloadServiceIntent = new Intent(this, SLineDownLoadService.class);
		
		EventBus.getDefault().register(this);
	}

	public void initTitle() {
		mTxtTitle.setText(mResources.getString(R.string.activity_title_download));
	}

	@Override
	public void onItemClick(DownloadVideoModel model) {
		// The album is looked up in the database by the video's ID and passed to
		// HDVideoPlayActivity under the extra key "HDAlbumModel".
		HDAlbumModel albumByID = SLineDBHelp.getInstance().getAlbumByID(model.getVideoID());
		Intent mIntent = new Intent(this, HDVideoPlayActivity.class);
		mIntent.putExtra("HDAlbumModel", albumByID);
		startActivity(mIntent);
	}

	@Override
	public void onPauseClick(DownloadVideoModel model) {
		// After the database call the whole list is reloaded and reset on the adapter, and a plain
		// BaseEntity is posted on the event bus, the same event onDelete posts for an item in
		// state 1.
		SLineDBHelp.getInstance().changeStatePauseDownloadVideoModel();
		downloadVideoModelList = SLineDBHelp.getInstance().getDownloadVideoModelList();
		adapter.setData(downloadVideoModelList);
		EventBus.getDefault().post(new BaseEntity());
	}

	@Override
	public void onStartClick(final DownloadVideoModel model) {
		// Only a Wi-Fi connection starts the service at once; any other network state, including
		// none, needs confirmation through prompt dialog type 7.
		if(YSNetworkUtils.getNetworkState(this) == ConnectivityManager.TYPE_WIFI){
			mDownloadServiceIntent.putExtra("DownloadVideoModel", model);
			startService(mDownloadServiceIntent);
		}else{
			promptDialog = new PromptDialog(this, 7, new PromptDialog.Confirm() {

				@Override
				public void onClickConfirm() {
					mDownloadServiceIntent.putExtra("DownloadVideoModel", model);
					startService(mDownloadServiceIntent);
				}
			});
			promptDialog.show();
		}
	}

	@Override
	public void onDelete(final DownloadVideoModel model) {
		new PromptDialog(this, 8, new PromptDialog.Confirm() {

			@Override
			public void onClickConfirm() {
				// An item in state 1 posts a BaseEntity event before its file and record are
				// removed.
				if (model.getState() == 1) {
					EventBus.getDefault().post(new BaseEntity());
				}
				// 删除本地文件
				YesshowFileUtil.deleteFile(new File(model.getLocalUrl()));

				// The database record goes after its local file, and the list is then reloaded
				// from the database instead of being edited in memory.
				model.delete();

				downloadVideoModelList = SLineDBHelp.getInstance().getDownloadVideoModelList();
				if (downloadVideoModelList == null || downloadVideoModelList.size() <= 0) {
					inlude_no_content.setVisibility(View.VISIBLE);
				} else {
					inlude_no_content.setVisibility(View.GONE);
				}
				adapter.setData(downloadVideoModelList);
			}
		}).show();
	}

	/**
	 * 更新下载状态
	 * 
	 * @param model
	 */
	public void onEventMainThread(DownloadVideoModel model) {
		YSLog.v(TAG, "onEventMainThread:" + model.toString());
		// EventBus calls this on the main thread for each posted DownloadVideoModel, so the list
		// and adapter can be changed directly.
		if (null != downloadVideoModelList) {
			int itemPosition = -1;
			// If entry 1 of entries 0 to 2 has the same local path, it is swapped for the new
			// model and only row 1 is redrawn; an empty path never matches, so nothing is redrawn.
			for (int i = 0; i < downloadVideoModelList.size(); i++) {
				if (!YSStrUtil.isEmpty(model.getLocalUrl())
						&& model.getLocalUrl().equals(downloadVideoModelList.get(i).getLocalUrl())) {
					downloadVideoModelList.remove(i);
					downloadVideoModelList.add(i, model);
					itemPosition = i;
				}
			}
			if (itemPosition < 0 || itemPosition >= downloadVideoModelList.size())
				return;
			adapter.notifyItemChanged(itemPosition);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering first stops events from reaching this activity after it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public static void startActivityMySelf(Context context) {
		// A null context is ignored and no activity is started.
		if (context != null) {
			context.startActivity(new Intent(context, DownloadActivity.class));
		}
	}
}
