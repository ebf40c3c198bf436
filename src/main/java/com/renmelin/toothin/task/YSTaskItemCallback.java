/*
 * Background work on an input, main-thread delivery of its result, plus progress and cancel hooks.
 */
package com.renmelin.toothin.task;

/**
 * YSTask 执行的任务
 */
public interface YSTaskItemCallback<T> {

    /** 后台线程 */
    T doTask(T param);

    /** 主线程 */
    void onTaskCompleted(T result);

    void onTaskProgressChanged(Integer... values);

    void onCancelled(T param);
}
