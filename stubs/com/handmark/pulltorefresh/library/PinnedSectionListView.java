// Stand-in for PinnedSectionListView (the ListView add-on used with PullToRefresh): the current section's header row stays drawn at the top.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedSectionListView extends ListView {

    /** Rows whose view type is pinned are section headers. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    /** The header row drawn at the top, made from position mPinnedPosition. */
    private View mPinned;
    private int mPinnedPosition = -1;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        mPinnedPosition = -1; // the data may have changed
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        int section = first;
        while (section >= 0 && !isPinned(section))
            section--;
        // Nothing to pin above the first section, or while the header itself is fully shown.
        if (section < 0 || getChildCount() == 0 || section == first && getChildAt(0).getTop() >= getPaddingTop())
            return;
        if (section != mPinnedPosition) {
            boolean sameType = mPinnedPosition >= 0 && getAdapter().getItemViewType(mPinnedPosition) == getAdapter().getItemViewType(section);
            mPinned = getAdapter().getView(section, sameType ? mPinned : null, this);
            mPinnedPosition = section;
            mPinned.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinned.layout(0, 0, mPinned.getMeasuredWidth(), mPinned.getMeasuredHeight());
        }
        // The next section's header pushes this one up.
        int top = getPaddingTop();
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(first + i)) {
                top = Math.min(top, getChildAt(i).getTop() - mPinned.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        mPinned.draw(canvas);
        canvas.restore();
    }

    private boolean isPinned(int position) {
        ListAdapter adapter = getAdapter();
        ListAdapter own = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        if (!(own instanceof PinnedSectionListAdapter) || position >= adapter.getCount())
            return false;
        int type = adapter.getItemViewType(position);
        return type >= 0 && ((PinnedSectionListAdapter) own).isItemViewTypePinned(type);
    }
}
