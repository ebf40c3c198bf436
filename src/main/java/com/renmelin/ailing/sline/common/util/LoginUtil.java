/*
 * Reads the stored login flag and uses it to decide which screen to open. When the user is not
 * logged in, the given intent is dropped and the login screen opens instead.
 */
package com.renmelin.ailing.sline.common.util;

import android.content.Context;
import android.content.Intent;

import com.renmelin.ailing.sline.module.sline.ui.activity.LoginActivity;

/**
 * 用户登录相关工具类
 */
public class LoginUtil {
    /**
     * 校验当前用户是否登录
     *
     * @return true 已登录 false 未登录
     */
    public static boolean isLogin() {
        // The flag defaults to false, so a missing key means not logged in.
        return MySharedPreferencesMgr.getBoolean("isLogin", false);
    }

    /**
     * 校验用户是否登录，如果没有登录，则跳转到登录界面，否则打开下一个Activity
     *
     * @param context
     * @param it      登录成功后跳转页面的Intent
     */
    public static void startActivityCheckLogin(final Context context, Intent it) {
        Intent newIt = null;
        // A logged-in user with a null intent also ends up on the login screen.
        if (isLogin()) {
            newIt = it;
        }
        if (newIt == null) {
            newIt = new Intent(context, LoginActivity.class);
        }
        context.startActivity(newIt);
    }
}
