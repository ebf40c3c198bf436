/*
 * Shows a pull-to-refresh list of remind entries loaded page by page through OtherController, and
 * lets the user reply to one entry from a bottom comment bar that is sent through
 * ExerciseController. show() and pull-down reset page to 1 and reload, while pull-up advances page
 * and appends the new page onto the first page's list. Tapping comment on an adapter row stores
 * the reply target that sendComment later passes along. A successful send clears that target,
 * hides the bar and reloads from page 1. The request callbacks read the shared page counter to
 * decide whether to replace or append results.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.controller.OtherController;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserDetailActivity;
import com.renmelin.ailing.sline.module.sline.ui.adapter.RemindAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.RemindListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.RemindModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

/**
 * 交互提醒列表及回复评论
 * RemindFragment
 *
 */
public class RemindFragment extends YesshouFragment implements RemindAdapter.OnRemindCommentClickCallBack {
	public static final int REFRESH_COMPLETE = 2147483647;

	@ViewInject(R.id.rl_remind_bottom)
	private RelativeLayout rl_remind_bottom;
	@ViewInject(R.id.et_send_comment_content)
	private EditText et_send_comment_content;
	@ViewInject(R.id.tv_send_comment)
	private TextView tv_send_comment;
	/** 列表 */
	@ViewInject(R.id.ptrlv_remind)
	private PullToRefreshListView ptrlv_remind;

	/** 适配器 */
	private RemindAdapter adapter;
	/** listview */
	private ListView mListView;

	/**
	 * Holds the page 1 response; later pages are appended into its list, so the adapter is given
	 * the accumulated rows.
	 */
	private RemindListModel remindListModel;
	/**
	 * Holds only the most recent page beyond 1 until onRequestFinish appends it to
	 * remindListModel.
	 */
	private RemindListModel remindListModel2;

	private YesshouActivity activity;
	/**
	 * exerciseId and returnID are the reply target set by OnCommmentClick and sent with the
	 * comment; they are null until a row is tapped, and returnID is cleared after a successful
	 * send or an empty Done submit.
	 */
	private String exerciseId;
	private String commentContent;
	private String returnID;
	private String returnTitle;
	/** 页码 */
	private int page = 1;

	/**
	 * 初始化视图
	 */
	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The adapter, dialogs, keyboard helpers and controllers all use this activity, so
		// initData relies on it being set here first.
		activity = (YesshouActivity)getActivity();
		View v = inflater.inflate(R.layout.fragment_remind, null);
		// Binds the @ViewInject fields and the @OnClick handler to the inflated view; the view
		// fields stay null until this runs.
		ViewUtils.inject(this, v);
		return v;
	}

	/**
	 * 初始化监听器
	 */
	@Override
	public void initListener() {
		super.initListener();
		ptrlv_remind.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getFirstData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before checking. With remindListModel.total "3" and page
				// going from 3 to 4, 3 < 4 holds, so page rolls back to 3 and no request is made.
				// A null first page also blocks paging.
				page ++;
				if (remindListModel==null || Integer.parseInt(remindListModel.total) < page ) {
					page--;
					PullToRefrshUtil.help(ptrlv_remind);
				} else {
					getData();
				}

			}
		});
	     et_send_comment_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
             @Override
             public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                 boolean handled = false;
                 if (actionId == EditorInfo.IME_ACTION_DONE) {
                 	// Only when a reply target exists and the text has been cleared does Done
                 	// reset the bar to plain comment mode; non-empty text is left for the send
                 	// button.
                 	if (!YSStrUtil.isEmpty(returnID)) {
						commentContent = et_send_comment_content.getText().toString();
						if (YSStrUtil.isEmpty(commentContent)) {
							returnTitle = "";
							returnID = "";
							tv_send_comment.setText(getText(R.string.fragment_hd_video_comment));
							et_send_comment_content.setHint(getText(R.string.fragment_hd_video_comment_hint_default));
						}
                 	}
                 	hideSoftInput();
                 	
                     
                     // Returning true marks the Done action as consumed by this listener.
                     handled = true;
                 }
                 return handled;
             }
         });
	}

	/**
	 * 初始化视图数据
	 */
	@Override
	public void initData() {
		super.initData();
		mListView = ptrlv_remind.getRefreshableView();
		// Needs the activity captured in initView for its context and inflater.
		adapter = new RemindAdapter(activity, activity.getLayoutInflater());
		mListView.setAdapter(adapter);
		// Routes comment taps on adapter rows to OnCommmentClick.
		adapter.setCallBack(this);
	}
	/**
	 * 初始化控制器数据
	 */
	@Override
	public void show() {
		getFirstData();
	}
	
	/**
	 * 获取第一页的数据
	 */
	private void getFirstData() {
		page = 1;
		getData();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// Nothing is requested while the fragment has no host activity.
		if (null != activity) {
			// The controller's boolean reports whether the request started; the dialog shown here
			// is removed in both callbacks.
			if (getRemindList()) {
				showProgressDialog();
			} else {
				activity.showToastDialog("请检查网络");
			}
		}
	}

	/**
	 * 发表评论
	 *
	 * @param v
	 */
	@OnClick(R.id.tv_send_comment)
	public void tv_send_commentClick(View v) {
		commentContent = et_send_comment_content.getText().toString();
		if (YSStrUtil.isEmpty(commentContent)) {
			activity.showToastDialog("请输入评论内容");
		} else {
			if (sendComment()) {
				showProgressDialog();
			} else {
				activity.showToastDialog("请检查网络");
			}
		}
	}

	/**
	 * 请求结束
	 */
	private void onRequestFinish() {
		ptrlv_remind.onRefreshComplete();
		// Only the page 1 model is checked. When it is null or empty, the no-content view is set,
		// but only while page is 1.
		if (null == remindListModel || remindListModel.list.size() == 0) {
			YSLog.i(TAG, "空了？");
			if (page == 1) {
				activity.tv_no_content.setText("暂无提醒");
				ptrlv_remind.setEmptyView(activity.noContent);
			}
		} else {
			YSLog.i(TAG, "刷新Adapter");
			if (page == 1) {
				adapter.setData(remindListModel.list);
			} else {
				// Later pages accumulate in the page 1 list. For example, 10 rows plus a 10-row
				// page 2 gives the adapter 20 rows, and a page 3 makes it 30.
				remindListModel.list.addAll(remindListModel2.list);
				adapter.setData(remindListModel.list);
			}
		}
	}
	
	/**
	 * 获取交互提醒列表
	 *
	 * @return
	 */
	private boolean getRemindList() {
		return OtherController.getInstance().getRemindList(activity, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				// page is read when the response arrives, so a result lands in the model matching
				// the page that was requested.
				if (page == 1) {
					remindListModel = (RemindListModel)object;
				} else {
					remindListModel2 = (RemindListModel)object;
				}
				onRequestFinish();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, activity);
				removeProgressDialog();
				// A failed later page rolls page back so the next pull-up retries the same page. A
				// failed first page re-renders whatever remindListModel already holds, or the
				// empty view.
				if (page > 1) {
					page--;
					ptrlv_remind.onRefreshComplete();
				} else {
					onRequestFinish();
				}
			}
		}, UserUtil.getMemberKey(), page);
	}
	/**
	 * 发表评论
	 *
	 * @return
	 */
	private boolean sendComment() {
		return ExerciseController.getInstance().sendCommentHD(activity, new UICallbackImpl() {

			@Override
			public void onSuccess(int flag) {
				super.onSuccess(flag);
				removeProgressDialog();
				hideSoftInput();
				returnTitle = "";
				returnID = "";
				et_send_comment_content.setHint(getText(R.string.fragment_hd_video_comment_hint_default));
				// Reloads from page 1 so the list includes the new reply, then hides the reply
				// bar.
				getFirstData();
				rl_remind_bottom.setVisibility(View.GONE);
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, activity);
				removeProgressDialog();
				// After a failed send, the list is redrawn only while on page 1.
				if (page == 1) {
					onRequestFinish();
				}
			}
		}, exerciseId, UserUtil.getMemberKey(), commentContent, returnID, null);
	}

	@Override
	public void OnCommmentClick(RemindModel remindModel) {
		// Stores the tapped row's ids for sendComment. The prefilled reply prefix makes
		// commentContent non-empty unless the user clears it.
		returnID = remindModel.mmId;
		returnTitle = remindModel.returnTitle;
		exerciseId = remindModel.exeId;
		rl_remind_bottom.setVisibility(View.VISIBLE);
		showSoftInput();
		et_send_comment_content.setText("回复"+remindModel.netName+":");
	}



	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 显示软键盘
	 */
	private void showSoftInput() {
		InputMethodManager im = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED requests the keyboard for whichever view currently holds focus in the
		// activity.
		im.showSoftInput(activity.getCurrentFocus(),InputMethodManager.SHOW_FORCED);
	}
	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput() {
		InputMethodManager im = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 链接到用户资料
	 *
	 * @param key
	 */
	private void toUserDetail(String key) {
		Intent intent = new Intent(activity, UserDetailActivity.class);
		// The member key is passed to UserDetailActivity under the "memberKey" extra.
		intent.putExtra("memberKey", key);
		activity.startActivity(intent);
	}

}
