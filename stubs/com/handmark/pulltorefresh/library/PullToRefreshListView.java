// Stand-in for PullToRefresh's PullToRefreshListView: a ListView that refreshes on pulls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Like the library, the list holds a header (its loading frame) before the rows, so rows start at position 1. */
    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context, attrs);
        // 1 px high: a ListView whose first row has no height shows itself scrolled past it
        FrameLayout header = new FrameLayout(context);
        header.setMinimumHeight(1);
        list.addHeaderView(header, null, false);
        return list;
    }
}
