package com.renmelin.ailing.sline.common.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.renmelin.toothin.util.YSLog;

import java.util.Set;

public class JPushUtil {
    protected static final String TAG = JPushUtil.class.getSimpleName();

    /**
     * 配置极光推送
     *
     * @param context
     */
    public static void setting(final Context context, final String alias) {
        setting(context, alias, true);
    }

    private static void setting(final Context context, final String alias, final boolean retry) {
        // A result code of 0 only logs. Any other code calls setting again once with the same alias
        // from inside the callback; a second failure is only logged.
        JPushInterface.setAlias(context, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String resultAlias, Set<String> tags) {
                switch (code) {
                    case 0:
                        // 回调成功
                        String logs = "Set tag and alias success, alias = " + resultAlias + "; tags = " + tags;
                        YSLog.i(TAG, logs);
                        break;
                    default:
                        logs = "Failed with errorCode = " + code + " alias = " + resultAlias + "; tags = " + tags;
                        YSLog.i(TAG, logs);
                        // 设置失败 重新请求
                        if (retry) {
                            setting(context, alias, false);
                        }
                        break;
                }
            }
        });

    }

}
