/*
 * Single-method callback that receives the int position of a clicked item.
 */
package com.renmelin.ailing.sline.common.ui.view.custom.viewpager.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
