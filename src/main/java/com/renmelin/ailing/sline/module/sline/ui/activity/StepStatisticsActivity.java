/*
 * Shows the user's step counts as a scrollable bar chart for day, week or month periods, with a
 * summary of steps, distance and time for the selected bar. Choosing a period tab sets mType,
 * resets paging and asks UserController for page 1. Each response is reversed into the front of
 * mStepDataItemModelList, and after a refresh an entry for today, built from shared preferences,
 * is appended. The chart and the bottom summary both read that list. The chart's scroll listener
 * moves the selection or pages in older data. Callbacks compare the type they were started with
 * against mType and drop results for a period that is no longer selected.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.custom.XBarCharts;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.StepStatisticsItemModel;
import com.renmelin.ailing.sline.module.sline.ui.model.StepStatisticsListModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 计步统计
 */
public class StepStatisticsActivity extends YesshouActivity {

    @ViewInject(R.id.ll_step_statistics_main)
    private LinearLayout mLayMain;

    @ViewInject(R.id.tv_main_title)
    private TextView mTxtTitle;

    @ViewInject(R.id.xbc_step)
    private XBarCharts mXBarCharts;

    // 底部标题
    @ViewInject(R.id.tv_step_statistics_num_title)
    private TextView mTxtStepNumTitle;

    @ViewInject(R.id.tv_step_statistics_km_title)
    private TextView mTxtStepMileageTitle;

    @ViewInject(R.id.tv_step_statistics_min_title)
    private TextView mTxtStepTimeTitle;

    // 底部内容
    @ViewInject(R.id.tv_step_statistics_num)
    private TextView mTxtStepNum;

    @ViewInject(R.id.tv_step_statistics_km)
    private TextView mTxtStepMileage;

    @ViewInject(R.id.tv_step_statistics_min)
    private TextView mTxtStepTime;

    @ViewInject(R.id.tv_step_statistics_no_action)
    private TextView mTxtNoData;

    @ViewInject(R.id.ll_step_statistics_has_action)
    private LinearLayout mLayActionBottom;

    // 切换日周月
    @ViewInject(R.id.tv_step_statistics_day)
    private TextView mTxtDay;
    @ViewInject(R.id.tv_step_statistics_week)
    private TextView mTxtWeek;
    @ViewInject(R.id.tv_step_statistics_month)
    private TextView mTxtMonth;
    // 枚举，设置选中状态
    private List<TextView> mTxtList = new ArrayList<>();
    /**
     * Position in mTxtList of the highlighted period tab, taken from a TxtIndex value.
     */
    private int mCurrentIndex;

    /**
     * Maps each period tab to its slot in mTxtList (day 0, week 1, month 2), matching the order in
     * which initView adds the views.
     */
    private enum TxtIndex {

        INDEX_DAY(0), INDEX_WEEK(1), INDEX_MONTH(2);

        private int index;

        public int getIndex() {
            return index;
        }

        TxtIndex(int index) {
            this.index = index;
        }

    }

    /**
     * 显示数据集合
     */
    private List<StepStatisticsItemModel> mStepDataItemModelList = new ArrayList<>();

    /**
     * 目标步数
     */
    private int mTargetStepNum;

    /**
     * 今日步数
     */
    private final String TYPE_DAY = "1";
    /**
     * 本周
     */
    private final String TYPE_WEEK = "2";
    /**
     * 本月
     */
    private final String TYPE_MONTH = "3";

    /**
     * 默认是选中今日，可选今日、本周、本月
     */
    private String mType = TYPE_DAY;

    /**
     * Item whose values fill the bottom summary. It is kept between setData calls, so when a
     * lookup fails the previous item stays shown.
     */
    private StepStatisticsItemModel mCurItemModel;
    /**
     * Index of the selected bar in mStepDataItemModelList. A refresh sets it to the last entry,
     * and the scroll listener overwrites it.
     */
    private int mCurIndexStep;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_step_statistics);
        super.initView(savedInstanceState);
        // Cleared before refilling so the list order stays day, week, month and matches TxtIndex,
        // even if initView runs again.
        mTxtList.clear();
        mTxtList.add(mTxtDay);
        mTxtList.add(mTxtWeek);
        mTxtList.add(mTxtMonth);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        initTitle();
        mTargetStepNum = MySharedPreferencesMgr.getStepNumTarget();
        //默认显示 本日数据
        getDataDay();
    }

    public void initTitle() {
        mTxtTitle.setText(mResources.getString(R.string.activity_title_step_statistics));
    }

    /**
     * 设置图标
     */
    public void setDataBarChart(boolean isRefresh) {
        // Hands the target, the listener and the shared list to the chart. On a load-more, older
        // items have been inserted at the front and have shifted the selected item, so its new
        // position is looked up and the chart moves there. A refresh does not move the chart.
        mXBarCharts.setmTargetData(mTargetStepNum);
        mXBarCharts.setmScrollListener(mScrollListener);
        mXBarCharts.setDataNotify(mStepDataItemModelList);
        if (!isRefresh) {
            mCurIndexStep = mStepDataItemModelList.indexOf(mCurItemModel);
            mXBarCharts.moveByPosition(mCurIndexStep);
        }
    }


    /**
     * 在集合中添加今日的步数
     */
    public void setDataAddedTadayData(boolean isRefresh, boolean isFresh) {

        if (isRefresh) {
            int stepNumToday = 0;

            // Today's count is used only when the stored timestamp is today; otherwise today's
            // entry shows 0 steps.
            if (TimesUtil.isToday(MySharedPreferencesMgr.getStepNumTodayTime())) {
                stepNumToday = MySharedPreferencesMgr.getStepNumToday() + MySharedPreferencesMgr.getStepNumTodayHour();
            }

            // Day mode always appends a new bar for today. Week and month modes merge today into
            // the current period's bar instead.
            if (TYPE_DAY.equals(mType)) {
                //日
                StepStatisticsItemModel model = new StepStatisticsItemModel("今天", stepNumToday + "");
                mStepDataItemModelList.add(model);
            } else if (TYPE_WEEK.equals(mType)) {
                //周
                //判断上周是否存在“本周”
                addTodayStepNumData("本周", stepNumToday);
            } else if (TYPE_MONTH.equals(mType)) {
                //判断上月是否存在“本月”
                addTodayStepNumData("本月", stepNumToday);
            }

            // After a refresh the selection goes to the last entry, which is the today or
            // current-period entry just added or updated.
            mCurIndexStep = mStepDataItemModelList.size() - 1;
        }
        // On a load-more nothing is appended, because today's entry already sits at the end of the
        // list.
        setData(isRefresh, isFresh);
    }

    /**
     * 添加今日步数数据
     */
    private void addTodayStepNumData(String type,
                                     int stepNumToday) {
        // If the last entry is already the current period, its stored daily average is turned back
        // into a total for the earlier days, today is added, and the sum is averaged again.
        // Example in week mode with TimesUtil.getDayOfWeek() returning 3 and a stored value of
        // 4000: 2 * 4000 = 8000, plus 2000 today gives 10000, and 10000 / 3 = 3333.
        if (mStepDataItemModelList.size() > 0) {
            StepStatisticsItemModel model = mStepDataItemModelList.get(mStepDataItemModelList.size() - 1);
            if (type.equals(model.valueDate)) {
                //数据集合中最后一条数据是当周数据
                float lastNum = getStepNumWeekOrMonth(Utils.parseFloat(model.value));
                int newNum = (int) (lastNum + stepNumToday);
                model.value = getDayStepNumAvg(newNum) + "";
            } else {
                mStepDataItemModelList.add(new StepStatisticsItemModel(type, getDayStepNumAvg(stepNumToday)
                        + ""));
            }
        } else {
            mStepDataItemModelList.add(new StepStatisticsItemModel(type, getDayStepNumAvg(stepNumToday)
                    + ""));
        }
    }

    /**
     * 根据周、月中的天数 获取周、月中的总步数
     */
    private float getStepNumWeekOrMonth(float value) {
        int size = 0;

        if (TYPE_WEEK.equals(mType)) {
            //获取周中总天数
            size = TimesUtil.getDayOfWeek() - 1;
        } else if (TYPE_MONTH.equals(mType)) {
            //获取月中总天数
            size = TimesUtil.getDayOfMonth() - 1;
        }

        // Clamps a negative day count to 0, so the rebuilt total is never negative.
        size = 0 <= size ? size : 0;

        return size * value;
    }

    /**
     * 日均步数
     */
    private int getDayStepNumAvg(int stepNumToday) {
        // Integer division truncates the average. Day mode returns 0 here, but day mode never
        // calls this method.
        int avg = 0;
        if (TYPE_WEEK.equals(mType)) {
            //获取周中总天数
            avg = stepNumToday / TimesUtil.getDayOfWeek();
        } else if (TYPE_MONTH.equals(mType)) {
            //获取月中总天数
            avg = stepNumToday / TimesUtil.getDayOfMonth();
        }
        return avg;
    }

    private void setData(boolean isRefresh, boolean isFresh) {
        // isFresh is true only from the scroll listener. The chart already shows the data then, so
        // only the summary is redrawn.
        if (!isFresh) {
            setDataBarChart(isRefresh);
        }

        // An index outside the list (for example -1 when indexOf finds nothing) is logged, and
        // mCurItemModel keeps its earlier value.
        try {
            mCurItemModel = mStepDataItemModelList.get(mCurIndexStep);
        } catch (IndexOutOfBoundsException e) {
            YSLog.d("TAG", "IndexOutOfBoundsException 计步数据超出  = " + e.getMessage());
        }

        //当前没有数据
        if (null == mCurItemModel || YSStrUtil.isEmpty(mCurItemModel.value)) {
            mTxtNoData.setText(String.format(mResources.getString(R.string.txt_step_not_action), null == mCurItemModel ? "" : mCurItemModel.valueDate));
            mTxtNoData.setVisibility(View.VISIBLE);
            mLayActionBottom.setVisibility(View.GONE);
        } else {
            mTxtNoData.setVisibility(View.GONE);
            mLayActionBottom.setVisibility(View.VISIBLE);
            //显示今日步数等数据
            mTxtStepNum.setText(mCurItemModel.value + "");

            int stepNum = 0;
            try {
                // A non-integer value, such as a decimal string, falls back to 0, so distance and
                // time then show zero.
                stepNum = Integer.parseInt(mCurItemModel.value);
            } catch (Exception e) {
                YSLog.d("TAG", "步数转换为int型错误");
                stepNum = 0;
            }

            YSLog.d("TAG", "步数转换为int型" + stepNum);

            mTxtStepMileage.setText(getMileageByStepNum(stepNum));

            // The time figure is half the step count before formatting, e.g. 3000 steps passes
            // 1500 to TimesUtil.getMinute.
            int time = stepNum / 2;
            String timeStr = TimesUtil.getMinute(time);
            mTxtStepTime.setText(timeStr);
        }
    }

    /**
     * 获取跑步距离
     *
     * @param stepNum 步数
     */
    public String getMileageByStepNum(int stepNum) {
        // Uses half a metre per step, converted to km: 10000 steps gives 5.0, which
        // Utils.retainTwoDecimals formats.
        float mileage = stepNum * 0.5f / 1000;
        return Utils.retainTwoDecimals(mileage);
    }

    public void setTextColorForTag() {
        for (int i = 0; i < mTxtList.size(); i++) {
            // Only the selected tab is red; every other tab is reset to white.
            if (mCurrentIndex == i) {
                mTxtList.get(i).setTextColor(mResources.getColor(R.color.text_color_red));
            } else {
                mTxtList.get(i).setTextColor(mResources.getColor(R.color.white));
            }
        }
    }

    @OnClick(R.id.iv_main_right)
    public void onClickShare(View v) {

        // The share image is a snapshot of the whole main layout, taken from its drawing cache.
        UMImage umImage = new UMImage(this, getShareImage());

        setUrlImage(umImage);
        showShare();

    }

    @OnClick(R.id.tv_step_statistics_day)
    public void onClickDay(View view) {
        getDataDay();
    }

    @OnClick(R.id.tv_step_statistics_week)
    public void onClickWeek(View view) {
        getDataWeek();
    }

    @OnClick(R.id.tv_step_statistics_month)
    public void onClickMonth(View view) {
        getDataMonth();
    }

    /**
     * 本日
     */
    public void getDataDay() {
        // The day tab passes 9 to setmItemNum, and the week and month tabs pass 5. mType is set
        // before getStepData so that the request and its callbacks use the new period.
        mXBarCharts.setmItemNum(9);
        mCurrentIndex = TxtIndex.INDEX_DAY.getIndex();
        setBottomTitle(true);
        setTextColorForTag();
        mType = TYPE_DAY;
        getStepData(true);
    }

    /**
     * 本周
     */
    public void getDataWeek() {
        mXBarCharts.setmItemNum(5);
        mCurrentIndex = TxtIndex.INDEX_WEEK.getIndex();
        setBottomTitle(false);
        setTextColorForTag();
        mType = TYPE_WEEK;
        getStepData(true);
    }

    /**
     * 本月
     */
    public void getDataMonth() {
        mXBarCharts.setmItemNum(5);
        mCurrentIndex = TxtIndex.INDEX_MONTH.getIndex();
        setBottomTitle(false);
        setTextColorForTag();
        mType = TYPE_MONTH;
        getStepData(true);
    }

    /**
     * 设置底部显示标题
     *
     * @param isDay true：日统计 false：周、月统计
     */
    public void setBottomTitle(boolean isDay) {
        String txtNum;
        String txtMileage;
        String txtTime;
        if (isDay) {
            txtNum = mResources.getString(R.string.txt_step_num);
            txtMileage = mResources.getString(R.string.txt_step_mileage);
            txtTime = mResources.getString(R.string.txt_step_time);
        } else {
            txtNum = mResources.getString(R.string.txt_step_num_avg);
            txtMileage = mResources.getString(R.string.txt_step_mileage_sum);
            txtTime = mResources.getString(R.string.txt_step_time_avg);
        }
        mTxtStepNumTitle.setText(txtNum);
        mTxtStepMileageTitle.setText(txtMileage);
        mTxtStepTimeTitle.setText(txtTime);
    }

    /**
     * 分页加载
     */
    private int mPage;
    private int mTotal;

    public void getStepData(boolean isRefresh) {

        // A refresh restarts at page 1. A load-more steps to the next page; past mTotal it turns
        // off chart loading, undoes the increment and sends no request.
        if (isRefresh) {
            mPage = 1;
        } else {
            mPage++;
            if (mPage > mTotal) {
                mXBarCharts.setAllowLoadMore(false);
                mPage -= 1;
                return;
            }
        }

        // Keeps the page at least 1 whatever mTotal or earlier rollbacks did.
        if (mPage < 1) {
            mPage = 1;
        }

        // mPage 加载数据的页数

        getStepDataForControl(isRefresh);

    }

    public void getStepDataForControl(final boolean isRefresh) {
        // Captures the period at request time. A response that arrives after the user has switched
        // tabs then no longer matches mType and is ignored.
        final String type = mType;
        UserController.getInstance().getRunStatisticsList(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int code, Object obj) {
                super.onSuccess(code, obj);
                if (!type.equals(mType)) {
                    return;
                }
                StepStatisticsListModel model = (StepStatisticsListModel) obj;

                // A response with a null list changes nothing, so the chart keeps its previous
                // data.
                if (null != model.getList()) {
                    mTotal = model.getTotal();

                    if (isRefresh) {
                        // Only a refresh discards old bars; a load-more keeps them and adds older
                        // ones in front.
                        mStepDataItemModelList.clear();
                    }

                    mXBarCharts.setAllowLoadMore(true);

                    if (null != model.getList() && 0 < model.getList().size()) {
                        for (int i = 0; i < model.getList().size(); i++) {
                            // Inserting each item at index 0 reverses the page: server items [a,
                            // b, c] become [c, b, a] in front of the existing bars.
                            mStepDataItemModelList.add(0, model.getList().get(i));
                        }
                    }

                    setDataAddedTadayData(isRefresh, false);
                }
            }

            @Override
            public void onFailue(int code, Object obj, Throwable error) {
                super.onFailue(code, obj, error);
                if (!type.equals(mType)) {
                    return;
                }
                // On a failed refresh the list is emptied, but setDataAddedTadayData still appends
                // today's entry, so the chart is not left blank. On a failed load-more the page
                // counter is rolled back so the same page is retried.
                if (isRefresh) {
                    mStepDataItemModelList.clear();
                } else {
                    mPage--;
                }
                setDataAddedTadayData(isRefresh, false);
                mXBarCharts.setAllowLoadMore(true);
                ExceptionUtil.catchException(error, StepStatisticsActivity.this);
            }
        }, UserUtil.getMemberKey(), "20", mPage + "", mType);
    }

    /**
     * 返回图片数据
     */
    private Bitmap getShareImage() {
        // Enables and builds the drawing cache so getDrawingCache returns the layout's current
        // rendering.
        mLayMain.setDrawingCacheEnabled(true);//允许当前的View缓存
        mLayMain.buildDrawingCache();//创建缓存
        return mLayMain.getDrawingCache();
    }

    /**
     * 取消分享
     */
    public void cancelShare(View view) {
        cancelPop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权结果回调
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    public static void startActivityMySelf(Context context) {
        if (null != context) {
            Intent intent = new Intent(context, StepStatisticsActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Selecting a bar only redraws the summary (isRefresh false, isFresh true). Reaching the end
     * of the chart asks for the next page.
     */
    private XBarCharts.ScrollListener mScrollListener = new XBarCharts.ScrollListener() {
        @Override
        public void onScrollListener(int index, String bottomTitle) {
            mCurIndexStep = index;
            setData(false, true);
        }

        @Override
        public void onScrollLoadMoreData() {
            getStepData(false);
        }
    };
}
