package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.widget.EditText;

import backend.Backend;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renmelin.ailing.sline.module.sline.ui.activity.UserScreens.click;
import static com.renmelin.ailing.sline.module.sline.ui.activity.UserScreens.code;
import static com.renmelin.ailing.sline.module.sline.ui.activity.UserScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: sign in with WeChat / QQ / Weibo through Umeng; a new account binds a mobile first. */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {
    private final Phone phone = new Phone();

    @Test
    public void newWeChatAccountBindsAMobileAndIsLoggedIn() {
        System.setProperty("umeng.account", "wx-uid-77,微信小王," + Backend.start() + "media/wx77.png");
        click(phone.start(LoginActivity.class), "微信登录");
        Activity bind = phone.run(1000);
        assertEquals(VerificationMobileActivity.class, bind.getClass());

        ((EditText) bind.findViewById(R.id.et_bind_mobile)).setText("13900000077");
        bind.findViewById(R.id.tv_bind_mobile_code).performClick();
        phone.run(500);
        ((EditText) bind.findViewById(R.id.et_bind_mobile_code)).setText("000000".equals(code("13900000077")) ? "000001" : "000000");
        bind.findViewById(R.id.tv_main_right).performClick();
        phone.run(500);
        assertEquals("验证码错误", toast());

        ((EditText) bind.findViewById(R.id.et_bind_mobile_code)).setText(code("13900000077"));
        bind.findViewById(R.id.tv_main_right).performClick();
        Activity next = phone.run(1500);
        assertEquals(PerfectInfoOneActivity.class, next.getClass());
        synchronized (Backend.class) {
            JSONObject m = Backend.find("members", "loginMobile", "13900000077");
            assertEquals("微信小王", m.optString("netName"));
            assertEquals(m.optString("mmId"), Backend.find("thirds", "uid", "wx-uid-77").optString("mmId"));
            assertEquals(m.optString("memberKey"), MySharedPreferencesMgr.getString("memberKey", ""));
        }
        assertTrue(MySharedPreferencesMgr.getBoolean("isLogin", false));
    }

    @Test
    public void boundQqAccountLogsStraightIn() {
        System.setProperty("umeng.account", "qq-openid-2,大力,");
        Activity login = phone.start(LoginActivity.class);
        click(login, "QQ登录");
        phone.run(1000);
        assertTrue(login.isFinishing());
        assertEquals("member-key-2", MySharedPreferencesMgr.getString("memberKey", ""));
    }

}
