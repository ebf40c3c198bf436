/*
 * Ends a pull-to-refresh from a task callback. Each overload runs a YSTask with one item whose
 * work step returns null, and that item's completion callback calls onRefreshComplete on the view
 * it captured. The progress and cancel hooks do nothing.
 */
package com.renmelin.ailing.sline.module.sline.util;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.renmelin.toothin.task.YSTask;
import com.renmelin.toothin.task.YSTaskItem;
import com.renmelin.toothin.task.YSTaskItemCallback;

public class PullToRefrshUtil {

    public static void help(final PullToRefreshAdapterViewBase view) {
        YSTask task = new YSTask();

        task.execute(new YSTaskItem[]{new YSTaskItem(new YSTaskItemCallback<Object>() {
            @Override
            public void onTaskCompleted(Object result) {
                // This is the only place the view is used, and the null result from doTask is
                // ignored.
                view.onRefreshComplete();
            }

            @Override
            public Object doTask(Object param) {
                return null;
            }

            @Override
            public void onTaskProgressChanged(Integer... params) {

            }

            @Override
            public void onCancelled(Object param) {
            }
        })});
    }

    /**
     * Has the same body as the other overload, for the pinned-section list view type. The
     * parameter is final so the anonymous callback can capture it.
     */
    public static void help(final PullToRefreshPinnedSectionListView view) {
        YSTask task = new YSTask();

        task.execute(new YSTaskItem[]{new YSTaskItem(new YSTaskItemCallback<Object>() {
            @Override
            public void onTaskCompleted(Object result) {
                view.onRefreshComplete();
            }

            @Override
            public Object doTask(Object param) {
                return null;
            }

            @Override
            public void onTaskProgressChanged(Integer... params) {

            }

            @Override
            public void onCancelled(Object param) {
            }
        })});
    }

}
