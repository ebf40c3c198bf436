// Stand-in for the PullToRefresh add-on PullToRefreshPinnedSectionListView: a PinnedSectionListView that refreshes on pulls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshPinnedSectionListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshPinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new PinnedSectionListView(context, attrs);
    }
}
