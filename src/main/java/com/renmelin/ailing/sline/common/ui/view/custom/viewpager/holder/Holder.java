package com.renmelin.ailing.sline.common.ui.view.custom.viewpager.holder;

import android.content.Context;
import android.view.View;

/**
 * 可使用自定义的Holder
 */
public interface Holder<T> {
    /**
     * 创建View
     *
     * @param context 上下文
     * @return
     */
    View createView(Context context);

    /**
     * 当ViewPager切换个数据时更新View的内容
     *  @param context   上下文
     * @param position  位置
     * @param data
     */
    void UpdateUI(Context context, int position, T data);
}
