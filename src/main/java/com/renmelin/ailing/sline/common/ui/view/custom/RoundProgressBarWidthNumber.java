/*
 * Draws a circular progress ring with a day counter in its centre. The constructor sets up two
 * paints and a fixed 100 dp width. onMeasure turns that width into a square size, derives the ring
 * radius from it and builds a gradient shader centred on that radius. onDraw then paints a faint
 * full track, a gradient arc for progress over max, and the label and day text. setData stores the
 * two day strings, turns them into max and progress, and asks for a redraw.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

import com.renmelin.ailing.sline.R;
import com.renmelin.toothin.util.YSDisplayUtil;

public class RoundProgressBarWidthNumber extends HorizontalProgressBarWithNumber {

    private int mRadius = dp2px(20);
    /**
     * Stroke width used for both the track and the progress arc; the reached and unreached heights
     * only affect the inset through mMaxPaintWidth.
     */
    protected int pbHeigt = dp2px(8);

    private Paint mPaint1;
    Shader mShader = null;
    private SweepGradient mShader2;
    private int mMaxPaintWidth;
    /**
     * Drawn as-is until setData replaces them; the progress values stay at their defaults until
     * then.
     */
    private String mCurrentDay = "10";
    private String mTotalDays = "21";

    private int mViewWidth;

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only matters here through mMaxPaintWidth, which sets how far the circle is inset from
        // the edges.
        mReachedProgressBarHeight = (int) (mUnReachedProgressBarHeight * 2.5f);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarWidthNumber);
        // The radius attribute sets the starting radius, but onMeasure always replaces it with a
        // value derived from the view width.
        mRadius = (int) ta.getDimension(R.styleable.RoundProgressBarWidthNumber_radius, mRadius);
        ta.recycle();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint1 = new Paint();
        mPaint1.setAntiAlias(true);
        mPaint1.setStrokeCap(Paint.Cap.ROUND);
        // onMeasure sizes the view from this value and ignores the measure specs.
        mViewWidth=YSDisplayUtil.convertDIP2PX(context,100);

    }

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // onDraw shifts the origin by half of this value so the stroke is not clipped at the view
        // edge.
        mMaxPaintWidth = Math.max(mReachedProgressBarHeight, mUnReachedProgressBarHeight);
        int expect = mRadius * 2 + mMaxPaintWidth + getPaddingLeft()
                + getPaddingRight();
        int width = Math.min(mViewWidth, mViewWidth);

        // Example: width 300 px, no padding, mMaxPaintWidth 10 gives radius 145, so diameter 290
        // plus 10 of stroke margin fills 300.
        mRadius = (width - getPaddingLeft() - getPaddingRight() - mMaxPaintWidth) / 2;
        // The centre (mRadius, mRadius) matches the circle centre after onDraw's translate. The
        // colour list ends on its first colour so the gradient has no seam, and it is rebuilt on
        // each measure because it depends on the radius.
        mShader2 = new SweepGradient(mRadius, mRadius, new int[]{0xFFFFE16C, 0xFFFF6060, 0xFFFFE16C},
                new float[]{0, 0.5f, 1});
        setMeasuredDimension(width, width);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft() + mMaxPaintWidth / 2, getPaddingTop()
                + mMaxPaintWidth / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#20000000"));
        mPaint.setStrokeWidth(pbHeigt);
        // Starting at -90 degrees puts the arc start at the top; a 360 sweep draws the whole
        // background track.
        canvas.drawArc(new RectF(0, 0, mRadius * 2, mRadius * 2), -90, 360, false, mPaint);
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setStrokeWidth(pbHeigt);
        // Example: progress 10 of max 21 gives 10/21*360, about 171.4 degrees clockwise from the
        // top.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        mPaint1.setShader(mShader2);
        canvas.drawArc(new RectF(0, 0, mRadius * 2, mRadius * 2), -90, sweepAngle, false, mPaint1);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_12));
        // The shadow stays set on mPaint for all later text drawn with it.
        mPaint.setShadowLayer(1, 2, 1, Color.BLACK);
        mPaint.setColor(Color.parseColor("#ffffff"));
        float TTextWidth = mPaint.measureText("已完成");
        // ascent is negative and larger than descent, so this sum is negative; adding it to
        // mRadius puts the label baseline above the centre.
        float TTextHeight = mPaint.descent() + mPaint.ascent();
        canvas.drawText("已完成", mRadius - TTextWidth / 2, TTextHeight + mRadius, mPaint);
        mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_20));
        // Number and suffix are measured at their own text sizes so they can be centred together
        // as one line.
        float dayTextWidth = mPaint.measureText(mCurrentDay);
        mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_12));
        float suffixWidth = mPaint.measureText("/" + mTotalDays + "天");
        float dayTextHeight = mPaint.descent() + mPaint.ascent();

        mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_20));
        // dayTextHeight is negative, so subtracting 1.5 times it puts this baseline below the
        // centre.
        canvas.drawText(mCurrentDay, mRadius - (dayTextWidth + suffixWidth) / 2, mRadius - 3 * dayTextHeight / 2, mPaint);

        mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_12));
        // The suffix starts exactly where the number ends, at the combined line's left edge plus
        // dayTextWidth.
        canvas.drawText("/" + mTotalDays + "天", dayTextWidth + (mRadius - (suffixWidth + dayTextWidth) / 2), mRadius - dayTextHeight * 3 / 2, mPaint);
        canvas.restore();
    }


    /**
     * Both strings must parse as integers, or Integer.parseInt throws NumberFormatException. Max
     * is set before progress so the new progress is checked against the new max.
     */
    public void setData(String currentDay, String totalDays) {
        this.mCurrentDay = currentDay;
        this.mTotalDays = totalDays;
        setMax(Integer.parseInt(totalDays));
        setProgress(Integer.parseInt(currentDay));
        invalidate();
    }

}
