/*
 * Supplies empty progress and cancellation handlers, so subclasses implement only the task and its
 * completion.
 */
package com.renmelin.toothin.task;

/**
 * 只需实现 doTask 和 onTaskCompleted 的任务
 */
public abstract class YSSimpleTaskCallback<T> implements YSTaskItemCallback<T> {

    @Override
    public void onTaskProgressChanged(Integer... values) {
    }

    @Override
    public void onCancelled(T param) {
    }
}
