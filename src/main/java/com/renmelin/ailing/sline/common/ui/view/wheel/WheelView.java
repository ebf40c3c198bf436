/*
 * Draws the adapter's items as lines of text, one item height apart around the vertical center,
 * shifted by mOffset while the wheel moves. Touches go to a GestureDetector: a drag feeds doScroll
 * directly, and a fling starts the Scroller. computeScroll passes each Scroller step to doScroll
 * as the change since mLastScrollY. doScroll turns the accumulated offset into item changes, one
 * item per whole item height, and notifies listeners. Once the Scroller is idle and no finger is
 * down, computeScroll starts a short scroll that snaps the offset to 0 or one full item.
 */
package com.renmelin.ailing.sline.common.ui.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示 5 项，中间一项为当前项；拖动、快速滑动后停在最近的一项，
 * 当前项每变一次就通知 OnWheelChangedListener。
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    /** 文字大小(px)，调用者按屏幕宽度设置 */
    public int TEXT_SIZE = 24;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private boolean mCyclic;
    private String mLabel;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    /** 内容相对当前项的纵向偏移(px)，正值表示内容下移、前面的项靠近中间 */
    private int mOffset;
    /**
     * The last Scroller Y passed on to doScroll; reset to 0 before every fling or startScroll,
     * because each of those starts at y 0.
     */
    private int mLastScrollY;
    /**
     * Prevents snapping while a finger is down.
     */
    private boolean mTouching;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling or snap, so the finger takes over.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old Y minus the new Y, so it is negated: dragging down gives a
                // positive delta, which brings earlier items toward the center.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                // Flings from 0 with practically no bounds; when the wheel is not cyclic, doScroll
                // stops it at either end.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                invalidate();
                return true;
            }
        });
    }

    /**
     * requestLayout because the measured width depends on the adapter's longest item.
     */
    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 越界的序号在循环模式下取模，否则忽略；当前项变化时通知监听者。
     * animated 为 true 时滚动过去，途经的每一项都会通知。
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // The double modulo also maps negatives: with 10 items, -1 becomes 9 and 12 becomes 2.
            index = (index % count + count) % count;
        }
        mScroller.forceFinished(true);
        if (animated) {
            mLastScrollY = 0;
            // The scroll distance that brings index to the center: going from item 5 to item 3
            // with item height 48 and offset 0 scrolls +96, moving the contents down two items.
            mScroller.startScroll(0, 0, 0, (mCurrentItem - index) * getItemHeight() - mOffset, 400);
            invalidate();
            return;
        }
        mOffset = 0;
        changeItem(index);
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /** 当前项后面显示的单位，如"年" */
    public void setLabel(String label) {
        mLabel = label;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        // Twice the text size: 48 px at the default 24. TEXT_SIZE has to be set before layout.
        return TEXT_SIZE * 2;
    }

    private void changeItem(int index) {
        // Setting the same index notifies nobody.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void doScroll(int delta) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int h = getItemHeight();
        mOffset += delta;
        // 每越过一整项，当前项移动一格，偏移留下不足一项的部分
        int pos = mCurrentItem - mOffset / h;
        mOffset %= h;
        if (mCyclic) {
            pos = (pos % count + count) % count;
        } else if (pos < 0 || pos == 0 && mOffset > 0 || pos > count - 1 || pos == count - 1 && mOffset < 0) {
            // 不循环时停在第一项或最后一项
            pos = Math.max(0, Math.min(pos, count - 1));
            // Past either end, or at an end while still pulled outward, the position is clamped,
            // the offset cleared and any fling stopped, so the wheel cannot drift beyond the first
            // or last item.
            mOffset = 0;
            mScroller.forceFinished(true);
        }
        // Listeners get one change per call, from the old item straight to the new one, even if a
        // fast step skipped several items.
        changeItem(pos);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            // Passes on only the movement since the previous frame.
            doScroll(y - mLastScrollY);
            mLastScrollY = y;
            invalidate();
        } else if (!mTouching && mOffset != 0) {
            // 松手后对齐到最近的一项
            int h = getItemHeight();
            // Snaps to the nearer item: with h 48, an offset of 30 ends at 48, one item back, and
            // an offset of 20 returns to 0.
            int target = mOffset > h / 2 ? h : mOffset < -h / 2 ? -h : 0;
            mLastScrollY = 0;
            mScroller.startScroll(0, 0, 0, target - mOffset, 200);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouching = true;
                // Stops parents such as scroll views from taking over a vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                invalidate();
                break;
        }
        mGestureDetector.onTouchEvent(event);
        // Always consumes the event, so the wheel keeps receiving the whole gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int chars = (mAdapter == null ? 0 : mAdapter.getMaximumLength()) + (mLabel == null ? 0 : mLabel.length());
        // Width allows one TEXT_SIZE per character plus two spare; height fits five items.
        // Four-character items, a one-character label and size 24 ask for 168 by 240 px before
        // resolveSize.
        setMeasuredDimension(resolveSize(TEXT_SIZE * (chars + 2), widthMeasureSpec),
                resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        int h = getItemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        mPaint.setTextSize(TEXT_SIZE);
        // Baseline shift that centers the text vertically on a given y.
        float baseline = -(mPaint.ascent() + mPaint.descent()) / 2;

        // 选中区域的上下边线
        mPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, mPaint);
        canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, mPaint);

        mPaint.setTextAlign(Paint.Align.CENTER);
        // One extra row on each side (three above and three below), so rows that are only partly
        // in view still draw while the wheel is offset.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic && count > 0) {
                index = (index % count + count) % count;
            }
            if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * h + mOffset;
            // 离中间越远越淡
            float alpha = Math.max(0, 1 - Math.abs(y - centerY) / centerY);
            mPaint.setColor(Color.argb((int) (255 * alpha), 0x33, 0x33, 0x33));
            canvas.drawText(mAdapter.getItem(index), centerX, y + baseline, mPaint);
        }

        if (mLabel != null && mCurrentItem >= 0 && mCurrentItem < count) {
            // Measured at the item text size before the paint shrinks, so the label starts just to
            // the right of the centered item text.
            float textWidth = mPaint.measureText(mAdapter.getItem(mCurrentItem));
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setTextSize(TEXT_SIZE * 0.8f);
            mPaint.setColor(Color.parseColor("#333333"));
            canvas.drawText(mLabel, centerX + textWidth / 2 + TEXT_SIZE / 4f, centerY + baseline, mPaint);
        }
    }
}
