/*
 * Shows one day of a training plan and lets the user start, share, reorder, restart or delete it,
 * with three layouts picked by the flag extra ("4", "5" for the custom plan, "6"). The launch
 * extras fill the id fields in initData, which shows any locally stored copy of the day and then
 * requests fresh data through TrainingPlanController. Each success callback stores the returned
 * DayPlanClassModel in the local database and fills the header, the action list and the share and
 * start buttons. On a custom plan's rest day a Handler ticks a countdown to the next day until
 * onDestroy clears it. EventBus is used both ways: a string tag triggers a reload, and a posted
 * TrainModel tells subscribers to refresh.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transitions.everywhere.Scene;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.ActionSheetDialog;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.ui.view.image.CircleImageView;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.DayPlanClassAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.DayPlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.ailing.sline.module.sline.util.DateUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

// 训练详情拖动排序
public class TrainingDetailAddedActivity extends YesshouActivity{

	/**
	 * Root that the day-plan scene layout is inflated into in initView.
	 */
	@ViewInject(R.id.scene_root)
	private  ViewGroup mSceneRoot;
	/**
	 * Scene built from the day-plan layout; its root is injected a second time so annotated fields
	 * found in that tree are bound too.
	 */
	private Scene scene_day_plan_class_normal;

	@ViewInject(R.id.ll_avatar_all)
	public LinearLayout mLayAvatarAll;

	@ViewInject(R.id.rv_day_train_plan_normal)
	private  RecyclerView rv_day_train_plan_normal;

	//--------------定制计划-----------//
	@ViewInject(R.id.rl_plan_diy)
	public  RelativeLayout rl_plan_diy;

	@ViewInject(R.id.rl_plan_normal)
	public RelativeLayout rl_plan_normal;

	@ViewInject(R.id.fl_start_train_plan)
	private FrameLayout mLayStartTrain;
	@ViewInject(R.id.ll_share_train_again)
	private LinearLayout mLayShareTrainAgain;
	@ViewInject(R.id.tv_count_down)
	public  TextView tv_count_down;
	@ViewInject(R.id.tv_rest_a_day) public TextView tv_rest_a_day;
	@ViewInject(R.id.tv_today)
	public TextView mTexToday;
	@ViewInject(R.id.tv_rest)
	private TextView mTexRestTop;
	@ViewInject(R.id.iv_plan_level)
	public ImageView mImgLevel;
	@ViewInject(R.id.fl_recycler_view)
	private  FrameLayout mFlRecycleView;
	@ViewInject(R.id.fl_train_desc)
	private FrameLayout mFlTrainDesc;
	@ViewInject(R.id.rl_rest_text)
	private RelativeLayout mRlRestText;
	@ViewInject(R.id.tv_diy_item_action)
	public TextView tv_diy_item_action;
	@ViewInject(R.id.tv_diy_item_time)
	public  TextView tv_diy_item_time;
	@ViewInject(R.id.tv_diy_item_energy)
	public  TextView tv_diy_item_energy;
	@ViewInject(R.id.tv_rest_text)
	public TextView mTexRestTip;
	@ViewInject(R.id.ll_rest_day)
	public LinearLayout mLlRestDay;
	@ViewInject(R.id.ll_work_day)
	public LinearLayout mTrainDay;
	@ViewInject(R.id.ll_diy_item_data)
	private LinearLayout mLayDiyData;
	@ViewInject(R.id.tv_diy_item_day_name)
	private TextView mShowDayNum;
	@ViewInject(R.id.tv_class_title)
	private TextView tv_class_title;
	@ViewInject(R.id.lay_diy_right_menu)
	private LinearLayout mDiyRightMenu;
	@ViewInject(R.id.lay_train_detail_menu)
	private LinearLayout mLayTrainDetail;
	@ViewInject(R.id.lay_train_content)
	public LinearLayout mLayTrainContent;
	@ViewInject(R.id.explistview)
	private ExpandableStickyListHeadersListView explistview;
	@ViewInject(R.id.tv_train_times)
	public  TextView tvTrainTimes;
	@ViewInject(R.id.tv_item_action)
	public TextView tv_item_action;
	@ViewInject(R.id.iv_item_complete_num)
	public TextView iv_item_complete_num;
	@ViewInject(R.id.tv_item_time)
	public TextView tv_item_time;
	@ViewInject(R.id.tv_item_energy)
	public TextView tv_item_energy;
	@ViewInject(R.id.ll_diy_day_of_all)
	public  LinearLayout mDiyDayAll;
	@ViewInject(R.id.ll_restart_and_rebook)
	public LinearLayout mRestartAndRebook;
	@ViewInject(R.id.tv_plan_name)
	public TextView tv_plan_name;

	/**
	 * Every action of the day as read from the database; the adapter shows it while in drag mode.
	 */
	private	List<TrainModel> allPlanActions;
	/**
	 * The day's current action list; the adapter shows it in normal mode.
	 */
	private	List<TrainModel> norList;
	/**
	 * Day being shown, first read from the local database and then replaced by each successful
	 * request; most render methods read it without a null check and so run only after it is set.
	 */
	private DayPlanClassModel dayPlanClassModel;
	private DayPlanClassAdapter normalAdapter;
	/**
	 * Intent extra keys read by initIntent; the plan list id and day id are required by initData.
	 */
	public static final String KEY_PLANLIST_ID = "PlanistID";	/* 计划ID */
	public static final String KEY_PLANTRAINFLAG_ID = "planTrainFlag";/* 计划来自哪里的标识 */
	public static final String KEY_PLANDAY_ID = "planDayID";	/* 天ID */
	public static final String KEY_DAY_NUM = "dayNum";	/* 天数 */
	public static final String KEY_MYTRIANINGPLANMODEL = "mMyTrainingPlanModel";
	/**
	 * Handler message code for the rest-day countdown tick.
	 */
	private static final int START_COUNT = 1001;
	/**
	 * Request code for the custom-plan share screen; its result code 57 is handled in
	 * onActivityResult.
	 */
	private static final int REQ_CODE_SHARE_DIY = 1002;
	private String mPlanListId;
	private String mPlanDayId;
	@ViewInject(R.id.iv_item_day_num)
	public TextView mDayNum;
	@ViewInject(R.id.tv_main_title)
	private TextView mTxtTitle;
	@ViewInject(R.id.rl_to_dynamic)
	public RelativeLayout rl_to_dynamic;
	@ViewInject(R.id.img_diy_train_calender)	// 日历
	public ImageView mImgTrainCalender;
	/*********************正常的计划、不包括定制运动*******************/
	//头部
	@ViewInject(R.id.ll_item_avatar_all)
	LinearLayout mLayAvaratAll;
	/*运动目的*/	@ViewInject(R.id.tv_plan_tools)
	public  TextView mTxtPlanTools;
	/*当天标题*/	@ViewInject(R.id.tv_train_name)
	public TextView mTrainName;
	@ViewInject(R.id.rl_my_train_date)
	public  LinearLayout mLayMyTrain;
	/*完成进度*/	@ViewInject(R.id.tv_my_train_complete)
	public  TextView mTxtComplete;
	/*部位*/	@ViewInject(R.id.tv_train_where)
	public TextView mTxtTrainWhere;
	/*目标时间*/	@ViewInject(R.id.tv_my_train_time)
	public TextView mTxtTime;
	/*消耗能量*/	@ViewInject(R.id.tv_my_train_consume)
	public  TextView mTxtConsume;
	/*红黑三角形 */	@ViewInject(R.id.img_triangle)
	public ImageView mImgTriangle;
	@ViewInject(R.id.ll_item_data)
	public LinearLayout mLlItemData;
	@ViewInject(R.id.rl_item_main)
	public RelativeLayout mLayMain;
	@ViewInject(R.id.view_bottom)
	public View mViewDividing;
	@ViewInject(R.id.iv_my_train_plan_large)
	public RoundedImageView iv_my_train_plan_large;

	/**
	 * String posted on EventBus that makes onEventMainThread reload the day.
	 */
	public static final String TAG_UPDATA_DATA = "tag_updata_data_trainingdetailaddedactivity";

	private String mRemindTime;
	private YesshouActivity mActivity;
	private String mPlanTrainFlag;
	private String mSportPower;
	private String mSportTarge;
	private String mPlanDayNum;
	/**
	 * Flag extra value that chooses the layout and request: "4", "5" (custom plan), "6" (single
	 * cycle), or anything else, treated like "4" for requests.
	 */
	private int mCurrentDayNm;
	/**
	 * Epoch milliseconds at which the next day begins; the countdown shows the time left until it.
	 */
	private long mTimeTwo;
	WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<>();

	@Override
	public void initView(Bundle savedInstanceState) {
		mActivity = this;
		// setContentView runs before super.initView and the scene set-up so the layout exists when
		// views are looked up.
		setContentView(R.layout.activity_diy_training_detail);
		super.initView(savedInstanceState);
		scene_day_plan_class_normal = Scene.getSceneForLayout(mSceneRoot, R.layout.scene_day_plan_class_normal, this);
		// This second injection pass binds fields whose views live in the scene tree, such as
		// mLayMyTrain, so it must run before they are touched below.
		ViewUtils.inject(this, scene_day_plan_class_normal.getSceneRoot());

		mRemindTime = MySharedPreferencesMgr.getRemindCustomPlanTime();
		YSLog.d("mRemindTime=="+mRemindTime);
		mLayMyTrain.setVisibility(View.INVISIBLE);

	}

	@Override
	public void initListener() {
		super.initListener();
		rl_to_dynamic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the field when clicked, so the newest loaded day is used; nothing happens
				// before a day is loaded.
				toDynamic(dayPlanClassModel);
			}
		});
	}

	@Override
	protected void initData() {
		mTxtTitle.setText("训练详情");// 初始化表头
		initIntent(getIntent());
		// Both ids are needed for the database lookup and the request; without them the screen
		// stays empty and EventBus is not registered.
		if(YSStrUtil.isEmpty(mPlanListId)||YSStrUtil.isEmpty(mPlanDayId)){
			showShortToastDialog("需要参数planDaysId 或者 planListId");
			return;
		}
		// Database copy of the day; onRequestComplete renders only the copy that the request
		// returns.
		dayPlanClassModel = SLineDBHelp.getInstance().getDayPlanClassModel(mPlanListId, mPlanDayId);
		normalAdapter = new DayPlanClassAdapter(this,getLayoutInflater());
		rv_day_train_plan_normal.setLayoutManager(new LinearLayoutManager(this));
		rv_day_train_plan_normal.setAdapter(normalAdapter);
		// 请求数据
		httpLoad(getDayClass(mPlanListId,mPlanDayId,false));
		EventBus.getDefault().register(this); // 注册eventbus
	}

	/**
	 * Copies only extras that are present, so fields not in the intent keep their values;
	 * onActivityResult reuses this with a result intent.
	 */
	public void initIntent(Intent intent){
		if(intent.hasExtra(KEY_PLANLIST_ID)){
			mPlanListId = intent.getStringExtra(KEY_PLANLIST_ID);
		}
		if(intent.hasExtra(KEY_PLANDAY_ID)){
			mPlanDayId = intent.getStringExtra(KEY_PLANDAY_ID);
		}
		if(intent.hasExtra(KEY_DAY_NUM)){
			mPlanDayNum = intent.getStringExtra(KEY_DAY_NUM);
		}if(intent.hasExtra(KEY_PLANTRAINFLAG_ID)){
			YSLog.d("点击了定制计划条目");
			mPlanTrainFlag = intent.getStringExtra(KEY_PLANTRAINFLAG_ID);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On a custom plan the reminder time and the rest-day countdown are refreshed each time
		// the screen returns to the front; the old tick chain is removed first.
		if("5".equals(mPlanTrainFlag)){
			mRemindTime = MySharedPreferencesMgr.getRemindCustomPlanTime();
			YSLog.d("mRemindTime=="+mRemindTime);
			mHandler.removeMessages(START_COUNT);
			dealRestDay();
		}
	}

	/**
	 * Runs after a successful request: the header is filled before the adapter gets the current
	 * action list.
	 */
	private void onRequestComplete() {
		if(null!=dayPlanClassModel){
			//先初始化 不同类型 dataModel模型
			initDataHeadView();
			setHeadData();
			norList = dayPlanClassModel.getNorList();
			allPlanActions = dayPlanClassModel.getAllPlanActions();
			normalAdapter.setData(norList);
		}
	}

	public void initDataHeadView(){
		if (null != dayPlanClassModel) {
			YSLog.d("dayPlanClassModel.isCompleteDay()==="+dayPlanClassModel.isCompleteDay());
			String comple ="0";
			if("4".equals(mPlanTrainFlag)){
				// Completed days count: for flag "4" on day 3 of 20 not yet finished the format
				// gets (2, 20); once day 3 is finished it gets (3, 20).
				comple = String.format(mResources.getString(R.string.item_my_train_complete),(dayPlanClassModel.isCompleteDay())?dayPlanClassModel.getDayNumInt():dayPlanClassModel.getDayNumInt()-1, dayPlanClassModel.getDayLong());
				setCommonTrainHead();
			}else if("5".equals(mPlanTrainFlag)){
				// The custom plan passes the day number whether or not the day is finished.
				comple = String.format(mResources.getString(R.string.item_my_train_complete),(dayPlanClassModel.isCompleteDay())?dayPlanClassModel.getDayNumInt():dayPlanClassModel.getDayNumInt(), dayPlanClassModel.getDayLong());
				setCustomTrainHead();
				dealRestDay();
			}else if("6".equals(mPlanTrainFlag)){
				setSingleTrainHead();
			}
			mTxtTitle.setText(dayPlanClassModel.getPlanListName());
			YSLog.d("TAG","dayPlanClassModel = "+dayPlanClassModel.toString());
			tv_plan_name.setText(dayPlanClassModel.getPlanListName());
			mImgLevel.setImageResource(dayPlanClassModel.getLevelResourceByLevel());
			mTxtComplete.setText(comple);
			// Loads the plan's large cover image into the header.
			YesshouApplication.getLoadImageUtil().loadImage_training_plan_large(this,dayPlanClassModel.getImageCList(),iv_my_train_plan_large);
			dealShareLogic();
			setVisibilityForShareTrainAgain();
		}
	}

	/**
	 * Single-cycle header: missing minutes or energy are shown as "0".
	 */
	private void setSingleTrainHead(){
		mTxtPlanTools.setText("器械："+dayPlanClassModel.getQixieName());
		mTxtTrainWhere.setText("部位："+dayPlanClassModel.placeName);
		mTxtTime.setText(String.format(mResources.getString(R.string.item_my_train_time), YSStrUtil.isEmpty(dayPlanClassModel.getDayLongMinute())?"0":dayPlanClassModel.getDayLongMinute()));
		mTxtConsume.setText(String.format(mResources.getString(R.string.item_my_train_consume), YSStrUtil.isEmpty(dayPlanClassModel.getDayUseEnergy())?"0":dayPlanClassModel.getDayUseEnergy()));
	}

	private void setCommonTrainHead(){
		mTxtPlanTools.setText("器械："+dayPlanClassModel.getQixieName());
		mTxtTrainWhere.setText("部位："+dayPlanClassModel.getPlaceName());
	}

	private void setCustomTrainHead(){
		// Saves the current day number in shared preferences under the same key used for the
		// intent extra.
		MySharedPreferencesMgr.setString(KEY_DAY_NUM,dayPlanClassModel.getDayNum());
		YSLog.d("dayNum==="+dayPlanClassModel.getDayNum());
		mSportTarge = dayPlanClassModel.getSportTarge();
		mSportPower = dayPlanClassModel.getSportPower();
		mTxtPlanTools.setText("运动目的："+mSportTarge);
		mTxtTrainWhere.setText("运动强度："+mSportPower);
		mShowDayNum.setText("第  "+ dayPlanClassModel.getDayNum() +"  天");
	}

	private void dealShareLogic(){
		// A zero day number or plan length hides the progress marker; this also keeps
		// setTrianglePosition from dividing by a zero plan length.
		if(dayPlanClassModel.getDayNumInt() == 0 || dayPlanClassModel.getDayLongInt() == 0){ // 服务器有时候 出 0 时候 不显示
			mImgTriangle.setVisibility(View.GONE);
			return;
		}
		// A finished plan opens the custom share screen for "5" and, for other flags, the dialog
		// offering to change plans; an unfinished plan positions the marker.
		if(dayPlanClassModel.isComplete() ){
			if("5".equals(mPlanTrainFlag)){//定制计划分享已完成天数
				toDealCompleteShare();
			}else{
				toAddNewTrainPlan(true);
			}
		}else{
			setTrianglePosition();
		}
	}

	/**
	 * Places the progress triangle across the bar in proportion to completed days.
	 */
	private void setTrianglePosition(){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgTriangle.getLayoutParams();
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		mTxtTime.measure(w, h);
		// Bar width is the screen width less 30dp, converted to pixels.
		int width = mScreenWidth - Utils.dip2px(this, 30);
		YSLog.d("TAG", "width  = " + width);
		YSLog.d("TAG", "mTxtTime.width = " + mTxtTime.getMeasuredWidth());
		int leftMargin = Utils.dip2px(this, 12);
		// Multiplying before dividing keeps integer precision: with width 1000px, plan length 20
		// and day 5 unfinished, (5-1)*1000/20 = 200px plus the 12dp margin.
		params.leftMargin = ((dayPlanClassModel.isCompleteDay())?dayPlanClassModel.getDayNumInt():dayPlanClassModel.getDayNumInt()-1) * width / dayPlanClassModel.getDayLongInt() + leftMargin;
		mImgTriangle.setLayoutParams(params);

		// Shown once at least one day is done: day 2 or later, or day 1 already finished;
		// otherwise its visibility is left unchanged.
		if ((dayPlanClassModel.getDayNumInt() > 1) || ((dayPlanClassModel.getDayNumInt() == 1) && (dayPlanClassModel.isCompleteDay()))) {
			mImgTriangle.setVisibility(View.VISIBLE);
		}
	}

	private void toDealCompleteShare(){
		if("5".equals(mPlanTrainFlag)){
			toShareDiyActivity();	// 自定义完成天数
		}
	}
	/***************** 自定义已经完成天数分享**********************/
	private void toShareDiyActivity() {
		Intent intent = new Intent(this, ShareDiyActivity.class);
		// The "dayNum" extra carries the plan list name.
		intent.putExtra("planListId",mPlanListId);
		intent.putExtra("dayNum", dayPlanClassModel.getPlanListName());
		startActivityForResult(intent,REQ_CODE_SHARE_DIY);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 57 comes back from the share screen: the start button is replaced by the
		// restart and rebook buttons.
		if (resultCode == 57){
			mLayStartTrain.setVisibility(View.GONE);
			mRestartAndRebook.setVisibility(View.VISIBLE);
			YSLog.d("分享成功");
		}

		else if(resultCode == TrainPlanClassNewActivity.REQUEST_CODE){
			YSLog.d("TAG","data.hasExtra(KEY_PLANDAY_ID) = "+data.hasExtra(KEY_PLANDAY_ID));
			YSLog.d("TAG","mPlanDayId = "+mPlanDayId +",data.getStringExtra(KEY_PLANDAY_ID) = "+data.getStringExtra(KEY_PLANDAY_ID));
			// Only a different day id is acted on: the result extras replace the ids and the new
			// day is sent to the server; the same day changes nothing.
			if(data.hasExtra(KEY_PLANDAY_ID) && !mPlanDayId.equals(data.getStringExtra(KEY_PLANDAY_ID))){
				initIntent(data);
			  updateTrainPlan();
				}
		}

	}
	/********************* 系统定制计, 切换训练 天数 ******************************/
	public void updateTrainPlan() {
		// Tells the server which day of the plan is current; on success the day is requested again
		// and subscribers are told to refresh.
		TrainingPlanController.getInstance().updateTrainPlan(this,new UICallbackImpl(){
			@Override
			public void onSuccess(int code, Object object) {
				super.onSuccess(code, object);
				// 请求数据
				getDayClass(mPlanListId,mPlanDayId,false);
				EventBus.getDefault().post(new TrainModel()); // 通知订阅者刷新数据
			}
		},mPlanListId,mPlanDayId, mPlanDayNum);
	}

	/*********************删除定制计划 *******************/

	private void deleteDiyPlan(){
		TrainingPlanController.getInstance().deleteMyPlan(this, new UICallbackImpl(){
			@Override
			public void onSuccess(int code, Object object) {
				super.onSuccess(code, object);
				// Rebook closes this screen at once; a closed screen shows no dialog.
				if (!isFinishing()) {
					toAddNewTrainPlan(false);
				}
			}
			@Override
			public void onFailue(int errorNo, Object object, Throwable error) {
				super.onFailue(errorNo, object, error);
				ExceptionUtil.catchException(error, TrainingDetailAddedActivity.this);
			}

		}, mPlanListId, UserUtil.getMemberKey());
	}

	/***************************休息日的逻辑********************************/
	/**
	 * 处理休息日逻辑
	 */

	private void dealRestDay(){
		// A rest day hides the training layout and action list, shows the rest panel with a random
		// tip, and starts the countdown.
		if (isTodayRest()) {
			YSLog.d("休息天的逻辑" + " isRest==" + isTodayRest());
			mTrainDay.setVisibility(View.GONE);
			mLlRestDay.setVisibility(View.VISIBLE);
			// 倒计时的逻辑
			mHandler.removeMessages(START_COUNT);
			mHandler.sendEmptyMessage(START_COUNT);
			mTimeTwo = DateUtil.getTommorowBeginTime();
			mFlRecycleView.setVisibility(View.GONE);
			mRlRestText.setVisibility(View.VISIBLE);
			mTexRestTip.setText(getRandomTextId());
			mLayStartTrain.setVisibility(View.GONE);
			mTexRestTop.setText("休息");// 头部文字修改 休息一天或 待训练等
			mTexRestTop.setTextColor(Color.GREEN);
		} else {
			mTrainDay.setVisibility(View.VISIBLE);
			mLlRestDay.setVisibility(View.GONE);
			mFlRecycleView.setVisibility(View.VISIBLE);
			mRlRestText.setVisibility(View.GONE);
		}
	}
	/**
	 * Train status "1" marks a rest day; with no model loaded the status falls back to "0", so the
	 * answer is false.
	 */
	public boolean isTodayRest() {

		String trianStaus = (dayPlanClassModel != null) ? dayPlanClassModel.getTrainStatus() : "0";
		return "1".equals(trianStaus);
	}

	/**************模仿倒计时逻辑*******************/
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Each tick schedules the next one 500 ms later, so the countdown updates twice a
			// second until the messages are removed in dealRestDay, onResume or onDestroy.
			mHandler.sendEmptyMessageDelayed(START_COUNT, 500);
			refreshTimeCount();
		}
	};

	/**
	 * 刷新倒计时数据
	 */
	private void refreshTimeCount() {
		// 获取系统当前时间
		Date date = new Date();
		long timeOne = date.getTime();

		// Seconds left until the next day begins, e.g. 90 000 ms ahead gives 90.
		int timeCur = (int) (mTimeTwo - timeOne) / 1000;
		String countTime = DateUtil.secToTime(timeCur);
		tv_count_down.setText(countTime);

	}
	/********************休息默认文字*************************/

	private int[] texts = {R.string.diy_rest_one,R.string.diy_rest_two,
		R.string.diy_rest_thr,R.string.diy_rest_four,R.string.diy_rest_five,
			R.string.diy_rest_six,R.string.diy_rest_seven};

	/**
	 * nextInt(7) gives 0 to 6, matching the seven tips in texts; adding a tip needs a larger
	 * bound.
	 */
	public int getRandomTextId(){
		Random rand = new Random();
		int randomNum = rand.nextInt(7);
		return  texts[randomNum];
	}

	/**
	 * A finished day shows the share-and-again panel; a finished custom plan also shows restart
	 * and rebook, other finished days hide the start button; an unfinished day shows start and
	 * hides the share panel. A rest day always hides start.
	 */
	public void setVisibilityForShareTrainAgain(){
		if(dayPlanClassModel.isCompleteDay()){
			if("5".equals(mPlanTrainFlag) && dayPlanClassModel.isComplete()){//定制计划
				mLayShareTrainAgain.setVisibility(View.VISIBLE);
				mRestartAndRebook.setVisibility(View.VISIBLE);
			}else{
				mLayShareTrainAgain.setVisibility(View.VISIBLE);
				mLayStartTrain.setVisibility(View.INVISIBLE);
			}
		}else{
			mLayStartTrain.setVisibility(View.VISIBLE);
			mLayShareTrainAgain.setVisibility(View.INVISIBLE);
		}
		if(isTodayRest()){
			mLayStartTrain.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns without starting anything on a null context or an empty id, the same ids initData
	 * needs.
	 */
	public static void startActivityMySelf(Context context, String planListId, String dayId, String planTrainFlag){
		if(context == null || YSStrUtil.isEmpty(planListId) || YSStrUtil.isEmpty(dayId) ){
			return;
		}
		Intent intent = new Intent(context, TrainingDetailAddedActivity.class);
		intent.putExtra(KEY_PLANLIST_ID, planListId);
		intent.putExtra(KEY_PLANDAY_ID, dayId);
		intent.putExtra(KEY_PLANTRAINFLAG_ID, planTrainFlag);
		context.startActivity(intent);
	}

	/**
	 * The custom plan fills its own header and checks for a rest day; every other flag fills the
	 * common header and the member avatars.
	 */
	private void setHeadData(){
		if(dayPlanClassModel != null){
			if("5".equals(mPlanTrainFlag)){// 定制计划
				setCustomData();
				dealRestDay();
			}else{
				setCommonPlanData();
				setLogoData();
			}
		}
	}

	//-----------------其他计划数据----------------------//
	private void setCommonPlanData(){
		mTrainName.setText(dayPlanClassModel.getDayTitle());
		rl_to_dynamic.setVisibility(View.VISIBLE);
		mDiyRightMenu.setVisibility(View.GONE);
		mLayTrainDetail.setVisibility(View.VISIBLE);
		rl_plan_normal.setVisibility(View.VISIBLE);
		rl_plan_diy.setVisibility(View.GONE);
		mImgLevel.setImageResource(dayPlanClassModel.getLevelResourceByLevel());
		// Only flag "4" shows "day of total" and opens the full action list when the header is
		// tapped; "6" hides the day title and labels the day as a single cycle.
		if("4".equals(mPlanTrainFlag)){
			mDayNum.setText(String.format(mResources.getString(R.string.activity_train_add_train_num),dayPlanClassModel.dayNum, dayPlanClassModel.getDayLong()));
			Utils.onClickListener(rl_plan_normal, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toTrainPlanClassNewActivity();
				}

			});
		}else if("6".equals(mPlanTrainFlag)){ // 单一计划
			mTrainName.setVisibility(View.GONE);
			mDayNum.setText("单次循环");
		}
		// Action count, minutes and energy are put in with their unit text and are not checked for
		// empty values.
		tvTrainTimes.setText(String.format(mResources.getString(R.string.activity_train_add_train_repeat_times), dayPlanClassModel.getAchieveNum()));

		iv_item_complete_num.setText(dayPlanClassModel.getDayMemberNum() + "次完成");
		tv_item_action.setText(dayPlanClassModel.getDayActionNum() + "个动作");
		tv_item_time.setText(dayPlanClassModel.getDayLongMinute() + "min");
		tv_item_energy.setText(dayPlanClassModel.getDayUseEnergy() + "kcal");
	}

 	/**************************** 定制的计划数据******************************/
 	private  void setCustomData(){
		mLayDiyData.setVisibility(View.VISIBLE);
		mTxtTitle.setText("我的定制计划");
		// Header text for the custom plan comes from the model's date and function tag instead of
		// the common day title.
		mTexToday.setText(dayPlanClassModel.getShowDate());// 天 日期
		mImgLevel.setImageResource(R.mipmap.icon_diy);
		rl_to_dynamic.setVisibility(View.GONE);
		tv_plan_name.setText(dayPlanClassModel.getPlanListName());
		mDiyRightMenu.setVisibility(View.VISIBLE);
		mLayTrainDetail.setVisibility(View.GONE);
		rl_plan_normal.setVisibility(View.GONE);
		rl_plan_diy.setVisibility(View.VISIBLE);
		tv_diy_item_action.setText(dayPlanClassModel.getDayActionNum()+"个动作");
		tv_diy_item_time.setText(dayPlanClassModel.getDayLongMinute()+"min");
		tv_diy_item_energy.setText(dayPlanClassModel.getDayUseEnergy()+"kcal");
		mTexRestTop.setText(dayPlanClassModel.getFunctionTag());
	}


	private void setLogoData(){
		initAvatar(dayPlanClassModel.getLogo());
	}

	/**
	 * The comma-separated logo string is added in reverse, so "a,b,c" gives avatars c, b, a; an
	 * empty string gives an empty list.
	 */
	public void  initAvatar(String logo){
		List<String> logoList = new ArrayList<>();
		if(!YSStrUtil.isEmpty(logo)){
			YSLog.d(TAG,"logo = "+logo);
			String[] logoArray = logo.split(",");
			if(logoArray != null ){
				for (int i = logoArray.length-1;i>=0;i--){
					YSLog.d(TAG,"logo = ["+i+"] = "+logoArray[i]);
					logoList.add(logoArray[i]);
				}
			}

		}
		addAvatar(mLayAvaratAll,logoList);
	}

	/**
	 * Opens the comment screen for this day; with no day loaded nothing happens.
	 */
	private void toDynamic(DayPlanClassModel dayPlanClassModel){
		if(dayPlanClassModel != null){
			CommentTrainActivity.startActivityMyself(mActivity, dayPlanClassModel.getPlanListId(),dayPlanClassModel.getPlanDayId(),dayPlanClassModel.getDayNum());
		}
	}

	/***
	 * 跳到系统日历
	 * **/
	@OnClick(R.id.img_diy_train_calender)
	public void onClickCalender(View v) {
		// Reads dayPlanClassModel without a null check, so this runs only after a day has been
		// loaded.
		Intent intent = new Intent(this, CustomCalendarActivity.class);
		intent.putExtra("planListId", dayPlanClassModel.getPlanListId());
		startActivity(intent);
	}

	@OnClick(R.id.rl_diy_train_delete)
	public void onClickDelete(View v) {
		showDeleteDiyPlan();
	}


	/**
	 * Restart deletes the custom plan and, from that callback, adds it again; finish runs at once,
	 * so the callbacks use mActivity and may outlive the screen.
	 */
	@OnClick(R.id.tv_restart)
	public void onClickRestart(View view) {
		// The plan is added again only once its deletion has landed.
		TrainingPlanController.getInstance().deleteMyPlan(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int code, Object object) {
				super.onSuccess(code, object);
				TrainingPlanController.getInstance().addTrainingPlan(mActivity, new UICallbackImpl() {
					@Override
					public void onSuccess(int errNo, Object object) {
						super.onSuccess(errNo, object);
						YSLog.d("从新定制成功");

					}

					@Override
					public void onFailue(int errorNo, Object data, Throwable error) {
						super.onFailue(errorNo, data, error);
						ExceptionUtil.catchException(error, TrainingDetailAddedActivity.this);
						YSLog.d("重新定制失败");
					}
				}, UserUtil.getMemberKey(), mPlanListId);
			}

			@Override
			public void onFailue(int errorNo, Object object, Throwable error) {
				super.onFailue(errorNo, object, error);
				ExceptionUtil.catchException(error, TrainingDetailAddedActivity.this);
			}
		}, mPlanListId, UserUtil.getMemberKey());
		finish();
	}

	/**
	 * Rebook deletes the plan and closes the screen right away.
	 */
	@OnClick(R.id.tv_rebook)
	public void onClickRebook(View view) {/*删除当前计划*/
		deleteDiyPlan();
		finish();
	}

	private void showDeleteDiyPlan(){
		final ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("删除训练计划", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						dialog.cancel();
						onDeleteMyPlan();
					}
				})
				.show();
	}

	/**
	 * Toggles drag mode: from normal mode every action is loaded from the database into a
	 * draggable adapter; from drag mode onClickComplete saves the order.
	 */
	public void onClickRightTitle(View v) {
		if(mode == 0){/*从数据库读取全部动作*/
            mode = 1;
            allPlanActions = SLineDBHelp.getInstance().getTrainActionListAll(mPlanListId, mPlanDayId);
            normalAdapter.setMode(DayPlanClassAdapter.CUSTOM);/*设置成可拖动模式*/
            normalAdapter.setData(allPlanActions);

        }else{ /*完成拖动*/
            onClickComplete();
        }
	}

	/**
	 * Writes the adapter's order back to the database, then reloads the current list so normal
	 * mode shows what was saved.
	 */
	public void onClickComplete() {
			mode = 0;
			List<TrainModel> newPlanActions = normalAdapter.getData();
			SLineDBHelp.getInstance().updataTrain(mPlanListId,mPlanDayId,newPlanActions);
			norList = SLineDBHelp.getInstance().getTrainActionListCurrent(mPlanListId, mPlanDayId);
			normalAdapter.setMode(DayPlanClassAdapter.NORMAL);
		normalAdapter.setData(norList);
	}

	/**
	 * Sorting state used by onClickRightTitle and onClickComplete.
	 */
	private int mode = 0;//0 是正常模式 1是拖动模式
	/**
	 * isGetRest true only refreshes the header from the response; false also saves the day and its
	 * actions to the database and renders everything. Every shown call passes false.
	 */
	private boolean getDayClass(String planListID, String dayId,boolean isGetRest) {

		boolean isSuccess = false;
		// Only "5" takes the custom-plan request, while "4", "6", any other value and a launch
		// without KEY_PLANTRAINFLAG_ID share the common one.
		switch (String.valueOf(mPlanTrainFlag)) {
			case "4":
				isSuccess = getCommonTrainData(planListID, dayId,isGetRest);
				break;
			case "5":// 定制的天
				isSuccess = getCustomTrainData(planListID, dayId, isGetRest);
				break;
			case "6": // 单一的 计划
				isSuccess = getCommonTrainData(planListID, dayId, isGetRest);
				break;
			default:
				isSuccess = getCommonTrainData(planListID, dayId, isGetRest);
				break;
		}
		return isSuccess;

	}

	/*********************获取定制的详情*******************/
	private boolean getCustomTrainData(String planListID, String dayId, boolean isGetRest){
		// Custom-plan detail request, keyed by member key, plan list id and day id in that order.
		return TrainingPlanController.getInstance().getDiyTrainDayDetail(mApplication, new UICallbackImpl(){
			@Override
			public void onSuccess(int errNo, Object object) {
				super.onSuccess(errNo, object);
				removeProgressDialog();
				// Each response replaces the current day; the null check below guards the save and
				// render, while the log line before it dereferences the response first.
				dayPlanClassModel = (DayPlanClassModel) object;
				YSLog.d("定制计划=","dayPlanClassModel====="+dayPlanClassModel.toString());
				// 设置训练文字信息显示
				if(isGetRest){
					setHeadData();
				}else if(dayPlanClassModel != null){
					SLineDBHelp.getInstance().saveOrUpdateDayPlanClassModel(dayPlanClassModel);
					SLineDBHelp.getInstance().saveTrain(planListID, dayId, dayPlanClassModel.getAllPlanActions());
					onRequestComplete();
				}
			}

			@Override
			public void onFailue(int errorNo, Object object, Throwable error) {
				super.onFailue(errorNo, object, error);
				removeProgressDialog();
			}
		}, UserUtil.getMemberKey(),planListID,dayId);
	}
	/*********************普通的********************/
	private boolean getCommonTrainData(String planListID, String dayId, boolean isGetRest){
		// Day request for the other flags; parameter order here is plan list id, day id, then
		// member key.
		return TrainingPlanController.getInstance().getDayClass(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int errNo, Object object) {
				super.onSuccess(errNo, object);
				removeProgressDialog();
				dayPlanClassModel = (DayPlanClassModel) object;
				YSLog.d("TAg", "dayPlanClassModel = " + dayPlanClassModel.toString());
				if(isGetRest){
					setHeadData();
				}else if(dayPlanClassModel != null){
					SLineDBHelp.getInstance().saveOrUpdateDayPlanClassModel(dayPlanClassModel);
					SLineDBHelp.getInstance().saveTrain(planListID, dayId, dayPlanClassModel.getAllPlanActions());
					onRequestComplete();
				}

			}

			@Override
			public void onFailue(int errorNo, Object object, Throwable error) {
				super.onFailue(errorNo, object, error);
				removeProgressDialog();
				// Unlike the custom request, failures here are also passed to ExceptionUtil.
				ExceptionUtil.catchException(error, TrainingDetailAddedActivity.this);
			}
		}, planListID, dayId, UserUtil.getMemberKey());
	}

	@OnClick(R.id.lay_title_menu)
	public void onClickMore(View v) {
		// Single-cycle plans only offer delete; other plans also offer the full action list.
		if ("6".equals(mPlanTrainFlag)) {
			showDeleteTrain();
		}else{
			showDeleteTrainAndLookAllAction();
		}
	}

	/*************** 开始训练 ***************/
	@OnClick(R.id.fl_start_train_plan)
	public void onClickStartTrainPlan(View v){
		// Passes the loaded day model to the training screen along with both ids.
		TrainingActivity.startActivityMySelf(this,mPlanListId,mPlanDayId,dayPlanClassModel);
	}

	/************** 分享的逻辑 *****************/

	@OnClick(R.id.rl_diy_item_share)
	public void onClickShare(View v){
		// A finished plan shares to the custom share screen for "5", the preview for "6", or the
		// synced-result screen for the rest; an unfinished plan always opens the preview.
		if(dayPlanClassModel.isComplete()){
			if("5".equals(mPlanTrainFlag)){// 自定义完成天数
				toShareDiyActivity();
			}else if("6".equals(mPlanTrainFlag)){
				toSharePreviewActivity();
			}else{
				toShareNewActivity();
			}
		}else{
			toSharePreviewActivity();
		}
	}

	//------------------- 同步训练结束的 分享逻辑 ----------------
	private void toShareNewActivity(){
		// The boolean false and the "1" are fixed arguments; the rest are the day's achieved
		// numbers.
		ShareNewActivity.startActivityMySelf(mActivity, dayPlanClassModel.getPlanName(),
				dayPlanClassModel.getDayNum(),
				dayPlanClassModel.getDayLong(),
				dayPlanClassModel.getDayAchieveActionNum(),
				dayPlanClassModel.getDayAchieveLongMinute(),
				dayPlanClassModel.getDayAchieveUseEnergy(),
				false,
				"1",
				dayPlanClassModel.getBeat(),
				dayPlanClassModel.getPlanListId(),
				dayPlanClassModel.getPlanDayId()); //传数据给ShareNewActivity
	}

	private void toSharePreviewActivity(){
		SharePreViewActivity.startActivityMySelf(TrainingDetailAddedActivity.this,
				dayPlanClassModel.getPlanListName(),
				dayPlanClassModel.getDayNum(),
				dayPlanClassModel.getDayLong(),
				dayPlanClassModel.getDayAchieveActionNum(),
				dayPlanClassModel.getDayAchieveLongMinute(),
				dayPlanClassModel.getDayAchieveUseEnergy(),
				dayPlanClassModel.getState());
	}

	/************************分享再来一次*********************/
	@OnClick(R.id.ll_share_train_again)
	public void onClickTrainAgain(View v){
		TrainingActivity.startActivityMySelf(this,mPlanListId,mPlanDayId,dayPlanClassModel);
	}

	/**
	 * Does nothing for a null layout or an empty list, so the avatars already shown stay;
	 * otherwise all old avatars are replaced.
	 */
	public void addAvatar(LinearLayout layout,List<String> avatarList){
		if(layout == null || avatarList == null || avatarList.size() <=0){
			return;
		}
		layout.removeAllViews();
		for (int i = 0 ;i<avatarList.size();i++){
			layout.addView(getImg(i,avatarList.get(i)));
		}
	}

	/**
	 * Each avatar is 30dp square; every one after the first gets a -10dp left margin so they
	 * overlap, e.g. three avatars take 30+20+20 = 70dp.
	 */
	public CircleImageView getImg(int index,String url){
		CircleImageView imageView = new CircleImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(this,30),Utils.dip2px(this,30));
		YesshouApplication.getLoadImageUtil().loadImage_user_head(this,url,imageView);
		if (index != 0 ){
			params.leftMargin = Utils.dip2px(this,-10);
		}
		imageView.setLayoutParams(params);
		return imageView;
	}
	//------------新增dialog----------------
	public void showDeleteTrain(){
		final ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("删除训练计划", ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								dialog.cancel();
								onDeleteMyPlan();
							}
						})
				.show();
	}
	//查看全部动作
	private void showDeleteTrainAndLookAllAction(){
		final ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder()
				.setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.addSheetItem("删除训练计划", ActionSheetDialog.SheetItemColor.Red,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								dialog.cancel();
								onDeleteMyPlan();
							}
						})
				.addSheetItem("查看全部动作", ActionSheetDialog.SheetItemColor.Blue,
						new ActionSheetDialog.OnSheetItemClickListener() {
							@Override
							public void onClick(int which) {
								dialog.cancel();
								toTrainPlanClassNewActivity();
							}
						})
				.show();

	}
	// 查看全部动作
	private void toTrainPlanClassNewActivity(){
		// Needs a plan list id and a loaded day with a name; otherwise a toast asks for the plan
		// list id.
		if(mPlanListId == null || dayPlanClassModel == null || YSStrUtil.isEmpty(dayPlanClassModel.getPlanListName())) {
			showToastDialog("需要PlanListId字段！");
			return;
		}
    // Started for a result; onActivityResult compares the returned result code with
    // TrainPlanClassNewActivity.REQUEST_CODE to switch days.
    TrainPlanClassNewActivity.startActivityForResultMySelf(this,mPlanListId,dayPlanClassModel.getPlanListName(),1);

	}

	/**
	 * Shows a confirm dialog naming the plan and warning that progress is lost; the delete request
	 * runs only on confirm.
	 */
	public void onDeleteMyPlan(){
		if (YSStrUtil.isEmpty(mPlanListId) || (dayPlanClassModel == null) || YSStrUtil.isEmpty(dayPlanClassModel.getPlanListName())) {
			showToastDialog("需要PlanListId字段！");
			return;
		}
		PromptDialog dialog = new PromptDialog(this, 2, new PromptDialog.Confirm() {
			@Override
			public void onClickConfirm() {
				httpLoad(onDeleteMyPlan(mPlanListId));
			}
		});
		dialog.setDate("确认删除\"" + dayPlanClassModel.getPlanListName() + "\"删除后，进度将无法还原");
		dialog.show();
	}

	/**
	 * On success the dialog for adding a new plan is shown; failures go to ExceptionUtil and the
	 * progress dialog is left open.
	 */
	private boolean onDeleteMyPlan(String planId) {
		return TrainingPlanController.getInstance().deleteMyPlan(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int errNo, Object object) {
				super.onSuccess(errNo, object);
				removeProgressDialog();
				toAddNewTrainPlan(false);
			}

			@Override
			public void onFailue(int errorNo, Object object, Throwable error) {
				super.onFailue(errorNo, object, error);
				ExceptionUtil.catchException(error, TrainingDetailAddedActivity.this);
			}
		}, planId, UserUtil.getMemberKey());
	}

	/**
	 * Finished plans get the change-plan dialog, deleted plans the add-new-plan dialog. The first
	 * button opens the plan list and closes the screen; the second, only after a deletion, tells
	 * subscribers to refresh and closes the screen.
	 */
	public void toAddNewTrainPlan(boolean isPlanComplete){
		int promptType = (isPlanComplete) ? PromptDialog.TAG_TO_CHANGE_TRAIN : PromptDialog.TAG_TO_ADD_NEW_TRAIN;
		PromptDialog dialog = new PromptDialog(this, promptType, new PromptDialog.Confirm() {
			@Override
			public void onClickConfirm() {
				TrainingPlanListActivity.startActivityMyself(TrainingDetailAddedActivity.this, "", "", "");
				finish();
			}
		}, new PromptDialog.Confirm() {
			@Override
			public void onClickConfirm() {
				if(!isPlanComplete) {
					EventBus.getDefault().post(new TrainModel());
					finish();
				}
			}
		});
		dialog.show();
	}

	@OnClick(R.id.title_bar)
	public void onClickBack(View v) {
		finish();
	}

	/****计划里面的Train有更见或者天数有更改的eventbus****/
	public void onEventMainThread(String tag){
		if(TAG_UPDATA_DATA.equals(tag)){
			YSLog.d("TrainingDetailAddedActivity更新数据");
			// The request runs in the background, while the lines below at once mark the current
			// model as in use and update the buttons.
			getDayClass(mPlanListId,mPlanDayId,false);
			// 直接设置 为已刷新过的
			dayPlanClassModel.setNowUse("1");

			setVisibilityForShareTrainAgain();
		}
	}

	@Override
	protected void onDestroy() {
		// Subscribers are told to refresh before this screen leaves; the pending countdown ticks
		// are removed so the Handler no longer runs against a destroyed screen.
		EventBus.getDefault().post(new TrainModel());
		EventBus.getDefault().unregister(this);
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

}
