/*
 * Reads the current member key from MySharedPreferencesMgr under "memberKey", defaulting to "".
 */
package com.renmelin.ailing.sline.module.sline.util;

import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

/**
 * 当前登录用户
 */
public class UserUtil {

    /**
     * 登录后保存的用户唯一标识 (pref "memberKey"，写入方：登录/绑定手机；退出登录时置空)。
     * 未登录时为 ""。
     */
    public static String getMemberKey() {
        return MySharedPreferencesMgr.getString("memberKey", "");
    }
}
