package com.renmelin.ailing.sline.common.ui.view.wheel;

/**
 * 改变滚轮监听接口
 */
public interface OnWheelChangedListener {
    /**
     * 滚轮值改变回调
     *
     * @param wheel 滚轮控件
     * @param oldValue 旧值
     * @param newValue 新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
