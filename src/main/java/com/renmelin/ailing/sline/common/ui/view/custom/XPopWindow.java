/*
 * The caller sets the data, the item listener and an optional dismiss listener, then calls
 * showPopShop. Each call builds a new PopupWindow with a white vertical list of text rows and
 * drops it under the anchor. Only the data and listeners are kept between calls, so a later
 * setmDatas affects only the next show.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmelin.ailing.sline.module.sline.ui.model.ConditionModel;

import java.util.List;

/**
 * 筛选条件弹框：在锚点下方列出各条件，点一项即关闭并回调该项。
 */
public class XPopWindow {
    private final Context mContext;
    private List<ConditionModel> mDatas;
    private OnItemClickListener mOnItemClickListener;
    private PopupWindow.OnDismissListener mOnDismissListener;

    public XPopWindow(Context context) {
        mContext = context;
    }

    /**
     * Must be set before showPopShop; the loop there iterates it directly.
     */
    public void setmDatas(List<ConditionModel> datas) {
        mDatas = datas;
    }

    /**
     * Must be set before any row is tapped, since the click handler calls it directly.
     */
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setmOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void showPopShop(View anchor) {
        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // Full width, content height, focusable so it takes focus while open.
        final PopupWindow pop = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 12dp in pixels; each row gets double padding on the left.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        for (final ConditionModel item : mDatas) {
            TextView view = new TextView(mContext);
            view.setText(item.showStr);
            view.setTextSize(14);
            view.setTextColor(Color.parseColor("#333333"));
            view.setPadding(pad * 2, pad, pad, pad);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the callback runs, so the listener sees it already
                    // dismissed.
                    pop.dismiss();
                    mOnItemClickListener.onItemClickListener(item);
                }
            });
            content.addView(view);
        }
        // 有背景时点外部和返回键才能关闭
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
        // May be null, in which case nothing is told on dismiss.
        pop.setOnDismissListener(mOnDismissListener);
        // Shown right below the anchor's bottom-left corner.
        pop.showAsDropDown(anchor);
    }

    public interface OnItemClickListener {
        void onItemClickListener(ConditionModel item);
    }
}
