// Stand-in for Chris Banes' PullToRefresh library: a view whose listener is asked to refresh when it is pulled at its start or end.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.renmelin.ailing.sline.R;

/**
 * app:ptrMode (disabled, pullFromStart, pullFromEnd, both; default pullFromStart) says which pulls
 * count. A pull starts when the refreshable view cannot scroll further that way; the content
 * follows the finger at half its travel, and letting go past the threshold shows a spinner and
 * calls the listener. Further pulls wait for onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_FROM_START = 0x1;
    private static final int PULL_FROM_END = 0x2;

    private final T mRefreshableView;
    /** Holds the refreshable view (and empty views); it is what moves with the finger. */
    final FrameLayout mWrapper;
    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    private final int mMode;
    private final int mTouchSlop;
    private final int mThreshold;
    private OnRefreshListener2<T> mListener;
    private float mDownY;
    /** The pull under way: 0, PULL_FROM_START or PULL_FROM_END. */
    private int mPull;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        mMode = a.getInt(R.styleable.PullToRefresh_ptrMode, PULL_FROM_START);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mThreshold = (int) (64 * density);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(android.R.id.list);
        mWrapper = new FrameLayout(context);
        mWrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mWrapper, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mHeader = addSpinner(context, Gravity.TOP, density);
        mFooter = addSpinner(context, Gravity.BOTTOM, density);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Ends the refresh: hides the spinner and lets the next pull start. */
    public void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pull(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pull(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN && mMode != 0 && !mRefreshing;
    }

    /** Follows a drag; true while a pull is under way. */
    private boolean pull(MotionEvent event) {
        if (mMode == 0 || mRefreshing)
            return false;
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPull = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mPull == 0 && dy > mTouchSlop && (mMode & PULL_FROM_START) != 0 && isReadyForPullStart())
                    mPull = PULL_FROM_START;
                else if (mPull == 0 && -dy > mTouchSlop && (mMode & PULL_FROM_END) != 0 && isReadyForPullEnd())
                    mPull = PULL_FROM_END;
                if (mPull != 0)
                    mWrapper.setTranslationY(mPull == PULL_FROM_START ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                return mPull != 0;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int pull = mPull;
                boolean far = Math.abs(mWrapper.getTranslationY()) >= mThreshold;
                mPull = 0;
                mWrapper.setTranslationY(0);
                if (pull != 0 && far && event.getActionMasked() == MotionEvent.ACTION_UP)
                    refresh(pull);
                return pull != 0;
        }
        return false;
    }

    /** Whether the view shows its start, so a drag down pulls. */
    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    /** Whether the view shows its end, so a drag up pulls. */
    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    private void refresh(int pull) {
        mRefreshing = true;
        (pull == PULL_FROM_START ? mHeader : mFooter).setVisibility(VISIBLE);
        if (mListener == null)
            return;
        if (pull == PULL_FROM_START)
            mListener.onPullDownToRefresh(this);
        else
            mListener.onPullUpToRefresh(this);
    }

    private ProgressBar addSpinner(Context context, int gravity, float density) {
        ProgressBar spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        int size = (int) (32 * density);
        addView(spinner, new LayoutParams(size, size, gravity | Gravity.CENTER_HORIZONTAL));
        return spinner;
    }
}
