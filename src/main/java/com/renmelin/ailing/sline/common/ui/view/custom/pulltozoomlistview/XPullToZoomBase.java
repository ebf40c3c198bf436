/*
 * Builds a vertical LinearLayout around one scrollable view that the subclass creates, plus a
 * header FrameLayout that the subclass puts inside that view. dispatchTouchEvent sees every
 * gesture before the children do. When the content is at its top and the finger moves down, it
 * cancels the gesture for the content and stretches the header by half the drag; on release it
 * animates the header back and may fire onRefresh. An upward release at the content's end fires
 * onLoadMore. mRefreshing and mLoading block a second request until onComplete clears both. Set a
 * listener before any touch arrives, because every move calls it.
 */
package com.renmelin.ailing.sline.common.ui.view.custom.pulltozoomlistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 下拉放大头部的容器：内容在顶部时下拉，头部(缩放 View 在下、头部 View 在上)随手指变高，
 * 松手弹回；下拉超过 REFRESH_DISTANCE 松手触发刷新，在底部上拉松手触发加载更多，
 * 两者都到 onComplete() 为止。滑动过程中把手指相对按下点的位移报给 onScrool。
 */
public abstract class XPullToZoomBase<T extends View> extends LinearLayout {
    /** 与 FatLossDetailActivity 切换刷新图标的距离一致(px) */
    private static final int REFRESH_DISTANCE = 150;

    protected final T mRootView;
    protected final FrameLayout mHeaderContainer;
    private View mHeaderView;
    private View mZoomView;
    private OnPullZoomListener mOnPullZoomListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mZooming;
    /**
     * Y of the last ACTION_DOWN in this view's coordinates; every dealtY is measured from it.
     */
    private float mDownY;
    /**
     * Y at which zooming began, so the stretch counts only the drag after the content reached its
     * top, not the whole drag from the down point.
     */
    private float mZoomStartY;
    /**
     * Base height that the stretch is added to and that the restore animation returns to.
     */
    private int mHeaderHeight;
    /**
     * Kept so that a new pull can cancel a restore that is still running.
     */
    private ValueAnimator mRestoreAnimator;

    public XPullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRootView = createRootView(context);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Created but not attached here; the subclass must give it layout params and add it to the
        // root view, because setHeaderHeight edits those params.
        mHeaderContainer = new FrameLayout(context);
    }

    protected abstract T createRootView(Context context);

    /** 内容已在最顶部，可以下拉放大 */
    protected abstract boolean isReadyForPullStart();

    /** 内容已到最底部，可以上拉加载 */
    protected abstract boolean isReadyForPullEnd();

    public T getPullRootView() {
        return mRootView;
    }

    public void setOnPullZoomListener(OnPullZoomListener onPullZoomListener) {
        mOnPullZoomListener = onPullZoomListener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        updateHeader();
    }

    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
        updateHeader();
    }

    /**
     * Rebuilds the container from scratch, so either setter can be called in any order or more
     * than once; the zoom view is added first so it lies beneath the header view.
     */
    private void updateHeader() {
        mHeaderContainer.removeAllViews();
        if (mZoomView != null) {
            mHeaderContainer.addView(mZoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (mHeaderView != null) {
            // 头部贴底，放大时缩放 View 在它上方露出
            mHeaderContainer.addView(mHeaderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** 刷新或加载结束 */
    public void onComplete() {
        mRefreshing = false;
        mLoading = false;
        mOnPullZoomListener.onComplete();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Computed before the switch from the previous down point, so it is stale on ACTION_DOWN
        // and unused there. Positive means the finger moved up: down at 400 and now at 250 gives
        // 150.
        float dealtY = mDownY - ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mOnPullZoomListener.onScrool(dealtY);
                // Zooming starts only on a downward move while the content is at its top, and only
                // once per gesture, because mZooming stays set until release.
                if (!mZooming && dealtY < 0 && isReadyForPullStart()) {
                    // 开始放大：内容不再接收这次手势
                    mZooming = true;
                    mZoomStartY = ev.getY();
                    // While a restore is still running, mHeaderHeight still holds the base height
                    // from the previous zoom, whereas getHeight() would return a half-restored
                    // value.
                    if (mRestoreAnimator != null && mRestoreAnimator.isRunning()) {
                        // 弹回未结束：停止动画，沿用原来的头部高度
                        mRestoreAnimator.cancel();
                    } else {
                        mHeaderHeight = mHeaderContainer.getHeight();
                    }
                    // A copied ACTION_CANCEL tells the children to end their own scroll or press;
                    // later moves in this gesture return true before super is called, so the
                    // content sees nothing more.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mZooming) {
                    // Half the drag since zooming started, never negative: a 300 px drag down adds
                    // 150 px, and moving back above the start point gives 0 rather than shrinking
                    // the header.
                    int zoom = (int) Math.max(0, (ev.getY() - mZoomStartY) / 2);
                    setHeaderHeight(mHeaderHeight + zoom);
                    mOnPullZoomListener.onPullZooming(zoom);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    // Refresh needs a real ACTION_UP, not a cancel, at least REFRESH_DISTANCE
                    // below the down point. Down at 100 and up at 260 gives -160, which qualifies;
                    // the distance counts from the down point, not from where zooming started.
                    if (action == MotionEvent.ACTION_UP && dealtY <= -REFRESH_DISTANCE && !mRefreshing && !mLoading) {
                        mRefreshing = true;
                        mOnPullZoomListener.onRefresh();
                    }
                    mOnPullZoomListener.onPullZoomEnd();
                    restoreHeader();
                    return true;
                }
                // Load-more fires on any upward release while the content is at its end and no
                // request is pending; the event still goes on to the content.
                if (action == MotionEvent.ACTION_UP && dealtY > 0 && isReadyForPullEnd() && !mRefreshing && !mLoading) {
                    mLoading = true;
                    mOnPullZoomListener.onLoadMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void restoreHeader() {
        // Animates from the current stretched height back to the saved base height over 200 ms.
        ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                boolean end = animation.getAnimatedFraction() >= 1;
                // 弹回后恢复自适应高度，头部内容变化时跟着变
                setHeaderHeight(end ? ViewGroup.LayoutParams.WRAP_CONTENT : (Integer) animation.getAnimatedValue());
            }
        });
        mRestoreAnimator = animator;
        animator.start();
    }

    private void setHeaderHeight(int height) {
        // Reuses the container's existing layout params, which exist only once the subclass has
        // set them.
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    public interface OnPullZoomListener {
        /**
         * Receives the extra header height in px for the current move.
         */
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();

        /** 手指相对按下点的位移，正值为上滑，负值为下拉 */
        void onScrool(float dealtY);

        void onRefresh();

        void onLoadMore();

        void onComplete();
    }
}
