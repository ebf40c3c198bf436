/*
 * A ListView that measures itself tall enough for every row, so a scrolling parent shows all items
 * instead of the list scrolling on its own.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 不让滚动的listView
 */
public class ScrollDisabledListView extends ListView {

    private boolean isActionMove = false;
    private int mPosition;

    public ScrollDisabledListView(Context context) {
        super(context);
    }
    public ScrollDisabledListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the size bits of a MeasureSpec; AT_MOST with this huge bound
        // lets ListView measure the sum of all row heights.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
