/*
 * Adapts an array for WheelView, showing each element's toString() text and reporting the longest
 * text so the wheel can size its width.
 */
package com.renmelin.ailing.sline.common.ui.view.wheel;

/**
 * 以数组为数据的滚轮适配器，显示各元素的 toString()。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public String getItem(int index) {
        // An out-of-range index gives null instead of throwing.
        return index >= 0 && index < items.length ? items[index].toString() : null;
    }

    @Override
    public int getMaximumLength() {
        // Stays 0 for an empty array.
        int max = 0;
        for (T item : items) {
            max = Math.max(max, item.toString().length());
        }
        return max;
    }
}
