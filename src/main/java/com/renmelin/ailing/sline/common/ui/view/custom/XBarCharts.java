/*
 * Draws a horizontally scrollable bar chart of step records whose values are strings, with a date
 * label under each bar and, in nine-slot mode, a dashed target line. onMeasure fixes the layout
 * and setDataNotify fixes the value scale. The scroll offset mStartX is the left edge of the first
 * bar, and it is moved by dragging in onTouchEvent, by a fling worker thread, or by
 * moveByPosition. Each draw highlights the bar in the selection slot and reports it to the
 * ScrollListener. It also fires a one-shot load-more request once the first bar's right edge
 * passes the view's left edge. mStartX and mVelocityX are shared between the UI thread and the
 * fling thread under a lock on the view.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.module.sline.ui.model.StepStatisticsItemModel;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制柱状图的View
 */

public class XBarCharts extends FrameLayout implements GestureDetector.OnGestureListener {

    private Context mContext;
    private Path mPath;// 路径 用来画其他需要的线条
    private Paint mPaint;// 画笔 用来画其他需要的线条
    private Rect mBounds;

    /**
     * Slot counts for setmItemNum; only the nine-slot layout draws the target line.
     */
    public static final int ITEM_NUN_FIVE = 5;
    public static final int ITEM_NUN_NINE = 9;
    private int mItemNum = ITEM_NUN_NINE;// item的个数
    private float mSpace = 50;// item的间距
    private float mWidth;// 整个空间的宽度
    private float mHeight;// 整个空间的高度
    private float mWidthItem;// item的宽度
    private float mWidthItemTxt;// item txt的宽度
    private float mMarginTopTxt = 20;// X坐标轴字体离最大X轴的距离
    private float mMarginBottomTxt = 30;// X坐标轴字体离最底部的距离
    private float mSizeTxtX = 30;// X坐标轴字体的大小
    private float mMax;// 指数的极大值  决定了每一个item的高度
    private float mHeightUnit;// 替代高度的单元  代表一个数值，转换成实际的高度
    private float mTargetData = 5000.0f;// 目标数值

    /**
     * mMinX and mMaxX bound mStartX: the first bar's left edge may not go right of mMinX, and the
     * last bar's left edge may not go left of mMaxX, both of which equal the left edge of a bar
     * centred in the view. The Y values split the height into the bar area above mMaxYBar and the
     * label band below it.
     */
    private float mMinX, mMaxX, mMinYBar, mMaxYBar, mMinYTxt, mMaxYTxt;// 作为移动的最大最小边界值
    private GestureDetector mGestureDetector; // 手势处理类
    /**
     * Can be far negative: with many items, most bars lie left of the view and are drawn
     * off-canvas.
     */
    private float mStartX;// item第一个开始的起始位置
    /**
     * Lower end of the value range, used with mMax to size the headroom added on top of the scale.
     */
    private float mMin;
    private float mTouchStartX, mTouchStartY;// touch开始时候的(x,y)坐标值
    private float mVelocityX;// 水平方向上的速度
    private List<StepStatisticsItemModel> mValues = new ArrayList<>();// 数据集合
    /**
     * One-shot flag: onDrawBarCharts clears it when it fires onScrollLoadMoreData, and only
     * setAllowLoadMore(true) sets it again.
     */
    private boolean isAllowLoadMore = true;// 是否允许加载更多数据  每一次加载数据的时候都会不允许在加载

    private ScrollListener mScrollListener;

    public boolean isAllowLoadMore() {
        return isAllowLoadMore;
    }

    public void setAllowLoadMore(boolean allowLoadMore) {
        isAllowLoadMore = allowLoadMore;
    }

    /**
     * 滚动的操作接口回调
     */
    public interface ScrollListener {
        /**
         * Called during every draw with the index and raw value of the bar in the selection slot,
         * so it fires repeatedly for the same bar.
         */
        void onScrollListener(int position, String value);

        /**
         * Called from drawing once the first bar's right edge is right of x = 0, then not again
         * until load-more is re-allowed.
         */
        void onScrollLoadMoreData();
    }

    public float getmTargetData() {
        return mTargetData;
    }

    public void setmTargetData(float mTargetData) {
        this.mTargetData = mTargetData;
    }

    public void setmScrollListener(ScrollListener mScrollListener) {
        this.mScrollListener = mScrollListener;
    }

    public XBarCharts(Context context) {
        this(context, null);
    }

    public XBarCharts(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBarCharts(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public float getSpace() {
        return mSpace;
    }

    public void setSpace(float space) {
        this.mSpace = space;
    }

    public int getmItemNum() {
        return mItemNum;
    }

    public void setmItemNum(int mItemNum) {
        this.mItemNum = mItemNum;
        // Recomputes bar width and scale for the new count from the current width, but leaves
        // mStartX as it was.
        onMeasureWidthItem();
    }

    public void init(Context context) {
        this.mContext = context;
        // A FrameLayout skips onDraw unless told it draws.
        setWillNotDraw(false);
        // The detector is fed every touch event, but only onFling acts on it.
        mGestureDetector = new GestureDetector(mContext, this);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPath = new Path();
        mBounds = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {// 获取view的宽
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Size must be stored before onMeasureWidthItem, which derives every layout value from it.
        this.mWidth = getMeasuredWidth();
        this.mHeight = getMeasuredHeight();
        onMeasureWidthItem();
    }

    private void onMeasureWidthItem() {
        // Splits the width into mItemNum equal slots, each a bar plus mSpace of gap; e.g. width
        // 900 with nine items gives slots of 100, bars 50 wide and mMinX = (900 - 50) / 2 = 425,
        // which centres a bar.
        mWidthItem = mWidth / mItemNum - mSpace;
        mWidthItemTxt = mWidth / mItemNum;
        float txtHeight = getTxtHeight();
        this.mMaxYTxt = mHeight;
        // The bottom band holds one line of label text plus both margins; bars grow upward from
        // mMaxYBar.
        this.mMaxYBar = mMaxYTxt - (txtHeight + (mMarginBottomTxt + mMarginTopTxt));
        this.mMinYTxt = mMaxYBar;
        this.mMinYBar = 0;
        this.mMinX = (mWidth - mWidthItem) / 2;
        this.mMaxX = mMinX;
        // With no data, resets the scale from the target alone: the target plus 20% of
        // (target - mMin), e.g. 5000 with mMin 0 gives 6000. A data-based mMax from
        // setDataNotify is kept.
        if (mValues.isEmpty()) {
            this.mMax = mTargetData;
            this.mMax += (mMax - mMin) * 0.2f;
        }
        // Pixels per unit of value: a value v is drawn v * mHeightUnit tall.
        mHeightUnit = mMaxYBar / mMax;
    }

    /**
     * 获取最大显示类型的文本高度
     *
     * @return
     */
    public float getTxtHeight() {
        // Measures one CJK glyph at label size to reserve the label band; this reuses the shared
        // paint and mBounds and leaves the paint's text size changed.
        mPaint.setTextSize(mSizeTxtX);
        mPaint.getTextBounds("天", 0, 1, mBounds);
        return mBounds.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawXTxt(canvas);
        onDrawBarCharts(canvas);
        if (mItemNum == ITEM_NUN_NINE) {
            onDrawTargetLine(canvas);
        }
    }

    /**
     * 画目标线
     *
     * @param canvas
     */
    private void onDrawTargetLine(Canvas canvas) {
        if (!(mTargetData <= 0)) {
            mPaint.reset();
            mPaint.setAntiAlias(true);
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.parseColor("#4cffffff"));
            mPath.reset();
            // Converts the target into a y coordinate like a bar top; e.g. mMaxYBar 600 and
            // mHeightUnit 0.1 put a target of 5000 at y = 100.
            float hight = mMaxYBar - mTargetData * mHeightUnit;
            mPath.moveTo(0, hight);
            mPath.lineTo(mWidth, hight);
            // Dashes of 5 px on, 5 px off across the full width.
            DashPathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 0);
            mPaint.setPathEffect(effects);
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * 画X坐标轴文字
     *
     * @param canvas
     */
    private void onDrawXTxt(Canvas canvas) {
        for (int i = 0; i < mValues.size(); i++) {
            mPaint.reset();
            mPaint.setTextSize(mSizeTxtX);
            mPaint.setColor(mContext.getResources().getColor(R.color.color_gray_1));
            // 计算文字高度 用来对齐柱状图
            mPaint.getTextBounds(mValues.get(i).valueDate, 0, mValues.get(i).valueDate.length(), mBounds);
            Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
            int baseline = (mBounds.bottom + mBounds.top - fontMetrics.bottom - fontMetrics.top) / 2;

            // mStartX - 0.5 * mSpace is the left edge of slot 0, so adding half of the slot's
            // spare width centres each label under its bar in slot i.
            canvas.drawText(mValues.get(i).valueDate, mStartX - 0.5f * mSpace + (mWidthItemTxt - mBounds.width()) / 2 + i * mWidthItemTxt, mMaxYTxt - baseline - mMarginBottomTxt, mPaint);

        }
    }

    /**
     * 画柱状图
     *
     * @param canvas
     */
    private void onDrawBarCharts(Canvas canvas) {
        float min, max;
        // Picks the selection window: the middle slot for odd counts (e.g. 400 to 500 for nine
        // slots of 100), and the slot just left of centre for even counts.
        if (mItemNum % 2 != 0) {
            min = mWidth / mItemNum * (mItemNum - 1) / 2;
            max = mWidth / mItemNum * (mItemNum + 1) / 2;
        } else {
            min = mWidth / mItemNum * (mItemNum - 2) / 2;
            max = mWidth / mItemNum * (mItemNum) / 2;
        }

        // The paint is not reset here; it carries text size and colour left by onDrawXTxt, which
        // runs first.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        float top = 0;
        for (int i = 0; i < mValues.size(); i++) {
            StepStatisticsItemModel barCharts = mValues.get(i);
            float left = mStartX + i * (mWidthItem + mSpace);
            float right = left + mWidthItem;
            // Fires load-more once per re-arm, as soon as the first bar's right edge is right of x
            // = 0, that is, when the oldest bar is at least partly on screen.
            if (i == 0 && isAllowLoadMore && right > 0) {
                isAllowLoadMore = !isAllowLoadMore;
                if (mScrollListener != null) {
                    mScrollListener.onScrollLoadMoreData();
                }
            }
            try {
                // If a value fails to parse, top keeps the previous bar's top (0 for the first
                // bar), and the bar is drawn at that height.
                top = mMaxYBar - Float.parseFloat(barCharts.value) * mHeightUnit;
            } catch (Exception exception) {
                YSLog.d("TAG", "步数数据转换异常");
            }
            Rect mRect = new Rect((int) left, (int) top, (int) right, (int) mMaxYBar);

            // 换算item的中心值
            float mCurrentValue = (left + right) / 2;
            // 如果当前的item 落在选中区域内
            if (mCurrentValue >= min && mCurrentValue < max) {
                mPaint.setColor(Color.parseColor("#ffffff"));
                if (mScrollListener != null)
                    mScrollListener.onScrollListener(i, barCharts.value);
            } else {
                mPaint.setColor(Color.parseColor("#4cffffff"));
            }
            canvas.drawRect(mRect, mPaint);
        }
    }

    /**
     * 设置数据源
     *
     * @param values
     */
    public void setDataNotify(List<StepStatisticsItemModel> values) {
        // A null list leaves the chart unchanged.
        if (values != null) {
            this.mValues.clear();
            this.mValues.addAll(values);
            this.mMin = 0;
            this.mMax = 0;
            for (int i = 0; i < values.size(); i++) {
                // Float.parseFloat throws NumberFormatException on a non-numeric value, and by
                // then mValues has already been replaced.
                float value = Float.parseFloat(values.get(i).value);
                if (this.mMax < value) {
                    this.mMax = value;
                }
                if (this.mMin > value) {
                    this.mMin = value;
                }
            }
            // The scale always covers the target; e.g. a peak of 8000, target 5000 and minimum 0
            // give 8000 + 800 = 8800.
            this.mMax = Math.max(this.mMax, this.mTargetData);
            this.mMin = Math.min(this.mMin, this.mTargetData);
            this.mMax += (mMax - mMin) * 0.1f;
            // Uses mMaxYBar from the last measure; a later measure recomputes the unit from this
            // mMax, because onMeasureWidthItem only resets mMax when there is no data.
            mHeightUnit = mMaxYBar / mMax;
            // 初始的位置是放在最右边的
            this.mStartX = (mItemNum - (mValues.size() * 2.0f) + 1.0f) / 2.0f * (mWidthItem + mSpace) + 0.5f * mSpace;
            invalidate();
        }
    }

    /**
     * 重点
     * 能使view变得可移动的关键代码
     *
     * @param event
     * @return
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**将事件交给GestureDetector处理滑动事件*/
        mGestureDetector.onTouchEvent(event);
        // The detector has already seen the event, so onFling can start even when the rest of this
        // method returns early.
        boolean isRefresh = false;
        // With no data the event is not consumed, so the rest of the gesture is not delivered
        // here.
        if (mValues == null || mValues.size() < 1) {
            return isRefresh;
        }
        isRefresh = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mTouchStartX = event.getX();
                this.mTouchStartY = event.getY();
                synchronized (this) {
                    // Zeroing the velocity on touch-down makes a running fling thread exit on its
                    // next check.
                    mVelocityX = 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                onInterceptTouchEventEnable((ViewGroup) getRootView(), false);
                break;
            case MotionEvent.ACTION_MOVE:
                /**判断当前手势是左右还是上下*/
                float endY = event.getY();
                float endX = event.getX();
                float distanceX = endX - mTouchStartX;
                float distanceY = endY - mTouchStartY;
                // A mostly vertical move lets scroll containers intercept again and is not
                // consumed, so a vertical ScrollView can take over the gesture.
                if (Math.abs(distanceY) > Math.abs(distanceX)) {// 上下滑动 将事件交给父布局处理
                    onInterceptTouchEventEnable((ViewGroup) getRootView(), true);
                    return false;
                } else {
                    onInterceptTouchEventEnable((ViewGroup) getRootView(), true);
                    // The start point is reset on every horizontal move of more than 5 px, so
                    // distanceX is the delta since the last applied move, not since the press.
                    if (!(Math.abs(distanceX) <= 5)) {
                        this.mTouchStartX = event.getX();
                        this.mTouchStartY = event.getY();
                    }
                }
                // 水平移动距离过小时忽略
                if (!(Math.abs(distanceX) <= 5)) {
                    synchronized (this) {
                        // Clamps the drag: e.g. mMinX 425, mStartX 400 and a drag of +40 would
                        // give 440, so mStartX snaps to 425 and the first bar stays centred; the
                        // second branch does the same for the last bar at mMaxX.
                        if (this.mStartX + distanceX > this.mMinX) {
                            this.mStartX = (int) this.mMinX;
                        } else if (this.mStartX + distanceX + (mValues.size() - 1) * (mWidthItem + mSpace) < this.mMaxX) {
                            this.mStartX = (int) (this.mMaxX - (mValues.size() - 1) * (mWidthItem + mSpace));
                        } else {
                            this.mStartX += distanceX;
                        }
                    }
                    invalidate();

                    /**通知scrollView在水平方向上滑动时不要拦截scroll事件*/
                    onInterceptTouchEventEnable((ViewGroup) getRootView(), false);
                }
                break;
        }
        return isRefresh;
    }

    /**
     * 执行缩放动画
     */
    public void startAnimation() {
        ObjectAnimator scaleArt = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1.0f);
        scaleArt.setInterpolator(new DecelerateInterpolator());
        scaleArt.setDuration(2000);

        ObjectAnimator scaleSub = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1.0f);
        scaleSub.setInterpolator(new DecelerateInterpolator());
        scaleArt.setDuration(2000);

        ObjectAnimator al = ObjectAnimator.ofFloat(this, "alpha", 0f, 1.0f);
        al.setInterpolator(new DecelerateInterpolator());
        scaleArt.setDuration(2000);

        ObjectAnimator rotate = ObjectAnimator.ofFloat(this, "rotationX", 0f, 90f, 0f);
        rotate.setInterpolator(new DecelerateInterpolator());
        scaleArt.setDuration(2000);

        // All four animators start together, and AnimatorSet.setDuration(3000) applies to each
        // child, so over 3 s the view fades in, scales up from nothing and tilts on the X axis to
        // 90 degrees and back.
        AnimatorSet set = new AnimatorSet();
        set.play(scaleArt).with(al).with(scaleSub).with(rotate);
        set.setDuration(3000);
        set.start();
    }

    /**
     * Only onFling has behaviour; the other listener callbacks do nothing.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * 伴随着手指滑动的力去度
     *
     * @param e1
     * @param e2
     * @param velocityX
     * @param velocityY
     * @return
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, float velocityY) {
        synchronized (this) {
            // Only the speed is stored; the direction comes from the sign of the captured
            // velocityX.
            this.mVelocityX = Math.abs(velocityX);
        }

        // Each fling starts a worker thread that steps mStartX by 50 px every 20 ms and lowers the
        // stored speed by 200 per step. A speed of 2000 gives ten steps, 500 px over about 200 ms,
        // unless an edge clamp or a new touch-down stops it first.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    // mStartX and mVelocityX are read and written under the view's lock, the same
                    // lock onTouchEvent takes.
                    synchronized (XBarCharts.this) {
                        if (!(mVelocityX > 0 && mStartX <= mMinX && mStartX <= mMaxX)) {
                            return;
                        }
                        if (velocityX > 0) {
                            mStartX += 50;
                        } else {
                            mStartX -= 50;
                        }
                        // Reaching either bound pins mStartX there and ends the fling.
                        if (mStartX >= mMinX) {
                            mStartX = mMinX;
                            mHandler.sendEmptyMessage(1);
                            return;
                        } else if (mStartX < mMaxX - (mValues.size() - 1) * (mWidthItem + mSpace)) {
                            mStartX = (int) mMaxX - (mValues.size() - 1) * (mWidthItem + mSpace);
                            mHandler.sendEmptyMessage(1);
                            return;
                        }
                        mVelocityX = mVelocityX - 200;
                        // Redraws must run on the UI thread, so each step posts message 1 to
                        // mHandler instead of calling invalidate from this thread.
                        mHandler.sendEmptyMessage(1);
                    }
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        return true;
    }

    /**
     * Built with the constructing thread's Looper, where message 1 triggers a redraw.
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
     * 递归设置容器内ScrollView与HorizontalScrollView是否可以拦截触摸事件
     *
     * @param viewGroup 父view容器
     * @param flag      为true时允许拦截
     */
    public void onInterceptTouchEventEnable(ViewGroup viewGroup, boolean flag) {
        // Walks the whole tree below viewGroup depth-first, including the children of scroll
        // views, and sets every ScrollView and HorizontalScrollView it finds: true lets them
        // intercept touches, false blocks them.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ScrollView) {
                ScrollView scrollView = ((ScrollView) childAt);
                if (flag) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
            }
            if (childAt instanceof HorizontalScrollView) {
                HorizontalScrollView scrollView = ((HorizontalScrollView) childAt);
                if (flag) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
            }
            if (childAt instanceof ViewGroup) {
                onInterceptTouchEventEnable((ViewGroup) childAt, flag);
            }
        }
    }


    /**
     * 移动到指定的item
     *
     * @param position item的位置
     */
    public void moveByPosition(int position) {
        if (position >= 0 && position < mValues.size()) {
            // Centres bar position using the setDataNotify formula with position in place of size
            // - 1; out-of-range positions are ignored, and no redraw is requested.
            mStartX = ((mItemNum - 1.0f - (position * 2)) / 2.0f) * (mWidthItem + mSpace) + 0.5f * mSpace;
        }
    }
}
