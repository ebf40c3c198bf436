/*
 * Shows the user's training record: a header of totals and a paged, pull-to-refresh list of
 * records for one of four periods chosen in a radio group (total, day, week, month). Changing the
 * period sets the header label and the type string, then reloads from page 1. Pull-down reloads
 * page 1, and pull-up asks for the next page until the page count from the last response is
 * reached. A refresh replaces the held model, later pages are appended into it, and the header
 * totals are read from the latest response only.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.TrainingPlanController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.TrainRecordAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.RecordModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainRecordModel;
import com.renmelin.ailing.sline.module.sline.util.DateUtil;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 我的训练记录
 */
public class TrainRecordActivity extends YesshouActivity implements RadioGroup.OnCheckedChangeListener
{
	/**
	 * 本活动虚拟页面id  - 总计
	 */
	public static final int SHOW_TOTAL = 0;
	/**
	 * 本活动虚拟页面id  - 日报
	 */
	public static final int SHOW_DAY = 2;
	/**
	 * 本活动虚拟页面id  - 周报
	 */
	public static final int SHOW_WEEK = 4;
	/**
	 * 本活动虚拟页面id  - 月报
	 */
	public static final int SHOW_MONTH = 8;
	/**
	 * 分享内容展示区域
	 */
	@ViewInject(R.id.fl_content)
	private FrameLayout mLayShareAll;
	@ViewInject(R.id.tv_main_title)
	private TextView mTxtTitle;
	@ViewInject(R.id.iv_main_right)
	private ImageView mShare;
	@ViewInject(R.id.tv_main_right)
	private TextView mTxtSure;

	@ViewInject(R.id.radio_group)
	private RadioGroup mRadioGroup;

	@ViewInject(R.id.tv_date_unit)
	private TextView mTexDate;

	@ViewInject(R.id.tv_train_heat)
	private TextView mTexEnergy;
	@ViewInject(R.id.tv_train_complete_num)
	private TextView mTexCompleteTime;
	@ViewInject(R.id.tv_train_num)
	private TextView mTexTrainNum;
	@ViewInject(R.id.tv_time)
	private TextView mTexTotalTime;

	@ViewInject(R.id.record_list)
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Inner ListView of mPullToRefreshListView, taken in initData, where it gets the header view
	 * and the adapter.
	 */
	private ListView mListView;
	private TrainRecordAdapter mRecordAdapter;

	/**
	 * 锻炼记录集合
	 */
	private List<RecordModel> mRecordList = new ArrayList<>();

	/**
	 * Accumulated model: replaced on each refresh and extended by each later page; the rows shown
	 * come from its record list.
	 */
	private TrainRecordModel mTrainRecordModel;
	/**
	 * 最近一次请求返回的记录
	 */
	private TrainRecordModel trainRecordModel;
	/**
	 * Row for the count of training days, hidden only for the daily report.
	 */
	@ViewInject(R.id.lay_day_num)
	private RelativeLayout mLayTrainDayNum;
	@ViewInject(R.id.fl_no_content)
	private FrameLayout mLayNoContent;

	/**
	 * 分页
	 */
	private int mPage;
	/**
	 * 总页数
	 */
	private int mTotal;


	/**
	 * Inflated in initView and bound with ViewUtils.inject, so annotated fields whose ids are in
	 * the header layout point into this view.
	 */
	private View mRecordHeadView;
	/**
	 * 当前显示的是哪一个总数
	 */
	public int currentShow = SHOW_TOTAL;//默认选中总计

	/**
	 * 请求的参数-type==1(日报)/2(周报)/3(月份)/4(汇总)。
	 */
	private String type = "4";

	@Override public void initView(Bundle savedInstanceState)
	{
		this.setContentView(R.layout.activity_train_record);
		super.initView(savedInstanceState);

		// Inflated without a parent so it can be added as a list header in initData.
		mRecordHeadView = View.inflate(mApplication, R.layout.layout_train_record_header, null);
		ViewUtils.inject(this, mRecordHeadView);

		// The title bar's right side shows the share icon instead of the text button.
		mShare.setVisibility(View.VISIBLE);
		mTxtSure.setVisibility(View.GONE);
	}

	@Override public void initListener()
	{
		super.initListener();

		mRadioGroup.setOnCheckedChangeListener(this);
		// Checking the total button goes through onCheckedChanged when the checked state changes,
		// which sets type "4" and reloads page 1.
		mRadioGroup.check(R.id.rb_total);

		/**
		 *  设置监听_上拉下拉监听器
		 */
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull-down always restarts from page 1.
				getRecordList(true);
			}

			@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull-up asks for the page after mPage, bounded by mTotal.
				getRecordList(false);
			}
		});
	}


	@Override protected void initData()
	{
		super.initData();

		initTitle();

		mRecordAdapter = new TrainRecordAdapter(mApplication, mInflater);
		mListView = mPullToRefreshListView.getRefreshableView();
		// The header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(mRecordHeadView);
		mListView.setAdapter(mRecordAdapter);

		// First load uses whatever type is current, "4" (total) by default.
		getRecordList(true);
	}

	public void initTitle()
	{
		mTxtTitle.setText(mResources.getString(R.string.activity_title_train_record));
	}


	/**
	 * 获取分享内容的Bitmap
	 */
	private Bitmap getShareImage()
	{
		// The drawing cache renders the share area as it is currently laid out, and the bitmap it
		// returns is taken for sharing.
		mLayShareAll.setDrawingCacheEnabled(true);
		mLayShareAll.buildDrawingCache();
		return mLayShareAll.getDrawingCache();
	}

	public void cancelShare(View view)
	{
		cancelPop();
	}

	/**
	 * 获取训练记录列表
	 */
	public void getRecordList(boolean isRefresh)
	{
		if (isRefresh)
		{
			//刷新的Page设为1
			mPage = 1;
		} else
		{
			// With mTotal 3 and mPage 3, a pull-up makes 4, which is over the total, so it shows
			// the end toast, goes back to 3 and sends no request. Before any successful response
			// mTotal is 0, so the first pull-up stops the same way.
			mPage++;
			if (mPage > mTotal)
			{
				showToastDialog(mResources.getString(R.string.to_the_end));
				mPage--;
				PullToRefrshUtil.help(mPullToRefreshListView);
				return;
			}
		}
		// Keeps the page at 1 or more before it is sent.
		if (mPage < 1)
		{
			mPage = 1;
		}
		// The request reads mPage and type when it is built, so both must be set first.
		httpLoad(getRecordListForControll(isRefresh));
	}

	public boolean getRecordListForControll(final boolean isRefresh)
	{
		return TrainingPlanController.getInstance().getMyTrainRecordList(mApplication, new UICallbackImpl()
		{
			@Override public void onSuccess(int requestCode, Object data)
			{
				super.onSuccess(requestCode, data);
				removeProgressDialog();

				// trainRecordModel always holds the latest response, whether page 1 or a later
				// page.
				trainRecordModel = (TrainRecordModel) data;
				// This total bounds later pull-ups in getRecordList.
				mTotal = trainRecordModel.total;

				// A refresh replaces the accumulated model outright; a later page is appended only
				// when it has data, and both its data list and its record list are appended.
				if (isRefresh)
				{
					mTrainRecordModel = trainRecordModel;
				} else
				{
					if (trainRecordModel != null && trainRecordModel.getData() != null && trainRecordModel.getData().size() > 0)
					{
						mTrainRecordModel.getData().addAll(trainRecordModel.getData());
						mTrainRecordModel.getRecordList().addAll(trainRecordModel.getRecordList());
					}
				}

				onRequestFinish(isRefresh);
			}

			@Override public void onFailue(int requestCode, Object data, Throwable throwable)
			{
				super.onFailue(requestCode, data, throwable);
				YSLog.d("获取我的训练记录失败~");
				removeProgressDialog();
				// Undoes the increment made in getRecordList, so the next pull-up asks for the
				// same page again; a refresh leaves the page at 1.
				if (!isRefresh && mPage > 1)
				{
					mPage--;
				}
				// Stops the pull indicator on failure too, otherwise the list would stay in its
				// refreshing state.
				mPullToRefreshListView.onRefreshComplete();
				ExceptionUtil.catchException(throwable, TrainRecordActivity.this);
			}
		}, UserUtil.getMemberKey(), type, "20", String.valueOf(mPage));
	}

	private void onRequestFinish(boolean isRefresh)
	{
		if (isRefresh)
		{
			// On refresh the shown list is rebuilt from the new model's records.
			mRecordList.clear();
			mRecordList.addAll(mTrainRecordModel.getRecordList());

			/**判空*/
			if (mTrainRecordModel.getRecordList() == null || mTrainRecordModel.getRecordList().size() <= 0)
			{
				// Giving the adapter the empty list clears rows left over from the previous
				// period.
				mRecordAdapter.setData(mRecordList);

				mPullToRefreshListView.onRefreshComplete();
				setNoContext();
				return;
			}
		} else
		{
			YSLog.i(TAG, "刷新Adapter");
		}

		// Reached for a non-empty refresh and for every later page.
		mPullToRefreshListView.onRefreshComplete();
		setDataByTag();
	}

	/**
	 * 数据为空
	 */
	public void setNoContext()
	{
		// Empty result: all four header totals are shown as "0" and the empty view is made
		// visible.
		mTexEnergy.setText("0");
		mTexCompleteTime.setText("0");
		mTexTrainNum.setText("0");
		mTexTotalTime.setText("0");

		//空页面View
		mLayNoContent.setVisibility(View.VISIBLE);
	}

	/**
	 * 根据分类策略显示的数据
	 */
	private void setDataByTag()
	{
		// An empty accumulated model shows the empty state; otherwise the list, the header and the
		// empty view are all updated.
		if (mTrainRecordModel == null || mTrainRecordModel.getRecordList() == null || mTrainRecordModel.getRecordList().size() == 0)
		{
			//无数据
			setNoContext();
		} else
		{
			YSLog.d("更换数据 mRecordList====" + mRecordList.toString());
			// From here mRecordList refers to the list returned by the accumulated model.
			mRecordList = mTrainRecordModel.getRecordList();//新数据
			YSLog.d("mRecordList====" + mRecordList.toString());
			mRecordAdapter.setData(mRecordList);
			setHeadData();

			//1判断数据是否为空
			if (mRecordList != null && mRecordList.size() > 0)
			{
				//有数据：隐藏无数据View
				mLayNoContent.setVisibility(View.GONE);
			} else
			{
				setNoContext();
			}
		}
	}


	/**
	 * 设置 head
	 */
	private void setHeadData()
	{
		// Totals come from trainRecordModel, the latest response, not from the accumulated
		// mTrainRecordModel.
		mTexEnergy.setText(trainRecordModel.getAllUseEnergy());
		mTexCompleteTime.setText(trainRecordModel.getAllPlanTimes());
		mTexTrainNum.setText(trainRecordModel.getAllGoOnTimes());
		mTexTotalTime.setText(trainRecordModel.getAllUseTimeLong());
	}

	/**
	 * 获取此刻月份
	 */
	public String getThisMonth()
	{
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so March gives 2 + 1 = 3 and the text "3月".
		return String.valueOf((calendar.get(Calendar.MONTH)) + 1) + "月";
	}

	/**
	 * 获取今天(不带年份)
	 */
	public static String getTodayNoYear()
	{
		// "M/d" has no leading zeros: March 7 formats as "3/7".
		SimpleDateFormat df = new SimpleDateFormat("M/d");//设置日期格式
		return df.format(new Date());        // new Date()为获取当前系统时间
	}

	@OnClick(R.id.iv_main_right) private void onClickShare(View v)
	{
		YSLog.d("分享");
		// Wraps the rendered share area for the Umeng share panel opened by showShare.
		UMImage image = new UMImage(this, getShareImage());//分享图片
		setUrlImage(image);
		showShare();
	}

	@OnClick(R.id.iv_main_back) public void onClickBack(View v)
	{
		finish();
	}

	/**
	 * <b>方法名：</b>：onCheckedChanged<br>
	 * RadioButton点击监听的处理
	 *
	 * @param group
	 * @param checkedId RadioButton的id
	 */
	@Override public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Each branch sets the header label, the training-day row's visibility, currentShow and
		// the type string sent to the server (1 day, 2 week, 3 month, 4 total).
		switch (checkedId)
		{
			/**
			 * 总计
			 */
			case R.id.rb_total:
				YSLog.d("点击了 total");
				currentShow = SHOW_TOTAL;
				mTexDate.setText("总时长");
				mLayTrainDayNum.setVisibility(View.VISIBLE);
				type = "4";
				break;
			/**
			 * 日报
			 */
			case R.id.rb_day:
				YSLog.d("点击了 每天");
				currentShow = SHOW_DAY;
				//更换日期
				DateUtil.getTodayTwo();
				mTexDate.setText("今日( " + getTodayNoYear() + " )时长");
				//显示or隐藏 训练日天数
				mLayTrainDayNum.setVisibility(View.GONE);
				type = "1";
				break;
			/**
			 * 周报
			 */
			case R.id.rb_week:
				YSLog.d("点击了 每周");
				currentShow = SHOW_WEEK;
				//更换日期
				Map<String, String> weekDay = DateUtil.getWeekDay(DateUtil.isTodaySunday());
				// The label shows the Monday-to-Sunday range from DateUtil's "mon" and "sun"
				// entries.
				mTexDate.setText("本周( " + weekDay.get("mon") + "-" + weekDay.get("sun") + " )时长");
				//显示or隐藏 训练日天数
				mLayTrainDayNum.setVisibility(View.VISIBLE);
				type = "2";
				break;
			/**
			 * 月报
			 */
			case R.id.rb_month:
				YSLog.d("点击了 每月");
				currentShow = SHOW_MONTH;
				//更换日期
				mTexDate.setText("本月( " + getThisMonth() + " )时长");
				//显示or隐藏 训练日天数
				mLayTrainDayNum.setVisibility(View.VISIBLE);
				type = "3";
				break;
			default:
				break;
		}

		// Every check reloads from page 1; an unknown id keeps the previous type and label.
		loadRecordByType();
	}

	/**
	 * 按锻炼分类获取课程数据
	 */
	private void loadRecordByType()
	{
		getRecordList(true);
	}
}
