/*
 * The constructor reads the attributes once into protected fields that subclasses reuse. onMeasure
 * sets the height from the thicker bar or the text and stores the usable width in mRealWidth.
 * onDraw then uses that width to lay out the reached line, the percentage and the unreached line
 * from left to right on the vertical center. Subclasses turn off mIfDrawText or override measure
 * and draw while sharing mPaint.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.renmelin.ailing.sline.R;

/**
 * 带百分比的水平进度条：已完成段、"xx%"、未完成段画在同一行。
 * 圆形进度条 RoundProgressBarWidthNumber、TrainRoundProgressBar 等继承它，复用画笔和线宽。
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    /**
     * Shared by all drawing here and in subclasses; color and stroke are set before each use, so
     * state left over from an earlier draw does not matter.
     */
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mReachedBarColor;
    protected int mUnReachedBarColor;
    protected int mReachedProgressBarHeight;
    protected int mUnReachedProgressBarHeight;
    protected int mTextColor;
    protected int mTextSize;
    protected int mTextOffset;
    /**
     * When false, text height is left out of the measured height and text width and gap are left
     * out of the drawn layout.
     */
    protected boolean mIfDrawText;
    /** 去掉左右内边距后的宽度 */
    protected int mRealWidth;

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        // 样式传 0：不套用系统进度条样式，否则默认是不定进度的转圈
        super(context, attrs, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
        // Each getter falls back to its default when the attribute is missing: 2dp bar heights,
        // 10sp text and a 10dp text offset.
        mUnReachedBarColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color, 0xFFD3D6DA);
        mReachedBarColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, 0xFFFC00D1);
        mReachedProgressBarHeight = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height, dp2px(2));
        mUnReachedProgressBarHeight = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, dp2px(2));
        mTextSize = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
        mTextColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, 0xFFFC00D1);
        mTextOffset = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset, dp2px(10));
        // 0 = visible
        mIfDrawText = ta.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, 0) == 0;
        ta.recycle();
        // Setting the text size now means onMeasure's ascent and descent already reflect it.
        mPaint.setTextSize(mTextSize);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: bars of 4px and text 28px high with no padding give a height of 28px; with the
        // text hidden it would be 4px.
        int textHeight = mIfDrawText ? (int) (mPaint.descent() - mPaint.ascent()) : 0;
        int height = Math.max(Math.max(mReachedProgressBarHeight, mUnReachedProgressBarHeight), textHeight)
                + getPaddingTop() + getPaddingBottom();
        // The width is taken as the parent offers it; only the height is resolved against the
        // spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        // onDraw relies on this value, so drawing before the first measure uses a width of 0.
        mRealWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // The origin moves to the left padding and the vertical center, so every line drawn at y =
        // 0 sits centered.
        canvas.translate(getPaddingLeft(), getHeight() / 2);
        // Example: progress 1 of max 3 gives 0.333 and the text "33%", since the cast truncates.
        float radio = getProgress() * 1.0f / getMax();
        String text = (int) (radio * 100) + "%";
        float textWidth = mIfDrawText ? mPaint.measureText(text) : 0;
        // Half the offset is left on each side of the text; integer division means an offset of
        // 25px gives 12px.
        float gap = mIfDrawText ? mTextOffset / 2 : 0;
        // 文字跟在已完成段后面，到右端时不再右移
        float textX = Math.min(mRealWidth * radio, mRealWidth - textWidth);
        // Example: width 300, 50%, text width 40, gap 15 gives textX 150, a reached line from 0 to
        // 135 and an unreached line from 205 to 300. At 0% textX is 0, so the reached line is
        // skipped.
        if (textX - gap > 0) {
            mPaint.setColor(mReachedBarColor);
            mPaint.setStrokeWidth(mReachedProgressBarHeight);
            canvas.drawLine(0, 0, textX - gap, 0, mPaint);
        }
        if (mIfDrawText) {
            mPaint.setColor(mTextColor);
            // Moving the baseline by half of (descent + ascent) centers the text box on the line.
            canvas.drawText(text, textX, -(mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
        float unReachedStart = textX + textWidth + gap;
        // Example: at 100% with the same sizes, textX = min(300, 260) = 260 and the start is 315,
        // so the unreached line is skipped.
        if (unReachedStart < mRealWidth) {
            mPaint.setColor(mUnReachedBarColor);
            mPaint.setStrokeWidth(mUnReachedProgressBarHeight);
            canvas.drawLine(unReachedStart, 0, mRealWidth, 0, mPaint);
        }
        // Undoing the translate lets subclasses that draw after super.onDraw work in view
        // coordinates.
        canvas.restore();
    }

    protected int dp2px(int dp) {
        // The result is truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
