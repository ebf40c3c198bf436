/*
 * Draws a round training indicator in two modes chosen with setType. READY shows a label, the
 * ready_data countdown number and an orange arc. PLAY shows "play_num/play_count" and a green arc.
 * onMeasure fixes a square size from the 100 dp width set in the constructor and derives both
 * radii. onDraw paints a grey disc, a translucent full ring and a progress arc in the colour of
 * the current mode. The setters change progress and max, which sets the arc sweep.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.renmelin.ailing.sline.R;
import com.renmelin.toothin.util.YSDisplayUtil;
import com.renmelin.toothin.util.YSLog;

public class TrainRoundProgressBar extends HorizontalProgressBarWithNumber {
    /**
     * Mode codes compared in onDraw's switch; any other value draws only the disc and the track
     * ring.
     */
    public static final int READY = 123;
    public static final int PLAY = 456;
    /**
     * Starts in READY mode.
     */
    private int type = READY;

    private int mRadius = dp2px(20);
    private int mRadius2 = dp2px(20) - 10;
    protected int pbHeigt = dp2px(5);

    private int mMaxPaintWidth;
    /**
     * Countdown number shown in READY mode; setReady_data also turns it into progress.
     */
    private int ready_data = 5;
    private int play_count = 5;
    private int play_num = 0;
    private Paint mPaint1;

    private int mViewWidth;

    public TrainRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mReachedProgressBarHeight = (int) (mUnReachedProgressBarHeight * 2.5f);

        // Reuses the RoundProgressBarWidthNumber styleable; the radius read here is replaced in
        // onMeasure.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBarWidthNumber);
        mRadius = (int) ta.getDimension(R.styleable.RoundProgressBarWidthNumber_radius, mRadius);
        ta.recycle();

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mPaint1 = new Paint();
        mPaint1.setAntiAlias(true);
        mPaint1.setStrokeCap(Paint.Cap.ROUND);
        // onMeasure uses this fixed width in place of the measure specs.
        mViewWidth = YSDisplayUtil.convertDIP2PX(context,100);
    }

    public TrainRoundProgressBar(Context context) {
        this(context, null);
    }


    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMaxPaintWidth = Math.max(mReachedProgressBarHeight, mUnReachedProgressBarHeight);
        int expect = mRadius * 2 + mMaxPaintWidth + getPaddingLeft()
                + getPaddingRight();
        int width = Math.min(mViewWidth, mViewWidth);

        // Example: width 300 px, no padding, mMaxPaintWidth 10 gives mRadius 145 and mRadius2 135.
        mRadius = (width - getPaddingLeft() - getPaddingRight() - mMaxPaintWidth) / 2;
        mRadius2 = mRadius - 10;
        setMeasuredDimension(width, width);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft() + mMaxPaintWidth / 2, getPaddingTop()
                + mMaxPaintWidth / 2);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#999999"));
        // The filled disc covers the full radius; the rings below sit inside it.
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#50ffffff"));
        mPaint.setStrokeWidth(pbHeigt);
        // With mRadius2 = mRadius - 10 the box spans 20 to 2*mRadius2, so its centre is 10 +
        // mRadius2 = mRadius, the disc centre. For mRadius 145 the box is 20..270 and the ring
        // radius is 125.
        canvas.drawArc(new RectF(10 * 2, 10 * 2, mRadius2 * 2, mRadius2 * 2), -90, 360, false, mPaint);
        // Example: progress 2 of max 5 gives 144 degrees clockwise from the top.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        mPaint1.setStyle(Paint.Style.STROKE);
        mPaint1.setStrokeWidth(pbHeigt);
        switch (type) {
            case READY:
                mPaint1.setColor(Color.parseColor("#ffa63d"));
                canvas.drawArc(new RectF(10 * 2, 10 * 2, mRadius2 * 2, mRadius2 * 2), -90, sweepAngle, false, mPaint1);

                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.parseColor("#ffffff"));
                mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_10));
                // Label and digit bounds are taken at their own text sizes so the two rows can be
                // stacked and centred vertically.
                Rect boundsTop = new Rect();
                mPaint.getTextBounds("准备", 0, "准备".length(), boundsTop);
                Rect boundsTime = new Rect();
                mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_35));
                mPaint.getTextBounds(String.valueOf(ready_data), 0, String.valueOf(ready_data).length(), boundsTime);

                YSLog.d("TAG", "boundsTop.width() = " + boundsTop.width() + ",boundsTop.height() = " + boundsTop.height());
                YSLog.d("TAG", "boundsTime.width() = " + boundsTime.width() + ",boundsTime.height() = " + boundsTime.height());
                // 30 px is added for spacing between the two rows.
                float heightAll = boundsTop.height() + boundsTime.height() + 30;//总长度
                // Top of the stacked block, centred on mRadius and then moved 10 px down.
                float margeTop = mRadius - heightAll / 2 + 10;
                YSLog.d("TAG", "mRadius = " + mRadius + ",heightAll = " + heightAll + ",margeTop = " + margeTop);

                //开始画准备
                mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_10));
                float TTextWidth = mPaint.measureText("准备");
                canvas.drawText("准备", mRadius - TTextWidth / 2, margeTop + boundsTop.height() / 2, mPaint);
                //画数字
                mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_35));
                float dataWidth = mPaint.measureText(String.valueOf(ready_data));
                // The digit row begins 40 px below the bottom of the label row.
                float HeightStart = margeTop + boundsTop.height() + 40;
                canvas.drawText(String.valueOf(ready_data), mRadius - dataWidth / 2, HeightStart + boundsTime.height() / 2, mPaint);
                break;
            case PLAY:
                mPaint1.setColor(Color.parseColor("#69c450"));
                canvas.drawArc(new RectF(10 * 2, 10 * 2, mRadius2 * 2, mRadius2 * 2), -90, sweepAngle, false, mPaint1);
                StringBuilder sb = new StringBuilder();
                sb.append(play_num).append("/").append(play_count);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.parseColor("#ffffff"));
                mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_14));
                float dataWidth2 = mPaint.measureText(sb.toString());
                float InterHeight = mPaint.descent() + mPaint.ascent();
                // descent plus ascent is negative, so subtracting half of it puts the baseline
                // below centre and centres the text vertically.
                canvas.drawText(sb.toString(), mRadius - dataWidth2 / 2, mRadius - InterHeight / 2, mPaint);
                break;
        }
        canvas.restore();
    }


    /**
     * Progress is 6 minus ready_data on a max of 5. Example: 5 gives progress 1 (72 degrees), 1
     * gives progress 5 (full circle).
     */
    public void setReady_data(int ready_data) {
        this.ready_data = ready_data;
        setProgress(5 - ready_data + 1);
        setMax(5);
    }

    /**
     * The play_count argument is only read for PLAY, which resets the counter to 0 of play_count
     * and redraws. Any other type resets to the READY state: max 5, progress 0, countdown 5.
     */
    public void setType(int type, int play_count) {
        this.type = type;
        if (type == PLAY) {
            this.play_count = play_count;
            setMax(play_count);
            setProgress(0);
            play_num = 0;
            invalidate();
        } else {
            setMax(5);
            setProgress(0);
            ready_data = 5;
        }


    }

    /**
     * The arc fills play_num out of play_count, the max set in setType.
     */
    public void setPlay_num(int play_num) {
        this.play_num = play_num;
        setProgress(play_num);
        invalidate();
    }

}
