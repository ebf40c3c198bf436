/*
 * Lists the members of one camp, identified by the "hiitId" extra, in a pull-to-refresh list whose
 * header shows the camp's name, description and member count. initView reads the id and binds the
 * header, and initListener wires paging and avatar taps. initData then attaches the header and
 * adapter and loads page 1. Each page response replaces mHiitRoleListModel, and its role value
 * decides whether a tapped avatar opens a removal sheet or the member's detail page. Removing a
 * member reloads page 1; leaving the camp closes the screen on success.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.FindController;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.HiitRoleAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.HiitRoleListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HiitRoleModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员管理界面
 */
public class MemberManagerActivity extends YesshouActivity {
	/**
	 * Set to this in initView so the anonymous callbacks can hand the activity to controllers and
	 * other screens.
	 */
	private YesshouActivity activity;
	@ViewInject(R.id.prlv_mem_manager) private PullToRefreshListView mPullToRefreshListView;
	@ViewInject(R.id.lay_exit_hiit) private FrameLayout mLayExitHiit;
	@ViewInject(R.id.txt_member_manager) private TextView mTxtHiitMemberNum;
	@ViewInject(R.id.tv_hiit_name) private TextView mTxtHiitName;
	@ViewInject(R.id.tv_hiit_desc) private TextView mTxtHiitDesc;
	@ViewInject(R.id.tv_main_title) private TextView mTxtTitle;
	@ViewInject(R.id.tv_main_right) private TextView mTxtSure;
	/**
	 * Inflated without a parent in initView, bound through ViewUtils.inject, and added as the list
	 * header in initData.
	 */
	private View mListViewHeaderView;
	private ListView mListView;
	private int mPage; // 当前页
	private int mTotal; // 总页数
	private String mHiitId;
	
	/**
	 * Latest page response, overwritten on every successful load; it supplies the header text, the
	 * page total and the role value that jumpByHiitRole reads.
	 */
	private HiitRoleListModel mHiitRoleListModel;
	/**
	 * Accumulates members across pages; it is cleared only on a page-1 load and passed whole to
	 * the adapter after each page.
	 */
	private List<HiitRoleModel> mHiitRoleList = new ArrayList<HiitRoleModel>();
	private HiitRoleAdapter mAdapter;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mem_manager);
		super.initView(savedInstanceState);
		mTxtTitle.setText(mResources.getString(R.string.activity_member_manager));
		mListViewHeaderView = View.inflate(this, R.layout.lay_member_manager_header, null);
		// Binds this activity's annotated fields against views inside the header layout, such as
		// the camp name and description TextViews.
		ViewUtils.inject(this, mListViewHeaderView);
		activity = this;
		Intent i = getIntent();
		// Without the extra, mHiitId stays null and is passed as-is to the list and quit requests.
		if(i.hasExtra("hiitId")) mHiitId = i.getStringExtra("hiitId");
	}
	
	@Override
	public void initListener() {
		super.initListener();
		// initData sets this adapter on the list, so it must already exist by then.
		mAdapter = new HiitRoleAdapter(this, mInflater);
		// Pull-down reloads from page 1; pull-up asks for the next page.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getHiitRoleList(false);
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getHiitRoleList(true);
			}
		});
		mAdapter.setCallBack(new HiitRoleAdapter.OnAvatorClick() {
			
			@Override
			public void onClickAvator(HiitRoleModel hiitRole) {
				jumpByHiitRole(hiitRole);
			}
		});
	}
	
	/**
	 * 点击头像进入
	 */
	protected void jumpByHiitRole(HiitRoleModel hiitRole) {
		YSLog.d("mmId=="+hiitRole.mmId);
		// When the viewer administers the camp, another member opens the removal sheet; every
		// other entry opens that member's detail page.
		if(!hiitRole.isAdministrator() && "4".equals(mHiitRoleListModel.getHiitRole())){
			showDeleteMemberDialog(hiitRole);
		}else{
			toUserInfo(hiitRole.mmId);
		}
		
	}

	private void toUserInfo(String mmId) {
		UserDetailActivity.startActivityMySelf(activity, mmId);
	}
	
	
	/**
	 * 弹出删除成员的提示框
	 */
	private void showDeleteMemberDialog(final HiitRoleModel hiitRole) {
		// A non-cancelable sheet with a single item; choosing it leads to a second confirmation
		// rather than removing the member at once.
		ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(this);
		mActionSheetDialog.builder().setCancelable(false).setCanceledOnTouchOutside(false)
				.addSheetItem("开除成员", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						showDelMemberDialog(hiitRole);
					}
				});
		mActionSheetDialog.show();
	}
	
	protected void showDelMemberDialog(final HiitRoleModel hiitRole) {
		PromptDialog mExitDialog = new PromptDialog(this, PromptDialog.TAG_DEL_HIIT_ROLE, new PromptDialog.Confirm() {
			@Override
			public void onClickConfirm() {
				// httpLoad receives the boolean returned by the controller call started here.
				httpLoad(deleteHiitRole(hiitRole));
			}
		});
		mExitDialog.setDate(mResources.getString(R.string.member_delete_hiit_role));
		mExitDialog.show();
	}
	
	protected boolean deleteHiitRole(HiitRoleModel hiitRole) {
		// Sends quitTeam for this camp with "3" and the chosen member's mmId; on success the list
		// reloads from page 1 so the removed member disappears, and on failure only a toast is
		// shown.
		return FindController.getInstance().quitTeam(activity, new UICallbackImpl() {
			@Override
			public void onSuccess(int statusCode, Object o) {
				super.onSuccess(statusCode, o);
				removeProgressDialog();
				showToastDialog(mResources.getString(R.string.delete_hiit_succ));
				getHiitRoleList(true);
			}
			
			@Override
			public void onFailue(int statusCode, Object o, Throwable throwable) {
				super.onFailue(statusCode, o, throwable);
				removeProgressDialog();
				showToastDialog(mResources.getString(R.string.delete_hiit_fail));
			}
		}, mHiitId, "3", hiitRole.mmId);
		
	}
	
	@Override
	protected void initData() {
		super.initData();
		mListView = mPullToRefreshListView.getRefreshableView();
		// The header is added before setAdapter, which older ListView versions require for a
		// header to appear.
		mListView.addHeaderView(mListViewHeaderView);
		mListView.setAdapter(mAdapter);
		getHiitRoleList(true);
	}

	/**
	 * Example: with mPage 3 and mTotal 3, a pull-up makes mPage 4, which exceeds the total, so the
	 * end toast shows, mPage returns to 3, PullToRefrshUtil.help releases the indicator and no
	 * request is sent.
	 */
	public void getHiitRoleList(boolean isFirst) {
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
		// Keeps the requested page at 1 or above.
		if (mPage < 1) {
			mPage = 1;
		}
		getHiitRoleListForControll(isFirst);
	}

	private boolean getHiitRoleListForControll(final boolean isFirst) {
		// The page number goes out as a string, together with the member key and camp id.
		return UserController.getInstance().getHiitRoleList(mApplication, new UICallbackImpl() {
			@Override
			public void onSuccess(int statusCode, Object o) {
				super.onSuccess(statusCode, o);
				mHiitRoleListModel = (HiitRoleListModel) o;
				// Later pull-ups compare the page number against this total.
				mTotal = mHiitRoleListModel.getTotal();
				initHiitData(isFirst);
				// The pull indicator is ended only after the list data has been updated.
				mPullToRefreshListView.onRefreshComplete();

			}

			@Override
			public void onFailue(int statusCode, Object o, Throwable throwable) {
				super.onFailue(statusCode, o, throwable);
				// A failed next-page load rolls mPage back, so the next pull-up asks for the same
				// page again.
				if (!isFirst) {
					mPage--;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		}, UserUtil.getMemberKey(), mHiitId, mPage + "");
	}

	protected void initHiitData(boolean isRefresh) {
		// A page-1 load resets the header and clears the list; a null or empty first page shows
		// the empty view and returns before the adapter is updated.
		if(isRefresh){
			setHeadData();
			mHiitRoleList.clear();
			if(mHiitRoleListModel.getmHiitRoleModelList() == null 
					|| mHiitRoleListModel.getmHiitRoleModelList().size()<=0) {
				setNoContext();
				return;
			}
		}
		// Later pages append to the members already shown.
		mHiitRoleList.addAll(mHiitRoleListModel.getmHiitRoleModelList());
		mAdapter.setData(mHiitRoleList);
		if (isRefresh && mHiitRoleList.size() > 0)
			mListView.setSelection(0);
	}
	
	private void setHeadData() {
		mTxtHiitName.setText(mHiitRoleListModel.getMainTitle());
		mTxtHiitDesc.setText(mHiitRoleListModel.getDescription());
		// The member count comes from getAddMemberNum, formatted into the count string resource.
		mTxtHiitMemberNum.setText(String.format(mResources.getString
				(R.string.activity_member_manager_num),mHiitRoleListModel.getAddMemberNum()));
		
	}

	/** 设置空布局 */
	public void setNoContext() {
		// tv_no_content and noContent are inherited from YesshouActivity; noContent becomes the
		// list's empty view.
		tv_no_content.setText(mResources.getText(R.string.no_more_content));
		mPullToRefreshListView.setEmptyView(noContent);
	}

	/**
	 * 退出圈
	 */
	@OnClick(R.id.lay_exit_hiit)
	public void onClickExitHiit(View v) {
		YSLog.d("退出减脂营");
		onExitHiit();
	}
	
	/**
	 * 退出圈
	 */
	public void onExitHiit() {
		PromptDialog mExitDialog = new PromptDialog(this, PromptDialog.TAG_EXIT_HIIT, new PromptDialog.Confirm() {
			@Override
			public void onClickConfirm() {
				// Confirming sends the quit request for the current camp.
				httpLoad(onExitHiit(mHiitId));
			}
		});
		mExitDialog.setDate(mResources.getString(R.string.member_exit_hiit));
		mExitDialog.show();
	}

	protected boolean onExitHiit(String hitid) {
		// Sends quitTeam with "2" and no member id; success shows a toast and closes this screen,
		// and failure is passed to ExceptionUtil.
		return FindController.getInstance().quitTeam(mApplication, new UICallbackImpl() {
			@Override
			public void onSuccess(int statusCode, Object o) {
				removeProgressDialog();
				super.onSuccess(statusCode, o);
				showToastDialog(mResources.getString(R.string.exit_hiit_succ));
				finish();
			}

			@Override
			public void onFailue(int statusCode, Object o, Throwable throwable) {
				super.onFailue(statusCode, o, throwable);
				ExceptionUtil.catchException(throwable, activity);
			}
		}, hitid, "2",null);

	}
	
	/**
	 * A null context starts nothing; the id travels as the "hiitId" extra that initView reads.
	 */
	public static void startActivityMySelf(Context context, String hiitId) {
		if (context != null) {
			Intent intent = new Intent(context, MemberManagerActivity.class);
			intent.putExtra("hiitId", hiitId);
			context.startActivity(intent);
		}
	}

}
