/*
 * Shows the comment list for one achievement item and lets the user post a new comment or a reply
 * to an existing one. initData reads whichever model arrived in the Intent and sets mFlag from it.
 * That flag then chooses both the loader (loadCommentTrainList or loadDynamicImg) and the sender
 * (replyCommentTrain or replyDynamicImage). The paging state mPage and mTotal is shared between
 * the pull-to-refresh listener and the load callbacks, which replace or extend mReplyList and push
 * it into the adapter. Tapping a row stores a reply target in mReturnID and mMmid, and the next
 * send passes them along; a successful send reloads page one and posts the updated model on
 * EventBus.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.ReplyTrainAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.ExerciseAchieveModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ImageAchieveModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MyDynamicModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ReplyListTrainModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ReplyTrainModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：回复界面
 */
public class ReplyTrainActivity extends YesshouActivity implements ReplyTrainAdapter.CommentClickCallBack{
	// view start
	@ViewInject(R.id.lv_pull)
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Inner list taken from mPullToRefreshListView in initData; it stays null until then.
	 */
	private ListView mListView;
	private ReplyTrainAdapter mReplyTrainAdapter;

	@ViewInject(R.id.tv_main_title)
	private TextView mTxtTitle;

	@ViewInject(R.id.et_send_reply_content)
	private EditText mEtReply; //回复动态内容


	@ViewInject(R.id.tv_send_reply)
	private TextView mTxtSendReply; //回复或评论
	// view end

	private ExerciseAchieveModel mExerciseAchieveModel;
	/**
	 * Last page response from either loader; its total is copied into mTotal.
	 */
	private ReplyListTrainModel mReplyListTrainModel;
	private ImageAchieveModel mImageAchieveModel;

	/**
	 * Page requested next, starting at 1. It is reset to 1 on pull-down, raised on pull-up, and
	 * rolled back when that page is past mTotal or its request fails.
	 */
	private int mPage; // 第几页
	private int mTotal; // 总页数
	/**
	 * Reply target taken from a tapped row; an empty or null value means a plain comment. Both
	 * this and mMmid are sent with every post.
	 */
	private String mReturnID;
	private String mMmid;

	// model start
		private List<ReplyTrainModel> mReplyList = new ArrayList<ReplyTrainModel>(); // 评论列表集合
	// model end

	/**
	 * 我的动态实体类
     */
	private MyDynamicModel myDynamicModel;

	/**
	 * Set in initData from the Intent extras that are present. The checks run in order, so when
	 * several extras are present the last one checked (MyDynamicModel) decides the value.
	 */
	private int mFlag = -1; // 请求判断   1 表示训练动态的评论   2 表示动态相册的评论   3 表示我的动态

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reply_hd);
		super.initView(savedInstanceState);
	}

	@Override
	public void initListener() {
		super.initListener();

		// Pull-down reloads from page one; pull-up asks for the next page.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getReplyList(true);
				
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getReplyList(false);
			}
		});
		
		mEtReply.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action is consumed; other actions return false so the default
				// handling runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// 回复状态下输入框为空时，恢复为评论状态
					if (!YSStrUtil.isEmpty(mReturnID) && YSStrUtil.isEmpty(mEtReply.getText().toString())) {
						// Clearing the reply target puts the send button label and the hint back
						// into comment mode, so the next send is a top-level comment.
						mReturnID = "";
						mMmid = "";
						mTxtSendReply.setText(getText(R.string.fragment_hd_video_comment));
						mEtReply.setHint(getText(R.string.fragment_hd_video_comment_hint_default));
					}

					hideSoftInput();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 数据初始化
	 */
	@Override
	protected void initData() {
		super.initData();

		if (getIntent().hasExtra("ExerciseAchieveModel")) {
			// 来自于训练动态的评论
			mExerciseAchieveModel = (ExerciseAchieveModel) getIntent().getSerializableExtra
					("ExerciseAchieveModel");
			mFlag = 1;
			YSLog.d("来自于训练动态评论" + "  mflag==" + mFlag);
			YSLog.d("ExerciseAchieveModel" + mExerciseAchieveModel.toString());
		}
		if (getIntent().hasExtra("ImageAchieveModel")) {
			// 来自于动态相册的评论
			mImageAchieveModel = (ImageAchieveModel) getIntent().getSerializableExtra
					("ImageAchieveModel");
			mFlag = 2;
			YSLog.d("来自于动态相册评论" + "  mflag==" + mFlag);
			YSLog.d("ImageAchieveModel" + mImageAchieveModel.toString());
		}
		if (getIntent().hasExtra("MyDynamicModel")) {
			// 来自于我的动态   MyDynamicModel
			myDynamicModel = (MyDynamicModel) getIntent().getSerializableExtra
					("MyDynamicModel");
			mFlag = 3;
			YSLog.d("来自于动态相册评论" + "  mflag==" + mFlag);
			YSLog.d("MyDynamicModel" + myDynamicModel.toString());
		}

		// Empty models replace missing ones so later reads of achieveId, netName and commentNum do
		// not hit a null reference.
		if (mExerciseAchieveModel == null) {
			mExerciseAchieveModel = new ExerciseAchieveModel();
		}

		if (mImageAchieveModel == null) {
			mImageAchieveModel = new ImageAchieveModel();
		}

		// Only flags 1 and 2 set a title; otherwise the layout's own title text stays.
		switch (mFlag) {
			case 1:
				mTxtTitle.setText(mExerciseAchieveModel.netName + mResources.getString(R.string.activity_is_comment_list));
				break;
			case 2:
				mTxtTitle.setText("我的动态相册" + mResources.getString(R.string.activity_is_comment_list));
				break;
		}

		mListView = mPullToRefreshListView.getRefreshableView();
		mReplyTrainAdapter = new ReplyTrainAdapter(this, mInflater);
		mReplyTrainAdapter.setCallBack(this);
		mListView.setAdapter(mReplyTrainAdapter);
		// The first page is loaded only after the adapter and its callback are attached.
		getReplyList(true);
	}

	/**
	 * 得到评论列表
	 * @param isRefresh
     */
	public void getReplyList(final boolean isRefresh) {
		if (isRefresh) {
			mPage = 1; // 下拉刷新第一页
		} else {
			// Example: with mTotal 3 and mPage 3, a pull-up makes mPage 4, which exceeds 3. The
			// toast shows, mPage returns to 3 and no request is sent. Before any successful load
			// mTotal is 0, so a pull-up stops here.
			mPage++;
			if (mPage > mTotal) {
				showToastDialog(mResources.getString(R.string.to_the_end));
				mPage--;
				PullToRefrshUtil.help(mPullToRefreshListView);
				return;
			}
		}

		// Keeps the requested page at 1 or more before the request is built.
		if (mPage < 1) {
			mPage = 1;
		}
		getReplyListForControll(isRefresh);
	}

	/**
	 * Chooses the loader from mFlag. Both loaders read mPage at call time, so getReplyList must
	 * set it first.
	 */
	public void getReplyListForControll(boolean isRefresh) {
		switch (mFlag) {
			case 1: // 训练动态
				loadCommentTrainList(isRefresh);
				break;
			case 2: // 动态相册
				loadDynamicImg(isRefresh);
				break;
		}
	}

	/**
	 * 加载动态相册的评论列表
	 * @param isRefresh
     */
	private void loadDynamicImg(final boolean isRefresh) {

		YSLog.d(" 请求网络  2 mImageAchieveModel.achieveId==" + mImageAchieveModel.achieveId);
		// The request uses the current mPage. On success the callback rebuilds or extends the
		// list; on failure it undoes a load-more page bump.
		TrainingPlanController.getInstance().getCommentReplyTrain(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int statu, Object result) {
				super.onSuccess(statu, result);
				mReplyListTrainModel = (ReplyListTrainModel) result;
				mTotal = mReplyListTrainModel.total;
				if (isRefresh) {
					mReplyList.clear();
					// A refresh with no rows shows the empty view; the list was already cleared,
					// so the adapter ends up empty.
					if (mReplyListTrainModel.data == null || mReplyListTrainModel.data.size() <= 0) {
						setNoContext();
					}
				}
				// Appending keeps earlier pages when loading more; null data adds nothing.
				if (mReplyListTrainModel.data != null) {
					mReplyList.addAll(mReplyListTrainModel.data);
				}
				mReplyTrainAdapter.setData(mReplyList);
				for (int i = 0; i < mReplyList.size(); i++) {
					YSLog.d(TAG, "model = 1" + mReplyList.get(i).toString());
				}
				mPullToRefreshListView.onRefreshComplete();
			}
			@Override
			public void onFailue(int status, Object reslut, Throwable t) {
				super.onFailue(status, reslut, t);
				// Only a load-more moved mPage forward, so only it is rolled back. For example, a
				// failed request for page 3 leaves mPage at 2 for the next pull-up.
				if (!isRefresh) {
					mPage--;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		},
				UserUtil.getMemberKey(), mImageAchieveModel.achieveId, mPage);
	}

	/**
	 * 加载训练动态的评论列表
	 * @param isRefresh
     */
	private void loadCommentTrainList(final boolean isRefresh) {

		YSLog.d(" 请求网络  1 mExerciseAchieveModel.achieveId==" + mExerciseAchieveModel.achieveId);
		// Same flow as loadDynamicImg, but keyed by the training model's achieveId.
		TrainingPlanController.getInstance().getCommentReplyTrain(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int statu, Object result) {
				super.onSuccess(statu, result);
				mReplyListTrainModel = (ReplyListTrainModel) result;
				mTotal = mReplyListTrainModel.total;
				if (isRefresh) {
					mReplyList.clear();
					if (mReplyListTrainModel.data == null || mReplyListTrainModel.data.size() <= 0) {
						setNoContext();
					}
				}
				if (mReplyListTrainModel.data != null) {
					mReplyList.addAll(mReplyListTrainModel.data);
				}
				mReplyTrainAdapter.setData(mReplyList);
				for (int i = 0; i < mReplyList.size(); i++) {
					YSLog.d(TAG, "model = 1" + mReplyList.get(i).toString());
				}
				mPullToRefreshListView.onRefreshComplete();
			}
			@Override
			public void onFailue(int status, Object reslut, Throwable t) {
				super.onFailue(status, reslut, t);
				if (!isRefresh) {
					mPage--;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		},
				UserUtil.getMemberKey(), mExerciseAchieveModel.achieveId, mPage);
	}

	/**
	 * 数据为空的时候
     */
	public void setNoContext() {
		// tv_no_content and noContent are inherited from the base activity; the empty view appears
		// only while the list has no rows.
		tv_no_content.setText(mResources.getText(R.string.no_more_content));
		mPullToRefreshListView.setEmptyView(noContent);
	}

	/**
	 * 接口回调方法
	 * @param index
     */
	@Override
	public void onClickItem(int index) {
		// index is a position in the adapter's own data, which is mReplyList as last set by a
		// loader.
		final ReplyTrainModel m = mReplyTrainAdapter.getData().get(index);
		mEtReply.setFocusable(true);
		mEtReply.setHint("回复" + m.netName + ":");
		mTxtSendReply.setText(getText(R.string.fragment_hd_video_reply));
		// 选中输入框
		mEtReply.setSelected(true);
		// These stay stored until the user clears the field and presses Done, and they are sent
		// with every post in the meantime.
		mReturnID = m.returnId;
		mMmid = m.mmId;

	}

	@OnClick(R.id.tv_send_reply)
	public void onClickSendReply(View view){
		if (YSStrUtil.isEmpty(mEtReply.getText().toString())) {
			showToastDialog("请输入评论内容");
		} else {
			// sendReplyForCommentTrain starts the request first; its boolean result is then handed
			// to httpLoad.
			httpLoad(sendReplyForCommentTrain());
		}

	}

	/**
	 * 发表评论
	 * @return
     */
	public boolean sendReplyForCommentTrain() {
		boolean isShow = true;
		YSLog.d(TAG, "mReturnID = " + mReturnID);
		YSLog.d(TAG, "mMmid = " + mMmid);

		String content = mEtReply.getText().toString();
		// For any flag other than 1 or 2, no request is made and true is returned.
		if (mFlag == 1) {  // 表示训练动态的评论
			isShow = replyCommentTrain(content);
		} else if (mFlag == 2) { // 表示动态相册的评论
			isShow = replyDynamicImage(content);
		}
		return isShow;
	}

	private boolean replyDynamicImage(String content) {

		YSLog.d("动态相册动态评论 mflag===" + mFlag);
		YSLog.d("achieveId====" + mImageAchieveModel.achieveId);
		// Besides the content, the request carries the image model's achieveId and mmId, the reply
		// target pair mMmid and mReturnID, and the fixed type string "3". The controller's boolean
		// is returned to the caller.
		return TrainingPlanController.getInstance().sendReplyForCommentTrain(this,
				new UICallbackImpl() {
			@Override
			public void onSuccess(int statu, Object result) {
				super.onSuccess(statu, result);

				removeProgressDialog();
				YSLog.d(TAG, "动态相册评论成功");
				sendReplySuccess();
			}
			@Override
			public void onFailue(int status, Object reslut, Throwable t) {
				super.onFailue(status, reslut, t);
				// Failures go to ExceptionUtil with this activity; the input text is not cleared,
				// so it remains for another send.
				ExceptionUtil.catchException(t, ReplyTrainActivity.this);
			}
		}, UserUtil.getMemberKey(), mImageAchieveModel.achieveId,
				content, mImageAchieveModel.mmId, mMmid,
				mReturnID, "3");
	}

	/**
	 * 回复训练动态的评论
	 * @param content
	 * @return
     */
	private boolean replyCommentTrain(String content) {

		YSLog.d("训练动态评论 mflag===" + mFlag);
		// Same call as replyDynamicImage, but with the training model's ids and the type string
		// "1".
		return TrainingPlanController.getInstance().sendReplyForCommentTrain(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int statu, Object result) {
						super.onSuccess(statu, result);

						removeProgressDialog();
						YSLog.d(TAG, "训练动态评论成功");
						sendReplySuccess();
					}
					@Override
					public void onFailue(int status, Object reslut, Throwable t) {
						super.onFailue(status, reslut, t);
						ExceptionUtil.catchException(t, ReplyTrainActivity.this);
					}
				},
				UserUtil.getMemberKey(), mExerciseAchieveModel.achieveId,
				content, mExerciseAchieveModel.mmId, mMmid,
				mReturnID, "1");
	}

	// 发表评论成功后的操作
	public void sendReplySuccess() {
		// Reloads from page one so the new comment appears in the list.
		getReplyList(true);
		hideSoftInput();
		// 清空输入框数据
		mEtReply.setText("");
		
		//训练动态消息更新
		switch (mFlag) {
			case 1:
				YSLog.d("通知更新界面 训练动态  commentNum==" + mExerciseAchieveModel.commentNum);
				// Example: an empty commentNum becomes "0" and then "1"; "5" becomes "6". A
				// non-numeric value makes Integer.parseInt throw NumberFormatException.
				mExerciseAchieveModel.commentNum = YSStrUtil.isEmpty(mExerciseAchieveModel.commentNum) ? "0"
						: mExerciseAchieveModel.commentNum;
				YSLog.d("计算当前前 评论数量是===="+mExerciseAchieveModel.commentNum);
				mExerciseAchieveModel.commentNum = (Integer.parseInt(mExerciseAchieveModel.commentNum) + 1) + "";
				YSLog.d("计算新的评论数量  commentNum==" + mExerciseAchieveModel.commentNum);
				// Posting the changed model lets EventBus subscribers for ExerciseAchieveModel
				// pick up the new count.
				EventBus.getDefault().post(mExerciseAchieveModel);
				break;
			case 2:
				mImageAchieveModel.commentNum = YSStrUtil.isEmpty(mImageAchieveModel.commentNum) ? "0"
						: mImageAchieveModel.commentNum;
				mImageAchieveModel.commentNum = (Integer.parseInt(mImageAchieveModel.commentNum) + 1) + "";
				YSLog.d("通知更新界面 动态相册");
				EventBus.getDefault().post(mImageAchieveModel);
				break;
		}
	}

	/**
	 * 隐藏输入键盘
	 */
	private void hideSoftInput() {
		// Hides the keyboard attached to whichever view currently has focus.
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context
				.INPUT_METHOD_SERVICE);
		mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager
				.HIDE_NOT_ALWAYS);
	}
}
