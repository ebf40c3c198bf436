/*
 * Rows are built once per setmAdapter call and do not follow later adapter data changes.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 把适配器的每一行竖排放进来的 LinearLayout，用于放在可滚动页面里、行数很少的列表。
 * 数据变了就再调用一次 setmAdapter 重建各行。
 */
public class XLinearLayout extends LinearLayout {

    public XLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setmAdapter(ListAdapter adapter) {
        removeAllViews();
        // Each row is requested with no view to recycle, so every row is newly created; a null
        // adapter throws here.
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
