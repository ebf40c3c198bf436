/*
 * Keeps the parent's attribute reading but replaces measure and draw entirely. The view is a
 * square: a faint full ring is drawn first, then an arc over it starting at the top and sweeping
 * clockwise in proportion to progress over max, with the progress number centered in white. Each
 * frame resets the paint to stroke style, because the text step leaves it in fill.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.renmelin.ailing.sline.R;

/**
 * 组间休息倒计时圆环：setMax 为休息总秒数，setData 为剩余秒数；
 * 圆弧随剩余时间缩短，中间显示剩余秒数。默认 100dp 见方。
 */
public class TrainRestRoundProgressBar extends HorizontalProgressBarWithNumber {
    /**
     * The radius is half the width minus this stroke, which keeps the ring inside the view.
     */
    private final int mStrokeWidth = dp2px(5);

    public TrainRestRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** @param rest 剩余秒数 */
    public void setData(int rest) {
        setProgress(rest);
        invalidate();
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: wrap_content in both directions gives 100dp; exact sizes of 200 by 150 give a
        // 150 square, the smaller side.
        int size = Math.min(resolveSize(dp2px(100), widthMeasureSpec), resolveSize(dp2px(100), heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float c = getWidth() / 2f;
        float r = c - mStrokeWidth;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(Color.parseColor("#50ffffff"));
        canvas.drawCircle(c, c, r, mPaint);
        mPaint.setColor(Color.parseColor("#69c450"));
        // Start angle -90 is the top. Example: max 60 with 15 seconds left sweeps 90 degrees, a
        // quarter ring.
        canvas.drawArc(new RectF(c - r, c - r, c + r, c + r), -90, getProgress() * 360f / getMax(), false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_35));
        // Shifting the baseline by half of (descent + ascent) centers the number vertically at the
        // ring's center.
        canvas.drawText(String.valueOf(getProgress()), c, c - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
