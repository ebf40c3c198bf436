/*
 * Draws one line of white text between two horizontal rules, each ending in a small dot beside the
 * text, laid out as line, dot, margin, text, margin, dot, line. The text comes from the xText
 * attribute or setText. onMeasure measures it and stores the text width and the view height, which
 * the draw helpers use for every x position and the vertical center, so drawing relies on a
 * measure having run with the current text.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSLog;

public class XTextView extends View {
    private Context mContext;
    private String mContent;
    private int mTxtSize = 36;

    /**
     * Pixel sizes applied directly on the canvas: each side line is 100 px, dots have radius 3,
     * and 12 px separates each dot from the text.
     */
    private int mWidthLine = 100;
    private int mRadius = 3;
    private int mMargin = 12;

    /**
     * Text width, set in onMeasure only when text is present.
     */
    private int mWidthContent;

    private Paint mPaint;
    private Rect mBounds;

    private int mHeight;
    private int mWidth;

    public XTextView(Context context) {
        this(context, null);
    }

    public XTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.mContext = context;
        Log.d("TAG", "init");
        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(attrs,R.styleable.xTextView,defStyleAttr,0);
        // Only the xText attribute is read; any other index is skipped.
        for (int i = 0; i < typedArray.getIndexCount(); i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                // 显示的文本
                case R.styleable.xTextView_xText:
                    mContent = typedArray.getString(attr);
                    Log.d("TAG", "mContent = " + mContent);
                    break;
            }
        }

        mPaint = new Paint();
        mBounds = new Rect();
        // Replaces the default of 36 with the result of Utils.sp2px for 12.
        mTxtSize = Utils.sp2px(mContext,12);
        YSLog.d("TAG", "txtSize = " + mTxtSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);

        //获取文本区域的矩形区域
        if (mContent != null) {
            mPaint.setTextSize(mTxtSize);
            mPaint.getTextBounds(mContent, 0, mContent.length(), mBounds);
            mWidthContent = mBounds.width();
        }

        // 如果wMode是AT_MOST，相当于我们设置为WRAP_CONTENT
        if (wMode == MeasureSpec.AT_MOST)
        {
            // Wrap width is the text plus both decorated sides: a 50 px text gives 50 + (100 + 6 +
            // 12) * 2 = 286. With no text ever measured, mBounds is empty and the width is 236.
            w = mBounds.width() + (mWidthLine + mRadius * 2 + mMargin) * 2;
            Log.d("TAG", ",w = " + w);
        }
        if (hMode == MeasureSpec.AT_MOST)
        {
            // Height wraps to the text bounds; an exact spec keeps its given size.
            h = mBounds.height();
            Log.d("TAG", "AT_MOST h = " + h);
        }
        else if(hMode == MeasureSpec.UNSPECIFIED)
        {
            h = mBounds.height() + 3;    //补行间距
            Log.d("TAG", "UNSPECIFIED h = " + h);
        }

        Log.d("TAG", "wMode = " + wMode + ",hMode = " + hMode + ",w = " + w + ",h = " + h);

        mWidth = w;
        mHeight = h;
        // 把宽和高传入
        setMeasuredDimension(w , h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画左侧
        onDrawLine(canvas, true);
        onDrawCircle(canvas, true);
        onDrawText(canvas);

        //画右侧
        onDrawLine(canvas, false);
        onDrawCircle(canvas, false);
    }

    private void onDrawText(Canvas canvas) {
        mPaint.reset();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mTxtSize);
        mPaint.setStyle(Paint.Style.FILL);

        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
        // Centers the text vertically: with height 40, top -30 and bottom 8, the baseline is (40 -
        // 38) / 2 + 30 = 31.
        int baseline = (mHeight - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        if (mContent == null) {
            return;
        }
        // Text starts after the left line, dot and margin, at x 118.
        canvas.drawText(mContent, mWidthLine + mRadius * 2 + mMargin, baseline ,mPaint);
    }



    private void onDrawLine(Canvas canvas, boolean start) {
        mPaint.reset();
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        if (start) {
            canvas.drawLine(0, mHeight / 2, mWidthLine, mHeight / 2, mPaint);
        } else {
            // The right line starts after the text, margin and right dot, at 136 + text width, and
            // ends at the wrap width.
            canvas.drawLine(mWidthLine + mRadius * 4 + mMargin * 2 + mWidthContent, mHeight / 2,
                    (mWidthLine + mRadius * 2 + mMargin) * 2 + mWidthContent, mHeight / 2, mPaint);
        }
    }

    private void onDrawCircle(Canvas canvas, boolean start) {
        mPaint.reset();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        if (start) {
            // The left dot's center is one radius past the end of the left line, at x 103.
            canvas.drawCircle(mWidthLine + mRadius, mHeight / 2, mRadius, mPaint);
        } else {
            // The right dot's center is one margin plus one radius past the end of the text: 133 +
            // text width.
            canvas.drawCircle(mWidthLine + mRadius * 3 + mMargin * 2 + mWidthContent, mHeight / 2, mRadius, mPaint);

        }
    }

    public void setText(String text) {
        mContent = text;
        // The width depends on the text, so a new text is measured again.
        requestLayout();
        invalidate();
    }
}
