package com.renmelin.ailing.sline.module.sline.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renmelin.toothin.util.YSLog;

import java.util.Set;

/**
 * 极光推送
 * 
 * JPushUtil
 *
 */
public class JPushUtil {
	protected static final String TAG = JPushUtil.class.getSimpleName();
	
	public static void setting(final Context context, final String alias) {
		setting(context, alias, true);
	}

	private static void setting(final Context context, final String alias, final boolean retry) {
		JPushInterface.setAlias(context, alias, new TagAliasCallback() {
			@Override
			public void gotResult(int code, String resultAlias, Set<String> tags) {
				String logs;
				switch (code) {
					case 0:
						logs = "Set tag and alias success, alias = " + resultAlias + "; tags = " + tags;
						YSLog.i(TAG, logs);
						break;
					// A nonzero code calls setting again once with the same alias from inside the
					// callback; a second failure is only logged.
					default:
						logs = "Failed with errorCode = " + code + " alias = " + resultAlias + "; tags = " + tags;
						YSLog.i(TAG, logs);
	
						// 失败后重新设置别名
						if (retry) {
							setting(context, alias, false);
						}
						break;
				}
			}
		});
	}

	
}
