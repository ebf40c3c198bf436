/*
 * Shows a horizontal strip of seven day cells starting from today. On construction, init inflates
 * the cells and keeps a ViewHolder for each one in child order. onMeasure makes every cell a
 * seventh of the width (rounded up by one) and the full height. setData must run after
 * construction: it writes the labels, attaches click handlers and highlights the first cell. A
 * click on an enabled strip recolours the cells and sends the cell's date to the listener as a
 * yyyy-MM-dd string.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.toothin.util.YSLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class XWeek extends LinearLayout {

    private Context mContext;
    /**
     * A holder's index equals its child index and the number of days after today.
     */
    private List<ViewHolder> mListView = new ArrayList<>();
    private int mWidth, mHeight, mWidthItem, mHeightItem;
    private final int MAX_ITEM = 7;
    private OnClickItemListener mOnClickItemListener;

    public void setmOnClickItemListener(OnClickItemListener mOnClickItemListener) {
        this.mOnClickItemListener = mOnClickItemListener;
    }

    public XWeek(Context context) {
        this(context, null);
    }

    public XWeek(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XWeek(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context mContext) {
        YSLog.d("TAG", "init mWidth = " + mWidth + ",mHeight = " + mHeight);
        this.mContext = mContext;
        // Clearing both the views and the holders lets a repeated init rebuild seven cells instead
        // of adding seven more.
        removeAllViews();
        mListView.clear();
        for (int i = 0; i < MAX_ITEM; i++) {
            View viewMain = getWeekItem(); // 获取主页面
            ViewHolder viewHolder = new ViewHolder(viewMain);
            addView(viewMain);
            mListView.add(viewHolder);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The +1 makes up for integer division. For a width of 1080, 1080/7 = 154, and seven cells
        // of 154 cover only 1078; seven cells of 155 cover 1085 and leave no gap.
        mWidthItem = mWidth / MAX_ITEM + 1;
        mHeightItem = mHeight;
        YSLog.d("TAG", "onMeasure mWidth = " + mWidth + ",mHeight = " + mHeight);
        // Layout params are set before super.onMeasure, so LinearLayout measures the children at
        // the new size.
        setParamsForChildView(mWidthItem, mHeightItem); // 为子view设置宽高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setParamsForChildView(int mWidthItem, int mHeightItem) {
        for (int i = 0; i < mListView.size(); i++) {
            mListView.get(i).viewMain.setLayoutParams(new LayoutParams(mWidthItem, mHeightItem));
        }
    }

    public View getWeekItem() {
        // Inflating with a null parent drops the root layout params from the XML;
        // setParamsForChildView supplies them instead.
        return LayoutInflater.from(mContext).inflate(R.layout.item_week_horizontal, null);
    }

    public void setData() {
        long currentTime = System.currentTimeMillis();

        for (int i = 0; i < MAX_ITEM; i++) {
            final int position = i;
            // The offset is computed in int. Its largest value, 6 × 86,400,000 = 518,400,000, fits
            // below Integer.MAX_VALUE, and it is widened to long when added to currentTime.
            final Date date = new Date(i * 24 * 3600 * 1000 + currentTime);
            final ViewHolder viewHolder = mListView.get(i);
            // Cell 0 is labelled as today rather than with its weekday name.
            if (i == 0) {
                viewHolder.txtDataStr.setText("今日");
            } else {
                viewHolder.txtDataStr.setText(getWeekOfDate(date));
            }
            viewHolder.txtData.setText(getDayOfMonth(date));
            YSLog.d("TAG", "11111setOnClickListener dateTime = " + date.getTime());
            mListView.get(i).viewMain.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    YSLog.d("TAG", "setOnClickListener dateTime = " + date.getTime() + isEnabled() + mOnClickItemListener);
                    // A disabled strip ignores clicks entirely: it neither changes the highlight
                    // nor calls back.
                    if (!isEnabled())
                        return;
                    setBackgroundForItem(position);
                    if (null != mOnClickItemListener) {
                        mOnClickItemListener.onClickItemListener(TimesUtil.formartTime("yyyy-MM-dd", date.getTime()));
                    }
                }
            });
        }
        // Right after setData, today is the selected cell.
        setBackgroundForItem(0);
    }

    public void setBackgroundForItem() {
    }

    public void setBackgroundForItem(int select) {

        // Exactly one cell gets color_3 and every other cell gets color_2. An out-of-range select
        // leaves every cell at color_2.
        for (int i = 0; i < mListView.size(); i++) {
            if (i == select) {
                mListView.get(i).viewMain.setBackgroundColor(mContext.getResources().getColor(R.color.color_3));
            } else {
                mListView.get(i).viewMain.setBackgroundColor(mContext.getResources().getColor(R.color.color_2));
            }
        }
    }

    /**
     * 根据日期返回星期
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 gives the array
        // index, so Wednesday (4) maps to index 3, 周三. A negative index is clamped to 0.
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysName[dayIndex < 0 ? 0 : dayIndex];
    }

    /**
     * 获取日期，只显示日
     */
    public static String getDayOfMonth(Date date) {
        // The pattern "d" prints the day of the month without a leading zero, for example 5 rather
        // than 05.
        SimpleDateFormat format = new SimpleDateFormat("d");
        return format.format(date);
    }

    public class ViewHolder {

        public TextView txtDataStr, txtData;
        public View viewMain;// 主页面

        public ViewHolder(View view) {
            // A null view leaves all three fields null.
            if (view != null) {
                viewMain = view;
                txtDataStr = (TextView) viewMain.findViewById(R.id.tv_week_date_str);
                txtData = (TextView) viewMain.findViewById(R.id.tv_week_date);
            }
        }

    }

    public interface OnClickItemListener {
        /**
         * day is the tapped cell's date formatted with the pattern yyyy-MM-dd.
         */
        void onClickItemListener(String day);
    }

}
