/*
 * Drives a YSTaskItem through its own listener: doTask in doInBackground, then onTaskCompleted in
 * onPostExecute, or onCancelled on cancellation.
 */
package com.renmelin.toothin.task;

import com.renmelin.toothin.util.YSLog;

public class YSTask extends YSAsyncTask<YSTaskItem, Integer, YSTaskItem> {
	private static final String TAG = YSTask.class.getName();

	@Override
	protected YSTaskItem doInBackground(YSTaskItem... params) {
		YSTaskItem taskItem = params[0];
		// The return value of doTask is ignored, so results must be written onto this same item.
		taskItem.listener.doTask(taskItem);
		return taskItem;
	}

	@Override
	protected void onPostExecute(YSTaskItem taskItem) {
		YSLog.i(TAG, "YSTaskItemresult = "+taskItem);
		super.onPostExecute(taskItem);
		taskItem.listener.onTaskCompleted(taskItem);
	}

	@Override
	protected void onCancelled(YSTaskItem result)
	{
		super.onCancelled(result);
		result.listener.onCancelled(result);
	}

}
