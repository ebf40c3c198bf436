/*
 * Serves the integers from minValue to maxValue to WheelView without storing them; each item's
 * text is computed on demand.
 */
package com.renmelin.ailing.sline.common.ui.view.wheel;

/**
 * min 到 max(含)的整数滚轮适配器，第 index 项为 min + index。
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive: 1 to 12 gives 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        return index >= 0 && index < getItemsCount() ? String.valueOf(minValue + index) : null;
    }

    @Override
    public int getMaximumLength() {
        // Width comes from whichever end is longer as text: -5 to 10 gives 2, and the minus sign
        // counts.
        return Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
    }
}
