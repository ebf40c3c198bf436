/*
 * Renders dates as a week-aligned calendar grid and lets the user select one date. The layout
 * works the same way as in XCalendar: seven weekday headers, then week rows that break at Sundays
 * and at month changes. The first item of each row is offset by its weekday column. Unlike
 * XCalendar, each date cell marks the current day in red and gets a click handler. Clicks share
 * mCurrTextView and mLastTextView across all cells, so only one selection circle is shown at a
 * time, and each new selection is passed to the registered OnItemClickListner.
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
import java.util.Date;
import java.util.List;

public class XCalendarNew extends LinearLayout {

    /**
     * Index order matches Calendar.DAY_OF_WEEK minus one, Sunday first, which is how
     * calculateMargeLeft maps a weekday to a column.
     */
    private final String[] WEEK_DATA = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    private Context mContext;
    private LinearLayout mLayWeek;
    private LinearLayout mLayDate;
    private List<CalendarModel> mDataList;
    /**
     * Used only when the display metrics report a zero dimension.
     */
    private int mScreenWidth = 320;
    private int mScreenHeight = 480;
    private int mHeightWeek = 30;
    private int mHeightItem = 40;
    /**
     * Screen width divided by 7 with the remainder discarded, for example 720 / 7 = 102 px.
     */
    private int mWidthItem;

    /**
     * Nothing is painted or reported on click while this is null.
     */
    private OnItemClickListner mOnItemClickListener;

    /**
     * Date TextView of the latest click; it is compared by identity to ignore repeated taps on the
     * same cell.
     */
    private TextView mCurrTextView;
    /**
     * The cell whose selection circle is cleared when a different cell is chosen.
     */
    private TextView mLastTextView;

    public XCalendarNew(Context context) {
        this(context, null);
    }

    public XCalendarNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCalendarNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_layout_new, this);
        mLayWeek = (LinearLayout) view.findViewById(R.id.ll_calendar_week);
        mLayDate = (LinearLayout) view.findViewById(R.id.ll_calendar_date);
        // Width has to be known before mWidthItem and the header cells are built; the context must
        // be a YesshouActivity or the cast inside fails.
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

                // Only consecutive items are compared, so the list is expected in date order with
                // non-null month strings.
                if (i != 0 && mDataList.get(i - 1).month.equals(data.month)) {//同月
                    // Zero offset means Sunday, or an unparseable date, so a new week row begins.
                    if (calculateMargeLeft(data.dateAll) == 0) {
                        layout = getLayoutLineDate();
                        mLayDate.addView(layout);
                        data.isCalculateMarginLeft = true;
                    }
                } else {//非同月
                    if (i != 0) {// 不是第一个 需加分割线
                        mLayDate.addView(getDividing());
                    }
                    layout = getLayoutLineDate();
                    mLayDate.addView(layout);
                    // Flags are set on the caller's models themselves and stay set if the same
                    // list is drawn again.
                    data.isShowMonth = true;
                    data.isCalculateMarginLeft = true;
                }

                // The first iteration always creates a row in the else branch, so layout is set
                // before it is used.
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
            margeLeft = (dayOfWeek - 1) * mWidthItem;
        } catch (ParseException e) {
        }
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
        // Inflating against the row without attaching yields LinearLayout.LayoutParams, so the
        // cast below holds.
        View view = LayoutInflater.from(mContext).inflate(R.layout.calendar_item_new, root, false);
        LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.width = mWidthItem;
        // Only the first cell of a row is indented to its weekday column.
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
            // INVISIBLE keeps the icon's space; the month label uses GONE and collapses.
            ivComplete.setVisibility(View.INVISIBLE);
        }

        tvDate.setText(data.date);
        if (data.isShowMonth) {
            tvMonth.setText(data.month);
            tvMonth.setVisibility(View.VISIBLE);
        } else {
            tvMonth.setVisibility(View.GONE);
        }

        // Compares the formatted current date in the default time zone with dateAll as exact
        // strings, so dateAll must use the same yyyy-MM-dd form.
        if (isToday(data.dateAll)) {//如果是今天
            tvDate.setTextColor(Color.parseColor("#ff6060"));
        }
        initPerformClick(view, tvDate, data);
        return view;
    }

    public boolean isToday(String time){
        // Formats today's date as a yyyy-MM-dd string.
        String currentTime=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        return currentTime.equals(time);
    }

    /**
     * item点击事件
     */
    private void initPerformClick(View view, final TextView tvDate, final CalendarModel calendarModel) {
        // The listener captures this cell's TextView and model; the selection state lives in the
        // two shared fields.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //操作之前先判断选择是否有改变
                boolean isChanged = (mCurrTextView != tvDate);
                if (isChanged) {
                    // The current view is recorded before the listener check. If no listener is
                    // set, a tap is remembered but draws nothing, and a later tap on the same cell
                    // is treated as unchanged.
                    mCurrTextView = tvDate;
                    //点击选项条目改变日期背景画圆形框
                    if (mOnItemClickListener != null) {
                        //将上一次点击的条目东西清空
                        if (mLastTextView != null) {
                            // Resource 0 removes the previous cell's selection circle.
                            mLastTextView.setBackgroundResource(0);
                        }
                        //开始此次选择被点击条目加选择图片
                        mCurrTextView.setBackgroundResource(R.drawable.bg_calendar_item_circle);
                        // The callback runs after the new circle is drawn and before mLastTextView
                        // is moved.
                        mOnItemClickListener.onItemClick(calendarModel);
                        mLastTextView = mCurrTextView;
                    }
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListner onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    private View getDividing() {
        View mDividing = new View(mContext);
        // A divider one dp high spanning the full width, placed between month blocks.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 1.0F));
        mDividing.setLayoutParams(lp);
        mDividing.setBackgroundColor(mContext.getResources().getColor(R.color.bg_calendar_dividing));
        return mDividing;
    }

    public void notitySetDataChange(List<CalendarModel> dataList) {
        // Null or empty input is ignored and the grid already on screen is left as it is.
        if (dataList != null && dataList.size() > 0) {
            this.mDataList = dataList;
            drawDate();
        }
    }

    private void measureScree() {
        YesshouActivity activity = (YesshouActivity) mContext;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A zero width or height leaves both defaults in place.
        if (!(metrics.widthPixels == 0 || metrics.heightPixels == 0)) {
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;
        }
    }

    /**
     * Receives the model of the cell that became selected; it is called once per change of
     * selection, not on repeated taps of the same cell.
     */
    public interface OnItemClickListner {
        void onItemClick(CalendarModel calendarModel);
    }
}
