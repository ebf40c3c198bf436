/*
 * Draws the current drawable as a circle. The bitmap is scaled so that its shorter side fills the
 * circle's diameter, centered on the circle, and painted through a clamped BitmapShader. The
 * bitmap is cached and rebuilt only when getDrawable() returns a different object. ImageView's own
 * drawing is not called, so the scale type has no effect.
 */
package com.renmelin.ailing.sline.common.ui.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像)：图片按 centerCrop 缩放后画进内容区的内切圆。
 */
public class CircleImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    /**
     * The drawable the cached bitmap came from, compared by identity.
     */
    private Drawable mDrawable;
    private Bitmap mBitmap;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != mDrawable) {
            // 图片换了才重新取位图
            mDrawable = drawable;
            mBitmap = toBitmap(drawable);
        }
        // With no drawable, nothing is painted in the content area.
        if (mBitmap == null) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half of the smaller content side, so the circle fits inside the padding.
        float radius = Math.min(w, h) / 2f;
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // The larger ratio gives a center-crop: a 200x100 bitmap in a 100 px circle scales by
        // max(0.5, 1.0) = 1.0, so the height fills the circle and the width overflows.
        float scale = Math.max(2 * radius / mBitmap.getWidth(), 2 * radius / mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        // Moves the scaled bitmap so that its center lands on the circle's center.
        mMatrix.postTranslate(cx - mBitmap.getWidth() * scale / 2, cy - mBitmap.getHeight() * scale / 2);
        BitmapShader shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // Uses the drawable's own bitmap directly.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // 颜色等没有固有大小的图按 1x1 画
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
