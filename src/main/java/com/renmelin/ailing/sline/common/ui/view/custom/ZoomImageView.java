/*
 * Uses the matrix scale type; fitCenter rebuilds the base matrix whenever the drawable or the size
 * changes, which resets any zoom. onTouchEvent feeds the scale detector, whose onScale clamps the
 * factor, and pans with the average position of the fingers. Both pinch and pan go through
 * fixBounds. The zoom level is read back from the image matrix instead of being stored.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、放大后单指拖动的图片(预览大图用)。图片先居中适配，
 * 缩放范围为适配大小的 1 到 4 倍；放大时不让外层 ViewPager 抢走手势。
 */
public class ZoomImageView extends ImageView {
    private final ScaleGestureDetector mScaleDetector;
    /** 居中适配时的缩放比例 */
    private float mBaseScale = 1;
    /**
     * Average finger position at the previous event, the start point for the next pan step.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Reset to 0 on up or cancel, so the next touch takes a fresh start point.
     */
    private int mLastPointerCount;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type is needed for setImageMatrix to control the drawing.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the new scale to between 1 and 4 times the base. Example: base 0.5,
                // current 1.8 and a pinch factor of 1.5; the upper limit 2/1.8 ≈ 1.11 wins, so the
                // scale ends at 2.0.
                float factor = Math.max(mBaseScale / scale, Math.min(detector.getScaleFactor(), mBaseScale * 4 / scale));
                // Works on a copy and applies it with setImageMatrix instead of editing the view's
                // matrix in place.
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(fixBounds(matrix));
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new drawable starts at the fitted size, discarding any previous zoom.
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitCenter();
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        // Skipped until the view is laid out or when the drawable has no intrinsic size;
        // onSizeChanged calls it again later.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Example: a 1080×1920 view and a 2000×1000 image give min(0.54, 1.92) = 0.54. The image
        // is drawn 1080×540 and moved down by 690.
        mBaseScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        Matrix matrix = new Matrix();
        matrix.setScale(mBaseScale, mBaseScale);
        matrix.postTranslate((getWidth() - dw * mBaseScale) / 2, (getHeight() - dh * mBaseScale) / 2);
        setImageMatrix(matrix);
    }

    private float getScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        // Scaling is always uniform with no rotation, so the x scale stands for the whole zoom.
        return values[Matrix.MSCALE_X];
    }

    /** 图片比控件大的方向不留空边，比控件小的方向居中 */
    private Matrix fixBounds(Matrix matrix) {
        Drawable d = getDrawable();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        // Example: view width 1080, scaled width 2160 with left at 100 gives dx -100, pulling the
        // edge back to 0; a scaled width of 800 is recentered whatever its position.
        float dx = rect.width() <= getWidth() ? getWidth() / 2f - rect.centerX()
                : rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.height() <= getHeight() ? getHeight() / 2f - rect.centerY()
                : rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no drawable the view keeps default touch handling and nothing below runs.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Averaging all fingers makes the pan follow their center, so lifting one finger of a
        // pinch does not jerk the image.
        x /= count;
        y /= count;
        if (count != mLastPointerCount) {
            // 手指数变化时重新取起点，避免图片跳动
            mLastPointerCount = count;
            mLastX = x;
            mLastY = y;
        }
        // The 1% margin keeps float rounding after pinching back to the base from counting as
        // zoomed.
        boolean zoomed = getScale() > mBaseScale * 1.01f;
        // The parent may take the gesture only at the fitted size with one finger, so a pager
        // swipe works unless the image is zoomed or pinched.
        getParent().requestDisallowInterceptTouchEvent(zoomed || count > 1);
        // Panning only happens when zoomed; at the fitted size fixBounds would recenter it anyway.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoomed) {
            Matrix matrix = new Matrix(getImageMatrix());
            matrix.postTranslate(x - mLastX, y - mLastY);
            setImageMatrix(fixBounds(matrix));
        }
        mLastX = x;
        mLastY = y;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastPointerCount = 0;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }
}
