/*
 * ScrollView that remembers where a touch went down and, once a move drifts more than 5 px on
 * either axis, stops passing those move events to the normal dispatch.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义的ScrollView：手指移动超过5像素后，move事件直接被消耗
 */
public class MyScrollView  extends ScrollView{
	private int mDownX;
	private int mDownY;

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				mDownX = (int) ev.getX();//记录按下的位置
				mDownY = (int) ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				int currX = (int) ev.getX();
				int currY = (int) ev.getY();
				// E.g. down at (100,100): a move to (104,103) is dispatched, one to (106,100)
				// returns true and never reaches super, so neither children nor the scroll itself
				// see it.
				if(Math.abs(currX - mDownX) > 5 || Math.abs(currY - mDownY) > 5 ){
					return true;//移动超过5像素时消耗事件，不再继续分发
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
