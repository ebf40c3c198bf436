/*
 * Shows the signed-in user's profile page: avatar, name with a gender icon, address, rank, grade,
 * album cover, training totals, food, weight, water, steps, an unread-message badge and a weekly
 * report banner. initData registers a broadcast receiver on the host activity and, when logged in,
 * fetches user info through UserController; the success callback stores the model and setData
 * fills the views and writes some values back to shared preferences. The receiver updates the
 * badge at once, but an update-user broadcast only sets mShouleReload, so the next onResume
 * fetches again. Click handlers open other activities with extras taken from mUserInfoModel, which
 * may still be null. The receiver registered in initData is unregistered in onDestroy.
 */
package com.renmelin.ailing.sline.module.sline.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.fragment.YesshouFragment;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.LoginUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.activity.ChartsActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.DynamicPictureActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.FoodActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.HomeActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.MessageActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.SettingActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.StepActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.TargetWeightActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.TrainGradeActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.TrainRecordActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.UserInfoActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.WaterActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.WeeklyActivity;
import com.renmelin.ailing.sline.module.sline.ui.activity.WeightActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.MessageCount;
import com.renmelin.ailing.sline.module.sline.ui.model.UserInfoModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

/**
 * 我的界面的fragment
 *
 */
public class UserFragment extends YesshouFragment {

	/**
	 * Passed to startActivityForResult when opening the water screen and checked again in
	 * onActivityResult, so both places must use this same value.
	 */
	public final static int REQUEST_CODE = 10011;
	public static boolean mJPushSuccess = false;

	/** 用户头像 */
	@ViewInject(R.id.civ_user_frag_head)
	private CircleImageView mCircleImageView;

	/** 用户名字 */
	@ViewInject(R.id.tv_user_frag_name)
	private TextView mTxtName;

	/** 用户地址 */
	@ViewInject(R.id.tv_user_frag_address)
	private TextView mTxtAddress;

	/** 用户所在等级 */
	@ViewInject(R.id.tv_user_frag_rank)
	private TextView mTxtRank;

	/** 用户当前等级 */
	@ViewInject(R.id.tv_user_frag_grade)
	private TextView mTxtGrade;

	/** 动感相册的照片 */
	@ViewInject(R.id.iv_user_frag_dynamic_photo)
	private ImageView mImgDynamicPhoto;

	/** 动感像册的照片个数 */
	@ViewInject(R.id.tv_user_frag_photo_num)
	private TextView mTxtPhotoNum;

	/** 哟哟修身训练时间 */
	@ViewInject(R.id.tv_user_frag_train_time_min)
	private TextView mTxtTrainTimeMin;

	/** 哟哟修身训练天数 */
	@ViewInject(R.id.tv_user_frag_train_days)
	private TextView mTxtTrainDays;

	/** 哟哟修身训练完成次数 */
	@ViewInject(R.id.tv_user_frag_train_complete_times)
	private TextView mTxtTrainCompleteTimes;

	/** 哟哟修身消耗能量 */
	@ViewInject(R.id.tv_user_frag_train_consume)
	private TextView mTxtTrainConsume;

	/** 哟哟修身体重的 */
	@ViewInject(R.id.tv_user_frag_weight)
	private TextView mTxtWeight;

	/** 个人中心页面的设置 */
	@ViewInject(R.id.tv_user_frag_setting)
	private TextView mTxtSetting;

	/** 饮食 */
	@ViewInject(R.id.tv_user_frag_ingest)
	private TextView mTxtIngest;

	/** 饮水的数量 */
	@ViewInject(R.id.tv_user_frag_water_num)
	private TextView mTxtWater;

	/** 消息 */
	@ViewInject(R.id.tv_user_frag_message)
	private TextView mTxtMessage;

	/** 消息提示红点 */
	@ViewInject(R.id.tv_user_frag_message_red_point)
	private TextView mTxtMessageRedPoint;

	/** 步数 */
	@ViewInject(R.id.tv_user_frag_step_num)
	private TextView mTxtStepNum;

	/** 用户对象 */
	private UserInfoModel mUserInfoModel;

	/** 用户的id */
	private String mMemberKey;

	/** 目标体重是否设置 */
	private boolean mIsIngestTargetSet;

	/**
	 * Used as both the extra name and its value when opening TargetWeightActivity from the weight
	 * entry.
	 */
	private final static String KEY_TO_NEXT = "to_next"; // 设置目标体重跳转

	/**
	 * Set by the receiver just before setMessageCount runs. setMessageCount dereferences it
	 * without a null check, so it must be assigned first.
	 */
	public MessageCount mMessageCount;

	/**
	 * Weekly banner container. showWeekly makes it visible, and showWeeklyByTime or a click on the
	 * banner hides it.
	 */
	@ViewInject(R.id.lay_weekly_user_frag_all)
	private LinearLayout mLayWeekLy;

	/** 周报文字 */
	@ViewInject(R.id.tv_weekly_user_frag)
	private TextView mTxtWeekly;

	// 是否重新加载用户信息
	private boolean mShouleReload;

	@Override
	public void onAttach(Context context) {
		// Assigned before super.onAttach, so the field is already set when the base class's attach
		// logic runs.
		activity = (YesshouActivity) getActivity();
		super.onAttach(context);
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent. ViewUtils.inject then binds the @ViewInject fields and
		// @OnClick handlers to this view, so every view field is null until this runs.
		View view = inflater.inflate(R.layout.fragment_user, null);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	public void initData() {
		super.initData();
		registerBroadCast();
		mMemberKey = UserUtil.getMemberKey();
		// The target-weight flag is read here only when a model already exists. onResume reads it
		// again unconditionally.
		if (null != mUserInfoModel) {
			mIsIngestTargetSet = MySharedPreferencesMgr.getBoolean("key_is_ingest_target_set",
					false);
		}
		YSLog.d("TAG", "登录 用户界面是否登录time = " + LoginUtil.isLogin());
		// When not logged in, no fetch happens: mUserInfoModel stays null and the views keep their
		// layout defaults.
		if (LoginUtil.isLogin()) {
			getUserinfo();
		}
		// Today's water count comes from preferences, not from the fetched model.
		mTxtWater.setText("" + MySharedPreferencesMgr.getWaterNumTaday());
	}

	@Override
	public void onResume() {
		YSLog.d("TAG", "onStop onResume");
		// The flag is set only by the update-user broadcast and cleared by setData, so a refetch
		// happens at most once per broadcast that is followed by a successful load.
		if (mShouleReload) {
			getUserinfo();
		}
		// Re-read on every resume, so a true value stored by setData is picked up the next time
		// the page is shown.
		mIsIngestTargetSet = MySharedPreferencesMgr.getBoolean("key_is_ingest_target_set", false);
		showWeeklyByTime();
		super.onResume();
	}

	/**
	 * 根据上一周的周报的弹出时间判断是否应该显示周报文字
	 */
	public void showWeeklyByTime() {
		// 这个方法是根据现在的时间，判断不是本周，就显示，时本周的话，按照一定的判断，比如一个人不进入我的界面，这个时候清楚缓存，
		// 这个时候isShowLastweek变成了true，所以要判断上缓存存储的时间，是不是本周，如果不是本周就要显示
		if (!TimesUtil.isThisWeek(MySharedPreferencesMgr.getShowLastWeekTime())) {
			// A stored time outside the current week always shows the banner. Example: the banner
			// was clicked last week, so that time is not this week and the banner appears again.
			showWeekly();
		} else {
			// 这个时候就是本周了，那么其实最后动画已经弹出去过了，那么还要根据这个标志位判断，是不是上周的时候显示过
			if (MySharedPreferencesMgr.isShowLastWeek()) {
				// Within the current week the stored flag decides. A click on the banner saves
				// both the time and false, so the banner then stays hidden for the rest of that
				// week.
				showWeekly();
			} else {
				mLayWeekLy.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示周报，弹出动画
	 */
	public void showWeekly() {
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_top_to_bottom);
		// The two dates come from TimesUtil's week start and end with offset 1, in MM/dd format,
		// and fill the txt_weekly template.
		mTxtWeekly.setText(String.format(mResources.getString(R.string.txt_weekly),
				TimesUtil.getWeekStart("MM/dd", 1), TimesUtil.getWeekEnd("MM/dd", 1)));
		mLayWeekLy.setVisibility(View.VISIBLE);
		mLayWeekLy.setAnimation(animation);
	}

	/**
	 * 获取用户信息成功后拿到对象，调用此方法给相应控件赋值
	 */
	public void setData() {
		// The early return leaves mShouleReload untouched, so a pending reload stays pending when
		// the callback delivers no model.
		if (null == mUserInfoModel) {
			return;
		} else {
			mShouleReload = false;
		}
		// The logo path and nickname are cached in preferences on every successful load.
		MySharedPreferencesMgr.setAvatarLocalPath(mUserInfoModel.getMemberLogo());
		MySharedPreferencesMgr.setNetName(mUserInfoModel.getNetName());

		YesshouApplication.getLoadImageUtil().loadImage_user_head(activity, mUserInfoModel.getMemberLogo(),
				mCircleImageView);

		mTxtName.setText(mUserInfoModel.getNetName());
		// 显示用名字旁边的性别的icon
		Drawable drawable;
		if (mUserInfoModel.isBoy()) {
			// mActivity must be a HomeActivity, or this cast throws.
			drawable = ((HomeActivity) mActivity).getResources().getDrawable(R.mipmap.icon_user_male_small);
		} else {
			drawable = ((HomeActivity) mActivity).getResources().getDrawable(R.mipmap.icon_user_female_small);
		}
		// 这一步必须要做,否则就不显示.setCompoundDrawables是下面显示文字定位的
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		// Places the gender icon to the right of the name. It only shows because setBounds has
		// already been called.
		mTxtName.setCompoundDrawables(null, null, drawable, null);

		mTxtAddress.setText(YSStrUtil.isEmpty(mUserInfoModel.getAddressName()) ? "位置地址" : mUserInfoModel
				.getAddressName());

		// A missing month rank shows "--" in the txt_rank_month template.
		String topNum = YSStrUtil.isEmpty(mUserInfoModel.getTopNum()) ? "--" : mUserInfoModel.getTopNum();
		mTxtRank.setText(String.format(mResources.getString(R.string.txt_rank_month), topNum));

		String[] rankNames = mResources.getStringArray(R.array.activity_grade_ranks);
		int grade = mUserInfoModel.getGradeByTime();
		// Out-of-range grades fall back to index 0. Example: with five rank names, a grade of 7 or
		// -1 shows rankNames[0].
		grade = (grade < 0 || grade >= rankNames.length) ? 0 : grade;
		mTxtGrade.setText(rankNames[grade]);
		// With an empty cover value, the previous image and the cached cover key are left
		// unchanged.
		if (!YSStrUtil.isEmpty(mUserInfoModel.getImageDynamic())) {
			YesshouApplication.getLoadImageUtil().loadImage_hd_album_image(activity, mUserInfoModel.getImageDynamic(),
					mImgDynamicPhoto);
			MySharedPreferencesMgr.setString("image_dynamic_cover",
					mUserInfoModel.getImageDynamic());
		}

		mTxtPhotoNum.setText(mUserInfoModel.getImageDynamicNum());
		mTxtTrainTimeMin.setText(YSStrUtil.isEmpty(mUserInfoModel.getAllUseTimeLong()) ? "0" : mUserInfoModel
				.getAllUseTimeLong());

		// 设置富文本
		AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(Utils.dip2px(activity, 20));
		StyleSpan bold = new StyleSpan(Typeface.BOLD);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(mResources.getColor(R.color.txt_user_frag_grap3));
		String txt;

		// An empty total falls back to "0" before formatting, so the unit word is still present
		// for indexOf.
		txt = String.format(mResources.getString(R.string.txt_user_frag_train_days),
				YSStrUtil.isEmpty(mUserInfoModel.getAllGoOnTimes()) ? "0" : mUserInfoModel.getAllGoOnTimes());
		SpannableString spannableString = new SpannableString(txt);
		spannableString.setSpan(bold, 2, txt.indexOf("天"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(textSize, 2, txt.indexOf("天"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(colorSpan, 2, txt.indexOf("天"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTxtTrainDays.setText(spannableString);

		txt = String.format(mResources.getString(R.string.txt_user_frag_train_complete_times),
				YSStrUtil.isEmpty(mUserInfoModel.getAllPlanTimes()) ? "0" : mUserInfoModel.getAllPlanTimes());
		spannableString = new SpannableString(txt);
		spannableString.setSpan(bold, 2, txt.indexOf("次"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(textSize, 2, txt.indexOf("次"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableString.setSpan(colorSpan, 2, txt.indexOf("次"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTxtTrainCompleteTimes.setText(spannableString);

		txt = String.format(mResources.getString(R.string.txt_user_frag_train_consume),
				YSStrUtil.isEmpty(mUserInfoModel.getAllUseEnergy()) ? "0" : mUserInfoModel.getAllUseEnergy());
		spannableString = new SpannableString(txt);
		spannableString.setSpan(bold, 2, txt.indexOf("千卡"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(textSize, 2, txt.indexOf("千卡"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(colorSpan, 2, txt.indexOf("千卡"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTxtTrainConsume.setText(spannableString);
		mTxtIngest.setText(YSStrUtil.isEmpty(mUserInfoModel.getFood()) ? "0" : mUserInfoModel.getFood());
		// Also writes the weight into mUserInfoModel, so later clicks on the weight entry pass
		// this value along.
		updataWeight(mUserInfoModel.getWeight());

		// Preferences only ever set this flag to true here. It is never cleared when the model
		// reports no target.
		if (mUserInfoModel.hasIngestTargetSet()) { // 设置过目标体重
			MySharedPreferencesMgr.setBoolean("key_is_ingest_target_set", true);
		}
		// Steps come from preferences, not from the model. Refreshing them here keeps them current
		// after each load.
		updataStepNum();
	}

	@OnClick(R.id.civ_user_frag_head)
	public void onClickHeadPic(View view) { // 点击头像，跳转个人资料
		startActivity(new Intent(activity, UserInfoActivity.class));
	}

	@OnClick(R.id.tv_user_frag_rank)
	public void onClickRank(View view) {
		ChartsActivity.startActivityMySelf(activity);
	}

	@OnClick(R.id.tv_user_frag_grade)
	public void onClickGrade(View view) {
		// 达人等级的点击,跳转训练等级
		Intent intent = new Intent(activity, TrainGradeActivity.class);
		// The model is passed even when it is still null, for example when the user is not logged
		// in.
		intent.putExtra("user_info_model_key", mUserInfoModel);
		startActivity(intent);
	}

	@OnClick(R.id.tv_user_frag_message)
	public void onClickMessage(View view) {
		toMessageActivity();
	}

	@OnClick(R.id.tv_user_frag_setting)
	public void onClickSetting(View view) {
		toSetting();
	}

	@OnClick(R.id.iv_user_frag_dynamic_photo)
	public void onClickDynamicPhoto(View view) {
		// 动感相册的点击
		startActivity(new Intent(getActivity(), DynamicPictureActivity.class));
	}

	@OnClick(R.id.tv_user_frag_train_record)
	public void onClickTrainRecord(View view) {
		// 跳转训练记录
		startActivity(new Intent(getActivity(), TrainRecordActivity.class));
	}

	@OnClick(R.id.lay_user_frag_ingest)
	public void onClickIngest(View view) {
		Intent intent = new Intent(activity, FoodActivity.class);
		// Without a model, the left_energy extra is omitted entirely rather than sent as "0".
		if (null != mUserInfoModel) {
			intent.putExtra("left_energy", YSStrUtil.isEmpty(mUserInfoModel.getFood()) ? "0"
					: mUserInfoModel.getFood());
		}
		startActivity(intent);
	}

	@OnClick(R.id.lay_user_frag_weight)
	public void onClickWeight(View view) {

		// Without a saved target, the user is sent to set one first, with a preset target of "69",
		// an empty current weight and the KEY_TO_NEXT marker.
		if (mIsIngestTargetSet) { // 设置过目标体重
			// Weight and height are sent as null when no model has loaded yet.
			WeightActivity.startActivityMySelf(activity, null == mUserInfoModel ? null : mUserInfoModel.getWeight(),
					null == mUserInfoModel ? null : mUserInfoModel.getHeight());
		} else { // 第一次没有设置
			Intent intent = new Intent(activity, TargetWeightActivity.class);
			intent.putExtra("target_weight", "69");
			intent.putExtra("current_weight", "");
			intent.putExtra("from_who", "add_weight");
			intent.putExtra(KEY_TO_NEXT, KEY_TO_NEXT);
			startActivity(intent);
		}
	}

	@OnClick(R.id.lay_user_frag_water)
	public void onClickWater(View view) {
		// 跳转到饮水界面
		startActivityForResult(new Intent(activity, WaterActivity.class), REQUEST_CODE);
	}

	@OnClick(R.id.lay_user_frag_step)
	public void onClickStep(View view) {
		// 跳转到计步记录界面
		StepActivity.startActivityMySelf(activity);
	}

	@OnClick(R.id.lay_weekly_user_frag)
	public void onClickWeekly(View view) {
		// 周报的点击事件
		mLayWeekLy.setVisibility(View.GONE);
		// Saving the click time together with false makes showWeeklyByTime hide the banner until
		// the stored time falls outside the current week.
		MySharedPreferencesMgr.setShowLastWeekTime(System.currentTimeMillis());
		MySharedPreferencesMgr.setShowLastWeek(false);
		WeeklyActivity.startWeeklyActivityMySelf(activity, null == mUserInfoModel ? null
				: mUserInfoModel.getWeekReportHost());
	}

	private void toSetting() {
		// The empty model stays in the field afterwards, so later null checks in the other
		// handlers treat it as present.
		if (null == mUserInfoModel) { // 防止null错误
			mUserInfoModel = new UserInfoModel();
		}
		Intent intent = new Intent(activity, SettingActivity.class);
		intent.putExtra(UserInfoModel.FITNESS_KEY, mUserInfoModel.getFitnessStr()); // 和去哪运动
		intent.putExtra(UserInfoModel.HABIT_KEY, mUserInfoModel.getHabitStr()); // 和课程时间
		startActivity(intent);
	}

	/**
	 * 到消息界面
	 */
	private void toMessageActivity() {
		Intent intent = new Intent(activity, MessageActivity.class);
		activity.startActivity(intent);
	}

	/** 地址信息和用户信息 */
	private boolean getUserinfo() {
		// Returns the controller's result, which initData and onResume ignore. The view updates
		// happen only inside the callbacks.
		return UserController.getInstance().getUserInfo(activity, new UICallbackImpl() {
			@Override
			public void onSuccess(int cmdId, Object data) {
				super.onSuccess(cmdId, data);
				// setData runs from this callback, so the views fill in only after the request
				// returns.
				mUserInfoModel = (UserInfoModel) data;
				setData();
			}

			@Override
			public void onFailue(int cmdId, Object data, Throwable error) {
				super.onFailue(cmdId, data, error);
				// Failures are passed to ExceptionUtil with the host activity, and the model keeps
				// its previous value.
				ExceptionUtil.catchException(error, (YesshouActivity) activity);
			}
		}, mMemberKey);
	}

	/** 注册消息数更新广播、用户界面更新广播 */
	public void registerBroadCast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_HOME_TOP");
		filter.addAction("com.renmelin.ailing.sline.ACTION_UPDATE_USER_FRAGMENT");
		// Registered on the host activity rather than the fragment. This pairs with the unregister
		// call in onDestroy.
		activity.registerReceiver(mReceiver, filter);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 更新消息数
			if ("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_HOME_TOP".equals(action)) {
				// The message-count broadcast must carry a message_count extra, because a missing
				// one leaves null for setMessageCount to dereference.
				mMessageCount = (MessageCount) intent
						.getSerializableExtra("message_count");
				setMessageCount();
			}
			// 更新数据
			if ("com.renmelin.ailing.sline.ACTION_UPDATE_USER_FRAGMENT".equals(action)) {
				YSLog.d("接收到广播 更新页面");
				// Only marks the page as stale. The actual refetch waits for the next onResume.
				mShouleReload = true;
			}
		}
	};

	/** 通过mMessageCount设置小红点 */
	public void setMessageCount() {
		// A total of 0 hides the red dot; any other total, for example 3, is shown as the text
		// "3".
		if (mMessageCount.getTotal() == 0) {
			mTxtMessageRedPoint.setVisibility(View.GONE);
		} else {
			mTxtMessageRedPoint.setText("" + mMessageCount.getTotal());
			mTxtMessageRedPoint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		// Must match the registration in registerBroadCast, or the activity keeps a receiver
		// pointing at a destroyed fragment.
		activity.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code must equal REQUEST_CODE. Only WaterActivity.RESULT_CODE refreshes the count;
		// any other result leaves the shown value as it was.
		if (REQUEST_CODE == requestCode && WaterActivity.RESULT_CODE == resultCode) { // 饮水时更新饮水量
			mTxtWater.setText("" + MySharedPreferencesMgr.getWaterNumTaday());
		}
	}

	public void updataStepNum() {
		// The null check allows this method to be called before initView has injected the views.
		if (null != mTxtStepNum) {
			// Counts are shown only when the stored step timestamp is today. Example: 4000 saved
			// plus 250 for the current hour shows "4250"; a timestamp from an earlier day shows
			// "0".
			if (TimesUtil.isToday(MySharedPreferencesMgr.getStepNumTodayTime())) {
				mTxtStepNum.setText(""
						+ (MySharedPreferencesMgr.getStepNumToday() + MySharedPreferencesMgr.getStepNumTodayHour()));
			} else {
				mTxtStepNum.setText("0");
			}
		}
	}

	public void updataWeight(String weight) {
		// mUserInfoModel must be non-null here. An empty weight is stored in the model as given
		// but displayed as "--".
		mUserInfoModel.setWeight(weight);
		mTxtWeight.setText(YSStrUtil.isEmpty(weight) ? "--" : weight);
	}
}
