// Stand-in for Umeng Social's UMWXHandler (WeChat).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {

    /**
     * Context, appId and appSecret are dropped; the SDK's handler keeps them.
     */
    public UMWXHandler(Context context, String appId, String appSecret) {
    }

    @Override
    public int getRequestCode() {
        return 10086;
    }
}
