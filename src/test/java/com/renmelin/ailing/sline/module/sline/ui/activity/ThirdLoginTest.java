/*
 * Exercises third-party sign-in from LoginActivity. The account the social login reports is set as
 * a system property before the button is tapped. The server then either matches an existing member
 * or sends the user to bind a mobile. The binding tests type a mobile, fetch the code the server
 * issued and submit it, and assertBound then compares the server's member and link rows with the
 * saved memberKey.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;

import backend.Backend;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renmelin.ailing.sline.module.sline.ui.activity.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: sign in with WeChat / QQ / Weibo through Umeng; a new account binds a mobile first. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    private final Phone phone = new Phone();

    @Test
    public void newWeChatAccountBindsAMobileAndIsLoggedIn() {
        // The property holds a uid, a display name and a picture URL, separated by commas; here
        // the picture is served under the Backend base URL.
        System.setProperty("umeng.account", "wx-uid-77,微信小王," + Backend.start() + "media/wx77.png");
        click(phone.start(LoginActivity.class), "微信登录");
        Activity bind = until(phone, VerificationMobileActivity.class);
        assertEquals(VerificationMobileActivity.class, bind.getClass());

        type(bind, R.id.et_bind_mobile, "13900000077");
        bind.findViewById(R.id.tv_bind_mobile_code).performClick();
        until(phone, () -> code("13900000077") != null);
        // Picks a code that is certain to be wrong: 000001 when the issued code is 000000,
        // otherwise 000000.
        type(bind, R.id.et_bind_mobile_code, "000000".equals(code("13900000077")) ? "000001" : "000000");
        bind.findViewById(R.id.tv_main_right).performClick();
        // A wrong code leaves the bind screen open and shows this error toast.
        until(phone, () -> "验证码错误".equals(toast()));
        assertEquals("验证码错误", toast());

        type(bind, R.id.et_bind_mobile_code, code("13900000077"));
        bind.findViewById(R.id.tv_main_right).performClick();
        // The right code logs the member in and moves on to the first profile screen.
        assertEquals(PerfectInfoOneActivity.class, until(phone, PerfectInfoOneActivity.class).getClass());
        assertBound("13900000077", "wx-uid-77", "微信小王");
        assertTrue(MySharedPreferencesMgr.getBoolean("isLogin", false));
    }

    @Test
    public void weiboAccountBindsThroughTheOtherBindScreen() {
        // The third field is left empty, so this account has no picture URL.
        System.setProperty("umeng.account", "wb-uid-88,微博阿强,");
        click(phone.start(LoginActivity.class), "微博登录");
        Activity verify = until(phone, VerificationMobileActivity.class);
        // BindMobileActivity in bind mode takes the same extras
        Activity bind = phone.start(new Intent(verify.getIntent()).setClass(verify, BindMobileActivity.class));
        type(bind, R.id.et_bind_mobile, "13900000088");
        bind.findViewById(R.id.tv_bind_mobile_code).performClick();
        until(phone, () -> code("13900000088") != null);
        type(bind, R.id.et_bind_mobile_code, code("13900000088"));
        // This screen confirms with tv_mobile_text and finishes once the binding succeeds.
        bind.findViewById(R.id.tv_mobile_text).performClick();
        until(phone, bind::isFinishing);
        assertTrue(bind.isFinishing());
        assertBound("13900000088", "wb-uid-88", "微博阿强");
    }

    @Test
    public void boundQqAccountLogsStraightIn() {
        // This uid is already linked on the server, so no bind screen appears and the login screen
        // closes with member 2's key saved.
        System.setProperty("umeng.account", "qq-openid-2,大力,");
        Activity login = phone.start(LoginActivity.class);
        click(login, "QQ登录");
        until(phone, login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("member-key-2", MySharedPreferencesMgr.getString("memberKey", ""));
    }

    /** The server made a member for the mobile, named after the account, linked it, and the app keeps its key. */
    static void assertBound(String mobile, String uid, String name) {
        // Holds the Backend lock while the member and link rows are read.
        synchronized (Backend.class) {
            JSONObject m = Backend.find("members", "loginMobile", mobile);
            // The new member takes the third-party name as netName, and the link row for the uid
            // carries the same mmId.
            assertEquals(name, m.optString("netName"));
            assertEquals(m.optString("mmId"), Backend.find("thirds", "uid", uid).optString("mmId"));
            assertEquals(m.optString("memberKey"), MySharedPreferencesMgr.getString("memberKey", ""));
        }
    }
}
