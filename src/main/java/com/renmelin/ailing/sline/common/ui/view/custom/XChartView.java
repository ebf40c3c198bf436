/*
 * A scrollable line chart that plots a list of BMIModel weight values against date labels and
 * integer y-axis labels. addData turns the models into three parallel lists: date strings, float
 * points and y labels. It also keeps the integer bounds that place every point vertically. On each
 * layout pass, calCulateCoordinate splits the view into mLineNumberX horizontal bands and
 * mLineNumberY visible columns, right of a label column. onDraw paints in a fixed order so that
 * the left label column covers content that has scrolled under it. Drags move mPointStartX
 * directly, while a fling runs a background thread that steps it under the view's lock and asks
 * mHandler to redraw.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.module.sline.ui.model.BMIModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSStrUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 折线图
 */
public class XChartView extends View implements GestureDetector.OnGestureListener {

    /**
     * Used both as the sp fallback for styled text sizes and as the dp size that replaces any text
     * size still zero after the attributes are read.
     */
    private final int DEFAULT_TXT_SIZE = 12;

    private Context mContext;
    private int mWidth;
    private int mHeight;

    private int mHeightKG;
    // 默认高度
    private int DEFAULT_HEIGHT = 160;
    // 背景颜色
    private int mBgColor;
    // 坐标轴刻度线条数
    private int mLineNumberX = 5;
    // X轴显示的列数
    private int mLineNumberY = 6;
    // 图例的宽度
    private int mWidthCoordinateY;
    // 图例单位右侧的Padding
    private int mPadingRightUnit = 20;
    // 文字大小
    private int mSizeTxtDefault = DEFAULT_TXT_SIZE;
    /**
     * All four sizes are in pixels; zero means no attribute was given, and the constructor then
     * replaces it with the converted default.
     */
    private int mSizeTxtX;
    private int mSizeTxtY;
    private int mSizeTxtPoint;
    private int mSizeTxtUnit;
    // 间隔点大小
    private int mGapBrokenAndLine = 2;
    // 虚线间隔点大小
    private int mGapDash = 5;
    // 虚线颜色
    private int mDashColor = Color.parseColor("#807F91");
    // x轴间距
    private int mSpacingX;
    // y轴间距
    private int mSpacingY;
    // y轴上每个数之间的棒距
    private int mSpacingDataY;
    // 线点半径
    private int mRadius = 6;
    // 数据点，即体重等
    private List<Float> mDataPoints = new ArrayList<>();
    // 坐标Y值的数据
    private List<Integer> mDataY = new ArrayList<>();
    // 坐标X值的数据
    private List<String> mDataX = new ArrayList<>();
    /**
     * Left edge of the first data column, and the only value scrolling changes. Drags keep it
     * between mMaxX minus the content width and mMinX; a layout pass puts it back at the label
     * column's edge.
     */
    private int mPointStartX;
    // X坐标的最小值与最大值
    private float mMinX;
    private float mMaxX;
    /**
     * Last x seen during a drag, updated on every move so each move measures only its own step.
     */
    private float mTouchStartX = 0;
    /**
     * Integer bounds used to place points and build the y labels; addData widens them by 20 on
     * each side and calculateDefaultDataY keeps the lower one at zero or above.
     */
    private int mMaxDataY;
    private int mMinDataY;
    private List<BMIModel> mDataBMI = new ArrayList<>();
    /**
     * mBounds and mPaint are shared by every drawing step, which is why each step resets the paint
     * and measures its own text again.
     */
    private Rect mBounds;
    private Paint mPaint;
    private GestureDetector mGestureDetector;

    // 单位
    private String mStrUtil = "单位：kg";
    /**
     * Its measured width decides the label column width, and calculateDefaultDataY appends it as
     * the last y label through new Integer, so it must parse as an integer.
     */
    private String mStrYear = "2016";

    /**
     * Remaining fling speed. The touch handler and the fling thread both change it under the
     * view's lock; a value of zero or less ends the fling loop.
     */
    private float mVelocityX;

    public XChartView(Context context) {
        this(context, null);
    }

    public XChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The case labels below read only the background colour and four text sizes; any other
        // attribute index is ignored.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.chartView, defStyleAttr, 0);
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.chartView_bgColor:
                    mBgColor = typedArray.getColor(attr, 0xFF000000);
                    break;

                case 5:
                    // The fallback still uses the raw value 12 as sp here, because mSizeTxtDefault
                    // becomes a pixel value only after this loop.
                    mSizeTxtPoint = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mSizeTxtDefault, getResources().getDisplayMetrics()));
                    break;

                case 6:
                    mSizeTxtUnit = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mSizeTxtDefault, getResources().getDisplayMetrics()));
                    break;

                case 7:
                    mSizeTxtX = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mSizeTxtDefault, getResources().getDisplayMetrics()));
                    break;

                case 8:
                    mSizeTxtY = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mSizeTxtDefault, getResources().getDisplayMetrics()));
                    break;

                default:
                    break;
            }
        }

        // 此处转化为像素值
        mSizeTxtDefault = Utils.dip2px(context, DEFAULT_TXT_SIZE);
        // A size that is still zero, whether never set or set to zero, takes the dp default.
        if (mSizeTxtX == 0) {
            mSizeTxtX = mSizeTxtDefault;
        }

        if (mSizeTxtY == 0) {
            mSizeTxtY = mSizeTxtDefault;
        }

        if (mSizeTxtPoint == 0) {
            mSizeTxtPoint = mSizeTxtDefault;
        }

        if (mSizeTxtUnit == 0) {
            mSizeTxtUnit = mSizeTxtDefault;
        }

        // A colour that reads as 0, including an explicit fully transparent colour, becomes opaque
        // black.
        if (mBgColor == 0) {
            mBgColor = 0xFF000000;
        }

        setBackgroundColor(mBgColor);
        // The gap becomes the converted value plus the point radius. If the conversion gives 6,
        // segments stop 12 px from each point's centre, 6 px past the circle's edge.
        mGapBrokenAndLine = Utils.dip2px(context, mGapBrokenAndLine) + mRadius;
        init(context);

    }


    /**
     * Must run before any measuring or drawing, since onMeasure, calCulateCoordinate and the touch
     * code use the paint, bounds, context and detector set here.
     */
    public void init(Context context) {
        mContext = context;
        mPaint = new Paint();
        mBounds = new Rect();
        mGestureDetector = new GestureDetector(context, this);
        // With no data, the labels are generated dates and y labels spaced by 30: 90, 60, 30, 0,
        // then mStrYear.
        setData(null);
    }


    /**
     * 设置数据 （数据和刷新）
     */
    public void setDataInvalidate(List<BMIModel> datas) {
        setData(datas);
        invalidate();
    }

    /**
     * With listAdd true, the new models are plotted after the points already shown; the y bounds
     * are recomputed over all of them.
     */
    public void addDataInvalidate(List<BMIModel> datas, boolean listAdd) {
        addData(datas, listAdd);
        invalidate();
    }


    public void setData(List<BMIModel> datas) {
        addData(datas, false);
    }

    /**
     * 设置数据
     *
     * @param listAdd 是否list相加
     */
    @SuppressLint("UseValueOf")
    private void addData(List<BMIModel> datas, boolean listAdd) {

        // Replacing clears every list. Appending keeps the existing points and trims mDataX to one
        // label per point, which holds because each earlier point added exactly one label.
        if (!listAdd) {
            clearAllData();
        } else {
            // Drops the padding dates, so appended labels follow the last real one.
            mDataX.subList(mDataPoints.size(), mDataX.size()).clear();
        }


        // Null or empty input leaves any existing points in place and resets only the labels to
        // their defaults.
        if (datas != null && datas.size() > 0) {
            // Zeroing the bounds before the loop matters little, because the first element read
            // resets them from mDataPoints.
            mMinDataY = 0;
            mMaxDataY = 0;

            // 倒序取出数据，并记录最大、最小值
            for (int i = datas.size() - 1; i >= 0; i--) {
                // Reading from the end makes the last model the leftmost point.
                BMIModel bmiModel = datas.get(i);
                // Keeps the time text from index 5 on; a non-empty string shorter than five
                // characters throws here.
                mDataX.add(YSStrUtil.isEmpty(bmiModel.weightAddTime) ? "" : bmiModel.weightAddTime.substring(5));
                // The weight string is parsed here and again below; text that is not a number
                // throws NumberFormatException.
                mDataPoints.add(new Float(bmiModel.weight));
                // The first element read seeds both bounds, together with the points already held
                // when appending. Bounds are truncated to int.
                if (i == datas.size() - 1) {
                    mMinDataY = (int) Collections.min(mDataPoints).floatValue();
                    mMaxDataY = (int) Collections.max(mDataPoints).floatValue();
                }

                if (Float.parseFloat(bmiModel.weight) < mMinDataY) {
                    mMinDataY = (int) (Float.parseFloat(bmiModel.weight));
                }
                if (Float.parseFloat(bmiModel.weight) > mMaxDataY) {
                    mMaxDataY = (int) (Float.parseFloat(bmiModel.weight));
                }
            }

            // With fewer than six labels, future dates from calculateDefaultDataX fill the row so
            // the x axis always shows at least six entries.
            if (mDataX.size() < 6) {
                mDataX.addAll(calculateDefaultDataX());
            }
            // Example: weights 60.5 and 72.3 give bounds 60 and 72, padded to 40 and 92.
            mMinDataY = mMinDataY - 20;
            mMaxDataY = mMaxDataY + 20;

            // Three equal steps between the bounds, truncated: (92 - 40) / 3 = 17, giving y labels
            // 92, 74, 57, 40. The padding keeps the range at 40 or more, so the step is never
            // zero.
            mSpacingDataY = (mMaxDataY - mMinDataY) / (mLineNumberX - 2);
            setDataY(calculateDefaultDataY(mSpacingDataY));
        } else {
            setDataX(null);
            setDataY(null);
        }
    }

    /**
     * mDataBMI is only ever cleared here.
     */
    private void clearAllData() {
        mDataY.clear();
        mDataX.clear();
        mDataPoints.clear();
        mDataBMI.clear();
    }


    /**
     * Default dates are computed against the current labels before addDataX clears them.
     */
    public void setDataX(List<String> dataX) {
        addDataX(dataX == null || dataX.size() == 0 ? calculateDefaultDataX() : dataX, false);
    }


    public void addDataX(List<String> dataX, boolean listAdd) {
        if (!listAdd) {
            mDataX.clear();
        }

        if (dataX == null || dataX.size() == 0) {
            return;
        }
        mDataX.addAll(dataX);
    }


    /**
     * With the defaults the step is 30; when both bounds are 0 this yields 90, 60, 30, 0 and the
     * mStrYear label.
     */
    public void setDataY(List<Integer> dataY) {
        addDataY(dataY == null || dataY.size() == 0 ? calculateDefaultDataY(30) : dataY, false);
    }

    public void addDataY(List<Integer> dataY, boolean listAdd) {
        if (!listAdd) {
            mDataY.clear();
        }
        if (dataY == null || dataY.size() == 0) {
            return;
        }
        mDataY.addAll(dataY);
    }


    /**
     * Null or empty input returns before anything is cleared, so the current points stay.
     */
    public void setDataPoint(List<Float> dataPoint) {
        if (dataPoint == null || dataPoint.size() == 0) {
            return;
        }
        addDataPoint(dataPoint, false);
    }

    public void addDataPoint(List<Float> dataPoint, boolean listAdd) {
        if (dataPoint == null || dataPoint.size() == 0) {
            return;
        }

        if (!listAdd) {
            mDataPoints.clear();
        }

        mDataPoints.addAll(dataPoint);
    }

    /**
     * Only an exact width is kept; any other width mode measures as 0. Height falls back to
     * DEFAULT_HEIGHT converted from dp.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        int w;
        int h;

        switch (wMode) {
            case MeasureSpec.EXACTLY:
                w = wSize;
                break;

            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            default:
                w = 0;
                break;
        }

        switch (hMode) {
            case MeasureSpec.EXACTLY:
                h = hSize;
                break;

            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
            default:
                h = Utils.dip2px(mContext, DEFAULT_HEIGHT);
                break;
        }

        setMeasuredDimension(w, h);
    }

    /**
     * 在这里得到控件的宽度高度
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Recomputing here resets mPointStartX, so any layout pass drops the current scroll
        // position.
        calCulateCoordinate();
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Example: width 1080, a label column of 100 and height 480 give columns of (1080 - 100) / 6 =
     * 163 px and bands of 480 / 5 = 96 px. The bottom band holds the x labels.
     */
    public void calCulateCoordinate() {
        mWidth = getWidth();
        mHeight = getHeight();
        mPaint.setTextSize(mSizeTxtY);
        mPaint.getTextBounds(mStrYear, 0, mStrYear.length(), mBounds);
        mWidthCoordinateY = mBounds.width() + mPadingRightUnit * 2;
        mPointStartX = mWidthCoordinateY;
        mMinX = mWidthCoordinateY;
        mMaxX = mWidth;
        mSpacingX = (mWidth - mWidthCoordinateY) / mLineNumberY;
        mSpacingY = mHeight / mLineNumberX;
    }

    /**
     * 绘制界面
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The order matters: the line is drawn before the y labels because onDrawBrokenLine ends
        // by painting over the label column, and the labels must sit on top of that.
        onDrawDash(canvas);
        onDrawCoordinateX(canvas);
        onDrawBrokenLine(canvas);
        onDrawCoordinateY(canvas);

    }

    public void onDrawCoordinateX(Canvas canvas) {
        for (int i = 0; i < mDataX.size(); i++) {
            mPaint.reset();
            mPaint.setTextSize(mSizeTxtX);
            mPaint.setColor(Color.WHITE);
            mPaint.getTextBounds(mDataX.get(i), 0, mDataX.get(i).length(), mBounds);
            Paint.FontMetricsInt fi = mPaint.getFontMetricsInt();
            // Centres text in one band. With a band of 96, top -30 and bottom 8, the offset is (96
            // - 38) / 2 = 29, so the baseline is at 29 + 30 = 59 inside the band.
            int offsetToCenterInY = (mSpacingY - fi.bottom + fi.top) / 2;
            int imageTxtV = offsetToCenterInY - fi.top;
            // Each label is centred in its column and moves with mPointStartX, in the bottom band.
            canvas.drawText(mDataX.get(i), mPointStartX + (mSpacingX - mBounds.width()) / 2 + mSpacingX * i, (mLineNumberX - 1) * mSpacingY + imageTxtV, mPaint);
        }
    }

    public void onDrawCoordinateY(Canvas canvas) {
        Log.d("TAG", " 画Y轴");

        // Label i sits in band i, so the min label lands in band 3 and mStrYear lands in the
        // bottom band beside the dates.
        for (int i = 0; i < mDataY.size(); i ++) {
            mPaint.reset();
            mPaint.setTextSize(mSizeTxtY);
            mPaint.setColor(Color.WHITE);
            mPaint.getTextBounds(Integer.toString(mDataY.get(i)), 0, Integer.toString(mDataY.get(i)).length(), mBounds);
            Paint.FontMetricsInt fi = mPaint.getFontMetricsInt();
            int offsetToCenterInY = (mSpacingY - fi.bottom + fi.top) / 2;
            int imageTxtV = offsetToCenterInY - fi.top;
            canvas.drawText(Integer.toString(mDataY.get(i)), (mWidthCoordinateY - mBounds.width()) / 2, imageTxtV + mSpacingY * i, mPaint);
        }
    }

    public void onDrawDash(Canvas canvas) {
        // Segments are mGapDash long every 2 * mGapDash px, starting at the label column; a width
        // of 1080 gives 108 segments, and the canvas clips those past the right edge.
        int line = mWidth / (mGapDash * 2);
        // Draws one dashed line through the middle of each of the top four bands, matching the
        // levels of the four numeric y labels.
        for (int i = 0; i < mLineNumberX - 1; i ++) {
            for (int j = 0; j < line; j ++) {
                mPaint.reset();
                mPaint.setColor(mDashColor);
                mPaint.setStrokeWidth(2);
                canvas.drawLine(mWidthCoordinateY + mGapDash * 2 * j, mSpacingY * i + mSpacingY / 2, mWidthCoordinateY + mGapDash * 2 * j + mGapDash, mSpacingY * i + mSpacingY / 2, mPaint);
            }
        }

        if (mStrUtil != null && !"".equals(mStrUtil)) {
            mPaint.reset();
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(mSizeTxtUnit);
            mPaint.getTextBounds(mStrUtil, 0, mStrUtil.length(), mBounds);
            Paint.FontMetricsInt fi = mPaint.getFontMetricsInt();
            // Right-aligned with mPadingRightUnit of padding; the baseline sits so the text's
            // descent ends where the bottom band begins.
            canvas.drawText(mStrUtil, mWidth - mBounds.width() - mPadingRightUnit, (mLineNumberX - 1) * mSpacingY - fi.bottom, mPaint);
        }
    }

    public void onDrawBrokenLine(Canvas canvas) {

        for (int i = 0; i < mDataPoints.size(); i++) {
            float startX = mPointStartX + mSpacingX / 2 + mSpacingX * i;
            // The min bound maps to the middle of band 3 and each mSpacingDataY step raises a
            // point by one band. With min 40, step 17 and band 96, the value 60.5 lands at 384 -
            // (20.5 / 17 * 96 + 48) ≈ 220.2.
            float startY = mSpacingY * (mLineNumberX - 1) - ((mDataPoints.get(i) - mMinDataY) / mSpacingDataY * mSpacingY + mSpacingY / 2);
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.WHITE);
            mPaint.setStrokeMiter(2);
            // The last point gets a vertical line down to the min level; every other point gets a
            // segment to the next one, shortened horizontally at both ends by mGapBrokenAndLine.
            if (mDataPoints.size() - 1 == i) {
                canvas.drawLine(startX, startY, startX, mSpacingY * (mLineNumberX - 1) - mSpacingY / 2, mPaint);
            } else {
                float endX = mPointStartX + mSpacingX / 2 + mSpacingX * (i + 1);
                float endY = mSpacingY * (mLineNumberX - 1) - ((mDataPoints.get(i + 1) - mMinDataY) / mSpacingDataY * mSpacingY + mSpacingY / 2);
                canvas.drawLine(startX + mGapBrokenAndLine, startY, endX - mGapBrokenAndLine, endY, mPaint);
            }

            mPaint.reset();
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(startX, startY, mRadius, mPaint);

            mPaint.reset();
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(mSizeTxtPoint);
            mPaint.getTextBounds(Float.toString(mDataPoints.get(i)), 0, Float.toString(mDataPoints.get(i)).length(), mBounds);
            // The value text is centred horizontally over the point, with its baseline half a text
            // height above the centre.
            canvas.drawText(Float.toString(mDataPoints.get(i)), startX - mBounds.width() / 2, startY - mBounds.height() / 2, mPaint);
        }

        // The paint is not reset here; the fill over the label column hides any line or text that
        // has scrolled left of mWidthCoordinateY.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mBgColor);

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawRect(new RectF(0, 0, mWidthCoordinateY, mHeight), mPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector first so that onFling can fire; returning true keeps
        // later events of the gesture coming to this view.
        mGestureDetector.onTouchEvent(event);
        // 只有超出6个才能移动
        if (mDataX.size() > mLineNumberY) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchStartX = event.getX();
                    synchronized (this) {
                        // Zeroing the speed ends a running fling thread at its next check.
                        mVelocityX = 0;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    float distance = event.getX() - mTouchStartX;
                    mTouchStartX = event.getX();
                    // Moves of 5 px or less are dropped, and because mTouchStartX has already
                    // moved on they are not added to later moves.
                    if (Math.abs(distance) <= 5) {
                        break;
                    }

                    Log.d("TAG", "开始的mPointStartX = " + mPointStartX + ",mMinX = " + mMinX + ",mWidthCoordinateY = " + mWidthCoordinateY + "(int) (mMaxX - (mDataPoints.size() * mSpacingX)) = " + (int) (mMaxX - (mDataPoints.size() * mSpacingX)));

                    synchronized (this) {
                        // Example with 10 points, 163 px columns, mMinX 100 and mMaxX 1080: the
                        // lower limit is 1080 - 1630 = -550. A drag that would reach -600 is
                        // clamped there, and anything past 100 is clamped to 100.
                        if (mPointStartX + distance > mMinX) {
                            mPointStartX = (int) mMinX;
                        } else if (mPointStartX + distance + mDataPoints.size() * mSpacingX < mMaxX) {
                            mPointStartX = (int) (mMaxX - (mDataPoints.size() * mSpacingX));
                        } else {
                            mPointStartX = (int) (distance + mPointStartX);
                        }
                    }
                    // Only the area right of the label column is redrawn.
                    invalidate(mWidthCoordinateY, 0, mWidth, mHeight);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                default:
                    break;
            }
        }

        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }



    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
        Log.d("TAG", "快速滑动");
        synchronized (this) {
            // Only the speed's size is kept; velocityX itself still sets the direction in the
            // thread.
            mVelocityX = Math.abs(velocityX);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each step reads and moves the position under the view's lock, which touch
                // moves and a later fling take too.
                while (true) {
                    synchronized (XChartView.this) {
                        // Each 20 ms step moves 50 px and removes 200 of speed. A speed of 2000
                        // gives 10 steps, or 500 px, unless a bound is hit first.
                        if (!(mVelocityX > 0 &&
                                mPointStartX <= mWidthCoordinateY &&
                                mPointStartX > mWidthCoordinateY - ((mDataX.size() - 6) * mSpacingX))) {
                            return;
                        }
                        if (velocityX > 0) {
                            Log.d("TAG", "手指往右滑动" + mPointStartX);
                            mPointStartX += 50;
                        } else {
                            Log.d("TAG", "手指往左滑动" + mPointStartX);
                            mPointStartX -= 50;
                        }
                        Log.d("TAG", "mPointStartX" + mPointStartX + ",mWidthCoordinateY = " + mWidthCoordinateY + "最右边 = " + (mWidthCoordinateY - ((mDataX.size() - 6) * mSpacingX)));
                        if (mPointStartX > mWidthCoordinateY) {
                            mPointStartX = mWidthCoordinateY;
                            // mHandler runs invalidate on the looper of the thread that created
                            // it, not on this background thread.
                            mHandler.sendEmptyMessage(1);
                            return;
                        } else if (mPointStartX + mDataPoints.size() * mSpacingX < mMaxX) {
                            mPointStartX = (int) (mMaxX - (mDataPoints.size() * mSpacingX));
                            Log.d("TAG", "........mPointStartX = " + mPointStartX);
                            mHandler.sendEmptyMessage(1);
                            return;
                        }
                        Log.d("TAG", "mPointStartX = " + mPointStartX);
                        mVelocityX -= 200;
                        mHandler.sendEmptyMessage(1);
                    }
                    try {
                        new Thread();
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        return false;
    }

    /**
     * Message 1 redraws the whole view; other message codes do nothing.
     */
    Handler mHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    invalidate();
                    break;
            }
        }
    };

    /**
     * 补足X轴的默认日期（今天已有数据时从明天开始）
     */
    @SuppressLint("SimpleDateFormat")
    public List<String> calculateDefaultDataX() {
        // Returns mLineNumberY minus the current label count dates, in MM/dd form, or none once
        // there are six or more. Example: four labels ending with today's text give tomorrow and
        // the day after.
        List<String> datas = new ArrayList<>();
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        // Only a label written exactly like today's MM/dd text counts as today.
        boolean hasToday = mDataX.size() > 0 && mDataX.get(mDataX.size() - 1).equals(str) ? true : false;
        for (int j = 0; j < mLineNumberY - mDataX.size(); j++) {
            // Offsets are whole days in int milliseconds; the largest one used, for 6 days, is
            // about 518 million, which stays within int range.
            datas.add(hasToday ? formatter.format(new Date(System.currentTimeMillis() + (j + 1) * 24 * 60 * 60 * 1000)) : formatter.format(new Date(System.currentTimeMillis() + j * 24 * 60 * 60 * 1000)));
        }

        return datas;
    }

    /**
     * 将最大和最小平均分为3分（计算距离的不算最顶的）
     *
     * @param defaultSpace 轴上的默认间隔
     */

    @SuppressLint("UseValueOf")
    public List<Integer> calculateDefaultDataY(int defaultSpace) {
        // Raising a negative min to 0 also changes where onDrawBrokenLine places points, since it
        // reads the same field.
        if (mMinDataY < 0) {
            mMinDataY = 0;
        }
        List<Integer> datas = new ArrayList<>();
        // Builds the labels from top to bottom: mMaxDataY, or 90 when it is 0, then two, one and
        // zero steps above the min.
        for (int i = 3; i >= 0; i--) {
            if (i == 3) {
                datas.add(new Integer(mMaxDataY == 0 ? 90 : mMaxDataY));
            } else {
                datas.add(new Integer(i * defaultSpace + mMinDataY));
            }
        }

        datas.add(new Integer(mStrYear));
        return datas;
    }

    /**
     * 将List中的数据快速的滑动到某一个下标的index
     *
     * @param index list中的index
     */
    public void toDataByIndex(int index) {
        Log.d("TAG", "index = " + index);
        // The index is clamped to between mLineNumberY - 1 and the last label. Example: 10 labels
        // and index 8 give moveNum 3, so the chart shifts three columns left and column 8 becomes
        // the rightmost visible one.
        if (index > mDataX.size() - 1) {
            index = mDataX.size() - 1;
        }

        if (index < mLineNumberY - 1) {
            index = mLineNumberY - 1;
        }
        int moveNum = index + 1 - mLineNumberY;
        Log.d("TAG", "moveNum = " + moveNum);
        // Needs a layout to have set mSpacingX, and the next layout pass undoes this position.
        mPointStartX = mWidthCoordinateY - moveNum * mSpacingX;
        Log.d("TAG", "mPointStartX = " + mPointStartX);
        invalidate();
    }

}
