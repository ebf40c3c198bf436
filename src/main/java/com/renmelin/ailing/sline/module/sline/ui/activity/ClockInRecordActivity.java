/*
 * Shows a group's clock-in records: a calendar of dates, a header line with one day's counts, and
 * a paged list of member clock-ins. initData reads the hiitId extra and loads page 1. Pull
 * gestures and calendar taps all end in getClockListForControll, which sends the member key, group
 * id, selected date and page to ExerciseController. A successful response replaces or extends
 * mClockDateList and mMemClockedInfoList. onRequestComplete then builds the calendar once,
 * rewrites the header and passes the member list to ClockInAdapter, and the right title button
 * opens TotalClockInActivity for the same group.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.XCalendarNew;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.ExerciseController;
import com.renmelin.ailing.sline.module.sline.ui.adapter.ClockInAdapter;
import com.renmelin.ailing.sline.module.sline.ui.model.CalendarModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ClockDateModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ClockRecordListModel;
import com.renmelin.ailing.sline.module.sline.ui.model.MemClockModel;
import com.renmelin.ailing.sline.module.sline.util.PullToRefrshUtil;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 打卡记录
 */
public class ClockInRecordActivity extends YesshouActivity {

    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;
    @ViewInject(R.id.tv_main_right)
    private TextView mTxtSure;
    @ViewInject(R.id.ptrlv_clockin)
    private PullToRefreshListView mPullToRefreshListView;
    @ViewInject(R.id.xcalendar_clockin)
    private XCalendarNew mCalendar;
    /**
     * This view lives in the list header layout, not the activity layout; it is bound by the
     * ViewUtils.inject call on the header view in initView.
     */
    @ViewInject(R.id.tv_list_title)
    private TextView mTxtHead;

    /**
     * Header placed above the list rows; it holds the day and count line.
     */
    private View mListViewHreadeView;

    private String mHiitId;
    /**
     * Date from the last calendar tap. It is null until a tap and is sent that way with every
     * request.
     */
    private String mDateClick;
    private ListView mListView;
    private ClockInAdapter mAdapter;

    /**
     * Calendar cells, filled once from the dates in the first successful response.
     */
    private List<CalendarModel> mCalenderModelList = new ArrayList<>();
    /**
     * Dates and member records collected over all loaded pages; a refresh clears both lists.
     */
    private List<ClockDateModel> mClockDateList = new ArrayList<>();
    private List<MemClockModel> mMemClockedInfoList = new ArrayList<>();
    /**存储请求获取到的数据*/
    private ClockRecordListModel mClockListModel;

    /**
     * Holds this activity, used for the adapter and to start the statistics screen.
     */
    private YesshouActivity activity;

    /**
     * 1-based page sent with the request. mTotal, parsed from the response, is the last page
     * number that the end check compares against.
     */
    private int mPage;
    private int mTotal;

    /**
     * Stays true until the first response that has a model, so the calendar is built only once.
     */
    private boolean isFirstLoadData = true;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_clockin_record);
        super.initView(savedInstanceState);
        activity = this;
        mTxtTitle.setText(R.string.activity_clockin);
        // The right title button shows the summary label; its click opens the statistics screen.
        mTxtSure.setVisibility(View.VISIBLE);
        mTxtSure.setText(R.string.activity_btn_sumup);
        // The header is inflated without a parent and then injected on its own, so its @ViewInject
        // fields bind to views inside it.
        mListViewHreadeView = View.inflate(this,R.layout.lay_clockin_header,null);
        ViewUtils.inject(this,mListViewHreadeView);
    }

    @Override
    public void initListener() {
        super.initListener();

        mListView = mPullToRefreshListView.getRefreshableView();
        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mListViewHreadeView);
        mAdapter = new ClockInAdapter(activity,mInflater);
        mListView.setAdapter(mAdapter);

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getClockRecordList(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getClockRecordList(false);
            }
        });

        mCalendar.setOnItemClickListener(new XCalendarNew.OnItemClickListner() {
            @Override
            public void onItemClick(CalendarModel model) {
                // A tap selects that day's date and reloads page 1 for it. The calendar cells are
                // not rebuilt.
                mDateClick = model.dateAll;
                mPage = 1;
                httpLoad(getClockListForControll(true));
            }
        });

    }


    @Override
    protected void initData() {
        super.initData();
        Intent intent = this.getIntent();
        if (intent.hasExtra("hiitId")) {
            mHiitId = intent.getStringExtra("hiitId");
            YSLog.d("mHiitId===" + mHiitId);
        }
        // The first load is sent with no date selected.
        getClockRecordList(true);
    }

    public void getClockRecordList(boolean isRefresh){
        // Same paging rule: with mTotal 2 and mPage 2, pull-up makes 3 > 2, so the end toast
        // shows, mPage returns to 2, the list goes to PullToRefrshUtil.help and nothing is sent.
        if (isRefresh) {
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
        getClockListForControll(isRefresh);
    }

    private boolean getClockListForControll(final boolean isRefresh) {
        return ExerciseController.getInstance().getClockedDateList(mApplication, new UICallbackImpl() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                super.onSuccess(statusCode, data);
                // The progress dialog is removed on both success and failure.
                removeProgressDialog();
                YSLog.d("获取减脂营打卡记录分页列表成功");
                mClockListModel = (ClockRecordListModel) data;
                if (mClockListModel != null) {
                    // The total arrives as a string; a non-numeric value makes parseInt throw
                    // NumberFormatException inside this callback.
                    mTotal = Integer.parseInt(mClockListModel.getTotal());
                    YSLog.d(mClockListModel.mDateList.toString());
                    // A refresh clears both lists before the new page is added, so rows from an
                    // earlier date do not mix with the new ones.
                    if (isRefresh) {
                        mClockDateList.clear();
                        mMemClockedInfoList.clear();
                        if (mClockListModel.mDateList.size() <= 0) {
                        }
                    }
                    mClockDateList.addAll(mClockListModel.mDateList);
                    mMemClockedInfoList.addAll(mClockListModel.getmMemClockedInfoList());
                }
                // onRequestComplete runs only when the response model is present.
                mPullToRefreshListView.onRefreshComplete();
                if (mClockListModel != null) {
                    onRequestComplete(isRefresh);
                }
            }

            @Override
            public void onFailue(int statusCode, Object data, Throwable e) {
                super.onFailue(statusCode, data, e);
                YSLog.d("获取减脂营打卡记录分页列表失败");
                removeProgressDialog();
                mPullToRefreshListView.onRefreshComplete();
                // A failed load-more undoes its page increment, so the next pull-up retries the
                // same page.
                if (!isRefresh) {
                    mPage--;
                }
                ExceptionUtil.catchException(e, ClockInRecordActivity.this);
            }
        }, UserUtil.getMemberKey(), mHiitId, mDateClick,mPage+"");
    }

    /**
     * 对请求回来的数据进行处理
     */
    protected void onRequestComplete(boolean isRefresh) {
        // The calendar is filled only on the first completed load; later date taps and refreshes
        // keep that first set of dates.
        if (isFirstLoadData) {
            initCalendarData();
            isFirstLoadData = false;
        }
        setHeadData();
        // The adapter always receives the whole accumulated list.
        mAdapter.setData(mMemClockedInfoList);
    }

    private void setHeadData() {
        // The clocked-in count and the added-member count from the response fill the count
        // template. That text and the converted date then fill the day template.
        String numText = String.format(mResources.getString(R.string.activity_clockin_num_total), mClockListModel.getClockedMemberNum(),mClockListModel.getAddMemberNum());
        mTxtHead.setText(String.format(mResources.getString(R.string.activity_day_clock_in), transferDateFormat(mClockListModel.getDateTime()),numText));
    }

    /**
     * 时间格式转换
     */
    public String transferDateFormat(String dateStr){
        // Parses yyyy-MM-dd and formats it as month/day without leading zeros. If parsing fails
        // the result stays null, and the header receives that null.
        SimpleDateFormat sdfNew=new SimpleDateFormat("M/d");
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        String newDateFormat=null;
        try {
            newDateFormat=sdfNew.format(sdf.parse(dateStr));
            YSLog.d("转换后日期格式："+newDateFormat);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDateFormat;
    }

    @OnClick(value = {R.id.tv_main_right})
    public void onClickStatistics(View view){
        TotalClockInActivity.startActivityMySelf(activity,mHiitId);
    }

    /**
     * 初始化日历显示
     */
    private void initCalendarData() {
        // Each date is converted to a CalendarModel, and the calendar is refreshed only when at
        // least one date exists.
        if (mClockDateList.size() > 0) {
            for (int i = 0; i < mClockDateList.size(); i++) {
                ClockDateModel model = mClockDateList.get(i);
                YSLog.d("model.toString()===" + model.toString());
                mCalenderModelList.add(model.toCalendarModel());
            }
            mCalendar.notitySetDataChange(mCalenderModelList);
        }
    }



    /**
     * Sets the no-content text and makes the base activity's noContent view the list's empty view.
     */
    public void setNoContext() {
        tv_no_content.setText(mResources.getText(R.string.no_more_content));
        mPullToRefreshListView.setEmptyView(noContent);
    }

    /**
     * Starts the screen with the group id as the "hiitId" extra; a null context does nothing.
     */
    public static void startActivityMySelf(Context context, String hiitId) {
        if (context != null) {
            Intent intent = new Intent(context, ClockInRecordActivity.class);
            intent.putExtra("hiitId", hiitId);
            context.startActivity(intent);
        }
    }
}
