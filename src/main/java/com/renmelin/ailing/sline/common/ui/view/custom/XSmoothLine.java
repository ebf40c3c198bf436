/*
 * Draws a horizontally scrollable smooth curve through a list of values, with a dashed line at a
 * target value and a dot at each point. setDataNotify stores the values, derives a padded vertical
 * range and pixel scale, and places the last point at the view's center. onDraw rebuilds slot
 * widths from the view size, then draws the dashed line, a cubic path and the dots. Drags and
 * flings only move mPointStartX; a fling runs on a background thread that shares it and mVelocityX
 * with touch handling under a lock on the view, and redraws through mHandler.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 平滑曲线View
 */
public class XSmoothLine extends View implements GestureDetector.OnGestureListener {
    /**
     * Five slots fill the view width, so mItemWidth is width / 5 and slot position 2.5 is the
     * view's horizontal center, where the highlighted point sits.
     */
    private final int ITEM_NUM = 5;        //一屏显示个数
    /**
     * The padded value range is split into four bands of mItemHeight, and mHeightUnits stretches
     * those four bands over the full view height.
     */
    private final int ITEM_NUM_HEIGHT = 4;        //高度显示个数

    private Paint mPaint;
    private Path mPath;

    private Context mContext;
    private float mWidthView;
    private float mHeightView;
    /**
     * Scroll offset: point i is drawn at mPointStartX + i * mItemWidth, and both drag and fling
     * change only this value.
     */
    private float mPointStartX;    //第一个元素的x坐标

    private float mItemWidth;    //子item的宽度
    private float mItemHeight;    //子item的高度

    /**
     * Each point's y is the raw value; its x is overwritten with the current screen position
     * whenever the curve is drawn.
     */
    private List<PointF> mValues;
    /**
     * onDraw sets both mMinX and mMaxX to half the view width, and they act as scroll limits: the
     * first point may not move right of it and the last point may not move left of it.
     */
    private float mMinX;    //x值得最小值
    private float mMaxX;    //x值得最大值
    /**
     * Padded value range from setDataNotify; mMaxY maps to the top edge, since screen y is (mMaxY
     * - value) * mHeightUnits.
     */
    private float mMinY;    //y值得最小值
    private float mMaxY;    //y值得最大值
    private float mSmoothness = 0.3f;    //平滑系数（0-1）值越大图形就越圆滑
    /**
     * Pixels per value unit, the view height divided by the padded range; it is 0 when computed
     * before onDraw has recorded a height.
     */
    private float mHeightUnits;    //高度伸缩尺度（以最高范围比屏幕高度）
    /**
     * Always included in the value range and drawn as the dashed line; setmTargetWeight replaces
     * values of 0 or less with 50.
     */
    private float mTargetWeight = 50f;    //目标体重

    private int mLineColor = Color.parseColor("#cccccc");

    private GestureDetector mGestureDetector;
    private float mTouchStartX;
    private float mTouchStartY;
    private int mScreenWidth;

    /**
     * Fling speed, read and written by the touch thread and the fling thread under the lock on
     * this view; zeroing it on touch down ends a running fling loop.
     */
    private float mVelocityX;
    private ChangeWeightListener mChangeWeightListener;

    /**
     * Lets the fling thread get work done on the looper of the thread that constructed the view:
     * what 1 redraws, what 2 reruns the scaling through updataData.
     */
    Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    invalidate();
                    break;
                case 2:
                    updataData();
                    break;
            }
        }
    };

    public XSmoothLine(Context context) {
        this(context, null);
    }

    public XSmoothLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XSmoothLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * getSrcWidthAndHeight reads the screen width from the context's resources, so any Context
     * type works here.
     */
    public void init(Context context) {
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(3.0f);

        mPath = new Path();
        mValues = new ArrayList<>();

        mGestureDetector = new GestureDetector(context, this);

        getSrcWidthAndHeight();
    }

    /**
     * 点中命中目标中心，切换大状态
     */
    public interface ChangeWeightListener {
        /**
         * Called from onDrawPoints on every draw in which a point lies in the center slot, with
         * its index and raw value, so it can fire many times for the same point.
         */
        void updataWeightData(int position, float weight);
    }

    /**
     * Clamps to 0..1; at 0 both control points sit on their segment's endpoints, so the segments
     * are straight.
     */
    public void setSmoothness(float result) {
        if (result < 0) result = 0;
        if (result > 1) result = 1;
        this.mSmoothness = result;
        invalidate();
    }

    /**
     * The dashed line uses the new target on the next draw; the value range includes it only after
     * the next setDataNotify.
     */
    public void setmTargetWeight(float w) {
        if (w <= 0) {
            w = 50f;
        }
        this.mTargetWeight = w;
    }

    public void setmChangeWeightListener(ChangeWeightListener changeWeightListener) {
        this.mChangeWeightListener = changeWeightListener;
    }

    /**
     * Builds one path: a moveTo at the first point near the screen, then a cubic segment to each
     * later one. A segment's first control point continues the tangent left by the previous
     * segment, and its second uses a new tangent from the previous to the next point, both scaled
     * by chord length and mSmoothness.
     */
    public void onDrawSmootLine(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(3.0f);

        mPath.reset();
        YSLog.d("TAG", "画虚线11");
        boolean isFirst = true;
        float x = 0;
        float y = 0;
        for (int i = 0; i < mValues.size(); i++) {

            PointF p = mValues.get(i);
            float px = mPointStartX + i * mItemWidth;    //要显示在视图的x值
            // Writes the screen x back into the stored point; points more than two slots past
            // either screen edge are then skipped.
            p.x = px;

            //绘制过滤不要的点
            if (p.x < -2 * mItemWidth || p.x > 2 * mItemWidth + mScreenWidth) {
                continue;
            }

            float py = p.y;
            // The first point that survives culling starts the path, even when earlier points were
            // skipped.
            if (isFirst) {
                mPath.moveTo(px, (mMaxY - mValues.get(i).y) * mHeightUnits);
                isFirst = false;
            } else {
                PointF prev = mValues.get(i - 1);
                prev.x = mPointStartX + (i - 1) * mItemWidth;
                // Chord length from the previous to the current point, with x in pixels and y in
                // raw value units.
                float distance = (float) Math.sqrt(Math.pow(px - prev.x, 2) + Math.pow(py - prev.y, 2)); //两点的差值长度

                // Uses the tangent from the previous segment, 0 for the first one, so that
                // segment's first control point sits on prev; cX is capped at the midpoint, e.g.
                // prev.x 0 and px 100 allow at most 50.
                float cX = prev.x + x * distance;
                float cY = prev.y + y * distance;
                cX = Math.min(cX, (prev.x + px) / 2);


                // The last point uses itself as next, so its tangent runs from the previous point
                // to it.
                PointF next = mValues.get(i + 1 < mValues.size() ? i + 1 : i);
                next.x = mPointStartX + (i + 1 < mValues.size() ? i + 1 : i) * mItemWidth;
                float nextDistance = (float) Math.sqrt(Math.pow(next.x - prev.x, 2) + Math.pow(next.y - prev.y, 2));

                // Unit direction from the previous to the next point, scaled by mSmoothness, kept
                // in x and y for the following segment's first control point.
                x = (next.x - prev.x) / nextDistance * mSmoothness;
                y = (next.y - prev.y) / nextDistance * mSmoothness;

                // The second control point lies back along that direction from the current point,
                // held at or right of the midpoint.
                float nextX = px - x * distance;
                float nextY = py - y * distance;
                nextX = Math.max(nextX, (prev.x + px) / 2);


                // With mMaxY 68 and mHeightUnits 10, a value of 60 lands at screen y 80.
                mPath.cubicTo(cX, (mMaxY - cY) * mHeightUnits,
                        nextX, (mMaxY - nextY) * mHeightUnits,
                        px, (mMaxY - py) * mHeightUnits);
            }
        }

        mPaint.setColor(mLineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        YSLog.d("TAG", "drawPath(mPath, mPaint)");
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry is recomputed from the current size on every draw, so mItemWidth stays 0 until
        // the first draw.
        mWidthView = getWidth();
        mHeightView = getHeight();
        mMinX = mWidthView / 2;
        mMaxX = mWidthView / 2;
        mItemWidth = mWidthView / (ITEM_NUM);
        mItemHeight = (int) (mHeightView / (ITEM_NUM_HEIGHT));

        //初始化虚线
        onDrawDash(canvas);

        if (mValues == null || mValues.size() <= 0) {
            return;
        }

        onDrawSmootLine(canvas);        //画平滑曲线
        onDrawPoints(canvas);
    }

    /**
     * Draws a dashed horizontal line across the view at the target's screen y, or at a quarter of
     * the height when there is no data.
     */
    public void onDrawDash(Canvas canvas) {
        mPaint.reset();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#33ffffff"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);

        mPath.reset();
        int y = (int) ((mMaxY - mTargetWeight) * mHeightUnits);
        if (mValues == null || mValues.size() <= 0) {
            y = (int) (mHeightView / 4);
        }
        // Nothing is drawn when y is 0 or negative, as happens while mHeightUnits is still 0.
        if (y > 0) {
            mPath.moveTo(0, y);
            mPath.lineTo(mWidthView, y);
            mPaint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 1));
            canvas.drawPath(mPath, mPaint);
        }
    }

    public void onDrawPoints(Canvas canvas) {
        if (mValues != null && mValues.size() > 0) {
            float x;
            float y;
            for (int i = 0; i < mValues.size(); i++) {
                x = mPointStartX + i * mItemWidth;
                y = (mMaxY - mValues.get(i).y) * mHeightUnits;

                // Dots use a narrower margin than the curve: one slot past each screen edge.
                if (x < -mItemWidth || x > mItemWidth + mScreenWidth) {
                    continue;
                }

                float radius = 5;
                mPaint.reset();
                mPaint.setAntiAlias(true);
                mPaint.setStyle(Paint.Style.FILL);
                // Center slot test: with mItemWidth 100 the window is x 200 to 300, so the point
                // in the middle slot gets a white radius-10 dot.
                if ((int) x <= (int) (mItemWidth * 2.5) + mItemWidth / 2 && (int) x >= (int) (mItemWidth * 2.5) - mItemWidth / 2) {
                    radius = 10;
                    mPaint.setColor(Color.parseColor("#ffffff"));

                    //通知更新体重值
                    if (mChangeWeightListener != null) {
                        mChangeWeightListener.updataWeightData(i, mValues.get(i).y);
                    }

                } else {
                    mPaint.setColor(Color.parseColor("#cccccc"));
                }

                mPaint.setStrokeWidth(radius);
                canvas.drawCircle(x, y, radius, mPaint);
            }
        }

    }

    /**
     * Replaces all points with the given values and rescales; a null array leaves the current data
     * as it is.
     */
    public void setDataNotify(final float values[]) {
        if (values != null) {
            mValues.clear();
            List<PointF> newValues = new ArrayList<>();
            for (int i = 0; i < values.length; i++) {
                // Initial x puts the last value at 2.5 slots, though onDrawSmootLine overwrites x
                // on the next draw.
                PointF p = new PointF((float) (3.5 + i - values.length) * mItemWidth, values[i]);
                newValues.add(p);
            }
            setDataNotify(newValues);
        }
    }

    /**
     * Appends the given points, then recomputes range, band height, pixel scale and scroll offset
     * from all stored points; an empty list just repeats the computation.
     */
    private void setDataNotify(List<PointF> values) {
        if (values != null) {
            mValues.addAll(values);
        }

        mMaxY = 0;
        mMinY = 0;

        if (mValues.size() > 0) {
            mMaxY = mMinY = mValues.get(0).y;
        }

        for (int i = 0; i < mValues.size(); i++) {
            if (mValues.get(i).y > mMaxY) {
                mMaxY = mValues.get(i).y;
            }
            if (mValues.get(i).y < mMinY) {
                mMinY = mValues.get(i).y;
            }
        }

        // When every value equals the target, mMinY drops to 0 so the range is not zero.
        mMaxY = Math.max(mMaxY, mTargetWeight);        //最值必须包含命中的中心
        mMinY = Math.min(mMinY, mTargetWeight);
        if (mMaxY == mMinY) mMinY = 0;

        // Provisional band height: half the range, truncated to an int.
        mItemHeight = (int) ((mMaxY - mMinY) / (ITEM_NUM_HEIGHT - 2));

        // If the maximum is under four such bands, the range is stretched down to 0; otherwise
        // both ends are padded. Values 55..65 with target 50 give band 7; 65 is not below 28, so
        // mMaxY becomes 68 and mMinY becomes 50 - 18 * 0.2 = 46.4, already using the new mMaxY.
        if (mMaxY < mItemHeight * (ITEM_NUM_HEIGHT)) {
            mMaxY = mMaxY + (mMaxY - mMinY) * 0.2f;
            mMinY = 0;
        } else {
            mMaxY = mMaxY + (mMaxY - mMinY) * 0.2f;
            mMinY = mMinY - (mMaxY - mMinY) * 0.2f;
        }

        //重新计算间隔
        mItemHeight = (mMaxY - mMinY) / (ITEM_NUM_HEIGHT);


        // While mItemWidth is 0 or 1 because no draw has happened yet, the computation is retried
        // after 500 ms with no new points, as long as mMaxY exceeds 25.
        if (mMaxY > 25 && mItemWidth <= 1) {
            mHandler.sendEmptyMessageDelayed(2, 500);
        }


        // The padded range fills the view height: 21.6 units in a 216 px view give 10 px per unit.
        mHeightUnits = mHeightView / (mItemHeight * (ITEM_NUM_HEIGHT));
        // Places the last point at 2.5 slots, the view center: 10 points with mItemWidth 100 give
        // -650, and index 9 lands at 250.
        mPointStartX = (float) ((3.5 - mValues.size()) * mItemWidth);


        this.invalidate();
    }

    /**
     * 数据还未出来时打造初始化环境
     */
    private void updataData() {
        // Nothing is added, so scale and offset are rebuilt from the stored points and the current
        // view size.
        List<PointF> newValues = new ArrayList<>();
        this.setDataNotify(newValues);
    }

    /**
     * Walks the whole tree under viewGroup and calls requestDisallowInterceptTouchEvent(!enabled)
     * on every ScrollView and HorizontalScrollView, so passing false stops those scrollers from
     * taking over this view's gesture.
     */
    public void onInterceptTouchEventEnable(ViewGroup viewGroup, boolean enabled) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            // 获取到所有的静态ViewGroup，调用禁止拦截的方法
            View view = viewGroup.getChildAt(i);
            if (view instanceof ScrollView) {
                // 获取ScrollView实例
                ScrollView scrollView = (ScrollView) view;
                if (enabled) { // 允许拦截

                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else { // 不允许拦截
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
            }
            if (view instanceof HorizontalScrollView) {
                // 获取HorizontalScrollView实例
                HorizontalScrollView scrollView = (HorizontalScrollView) view;
                if (enabled) { // 允许拦截

                    scrollView.requestDisallowInterceptTouchEvent(false);
                } else { // 不允许拦截
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
            }
            // ScrollView and HorizontalScrollView are ViewGroups too, so their descendants are
            // visited as well.
            if (view instanceof ViewGroup) {
                // 递归调用本方法,对当前View下的子View进行禁止拦截实践
                onInterceptTouchEventEnable((ViewGroup) view, enabled);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without data the view declines touches so they go to other views.
        if (mValues == null || mValues.size() < 1) {
            return false;
        }

        mGestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();

                synchronized (this) {
                    // A new touch stops any running fling loop.
                    mVelocityX = 0;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY() - mTouchStartY;
                float moveX = event.getX() - mTouchStartX;
                // A mostly vertical move lets parent scrollers intercept, and the event is
                // declined.
                if (Math.abs(moveY) > Math.abs(moveX)) {
                    onInterceptTouchEventEnable((ViewGroup) getRootView(), true);
                    return  false;
                } else {
                    onInterceptTouchEventEnable((ViewGroup) getRootView(), true);
                }

                // Moves of 5 px or less are ignored; the start x is reset after each applied move,
                // so moveX is the step since the last one.
                if (Math.abs(moveX) <= 5) break;
                mTouchStartX = event.getX();

                //处理边界
                synchronized (this) {
                    // Keeps the first point at or left of the center and the last at or right of
                    // it: 10 points, mItemWidth 100 and a 500 px view bound mPointStartX to
                    // -650..250.
                    if (mPointStartX + moveX > mMinX) {
                        mPointStartX = (int) mMinX;
                    } else if (mPointStartX + moveX + (mValues.size() - 1) * mItemWidth < mMaxX) {
                        mPointStartX = (int) (mMaxX - (mValues.size() - 1) * mItemWidth);
                    } else {
                        mPointStartX += moveX;
                    }
                }

                invalidate();

                // Stops enclosing scrollers from intercepting for the rest of the horizontal drag.
                onInterceptTouchEventEnable((ViewGroup) getRootView(), false);
                break;
            case MotionEvent.ACTION_UP:
                onInterceptTouchEventEnable((ViewGroup) getRootView(), false);
                break;
        }
        return true;
    }

    /**
     * Only the display width is kept; it sets how far past the screen points are still drawn.
     */
    public void getSrcWidthAndHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        dm.setTo(mContext.getResources().getDisplayMetrics());
        mScreenWidth = dm.widthPixels;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Starts a thread that moves the curve 50 px every 20 ms in the fling's direction and lowers
     * the speed by 200 per step, so a 2000 px/s fling moves 10 steps, 500 px. The loop ends when
     * the speed reaches 0, a touch down zeroes it, or a scroll limit is reached, and the offset is
     * then clamped to that limit.
     */
    @Override
    public boolean onFling(MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY) {
        synchronized (this) {
            mVelocityX = Math.abs(velocityX);
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    synchronized (XSmoothLine.this) {
                        // mMinX and mMaxX are equal, so this needs a positive speed and the first
                        // point at or left of the center.
                        if (!(mVelocityX > 0 && mPointStartX <= mMinX && mPointStartX <= mMaxX)) {
                            break;
                        }

                        if (velocityX > 0) {
                            mPointStartX += 50;
                        } else {
                            mPointStartX -= 50;
                        }
                        if (mPointStartX >= mMinX) {
                            mPointStartX = mMinX;
                            mHandler.sendEmptyMessage(1);
                            break;
                        } else if (mPointStartX < mMaxX - (mValues.size() - 1) * mItemWidth) {
                            mPointStartX = (int) mMaxX - (mValues.size() - 1) * mItemWidth;
                            mHandler.sendEmptyMessage(1);
                            break;
                        } else {
                            mVelocityX -= 200;
                            mHandler.sendEmptyMessage(1);
                        }
                    }

                    try {
                        new Thread();
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        return false;
    }

    /**
     * Scrolls so the point at position sits at 2.5 slots, the center slot; out-of-range positions
     * are ignored, and the change appears on the next draw.
     */
    public void moveByPosition(int position) {
        if (position < 0 || position >= mValues.size()) return;
        mPointStartX = (float) ((2.5 - position) * mItemWidth);
    }
}
