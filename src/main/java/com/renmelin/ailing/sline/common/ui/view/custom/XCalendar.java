/*
 * Renders a month-by-month calendar grid: a fixed row of seven weekday headers, then the dates of
 * a supplied CalendarModel list laid out as horizontal week rows. Each column is one seventh of
 * the screen width, measured once at construction. notitySetDataChange stores the list and calls
 * drawDate, which walks it in order. A new row starts at every month change and on every Sunday.
 * The first day of each month, and each Sunday row start, is shifted right by its weekday column
 * through a left margin computed by calculateMargeLeft.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.module.sline.ui.model.CalendarModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class XCalendar extends LinearLayout {

    /**
     * Sunday comes first so that a header's index equals Calendar.DAY_OF_WEEK minus one (SUNDAY is
     * 1), which is the column calculateMargeLeft uses.
     */
    private final String[] WEEK_DATA = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    private Context mContext;
    private LinearLayout mLayWeek;
    private LinearLayout mLayDate;
    private List<CalendarModel> mDataList;
    /**
     * Fallback size, kept when the display reports a zero width or height.
     */
    private int mScreenWidth = 320;
    private int mScreenHeight = 480;
    private int mHeightWeek = 30;
    private int mHeightItem = 40;
    /**
     * Integer division drops the remainder: a 1080 px screen gives 154 px columns and leaves 2 px
     * unused.
     */
    private int mWidthItem;

    public XCalendar(Context context) {
        this(context, null);
    }

    public XCalendar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCalendar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_layout_main, this);
        mLayWeek = (LinearLayout) view.findViewById(R.id.ll_calendar_week);
        mLayDate = (LinearLayout) view.findViewById(R.id.ll_calendar_date);
        // Must run before mWidthItem is computed and before drawWeek, since both use the measured
        // width; the cast inside requires the context to be a YesshouActivity.
        measureScree();
        mWidthItem = mScreenWidth / 7;
        drawWeek();
    }

    private void drawWeek() {
        if (mLayWeek != null) {
            mLayWeek.removeAllViews();
            for (int i = 0, size = WEEK_DATA.length; i < size; i++) {
                mLayWeek.addView(getWeekTextView(WEEK_DATA[i]));
            }
        }
    }

    private TextView getWeekTextView(String data) {
        data = (data == null) ? "" : data;

        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams lp = new LayoutParams(mWidthItem, Utils.dip2px(mContext, mHeightWeek));
        lp.gravity = Gravity.CENTER;
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setText(data);
        return textView;
    }

    private void drawDate() {
        if (mDataList != null && mLayDate != null) {
            mLayDate.removeAllViews();

            LinearLayout layout = null;
            for (int i = 0; i < mDataList.size(); i++) {
                CalendarModel data = mDataList.get(i);

                // Items must be in date order and month must be non-null; only adjacent items are
                // compared, so a month that reappears later starts a fresh block.
                if (i != 0 && mDataList.get(i - 1).month.equals(data.month)) {//同月
                    // A zero margin means the day is a Sunday, or its date failed to parse, so it
                    // opens a new week row.
                    if (calculateMargeLeft(data.dateAll) == 0) {
                        layout = getLayoutLineDate();
                        mLayDate.addView(layout);
                        data.isCalculateMarginLeft = true;
                    }
                } else {//非同月
                    // A divider goes between months only, never above the first month.
                    if (i != 0) {// 不是第一个 需加分割线
                        mLayDate.addView(getDividing());
                    }
                    layout = getLayoutLineDate();
                    mLayDate.addView(layout);
                    // These flags are written onto the caller's model objects, so they persist
                    // across later redraws of the same list.
                    data.isShowMonth = true;
                    data.isCalculateMarginLeft = true;
                }

                // layout is never null here because index 0 always takes the month-change branch
                // and creates a row.
                layout.addView(getItemViewDate(layout, mDataList.get(i)));
            }
        }

    }


    @SuppressLint("SimpleDateFormat")
    public int calculateMargeLeft(String begin) {
        int margeLeft = 0;
        Calendar ca = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            ca.setTime(format.parse(begin));
            int dayOfWeek = ca.get(Calendar.DAY_OF_WEEK);
            // Example: a Wednesday has DAY_OF_WEEK 4, so with 154 px columns the offset is 3 * 154
            // = 462 px.
            margeLeft = (dayOfWeek - 1) * mWidthItem;
        } catch (ParseException e) {
        }
        // A ParseException is swallowed and yields 0, the same as a Sunday.
        return margeLeft;
    }

    /**
     * 获得线性布局
     */
    private LinearLayout getLayoutLineDate() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(lp);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    /**
     * 获得日期的视图
     */
    private View getItemViewDate(ViewGroup root, CalendarModel data) {
        // Passing the row as root with attach false gives the view LinearLayout.LayoutParams
        // without adding it, which the cast below relies on.
        View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_item, root, false);
        LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.width = mWidthItem;
        // Only row-starting items get a margin; the others sit directly after their left
        // neighbour.
        if (data.isCalculateMarginLeft) {
            lp.leftMargin = calculateMargeLeft(data.dateAll);
        }
        view.setLayoutParams(lp);

        TextView tvDate = (TextView) view.findViewById(R.id.tv_item_date);
        TextView tvMonth = (TextView) view.findViewById(R.id.tv_item_month);
        ImageView ivComplete = (ImageView) view.findViewById(R.id.iv_item_complete);

        if (data.isComplete) {
            ivComplete.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's space so the dates stay aligned, while the month label
            // below uses GONE and gives its space up.
            ivComplete.setVisibility(View.INVISIBLE);
        }

        tvDate.setText(data.date);
        if (data.isShowMonth) {
            tvMonth.setText(data.month);
            tvMonth.setVisibility(View.VISIBLE);
        } else {
            tvMonth.setVisibility(View.GONE);
        }

        // Precedence is rest day, then isOutTime, then the default circle; a rest day gets no
        // background even if it is also out of time.
        if (data.isRest) {//休息日
            tvDate.setBackgroundResource(0);
        } else if (data.isOutTime()) {//已经过去的日子
            tvDate.setBackgroundResource(R.drawable.bg_circle_complete);
        } else {
            tvDate.setBackgroundResource(R.drawable.bg_circle);
        }
        return view;
    }

    private View getDividing() {
        View mDividing = new View(mContext);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 1.0F));
        mDividing.setLayoutParams(lp);
        mDividing.setBackgroundColor(mContext.getResources().getColor(R.color.bg_calendar_dividing));
        return mDividing;
    }

    /**
     * A null or empty list is ignored and the previous grid stays. The list is kept by reference,
     * not copied.
     */
    public void notitySetDataChange(List<CalendarModel> dataList) {
        if (dataList != null && dataList.size() > 0) {
            this.mDataList = dataList;
            drawDate();
        }
    }

    private void measureScree() {
        YesshouActivity activity = (YesshouActivity) mContext;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // If either dimension is zero, both defaults are kept.
        if (!(metrics.widthPixels == 0 || metrics.heightPixels == 0)) {
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
        }
    }
}
