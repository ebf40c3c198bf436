/*
 * Gets a unique generated id in its constructor; no children, orientation or styling are set here.
 */
package com.renmelin.toothin.ui.view.bar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * YSActivity 默认的标题栏（空），带一个 id 以便内容区相对它布局
 */
public class YSTitleBar extends LinearLayout {

    public YSTitleBar(Context context) {
        super(context);
        setId(View.generateViewId());
    }
}
