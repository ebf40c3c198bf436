package com.renmelin.ailing.sline.common.ui.view.wheel;

/**
 * 监听接口
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始事件
     *
     * @param wheel 滚轮控件
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚动结束事件
     *
     * @param wheel 滚轮控件
     */
    void onScrollingFinished(WheelView wheel);
}
