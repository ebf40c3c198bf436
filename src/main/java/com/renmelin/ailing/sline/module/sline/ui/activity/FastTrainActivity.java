/*
 * Shows a quick-workout page for a plan type passed in the launch intent, then lets the user start
 * that workout or view its action list. initData reads the type and, through httpLoad, asks
 * TrainingPlanController for its content. On success the returned FastTrainModel is stored and
 * onRequestComplete fills in the background image, the type label, a randomly picked description
 * and the duration, and shows the start button. The menu and start handlers both use that stored
 * model. startActivityMySelf is the entry point and launches nothing when the context is null or
 * the type is empty.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.model.FastTrainModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

/**
 * 快速锻炼 <br>
 * 对应查看训练计划 里面的计划类型
 */
public class FastTrainActivity extends YesshouActivity {
	// 类型
	public static final String TYPE_TRAIN_KEY = "type_train";
	/**
	 * The four type codes are mapped to label strings in getFastTrainType; any other code gives an
	 * empty label inside the format string.
	 */
	public static final String TYPE_TRAIN_HABIT_VALUE = "70";
	public static final String TYPE_TRAIN_WEIGHT_VALUE = "71";
	public static final String TYPE_TRAIN_SHAPING_VALUE = "72";
	public static final String TYPE_TRAIN_CHALLENGE_VALUE = "73";

	@ViewInject(R.id.iv_fast_train_bg)
	private ImageView mImgBg;// 背景
	@ViewInject(R.id.tv_fast_train_type)
	private TextView mTxtType;// 训练类型
	@ViewInject(R.id.tv_fast_train_detail)
	private TextView mTxtDetail;// 快速训练描述
	@ViewInject(R.id.tv_fast_train_time)
	private TextView mTxtTime;// 快速训练时长
	@ViewInject(R.id.fl_fast_train_start_train)
	private FrameLayout mLayStartTrain;// 立即训练

	/**
	 * Null until a request succeeds; the start frame is made visible only in onRequestComplete,
	 * once this is set.
	 */
	private FastTrainModel mFastTrainModel;// 模型
	private String mTrainType;// 训练类型

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fast_train);
		super.initView(savedInstanceState);
	}

	@Override
	public void initListener() {
		super.initListener();

	}

	@Override
	protected void initData() {
		// Without the extra, mTrainType stays null and getFastTrainContent returns false at once
		// after removing the progress dialog.
		if (getIntent().hasExtra(TYPE_TRAIN_KEY))
			mTrainType = getIntent().getStringExtra(TYPE_TRAIN_KEY);
		// 请求内容
		httpLoad(getFastTrainContent());
	}

	/**
	 * 获取快速锻炼的内容
	 * 
	 * @return
	 */
	public boolean getFastTrainContent() {
		if (YSStrUtil.isEmpty(mTrainType)) {
			removeProgressDialog();
			return false;
		}
		return TrainingPlanController.getInstance().getFastTrainContent(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int what, Object object) {
						super.onSuccess(what, object);
						removeProgressDialog();
						// A null result is stored as is, and onRequestComplete is skipped, leaving
						// the page unfilled.
						mFastTrainModel = (FastTrainModel) object;
						if (mFastTrainModel != null)
							onRequestComplete();
					}

					@Override
					public void onFailue(int what, Object object,
							Throwable throwable) {
						super.onFailue(what, object, throwable);
						ExceptionUtil.catchException(throwable,
								FastTrainActivity.this);
					}
				}, UserUtil.getMemberKey(), mTrainType);
	}

	/**
	 * 请求完成回调
	 */
	public void onRequestComplete() {
		if (mFastTrainModel != null) {
			mLayStartTrain.setVisibility(View.VISIBLE);
			YesshouApplication.getLoadImageUtil().loadImageFastTrain(this,
					mFastTrainModel.getDetailImage(), mImgBg);
			// Example: for type "71" the weight label is substituted into the
			// activity_fast_train_type format string.
			mTxtType.setText(getFastTrainType());
			mTxtDetail.setText(getFastTrainDetail());
			mTxtTime.setText(mFastTrainModel.getDayLongMinute());
		}
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_fast_train_back)
	public void onClickBack(View view) {
		finish();
	}

	/**
	 * 动作列表
	 * 
	 * @param view
	 */
	@OnClick(R.id.tv_fast_train_menu)
	public void onClickMenu(View view) {
		ActionListActivity.startActivityMySelf(this, mFastTrainModel);
	}

	/**
	 * 开始训练
	 * 
	 * @param view
	 */
	@OnClick(R.id.fl_fast_train_start_train)
	public void onClickStartTrain(View view) {
		YSLog.d("TAG", "mFastTrainModel = " + mFastTrainModel.toString());
		TrainingActivity.startActivityMySelf(this,
				mFastTrainModel.getPlanListId(), mFastTrainModel.getPlanDayId(),
				mFastTrainModel.toDayPlanClassModel());
		// The activity finishes after launching the workout, so leaving the workout does not come
		// back here.
		finish();
	}

	/**
	 * 获取快速锻炼的类型
	 * 
	 * @return
	 */
	public String getFastTrainType() {
		String type = "";
		if (TYPE_TRAIN_HABIT_VALUE.equals(mTrainType))
			type = mResources.getString(R.string.activity_fast_train_habit);
		else if (TYPE_TRAIN_WEIGHT_VALUE.equals(mTrainType))
			type = mResources.getString(R.string.activity_fast_train_weight);
		else if (TYPE_TRAIN_SHAPING_VALUE.equals(mTrainType))
			type = mResources.getString(R.string.activity_fast_train_shaping);
		else if (TYPE_TRAIN_CHALLENGE_VALUE.equals(mTrainType))
			type = mResources.getString(R.string.activity_fast_train_challenge);
		return String.format(
				mResources.getString(R.string.activity_fast_train_type), type);
	}

	/**
	 * 随机获取快速锻炼的描述
	 * 
	 * @return
	 */
	public String getFastTrainDetail() {
		String[] strDetail = mResources
				.getStringArray(R.array.activity_fast_train);
		if (strDetail == null)
			return null;
		// Math.random() returns a value in [0, 1), so the index falls between 0 and length - 1;
		// e.g. with 4 entries, 0.99 gives index 3.
		int position = (int) (Math.random() * strDetail.length);
		return strDetail[position];
	}

	/**
	 * 启动自己
	 * 
	 * @param context
	 */
	public static void startActivityMySelf(Context context, String planType) {
		// Null context or empty type launches nothing.
		if (context == null || YSStrUtil.isEmpty(planType))
			return;

		Intent mIntent = new Intent(context, FastTrainActivity.class);
		mIntent.putExtra(TYPE_TRAIN_KEY, planType);
		context.startActivity(mIntent);
	}

}
