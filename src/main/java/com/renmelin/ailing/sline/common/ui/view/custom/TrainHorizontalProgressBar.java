/*
 * setList must run first: it fixes the max and the action boundaries. setData only moves the
 * progress. onDraw draws the base bar and then lays dots over it; super has already restored the
 * canvas, so the dot x values add the left padding themselves.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练总进度条：总数为各动作 组数×每组次数 之和，进度为已做的次数；
 * 不画文字，在相邻动作的分界处画白点。
 */
public class TrainHorizontalProgressBar extends HorizontalProgressBarWithNumber {
    /** 各动作结束时的累计次数 */
    private final List<Integer> mBreaks = new ArrayList<>();

    public TrainHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mIfDrawText = false;
    }

    public void setList(List<TrainModel> list) {
        mBreaks.clear();
        int sum = 0;
        for (TrainModel model : list) {
            // Example: actions of 3×10 and 4×12 give breaks [30, 78] and max 78. A non-numeric
            // group or count throws NumberFormatException after the breaks were cleared and before
            // the max changes.
            sum += Integer.parseInt(model.getActionGroupNum()) * Integer.parseInt(model.getActionNum());
            mBreaks.add(sum);
        }
        setMax(sum);
        invalidate();
    }

    /** @param count 已完成的总次数 */
    public void setData(int count) {
        setProgress(count);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.WHITE);
        // The last break equals the max and would land on the right end, so it is skipped; [30,
        // 78] gives one dot at 30/78 of the width.
        for (int i = 0; i < mBreaks.size() - 1; i++) {
            float x = getPaddingLeft() + mRealWidth * mBreaks.get(i) / (float) getMax();
            // The radius equals the reached bar height, so each dot is twice as wide as the bar is
            // thick.
            canvas.drawCircle(x, getHeight() / 2f, mReachedProgressBarHeight, mPaint);
        }
    }
}
