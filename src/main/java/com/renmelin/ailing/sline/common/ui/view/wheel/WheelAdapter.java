package com.renmelin.ailing.sline.common.ui.view.wheel;

/**
 * Supplies a wheel's item count, item text by index, and the longest item's length.
 */
public interface WheelAdapter {
    /**
     * @return 数据长度
     */
    int getItemsCount();

    /**
     * Gets a wheel item
     *
     * @param index the item index
     * @return the wheel item text
     */
    String getItem(int index);

    /**
     * Gets maximum item length.
     *
     * @return the maximum item length
     */
    int getMaximumLength();
}
