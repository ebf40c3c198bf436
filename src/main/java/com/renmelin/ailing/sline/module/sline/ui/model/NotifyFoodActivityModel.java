/*
 * Event object carrying a single string flag, which is written only through setFlag.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

/**
 * EventBus 事件：通知饮食页 (目标体重页返回时发 "finish")
 */
public class NotifyFoodActivityModel {
    private String flag;

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
