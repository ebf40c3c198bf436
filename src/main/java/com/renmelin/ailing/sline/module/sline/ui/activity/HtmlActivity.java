/*
 * Opens a page in the shared web screen by handing url and title to the base class launcher, with
 * this class as the screen to start.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;

import com.renmelin.ailing.sline.common.ui.activity.BaseHtmlActivity;

/**
 * 普通网页：广告、通知里的链接和本地的服务条款，页面里的链接就在本页打开
 */
public class HtmlActivity extends BaseHtmlActivity {

    /**
     * @param tag 调用处的标记（"fwtk"、"Notification"或null），页面不区分
     */
    public static void startAction(Context context, String tag, String url, String title) {
        startActivityMySelf(context, url, title, HtmlActivity.class);
    }
}
