/*
 * Shows one day's food log as four meal lists, with each meal's energy and how much can still be
 * eaten or how far the day is over a daily intake target. initView reads the target from shared
 * preferences or sends the user to set one, and initData starts the day request. Its success
 * callback fills the four meal models, which onRequestComplete turns into adapters before
 * dealCalaries recomputes the totals. Taps open an edit or search screen, long presses confirm a
 * delete and reload the day, and the arrow buttons move mCurrentDay. An EventBus FoodModel post
 * reloads the day, while a NotifyFoodActivityModel post closes the screen if no target is stored.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.ScrollDisabledListView;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.controller.OtherController;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.FoodAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.BreakfastModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DayFoodModel;
import com.renmelin.ailing.sline.module.sline.ui.model.DinnerModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ExtraMealModel;
import com.renmelin.ailing.sline.module.sline.ui.model.FoodModel;
import com.renmelin.ailing.sline.module.sline.ui.model.LunchModel;
import com.renmelin.ailing.sline.module.sline.ui.model.NotifyFoodActivityModel;
import com.renmelin.ailing.sline.module.sline.util.DateUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

/**
 * Implements both item listeners itself, so all four meal lists share one tap handler and one
 * long-press handler, and the item comes from whichever list's adapter was touched.
 */
public class FoodActivity extends YesshouActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	@ViewInject(R.id.lay_title)
	private RelativeLayout mLayTitle;
	@ViewInject(R.id.tv_main_title)
	private TextView mTxtTitle;
	@ViewInject(R.id.tv_main_right)
	private TextView mTxtSure;
	@ViewInject(R.id.iv_main_right)
	private ImageView mShare;
	@ViewInject(R.id.tv_day)
	private TextView mTxtDay;
	@ViewInject(R.id.iv_back)
	private ImageView mBack;
	@ViewInject(R.id.tv_advise)
	private TextView mTxtAdvise;
	@ViewInject(R.id.tv_advise)
	private TextView mTxtAdviseCalary;
	@ViewInject(R.id.tv_breakfast)
	private TextView mTxtBreakfast;

	@ViewInject(R.id.sdlv_breakfast)
	private ScrollDisabledListView mBreakfastListView;
	@ViewInject(R.id.sdlv_lunch)
	private ScrollDisabledListView mLunchListView;
	@ViewInject(R.id.sdlv_dinner)
	private ScrollDisabledListView mDinnerListView;
	@ViewInject(R.id.sdlv_extra_meal)
	private ScrollDisabledListView mExtraListView;
	
	@ViewInject(R.id.tv_breakfast_energy)
	private TextView mTxtBreakfastEnergy;
	@ViewInject(R.id.tv_lunch_energy)
	private TextView mTxtLunchEnergy;
	@ViewInject(R.id.tv_dinner_energy)
	private TextView mTxtDinnerEnergy;
	@ViewInject(R.id.tv_extra_meal_energy)
	private TextView mTxtExtraEnergy;
	
	@ViewInject(R.id.tv_calary)
	private TextView mTxtRemind;
	@ViewInject(R.id.tv_calary)
	private TextView mTxtCalary;
	@ViewInject(R.id.tv_calaries_left)
	private TextView mTxtLeft;
	@ViewInject(R.id.tv_calaries_right)
	private TextView mTxtRight;
	@ViewInject(R.id.ll_share_all)
	private LinearLayout mLayShareAll;
	
	/**
	 * Holds this activity so anonymous callbacks and dialogs can use it as their context.
	 */
	private YesshouActivity mActivity;
	/**
	 * Last day result from the server; when a target is set, its target value replaces the stored
	 * target in dealCalaries.
	 */
	private DayFoodModel mDayFoodModel;
	
	/**
	 * Meal sections of mDayFoodModel, replaced together on each successful load; any of them may
	 * be null, and a null meal counts as zero energy.
	 */
	private BreakfastModel mBreakfastModel;
	private LunchModel mLunchModel;
	private DinnerModel mDinnerModel;
	private ExtraMealModel mExtraMealModel;
	
	private FoodAdapter mBreakfastAdapter;
	private FoodAdapter mLunchAdapter;
	private FoodAdapter mDinnerAdapter;
	private FoodAdapter mExtraAdapter;
	/**
	 * Day being shown and requested, as a string produced by DateUtil; the arrow buttons move it
	 * one day at a time.
	 */
	private String mCurrentDay;
	/**
	 * Tag of the last add button pressed, one of "1" to "4".
	 */
	private String mMealTag;
	private static final int REQ_CODE_WEIGHT = 100;
	private boolean mMoveEventFlag = false;//长按的时候，如果移动了，就不显示删除点击
	
	/**
	 * Raw screen coordinates of the last down event that reached onTouchEvent, used as the origin
	 * for move detection.
	 */
	private int mDownX;
	private int mDownY;
	/**
	 * Daily intake target; 1926 is used when none is stored or when the day result carries an
	 * empty target value.
	 */
	private float mTargetIngest  = 1926;
	/**
	 * Meal totals kept as strings from the models; "0" stands for a missing meal, and parseFloat
	 * also gives 0 for text it cannot read.
	 */
	private String mBreakFastEnergy = "0";
	private String mLunchEnergy = "0";
	private String mDinnerEnergy = "0";
	private String mExtraEnergy = "0";
	/**
	 * Distance from the target as shown in the remaining-energy label; dealCalaries stores it as a
	 * positive gap, and mTxtLeft says whether it is left over or exceeded.
	 */
	float mRemindEnergy = 0.0f;
	/**
	 * Copy of the key_is_ingest_target_set preference, read again in initView, in onRestart and on
	 * a NotifyFoodActivityModel post.
	 */
	private boolean mIsIngestTargetSet;
	
	//用于保存本地摄入摄出量变量名key
	private static final String  KEY_TARGET_INGEST = "target_ingest";
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_food);
		super.initView(savedInstanceState);
		// Registration lets the onEventMainThread methods receive posts on the main thread;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		mActivity = this;
		mTxtTitle.setText(R.string.activity_food_title);
		mTxtSure.setVisibility(View.GONE);
		mShare.setVisibility(View.VISIBLE);
		
		mCurrentDay = DateUtil.getTodayTwo();
		Intent intent = getIntent();
		// A caller-supplied remainder is shown at once and stays until dealCalaries recomputes it
		// after the first load.
		if(intent.hasExtra("left_energy")){
			mRemindEnergy = Float.parseFloat(intent.getStringExtra("left_energy"));
		}
		
		mTxtRemind.setText(mRemindEnergy+"");
		
		mIsIngestTargetSet = MySharedPreferencesMgr.getBoolean("key_is_ingest_target_set", false);
		YSLog.d("点击了饮食~"+mIsIngestTargetSet);
		// Without a stored target, the target screen is opened straight away; onRestart then picks
		// up the target once the user comes back.
		if (mIsIngestTargetSet) {
			mTargetIngest = Float.parseFloat(MySharedPreferencesMgr.getString(KEY_TARGET_INGEST, "1926"));			
		}else{
			toTargetWeightActivity();
		}
	}

	/**
	 * Passes the stored current and target weights, which are empty strings when absent, to
	 * TargetWeightActivity in its "to_next" mode.
	 */
	private void toTargetWeightActivity() {
		String targetWeight = MySharedPreferencesMgr.getString("target_weight", "");
		String currWeight = MySharedPreferencesMgr.getString("current_weight", "");
		YSLog.d("targetWeight===="+targetWeight);	
		YSLog.d("currWeight===="+currWeight);	
		TargetWeightActivity.startActivityMySelf(this, "to_next",currWeight, targetWeight);
	}
	
	/**
	 * Sums the four meal totals and compares the sum with the target. For example, a target of
	 * 1926 and a total of 1500.3 leave 425.7, which shows as 426 after the label "还可摄入". A total
	 * of 2000.4 is over by 74.4, which shows as 74 after "已经超出".
	 */
	public void dealCalaries() {
		//正常的先算出饮食的总热量
		if (mBreakfastModel != null) {
			mBreakFastEnergy = mBreakfastModel.getTotalEnergy();
		}else{
			mBreakFastEnergy = "0";
		}
		if (mLunchModel != null) {
			mLunchEnergy = mLunchModel.getTotalEnergy();
		}else{
			mLunchEnergy = "0";
		}
		if (mDinnerModel != null) {
			mDinnerEnergy = mDinnerModel.getTotalEnergy();
		}else{
			mDinnerEnergy = "0";
		}
		if (mExtraMealModel != null) {
			mExtraEnergy = mExtraMealModel.getTotalEnergy();
		}else{
			mExtraEnergy = "0";
		}
		
		//Model刷新
		if (mDayFoodModel!=null && mIsIngestTargetSet) {
			String targetValue = mDayFoodModel.getTargetValue();		
			if (!YSStrUtil.isEmpty(targetValue)) {
				mTargetIngest = parseFloat(targetValue);
			}else{
				
				mTargetIngest = 1926;
			}
		}
		
		
		// Adding 0.5 before the int cast rounds non-negative values to the nearest whole
		// kilocalorie.
		int ingest = (int) (mTargetIngest + 0.5);
		mTxtAdvise.setText("建议每日不要超过 "+ingest+" 千卡");
		float breEnergy = parseFloat(mBreakFastEnergy);
		float lunEnergy = parseFloat(mLunchEnergy);
		float dinnerEnergy = parseFloat(mDinnerEnergy);
		float extraEnergy = parseFloat(mExtraEnergy);
		float totalEnergy = breEnergy + lunEnergy + dinnerEnergy + extraEnergy;
		
		YSLog.d("从新设置能量数据");
		YSLog.d("breEnergy==="+breEnergy);
		YSLog.d("lunEnergy==="+lunEnergy);
		YSLog.d("dinnerEnergy==="+dinnerEnergy);
		YSLog.d("extraEnergy==="+extraEnergy);
		YSLog.d("totalEnergy==="+totalEnergy);
		YSLog.d("mTargetIngest==="+mTargetIngest);
		// The difference is flipped in the over-target branch, so the number shown is never
		// negative.
		if ((mTargetIngest - totalEnergy) >= 0) {
			
			mRemindEnergy = mTargetIngest - totalEnergy ;
			int remindInt = (int) (mRemindEnergy + 0.5);
			mTxtRemind.setText(remindInt+"");
			mTxtLeft.setText("还可摄入 ");
			mTxtRight.setText(" 千卡");
		}else{
			mRemindEnergy = totalEnergy - mTargetIngest;
			int remindInt = (int) (mRemindEnergy + 0.5);
			mTxtLeft.setText("已经超出  ");
			mTxtRemind.setText(remindInt+"");
			mTxtRight.setText(" 千卡");
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
//		加载MySharedPreferencesMgr的isIngestTargetSet标志
		mIsIngestTargetSet = MySharedPreferencesMgr.getBoolean("key_is_ingest_target_set", false);
		// The target screen writes its result to preferences, so coming back to this activity
		// re-reads them instead of keeping the value from initView.
		if (mIsIngestTargetSet) {
			mTargetIngest = Float.parseFloat(MySharedPreferencesMgr.getString(KEY_TARGET_INGEST, "1926"));			
			
		}
	}
	
	/**
	 * Returns 0 when the text is not a valid number, so one bad meal total counts as zero instead
	 * of stopping the calculation. Only NumberFormatException is caught.
	 */
	public float parseFloat(String s) {
		float f = 0.0f;
		try {
			f = Float.parseFloat(s);
		} catch (NumberFormatException e) {
			YSLog.d("TAG", "字符串格式转换float异常"+e.getMessage());
		}
		return f;

	}
	@Override
	public void initListener() {
		super.initListener();
		mBreakfastListView.setOnItemClickListener(this);
		mBreakfastListView.setOnItemLongClickListener(this);
		mLunchListView.setOnItemClickListener(this);
		mLunchListView.setOnItemLongClickListener(this);
		mDinnerListView.setOnItemClickListener(this);
		mDinnerListView.setOnItemLongClickListener(this);
		mExtraListView.setOnItemClickListener(this);
		mExtraListView.setOnItemLongClickListener(this);
	}
	
	
	/**
	 * Updates the date label and sends the day request with the member key. It returns true right
	 * away, before any response, so that httpLoad receives a value.
	 */
	private boolean loadFoodByDate(String currentDay) {
		YSLog.d("mCurrentDay=="+mCurrentDay);
		mTxtDay.setText(DateUtil.transferDateFormat(mCurrentDay));
		OtherController.getInstance().getDayMealsList(mApplication,new UICallbackImpl(){
			@Override
			public void onSuccess(int id, Object result) {
				super.onSuccess(id, result);
				// All four meal models are replaced from the same result before the lists are
				// rebuilt, so they always describe one day.
				mDayFoodModel = (DayFoodModel) result;
				mBreakfastModel = mDayFoodModel.getBreakFirstList();
				mLunchModel = mDayFoodModel.getLunchList();
				mDinnerModel = mDayFoodModel.getDinnerList();
				mExtraMealModel = mDayFoodModel.getOtherList();
				onRequestComplete();
				removeProgressDialog();
			}
			@Override
			public void onFailue(int id, Object result, Throwable e) {
				super.onFailue(id, result, e);
				removeProgressDialog();
				YSLog.d("获取食物列表失败~  "+e.getMessage());
			}
		}, UserUtil.getMemberKey(),currentDay);
		return true;
	}
	
	@Override
	protected void initData() {
		super.initData();
		httpLoad(loadFoodByDate(mCurrentDay));
	}
	
	
	@OnClick(R.id.iv_main_right)
	private void onClickShare(View v) {
		setUrlImage(new UMImage(this, getShareImage()));
		showShare(); 
	}
	
	
	/**
	 * Turns on and builds the layout's drawing cache, then returns the cached bitmap of what is
	 * currently drawn.
	 */
	private Bitmap getShareImage(){
        mLayShareAll.setDrawingCacheEnabled(true);
        mLayShareAll.buildDrawingCache();
        return mLayShareAll.getDrawingCache();
}
	
	/**取消
	 * @param v
	 */
	public void cancelShare(View v){
        cancelPop();
}
	
	
	/**
	 * Clears every list and energy label first, so a meal with no entries for the new day shows 0
	 * and an empty list instead of the previous day's data.
	 */
	protected void onRequestComplete(){
		//清空数据
		if (mBreakfastListView != null) {
			mTxtBreakfastEnergy.setText("0");
			mBreakfastListView.setAdapter(null);
		}
		if (mLunchListView != null) {
			mTxtLunchEnergy.setText("0");
			mLunchListView.setAdapter(null);
		}
		if(mDinnerListView != null) {
			mTxtDinnerEnergy.setText("0");
			mDinnerListView.setAdapter(null);
		}
		if(mExtraListView != null) {
			mTxtExtraEnergy.setText("0");
			mExtraListView.setAdapter(null);
		}
		
		// A list gets a new adapter only when its meal has at least one entry; each adapter is
		// rebuilt rather than updated.
		if(mBreakfastModel != null && mBreakfastModel.getList()!=null && mBreakfastModel.getList().size() > 0){
			mTxtBreakfastEnergy.setText(mBreakfastModel.getTotalEnergy());
			mBreakfastAdapter = new FoodAdapter(mApplication, mInflater);
			mBreakfastAdapter.setData(mBreakfastModel.getList());
			mBreakfastListView.setAdapter(mBreakfastAdapter);
			mBreakFastEnergy = mBreakfastModel.getTotalEnergy();
		}
		
		if(mLunchModel != null && mLunchModel.getList()!=null &&  mLunchModel.getList().size() > 0){
			mTxtLunchEnergy.setText(mLunchModel.getTotalEnergy());
			mLunchAdapter = new FoodAdapter(mApplication, mInflater);
			mLunchAdapter.setData(mLunchModel.getList());
			mLunchListView.setAdapter(mLunchAdapter);
			mLunchEnergy = mLunchModel.getTotalEnergy();
			
		}
		
		if(mDinnerModel != null && mDinnerModel.getList()!=null &&  mDinnerModel.getList().size() > 0){
			YSLog.d("mDinnerModel======"+mDinnerModel.toString());
			mTxtDinnerEnergy.setText(mDinnerModel.getTotalEnergy());
			mDinnerAdapter = new FoodAdapter(mApplication, mInflater);
			mDinnerAdapter.setData(mDinnerModel.getList());
			mDinnerListView.setAdapter(mDinnerAdapter);
			mDinnerEnergy = mDinnerModel.getTotalEnergy();	
		}
		
		if(mExtraMealModel != null && mExtraMealModel.getList()!=null &&  mExtraMealModel.getList().size() > 0){
			YSLog.d("mExtraMealModel======"+mExtraMealModel.toString());
			mTxtExtraEnergy.setText(mExtraMealModel.getTotalEnergy());
			mExtraAdapter = new FoodAdapter(mApplication, mInflater);
			mExtraAdapter.setData(mExtraMealModel.getList());
			mExtraListView.setAdapter(mExtraAdapter);
			mExtraEnergy = mExtraMealModel.getTotalEnergy();
		}
		
		// Recomputes the target comparison from the models that were just loaded.
		dealCalaries();
	}
	
	@OnClick(R.id.iv_back)
	public void onClickBack(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the edit screen with the tapped food, its meal type and the current day; the cast
		// assumes every adapter item is a FoodModel.
		FoodModel food = (FoodModel) parent.getItemAtPosition(position);
		YSLog.d("当前点击了："+position+"个条目 food=="+food.getFoodName());
		FoodEditActivity.startActivityMySelf(mActivity, food,food.getFoodType(),mCurrentDay);
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// A long press after the finger has moved is ignored, so a scroll is not taken for a
		// delete request. Returning true marks the press as handled, so the list does not also
		// report a tap.
		if (mMoveEventFlag) {
			return false;
		}
		FoodModel food = (FoodModel) parent.getItemAtPosition(position);
		YSLog.d("当前长安了："+position+"个条目 food=="+food.getFoodName());
		onDeleteFood(food);
		return true;
	}
	
	/**
	 * The delete request is sent only when the dialog is confirmed; cancelling leaves the entry in
	 * place.
	 */
	public void onDeleteFood(final FoodModel model) {

		PromptDialog dialog = new PromptDialog(mActivity, PromptDialog.TAG_DELETE_FOOD, new PromptDialog.Confirm() {
			@Override
			public void onClickConfirm() {
				httpLoad(deleteFood(model));
			}
		});
		dialog.setDate("确认删除食物\"" + model.getFoodName() + "\" ?");
		dialog.show();
	}
	
	/**
	 * 删除餐次的接口
	 */
	private boolean deleteFood(final FoodModel food) {
		YSLog.d("model.getFoodType()===="+food.getFoodType());
		YSLog.d(food.toString());
		return UserController.getInstance().deleteMemberData(mApplication, new UICallbackImpl() {
			@Override
			public void onSuccess(int id, Object result) {
				super.onSuccess(id, result);
				mActivity.removeProgressDialog();
				Toast.makeText(mApplication, "删除成功", Toast.LENGTH_SHORT).show();
				notifyAdapter(food);
			}
			
			@Override
			public void onFailue(int id, Object result, Throwable e) {
				super.onFailue(id, result, e);
				ExceptionUtil.catchException(e, mActivity);
			}
		}, UserUtil.getMemberKey(), "3",food.getDataId(),food.getFoodType());
	}
	
	/**
	 * 刷新界面
	 */
	private void notifyAdapter(FoodModel model) {
		loadFoodByDate(mCurrentDay);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every new touch, also one the lists take, starts without a move.
		if (event.getAction() == MotionEvent.ACTION_DOWN) mMoveEventFlag = false;
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {//当屏幕检测到第一个触点按下之后就会触发到这个事件。
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) event.getRawX();
			mDownY =  (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE://当屏幕检测到按下有移动时执行
			int moveX = (int) event.getRawX();
			int moveY =  (int) event.getRawY();
			// Only movement of more than 5 pixels to the right or downward counts; for example, a
			// down at (100, 200) followed by a move to (100, 207) sets the flag.
			if ((moveY - mDownY)>5 || (moveX - mDownX > 5)) {//表示有滑动
				mMoveEventFlag = true;
				YSLog.d("mMoveEventFlag=="+mMoveEventFlag);
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	
	@OnClick(R.id.tv_lunch_add)
	public void onClickAddBreakfast(View v) {
		FoodSearchActivity.startActivityMySelf(mActivity, "1",mCurrentDay);
		mMealTag = "1";
	}
	
	@OnClick(R.id.tv_noon_add)
	public void onClickAddNoon(View v) {
		FoodSearchActivity.startActivityMySelf(mActivity, "2",mCurrentDay);
		mMealTag = "2";
	}
	
	@OnClick(R.id.tv_supper_add)
	public void onClickAddSupper(View v) {
		FoodSearchActivity.startActivityMySelf(mActivity, "3",mCurrentDay);
		mMealTag = "3";
	}
	
	@OnClick(R.id.ts_bd_add)
	public void onClickAddMeal(View v) {
		FoodSearchActivity.startActivityMySelf(mActivity, "4",mCurrentDay);
		mMealTag = "4";
	}
	
	@OnClick(R.id.iv_last_day)
	public void onClickLastDay(View v) {
		YSLog.d("点击了前一天");
		mCurrentDay = DateUtil.getLastDayByDate(mCurrentDay);
		YSLog.d("mCurrentDay=="+mCurrentDay);
		if (!YSStrUtil.isEmpty(mCurrentDay)) {
			loadFoodByDate(mCurrentDay);
		}
		dealCalaries();
	}
	
	@OnClick(R.id.iv_next_day)
	public void onClickNextDay(View v) {
		YSLog.d("点击了后一天");
		mCurrentDay = DateUtil.getNextDayByDate(mCurrentDay);
		YSLog.d("mCurrentDay=="+mCurrentDay);
		if (!YSStrUtil.isEmpty(mCurrentDay)) {
			loadFoodByDate(mCurrentDay);
		}
		dealCalaries();
	}
//	摄入目标设置按钮
	@OnClick(R.id.tv_set)
	public void onClickSetTarget(View v){
		toTargetWeightActivity();
	}
	
	
	/**
	 * Any FoodModel post, for example after an add or an edit, reloads the current day.
	 */
	public void onEventMainThread(FoodModel model) {
		httpLoad(loadFoodByDate(mCurrentDay));
	}	
	

	/**
	 * Closes this screen when the target flag is still unset after the post.
	 */
	public void onEventMainThread(NotifyFoodActivityModel notifyFoodActivityModel) {
		YSLog.d("onEventMainThread  NotifyFoodActivityModel");
		mIsIngestTargetSet = MySharedPreferencesMgr.getBoolean("key_is_ingest_target_set", false);
		if (!mIsIngestTargetSet) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
