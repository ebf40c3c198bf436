/*
 * Pairs a raw-typed task callback with a mutable result slot, which stays null until setResult is
 * called.
 */
package com.renmelin.toothin.task;

/**
 * YSTask 的一项任务：执行者和它的结果
 */
public class YSTaskItem {
    @SuppressWarnings("rawtypes")
    public YSTaskItemCallback listener;

    private Object result;

    @SuppressWarnings("rawtypes")
    public YSTaskItem(YSTaskItemCallback listener) {
        this.listener = listener;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
