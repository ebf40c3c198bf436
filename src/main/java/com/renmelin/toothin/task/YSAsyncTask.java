package com.renmelin.toothin.task;

import android.os.AsyncTask;

/**
 * 框架的异步任务：后台 doInBackground，主线程 onPostExecute / onCancelled
 */
public abstract class YSAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
