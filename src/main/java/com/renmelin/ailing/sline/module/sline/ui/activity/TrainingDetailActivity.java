/*
 * Shows one training plan, whose id comes in the intent extra, as a header and an expandable list
 * of days. The plan is fetched once in initData; on success the header texts are filled and an
 * AllClassModel backs the list adapter, and the first day is expanded. Expanding a day loads its
 * classes the first time, then collapses the day opened before, so that only one day stays open.
 * The add button sends the plan to the server; on success it opens TrainingDetailAddedActivity,
 * posts a TrainModel event on EventBus and closes this screen.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.fragment.XExpandableListViewAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.AllClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.PlanClassModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

import java.util.WeakHashMap;

/**
 * 训练计划详情
 */
public class TrainingDetailActivity extends YesshouActivity
{
	/**
	 * Intent extra key for the plan id, read in initData and written by startActivityMySelf.
	 */
	public static final String INTENT_PLAN_LIST_ID = "intent_plan_list_id";
	@ViewInject(R.id.elv) private ExpandableListView mListView;
	@ViewInject(R.id.tv_main_title) private TextView mTxtTitle;
	@ViewInject(R.id.iv_train_plan_large) RoundedImageView mImgBgTop;
	@ViewInject(R.id.tv_plan_name) TextView mTxtTrainingName;
	@ViewInject(R.id.iv_plan_level) ImageView mImgLevel;
	@ViewInject(R.id.tv_plan_tools) TextView mTxtPlanTools;
	@ViewInject(R.id.fl_train_detail_add_plan) private FrameLayout mLayAddPlan;
	@ViewInject(R.id.tv_my_train_time) TextView mTxtTime;
	@ViewInject(R.id.tv_my_train_complete) TextView mTxtDay;
	@ViewInject(R.id.tv_my_train_consume) TextView mTxtTrainNum;
	@ViewInject(R.id.tv_train_where) TextView mTxtTrainWhere;
	@ViewInject(R.id.iv_train_plan_recommend) ImageView mImgRecommend;

	@ViewInject(R.id.lay_consume) LinearLayout mLayConsume;
	private XExpandableListViewAdapter mAdapter;

	/**标题集合*/
	private AllClassModel mListData;
	/**
	 * Plan response; null until getPlanAllClass succeeds, so the add button does nothing before
	 * then.
	 */
	private PlanClassListModel planClassListModel;

	/**params**/
	private String mPlanListId;
	/**
	 * Copied from the response when the add button is pressed and passed on to the next screen.
	 */
	private String mPlanTrainFlag;

	private YesshouActivity mActivity;


	@Override public void initView(Bundle savedInstanceState)
	{
		this.setContentView(R.layout.activity_training_detail);
		super.initView(savedInstanceState);

		mActivity = this;
	}

	@Override public void initListener()
	{
		super.initListener();

		Utils.onClickListener(mLayAddPlan, new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				/**
				 * 添加到我的训练计划
				 */
				if (planClassListModel != null && !YSStrUtil.isEmpty(mPlanListId) && planClassListModel.list != null && planClassListModel.list.size() > 0)
				{
					mPlanTrainFlag = planClassListModel.planTrainFlag;

					httpLoad(addTrainingPlan(mPlanListId, planClassListModel.list.get(0).planDayId, mPlanTrainFlag));
				}
			}
		});
	}

	@Override protected void initData()
	{
		// The plan id must be read before either request below is built, since both send it.
		mPlanListId = this.getIntent().getStringExtra(INTENT_PLAN_LIST_ID);
		// Listeners are set before the data arrive; mListData and mAdapter stay null until
		// initListView runs.
		initExpendableListView();
		httpLoad(getPlanAllClass());
	}

	public void initExpendableListView()
	{
		mListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener()
		{
			@Override public void onGroupCollapse(int i)
			{

			}
		});

		mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			@Override public void onGroupExpand(final int groupPosition)
			{
				Log.d("TAG", "onGroupExpand  listGroup.get(groupPosition).hasData= " + mListData.group.get(groupPosition).hasAction);
				// A day's classes are fetched only while hasAction is false.
				if (!mListData.group.get(groupPosition).hasAction)
				{
					TrainingPlanController.getInstance().getPlanDayClass(TrainingDetailActivity.this, new UICallbackImpl()
					{
						@Override public void onSuccess(int requestCode, Object data)
						{
							super.onSuccess(requestCode, data);
							PlanClassModel planDayClassList = (PlanClassModel) data;
							// The flag is set only on success, so a failed load is tried again the
							// next time the day is expanded.
							mListData.group.get(groupPosition).hasAction = true;
							mListData.addChilderData(groupPosition, planDayClassList);
							mAdapter.notifyDataSetChanged();

						}

						@Override public void onFailue(int requestCode, Object data, Throwable throwable)
						{
							super.onFailue(requestCode, data, throwable);
							ExceptionUtil.catchException(throwable, TrainingDetailActivity.this);
						}
					}, mPlanListId, mAdapter.getGroup(groupPosition).planDayId);
				}
				mGroupIndex = groupPosition;
				Log.d("TAG", "onGroupExpand  mGroupIndexLast = " + mGroupIndexLast + "mGroupIndex = " + mGroupIndex);
				// Accordion rule: with group 0 open, expanding group 2 collapses 0 and records 2
				// as the last; expanding 0 again when it is the last collapses nothing.
				if (mGroupIndex != mGroupIndexLast)
				{
					mListView.collapseGroup(mGroupIndexLast);
				}
				mGroupIndexLast = mGroupIndex;
			}

		});
	}

	private boolean getPlanAllClass()
	{
		return TrainingPlanController.getInstance().getPlanAllClass(this, new UICallbackImpl()
		{
			@Override public void onSuccess(int requestCode, Object data)
			{
				super.onSuccess(requestCode, data);
				removeProgressDialog();
				planClassListModel = (PlanClassListModel) data;
				// Header and list are built only when a model came back.
				if (planClassListModel != null)
				{
					initDataHeadView();
					initListView();
				}
			}

			@Override public void onFailue(int requestCode, Object data, Throwable throwable)
			{
				super.onFailue(requestCode, data, throwable);
				ExceptionUtil.catchException(throwable, TrainingDetailActivity.this);
			}
		}, mPlanListId, UserUtil.getMemberKey());
	}


	public void initDataHeadView()
	{
		mTxtTitle.setText(planClassListModel.planListName);
		YesshouApplication.getLoadImageUtil().loadImage_training_plan_main(this, planClassListModel.mainImage, mImgBgTop);
		mTxtTrainingName.setText(planClassListModel.planListName);

		/**
		 * 总时长/日均时长
		 */
		setDailyLong();

		/**
		 * 总消耗/总热量
		 */
		setEnergyUses();

		/**
		 * 名称等数据
		 */
		//器械
		mTxtPlanTools.setText("器械：" + planClassListModel.qixieName);
		//部位
		mTxtTrainWhere.setText("部位：" + planClassListModel.placeName);

		//设置推荐
		mImgRecommend.setVisibility(View.GONE);

		//设置消耗布局
		mLayConsume.setVisibility(View.GONE);

		//设置等级
		mImgLevel.setImageResource(planClassListModel.getLevelResourceByLevel());
	}

	private void setEnergyUses()
	{
		StringBuilder energyString = new StringBuilder("");
		// With allUseEnergy "350" the text is "总消耗 350 千卡"; "总消耗 " is 4 characters, so the bold
		// span runs from 4 to 4 + 3 = 7 and covers "350". An empty value is measured as if it were
		// "0", one character long.
		String left = String.format("总消耗 %s", planClassListModel.allUseEnergy);
		String allUseEnergy = planClassListModel.allUseEnergy;
		if (YSStrUtil.isEmpty(allUseEnergy))
		{
			allUseEnergy = "0";
		}
		int end = allUseEnergy.length() + 4;
		energyString.append(left).append(" 千卡");
		setBoldSpannableString(mTxtTime, energyString, 4, end);//"总消耗 ".length()
	}

	private void setDailyLong()
	{
		StringBuilder averageString = new StringBuilder("").append("日均 ");
		String dailyLong = planClassListModel.dailyLong;
		int end = 0;
		if (YSStrUtil.isEmpty(dailyLong))
		{
			end = 1;
		} else
		{
			end = dailyLong.length();
		}
		// "日均 " is 3 characters: dailyLong "25" gives "日均 25 分钟" with bold from 3 to 5; an empty
		// value counts as one character.
		end += 3;
		averageString.append(planClassListModel.dailyLong).append(" 分钟");
		setBoldSpannableString(mTxtDay, averageString, 3, end);
	}

	public void setBoldSpannableString(TextView textView, StringBuilder s, int start, int end)
	{
		SpannableString styledText = new SpannableString(s.toString());
		// The end index is exclusive, and with EXCLUSIVE_EXCLUSIVE, text inserted at either edge
		// is not bolded.
		styledText.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(styledText);
	}

	WeakHashMap<View, Integer> mOriginalViewHeightPool = new WeakHashMap<View, Integer>();

	/**
	 * Index of the day expanded now and of the one before it; both start at 0, matching the first
	 * day expanded in initListView.
	 */
	public int mGroupIndex;
	public int mGroupIndexLast;

	public void initListView()
	{
		// Days and their class lists are built from the whole-plan response; each day's classes
		// can be added later through addChilderData.
		mListData = new AllClassModel(planClassListModel);
		mAdapter = new XExpandableListViewAdapter(this, mListData);


		YSLog.d("TAG", "mListData.group.size() = " + mListData.group.size());
		YSLog.d("TAG", "mListData.childer.size() = " + mListData.childer.size());
		for (int i = 0; i < mListData.childer.size(); i++)
		{
			YSLog.d("TAG", "第" + i + "组，mListData.childer.get(i).size() = " + mListData.childer.get(i).size());
		}
		// Groups are drawn in the style for a plan that has not been added yet.
		mAdapter.setmGroupType(XExpandableListViewAdapter.TYPE_GROUP_PLAN_NOT_ADD);
		mListView.setAdapter(mAdapter);

		if (mListData.group != null && mListData.group.size() > 0)
		{
			// Expanding the first day fires onGroupExpand, which loads its classes if they are
			// missing.
			mListView.expandGroup(0);
		}

		if (planClassListModel.isSingleTrain())
		{
			mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
			{

				@Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
				{
					// For a single-train plan every group click is consumed, so taps cannot
					// collapse or expand a day.
					return true;
				}
			});
		}
	}

	private boolean addTrainingPlan(final String planListId, final String planDayId, final String mPlanTrainFlag)
	{
		// Only the member key and plan id are sent; planDayId and the flag are just passed on to
		// the next screen.
		return TrainingPlanController.getInstance().addTrainingPlan(this, new UICallbackImpl()
		{
			@Override public void onSuccess(int requestCode, Object data)
			{
				super.onSuccess(requestCode, data);
				removeProgressDialog();

				TrainingDetailAddedActivity.startActivityMySelf(TrainingDetailActivity.this, planListId, planDayId, mPlanTrainFlag);
				// Subscribers for TrainModel are told a plan was added, and this screen is closed
				// so back does not return to it.
				EventBus.getDefault().post(new TrainModel());
				finish();
			}

			@Override public void onFailue(int requestCode, Object data, Throwable throwable)
			{
				super.onFailue(requestCode, data, throwable);
				ExceptionUtil.catchException(throwable, TrainingDetailActivity.this);
			}
		}, UserUtil.getMemberKey(), planListId);
	}


	/**
	 * 跳转
	 *
	 * @param context
	 * @param planListId 训练计划的id
	 */
	public static void startActivityMySelf(Context context, String planListId)
	{
		// Does nothing when the context is null or the plan id is empty, so the detail screen is
		// never opened without an id.
		if (context != null && !YSStrUtil.isEmpty(planListId))
		{
			Intent mIntent = new Intent(context, TrainingDetailActivity.class);
			mIntent.putExtra(INTENT_PLAN_LIST_ID, planListId);
			context.startActivity(mIntent);
		}
	}

}
