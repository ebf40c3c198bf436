/*
 * Captures a view into a bitmap from the view's message queue. It can trim the part above the
 * window's visible frame and the part below it, then hands the result to the registered listener
 * and afterwards runs an optional callback. All of this runs inside the posted runnable, on the UI
 * thread.
 */
package com.renmelin.ailing.sline.module.sline.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 截屏：把一个 View (通常是 DecorView) 画到 Bitmap 上，交给监听者。
 */
public class ScreenShotUtil {

    public interface OnScreenShotFinishListener {
        void OnScreenShotFinishListener(Bitmap bitmap);
    }

    private Activity mActivity;
    private OnScreenShotFinishListener mListener;

    public ScreenShotUtil(Activity activity) {
        mActivity = activity;
    }

    public void setOnScreenShotFinishListener(OnScreenShotFinishListener listener) {
        mListener = listener;
    }

    /**
     * 在下一帧截取 view；withStatusBar / withNavigationBar 为 false 时裁掉窗口可见区域之外的
     * 状态栏 / 导航栏部分。截图交给监听者后再运行 runnable。
     */
    public void takeScreenshot(final View view, final Runnable runnable, final boolean withStatusBar,
                               final boolean withNavigationBar) {
        view.post(new Runnable() {
            @Override
            public void run() {
                // The view must already have a non-zero width and height, since createBitmap
                // rejects zero dimensions.
                Bitmap full = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(full));

                Rect frame = new Rect();
                mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                // Example: a 1920-high bitmap with a visible frame from 72 to 1800 gives top 72
                // and bottom 1800, so the shot is 1728 high.
                int top = withStatusBar ? 0 : Math.max(0, Math.min(frame.top, full.getHeight()));
                // An empty or inverted frame, where bottom is at or above top, keeps the full
                // height instead of producing a negative crop.
                int bottom = withNavigationBar || frame.bottom <= top ? full.getHeight() : Math.min(frame.bottom, full.getHeight());
                // When nothing is trimmed, the full bitmap itself is passed on without a copy.
                Bitmap shot = (top == 0 && bottom == full.getHeight())
                        ? full : Bitmap.createBitmap(full, 0, top, full.getWidth(), bottom - top);

                if (mListener != null) {
                    mListener.OnScreenShotFinishListener(shot);
                }
                // The callback runs after the listener, and it runs even when no listener is set.
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }
}
