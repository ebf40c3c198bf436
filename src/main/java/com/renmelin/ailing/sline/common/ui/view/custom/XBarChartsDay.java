/*
 * Draws today's steps as 24 hourly bars with rounded ends, on a scale that never drops below 5000,
 * with three time labels under them. The public setDataNotify maps step records to hours through
 * TimesUtil.isSameHour. The private overload turns the 24 counts into points and sets the scale,
 * and onMeasure derives bar width, gaps and the label band from the view size. Nothing scrolls:
 * bar i always sits in the i-th of mItemNum equal slots.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.ailing.sline.module.sline.ui.model.StepTodayModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制当天每小时步数柱状图的View
 */

public class XBarChartsDay extends FrameLayout {

    /**
     * Labels for the left edge, the centre and the right edge of the axis.
     */
    private final String[] TIME_VALUES = {"00:00", "12:00", "23:59"};
    private final int MAX_STEP_NUM = 5000;
    public static final int ITEM_NUN_24 = 24;
    private int mItemNum = ITEM_NUN_24;// item的个数
    /**
     * Bar width as a fraction of its slot; the rest of the slot becomes the gap.
     */
    private float mScaleWidth = 0.4f;// item宽度的缩放因子 范围（0,1）
    /**
     * Overwritten on every measure from the slot width, so a value from setSpace only lasts until
     * the next measure.
     */
    private float mSpace = 50;// item的间距


    private Context mContext;
    private Paint mPaint;// 画笔 用来画其他需要的线条
    private Rect mBounds;

    private float mWidth;// 整个空间的宽度
    private float mHeight;// 整个空间的高度
    private float mWidthItem;// item的宽度
    private float mWidthTxt;// Txt的间隔宽度
    private float mMax = MAX_STEP_NUM;// 指数的极大值  决定了每一个item的高度
    private float mMarginTopTxt = 20;// X坐标轴字体离最大X轴的距离
    private float mMarginBottomTxt = 30;// X坐标轴字体离最底部的距离
    private float mSizeTxtX = 24;// X坐标轴字体的大小

    private float mMinYBar, mMaxYBar, mMinYTxt, mMaxYTxt;// 作为移动的最大最小边界值
    private float mMin;
    private float mHeightUnit;// 替代高度的单元  代表一个数值，转换成实际的高度
    private List<PointF> mValues = new ArrayList<>();// 数据集合

    public float getSpace() {
        return mSpace;
    }

    public void setSpace(float space) {
        this.mSpace = space;
    }

    public int getmItemNum() {
        return mItemNum;
    }

    public void setmItemNum(int mItemNum) {
        this.mItemNum = mItemNum;
        onMeasureWidthItem();
    }

    public XBarChartsDay(Context context) {
        this(context, null);
    }

    public XBarChartsDay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBarChartsDay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.mContext = context;
        // A FrameLayout skips onDraw unless told it draws.
        setWillNotDraw(false);
        mPaint = new Paint();
        mBounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {// 获取view的宽
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.mWidth = getMeasuredWidth();
        this.mHeight = getMeasuredHeight();
        onMeasureWidthItem();
    }

    private void onMeasureWidthItem() {
        // E.g. width 720 gives slots of 30, bars 12 wide and gaps of 18, with labels spaced
        // mWidthTxt = 360 apart.
        mWidthItem = mWidth / mItemNum * mScaleWidth;
        mSpace = mWidth / mItemNum - mWidthItem;
        mWidthTxt = mWidth / (TIME_VALUES.length - 1);
        float txtHeight = getTxtHeight();
        this.mMaxYTxt = mHeight;
        this.mMaxYBar = mMaxYTxt - (txtHeight + (mMarginBottomTxt + mMarginTopTxt));
        this.mMinYTxt = mMaxYBar;
        this.mMinYBar = 0;
        onMeasureMax();
        mHeightUnit = mMaxYBar / mMax;
    }

    /**
     * Recomputes the scale from the current points: the larger of the peak and 5000, plus 10% of
     * the range from the minimum (which is at most 0); e.g. a peak of 1200 gives 5500 and a peak
     * of 8000 gives 8800.
     */
    public void onMeasureMax() {
        this.mMax = MAX_STEP_NUM;
        this.mMin = 0;
        for (int i = 0; i < mValues.size(); i++) {
            PointF PointF = mValues.get(i);
            if (this.mMax < PointF.y) {
                this.mMax = PointF.y;
            }
            if (this.mMin > PointF.y) {
                this.mMin = PointF.y;
            }
        }
        this.mMax += (mMax - mMin) * 0.1f;
        // Two bar widths are held back from the height for the round caps at the bottom and top of
        // each bar.
        mHeightUnit = (mMaxYBar - 2 * mWidthItem) / mMax;
    }

    /**
     * 获取最大显示类型的文本高度
     *
     * @return
     */
    public float getTxtHeight() {
        mPaint.setTextSize(mSizeTxtX);
        // The height of a digit at label size sets the band reserved below the bars; this also
        // leaves the shared paint's text size changed.
        mPaint.getTextBounds("0", 0, 1, mBounds);
        return mBounds.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels are drawn after the bars, so they sit on top.
        onDrawBarCharts(canvas);
        onDrawXTxt(canvas);
    }

    /**
     * 画X坐标轴文字
     *
     * @param canvas
     */
    private void onDrawXTxt(Canvas canvas) {
        mPaint.reset();
        mPaint.setTextSize(mSizeTxtX);
        mPaint.setColor(Color.WHITE);
        for (int i = 0; i < TIME_VALUES.length; i++) {
            mPaint.getTextBounds(TIME_VALUES[i], 0, TIME_VALUES[i].length(), mBounds);
            Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
            int baseline = (mBounds.bottom + mBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
            float x;
            // The first label starts half a gap from the left edge, the last ends half a gap from
            // the right edge, and the middle one is centred under slot 12, which starts at mWidth
            // / 2, nudged 2 px left.
            if (i == 0) {
                x = i * mWidthTxt + 0.5f * mSpace;
            } else if (i == TIME_VALUES.length - 1) {
                x = i * mWidthTxt - mBounds.width() - mSpace / 2;
            } else {
                x = i * mWidthTxt - mBounds.width() / 2.0f + (mWidthItem + mSpace) / 2 - 2;
            }
            canvas.drawText(TIME_VALUES[i], x, mMaxYTxt - baseline - mMarginBottomTxt, mPaint);
        }
    }

    /**
     * 画柱状图
     *
     * @param canvas
     */
    private void onDrawBarCharts(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        for (int i = 0; i < mValues.size(); i++) {
            PointF barCharts = mValues.get(i);
            float left = 0.5f * mSpace + i * (mWidthItem + mSpace);
            float right = left + mWidthItem;
            float centreX = left + 0.5f * mWidthItem;
            // Every hour gets a dot one bar width across resting on mMaxYBar, so hours with no
            // steps still show a mark.
            float top = mMaxYBar - mWidthItem / 2;
            canvas.drawCircle(centreX, top, mWidthItem / 2, mPaint);
            if (barCharts.y > 0) {
                // A positive count adds a rectangle from the dot's centre up to the top cap's
                // centre, plus a circle there; e.g. bar width 12, unit 0.1 and 300 steps put the
                // top cap's centre 12 + 30 = 42 px above mMaxYBar.
                top = mMaxYBar - mWidthItem - barCharts.y * mHeightUnit;
                canvas.drawRect(left, top, right, mMaxYBar - mWidthItem / 2, mPaint);
                canvas.drawCircle(centreX, top, mWidthItem / 2, mPaint);
            }
        }
    }

    /**
     * 设置数据源
     *
     * @param values
     */
    public void setDataNotify(List<StepTodayModel> values) {
        // A null list draws 24 empty hours.
        if (values == null) {
            values = new ArrayList<>();
        }
        // Always 24 hours regardless of mItemNum; for each hour the first record in the same hour
        // wins, and hours without one stay 0.
        float[] ys = new float[24];
        for (int i = 0; i < ys.length; i++) {
            for (int j = 0; j < values.size(); j++) {
                if (TimesUtil.isSameHour(i, values.get(j).getTime())) {
                    ys[i] = values.get(j).getStepNum();
                    break;
                }
            }
        }
        setDataNotify(ys);
    }

    /**
     * Rebuilds the points and scale the same way as onMeasureMax, then redraws; it relies on
     * mMaxYBar and mWidthItem from the last measure.
     */
    private void setDataNotify(float[] ys) {
        if (ys != null) {
            this.mValues.clear();
            this.mMax = MAX_STEP_NUM;
            this.mMin = 0;
            for (int i = 0; i < ys.length; i++) {
                float y = ys[i];
                PointF PointF = new PointF(0, y);
                mValues.add(PointF);
                if (this.mMax < y) {
                    this.mMax = y;
                }
                if (this.mMin > y) {
                    this.mMin = y;
                }
            }
            this.mMax += (mMax - mMin) * 0.1f;
            mHeightUnit = (mMaxYBar - 2 * mWidthItem) / mMax;
            invalidate();
        }
    }


    /**
     * 执行缩放动画
     */
    public void startAnimation() {
        ObjectAnimator scaleArt = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1.0f);
        scaleArt.setInterpolator(new DecelerateInterpolator());
        scaleArt.setDuration(2000);

        ObjectAnimator scaleSub = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1.0f);
        scaleArt.setInterpolator(new DecelerateInterpolator());
        scaleArt.setDuration(2000);

        ObjectAnimator al = ObjectAnimator.ofFloat(this, "alpha", 0f, 1.0f);
        scaleArt.setInterpolator(new DecelerateInterpolator());
        scaleArt.setDuration(2000);

        ObjectAnimator rotate = ObjectAnimator.ofFloat(this, "rotationX", 0f, 90f, 0f);
        scaleArt.setInterpolator(new DecelerateInterpolator());
        scaleArt.setDuration(2000);

        AnimatorSet set = new AnimatorSet();
        // The set's 3000 ms duration applies to all four animators, which start together: the view
        // fades in, scales up from nothing and tilts on the X axis to 90 degrees and back.
        set.play(scaleArt).with(al).with(scaleSub).with(rotate);
        set.setDuration(3000);
        set.start();
    }
}
