/*
 * Shows the signed-in member's notifications in a paged pull-to-refresh list, topped by praise and
 * comment badges whose numbers come from a separate count request. initData registers a broadcast
 * receiver, seeds an empty MessageCount, fetches the counts and loads page 1. Pull-down reloads
 * page 1, and pull-up requests the next page until the server total is reached. When one of two
 * update broadcasts arrives, the matching badge count is zeroed and hidden. On destroy the
 * receiver is unregistered and a broadcast asks other listeners to update the notification count.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.OtherController;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.MessageNotificationAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.MessageCount;
import com.renmelin.ailing.sline.module.sline.ui.model.NotificationListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.NotificationModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends YesshouActivity {
	@ViewInject(R.id.lv_message_notification) private PullToRefreshListView mPullToRefreshListView;
	@ViewInject(R.id.tv_message_point_praise) private TextView mTxtPointPraise;
	@ViewInject(R.id.tv_message_point_comment) private TextView mTxtPointComment;
	private ListView mListView;
	private MessageNotificationAdapter mAdapter;
	private int mPage; // 当前页
	private int mTotal; // 总页数
	private NotificationListModel mNotificationListModel;
	private List<NotificationModel> mNotificationList = new ArrayList<NotificationModel>();
	/**
	 * Created empty in initData so the badge setters and the receiver have an object before the
	 * count request returns.
	 */
	private MessageCount mMessageCount;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_new);
		super.initView(savedInstanceState);
	}
	
	@Override
	public void initListener() {
		super.initListener();
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getSLineNotification(false);
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getSLineNotification(true);
			}
		});

	}
	
	@Override
	protected void initData() {
		super.initData();
		registerBroadCast();
		mMessageCount = new MessageCount();
		getMessageCount();
		mListView = mPullToRefreshListView.getRefreshableView();
		mAdapter = new MessageNotificationAdapter(this, mInflater);
		mListView.setAdapter(mAdapter);
		getSLineNotification(true);
	}
	
	/**
	 * Each action zeroes only its own count locally and refreshes that badge; no request is sent.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			if("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_COMMENT_COUNT".equals(action)){
				mMessageCount.commentNum = 0;
				setMessageComment();
			}else if("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_PRAISE_COUNT".equals(action)){
				mMessageCount.goodNum = 0;
				setMessagePraise();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in initData, then broadcasts the notification-count
		// action so listeners elsewhere can refresh.
		unregisterReceiver(mReceiver);
		Intent intent = new Intent("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_NOTIFICATION_COUNT");
		sendBroadcast(intent);
		super.onDestroy();
	}

	/** 注册广播接收 */
	public void registerBroadCast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_COMMENT_COUNT");
		intentFilter.addAction("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_PRAISE_COUNT");
		registerReceiver(mReceiver, intentFilter);
	}

	public void getMessageCount() {
		// With no member key the count request is skipped, and the badges keep the empty
		// MessageCount.
		if(!YSStrUtil.isEmpty(UserUtil.getMemberKey())) {
			UserController.getInstance().getMessageCount(this, new UICallbackImpl() {
				@Override
				public void onSuccess(int statusCode, Object o) {
					super.onSuccess(statusCode, o);
					mMessageCount = (MessageCount) o;
					// A null result is replaced so that the badge setters never dereference null.
					if(mMessageCount==null){
						mMessageCount = new MessageCount();
					}
					setMessageCount();
				}

				@Override
				public void onFailue(int statusCode, Object o, Throwable throwable) {
					super.onFailue(statusCode, o, throwable);
					ExceptionUtil.catchException(throwable,MessageActivity.this);
				}
			}, UserUtil.getMemberKey());
		}
		
	}
	
	public void setMessageCount() {
		setMessagePraise();
		setMessageComment();
	}

	public void setMessagePraise() {
		// A zero count hides the badge; otherwise it shows the number, so a goodNum of 5 shows
		// "5".
		if(mMessageCount.getGoodNum()==0){
			mTxtPointPraise.setVisibility(View.GONE);
		}else{
			mTxtPointPraise.setVisibility(View.VISIBLE);
			mTxtPointPraise.setText(mMessageCount.getGoodNum()+"");
		}
	}
	
	public void setMessageComment(){
		if(mMessageCount.getCommentNum()==0){
			mTxtPointComment.setVisibility(View.GONE);
		}else{
			mTxtPointComment.setVisibility(View.VISIBLE);
			mTxtPointComment.setText(mMessageCount.getCommentNum()+"");
		}
	}

	/**
	 * Example: with mPage 2 and mTotal 2, a pull-up makes page 3, which exceeds the total, so the
	 * end toast shows, mPage rolls back to 2 and nothing is sent.
	 */
	public void getSLineNotification(boolean isFirst) {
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
		if (mPage < 1) {
			mPage = 1;
		}
		getSLineNotificationForControll(isFirst);
	}

	public boolean getSLineNotificationForControll(final boolean isFirst) {
		return OtherController.getInstance().getNotification(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int statusCode, Object o) {
				super.onSuccess(statusCode, o);
				removeProgressDialog();
				mNotificationListModel = (NotificationListModel) o;
				mTotal = mNotificationListModel.getTotal();
				// Page 1 clears the old list; an empty first page also sets the empty view, but
				// the code still goes on to hand the now-empty list to the adapter.
				if (isFirst) {
					mNotificationList.clear();
					if (mNotificationListModel.list.size()<=0){
						setNoContext();
					}
				}
				// Later pages append to the accumulated list.
				mNotificationList.addAll(mNotificationListModel.getList());
				mAdapter.setData(mNotificationList);
				mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailue(int statusCode, Object o, Throwable throwable) {
				super.onFailue(statusCode, o, throwable);
				ExceptionUtil.catchException(throwable,MessageActivity.this);
				// The error goes to ExceptionUtil, and a failed next-page load rolls mPage back so
				// the next pull-up asks for the same page.
				if (!isFirst) {
					mPage--;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		}, UserUtil.getMemberKey(), mPage);
	}
	

	/**
	 * 显示赞的消息
	 * @param v
	 */
	@OnClick(R.id.lay_message_praise)
	public void onClickPraise(View v) {
		// Opens the praise list; the badge here changes only when the matching broadcast arrives.
		startActivity(new Intent(this,PraiseActivity.class));
	}
	
	/**
	 * 显示评论的消息
	 * @param v
	 */
	@OnClick(R.id.lay_message_comment)
	public void onClickComment(View v) {
		startActivity(new Intent(this,CommentActivity.class));
	}
	
	/** 设置空布局 */
	public void setNoContext() {
		// tv_no_content and noContent come from YesshouActivity; noContent becomes the list's
		// empty view.
		tv_no_content.setText(mResources.getText(R.string.no_more_content));
		mPullToRefreshListView.setEmptyView(noContent);
}
}
