// Stand-in for PullToRefresh's PullToRefreshAdapterViewBase: a pull-to-refresh list that can show an empty view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** As the library: the first row (a list's loading row, of no height) may lie just above the top. */
    @Override
    protected boolean isReadyForPullStart() {
        T list = getRefreshableView();
        return list.getChildCount() == 0 || list.getFirstVisiblePosition() <= 1 && list.getChildAt(0).getTop() >= 0;
    }

    /** As the library: the last row (a list's loading row) may lie just below the bottom. */
    @Override
    protected boolean isReadyForPullEnd() {
        T list = getRefreshableView();
        int n = list.getChildCount();
        return n == 0 || list.getLastVisiblePosition() >= list.getCount() - 2 && list.getChildAt(n - 1).getBottom() <= list.getHeight();
    }

    /** Moves emptyView beside the list (it moves with pulls too); the list shows it while its adapter is empty. */
    public final void setEmptyView(View emptyView) {
        if (emptyView != null) {
            emptyView.setClickable(true);
            if (emptyView.getParent() instanceof ViewGroup)
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            mWrapper.addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        getRefreshableView().setEmptyView(emptyView);
    }
}
