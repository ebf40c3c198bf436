/*
 * Parses a response string inside a task callback. doTask asks httpRes for a ParserTool matching
 * reqType, parses content, lets parserCallback post-process the parsed object and stores the
 * outcome on the task item. onTaskCompleted then reports that outcome to parserCallback as success
 * or failure.
 */
package com.renmelin.toothin.task;

import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.parser.ParserCallback;
import com.renmelin.toothin.parser.ParserTool;
import com.renmelin.toothin.util.YSLog;

public class PaserTaskCallback extends YSSimpleTaskCallback<YSTaskItem> {
	private final static String TAG = PaserTaskCallback.class.getName();

	private ParserCallback parserCallback;
	private YSHttpFactory httpRes;
	private String content;
	private int reqType;

	public PaserTaskCallback(int reqType, YSHttpFactory httpRes, String content, ParserCallback parserCallback) {
		this.reqType = reqType;
		this.parserCallback = parserCallback;
		this.content = content;
		this.httpRes = httpRes;
	}

	// 主线程
	@Override
	public void onTaskCompleted(YSTaskItem taskResult) {
		Object result =  taskResult.getResult();
		YSLog.i(TAG, "result = "+taskResult+",getResult() =  "+ taskResult.getResult());
		if(result == null)
			parserCallback.onFailue(null);
		else
			parserCallback.onSuccess(result);
		// Completion and cancellation both drop all three references, so an instance serves one
		// task only; calling doTask afterwards would throw NullPointerException on httpRes.
		parserCallback = null;
		if (content != null) {
			this.content = null;
		}
		this.httpRes = null;
	}
	
	@Override
	public void onCancelled(YSTaskItem taskResult)
	{
		super.onCancelled(taskResult);
		parserCallback = null;
		if (content != null) {
			this.content = null;
		}
		this.httpRes = null;
	};

	// 后台线程
	@Override
	public YSTaskItem doTask(YSTaskItem taskResult) {
		Object obj = null;
		ParserTool paserTool =  httpRes.createParserTool(reqType);
		YSLog.i(TAG, "context = "+content);
		obj = paserTool.paserObj(content, reqType, httpRes);
		Object paser_obj = parserCallback.onPaserCompleted(obj);
		// A null from onPaserCompleted keeps the raw parse: raw X with hook result null stores X,
		// and hook result Y stores Y. If both are null, onTaskCompleted reports failure.
		taskResult.setResult(paser_obj!=null?paser_obj:obj);
		return taskResult;
	}

}
