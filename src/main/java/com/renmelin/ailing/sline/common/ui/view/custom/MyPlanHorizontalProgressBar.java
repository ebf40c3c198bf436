/*
 * Horizontal progress bar fixed at 5 dp tall that overlays a centered white, shadowed label of
 * completed and total days. setData parses both strings into the bar's max and progress and keeps
 * them for the label, and an XML visibility attribute can switch the label off.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.renmelin.ailing.sline.R;
import com.renmelin.toothin.util.YSDisplayUtil;

public class MyPlanHorizontalProgressBar extends ProgressBar
{
	protected Paint mPaint;
	protected int mRealWidth;
	protected boolean mIfDrawText = true;
	protected final static int VISIBLE = 0;
	private String mCurrent="0";
	private String mTotal="0";
	private int height ;

	public MyPlanHorizontalProgressBar(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public MyPlanHorizontalProgressBar(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		mPaint = new Paint();
		obtainStyledAttributes(attrs);
		// Cached in pixels for onMeasure, which uses it in place of the parent's height spec.
		height = YSDisplayUtil.convertDIP2PX(context,5);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec)
	{
		int baseWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(baseWidth, height);
		mRealWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
	}

	private void obtainStyledAttributes(AttributeSet attrs)
	{
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.HorizontalProgressBarWithNumber);
		// Any value other than 0 disables the label.
		int visibility = ta.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility, VISIBLE);
		if (visibility != VISIBLE)
		{
			mIfDrawText = false;
		}
		ta.recycle();
	}
	
	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		canvas.save();
		
		// Origin moves to the left padding and vertical middle, so the text x below is shifted by
		// the padding and its baseline sits at height minus 5 px, e.g. height 10 gives baseline 5.
		canvas.translate(getPaddingLeft(), getHeight() / 2);
		mPaint.setShadowLayer(1, 2, 1, Color.BLACK);
		mPaint.setColor(Color.parseColor("#ffffff"));
		mPaint.setTextSize(getResources().getDimension(R.dimen.text_size_8));
		String text = "已完成 " + mCurrent + "/" + mTotal +"天";
		float textWidth = mPaint.measureText(text);
		if(mIfDrawText)
			canvas.drawText(text, getWidth() / 2 - textWidth / 2,
					getHeight() / 2-5, mPaint);
		canvas.restore();
	}

	public void setData(String current, String total)
	{
		mCurrent = current;
		mTotal = total;
		// Max is set before progress because ProgressBar clamps progress to the current max, so 15
		// of 30 after an old max of 10 would become 10; both strings must be integers or parseInt
		// throws NumberFormatException.
		this.setMax(Integer.parseInt(total));
		this.setProgress(Integer.parseInt(current));
		this.invalidate();
	}

	protected int dp2px(int dp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	protected int sp2px(int sp)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				getResources().getDisplayMetrics());
	}
}
