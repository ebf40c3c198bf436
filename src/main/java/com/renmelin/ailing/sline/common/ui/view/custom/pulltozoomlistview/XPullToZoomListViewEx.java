/*
 * Supplies a ListView as the scrollable content and makes the header container its first header
 * row, so the base class's stretch changes the height of list position 0. The two readiness checks
 * tell the base class when the first or last row is fully in view.
 */
package com.renmelin.ailing.sline.common.ui.view.custom.pulltozoomlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 头部可下拉放大的 ListView：头部容器是列表的第一个 header，数据行从列表位置 1 开始。
 */
public class XPullToZoomListViewEx extends XPullToZoomBase<ListView> {

    public XPullToZoomListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // AbsListView params because the container lives inside a ListView; the base class's
        // setHeaderHeight edits these params.
        mHeaderContainer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mRootView.addHeaderView(mHeaderContainer);
    }

    @Override
    protected ListView createRootView(Context context) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        mRootView.setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // At the top only when position 0 (the header) is the first visible row and its top edge
        // has not scrolled above the list; an empty list counts as at the top.
        return mRootView.getFirstVisiblePosition() == 0
                && (mRootView.getChildCount() == 0 || mRootView.getChildAt(0).getTop() >= 0);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        int n = mRootView.getChildCount();
        // getCount includes the header row, so count - 1 is the last row, and that row's bottom
        // must lie within the list's height.
        return mRootView.getLastVisiblePosition() == mRootView.getCount() - 1
                && (n == 0 || mRootView.getChildAt(n - 1).getBottom() <= mRootView.getHeight());
    }
}
