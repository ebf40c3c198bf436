package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import backend.Backend;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.renmelin.ailing.sline.module.sline.ui.activity.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: change the mobile in two steps; link, unlink and log out in the account screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Phone phone = new Phone();

    @Test
    public void changesTheMobileWithACodeForEachNumber() {
        logIn("member-key-3");
        Activity a = phone.start(new Intent(RuntimeEnvironment.getApplication(), AccountManagerActivity.class).putExtra("phone", "13800000003"));
        assertEquals("138****0003", text(a, R.id.tv_before_mobile));
        click(a, "获取验证码");
        phone.run(300);
        type(a, R.id.et_ver_code, "x");
        click(a, "下一步");
        phone.run(300);
        assertEquals("验证码错误", toast());
        click(a, "获取验证码");
        phone.run(300);
        type(a, R.id.et_ver_code, code("13800000003"));
        click(a, "下一步");
        phone.run(300);

        type(a, R.id.et_new_mobile, "13800000001");
        click(a, "获取验证码");
        phone.run(300);
        assertEquals("该手机号已被注册", toast());
        type(a, R.id.et_new_mobile, "13900000333");
        click(a, "获取验证码");
        phone.run(1500);
        assertTrue(text(a, R.id.tv_new_get_code).endsWith("秒重发"));
        type(a, R.id.et_new_code, code("13900000333"));
        click(a, "确定");
        phone.run(1500);
        assertTrue(a.isFinishing());
        assertEquals("13900000333", member("member-key-3").optString("loginMobile"));
    }

    @Test
    public void linksUnlinksWeChatAndLogsOut() {
        logIn("member-key-1");
        new TrainingPlanModel().save();
        System.setProperty("umeng.account", "wx-uid-1,小满微信,");
        Activity m = phone.start(UserManagerActivity.class);
        phone.run(300);
        assertEquals("138****0001", text(m, R.id.tv_user_manager_phone_number));
        assertEquals("", text(m, R.id.tv_user_manager_wechat_name));
        m.findViewById(R.id.lay_user_manager_wechat).performClick();
        phone.run(500);
        assertEquals("小满微信", text(m, R.id.tv_user_manager_wechat_name));
        synchronized (Backend.class) {
            assertEquals("1", Backend.find("thirds", "uid", "wx-uid-1").optString("mmId"));
        }
        m.findViewById(R.id.lay_user_manager_wechat).performClick();
        phone.run(300);
        assertEquals(View.GONE, m.findViewById(R.id.tv_user_manager_wechat_name).getVisibility());
        synchronized (Backend.class) {
            assertEquals("", Backend.find("thirds", "uid", "wx-uid-1").optString("mmId"));
        }

        m.findViewById(R.id.btn_user_manager_quit_login).performClick();
        click(m, "确定");
        phone.run(1000);
        assertTrue(m.isFinishing());
        assertFalse(MySharedPreferencesMgr.getBoolean("isLogin", true));
        assertEquals("", MySharedPreferencesMgr.getString("memberKey", null));
        assertTrue(DataSupport.findAll(TrainingPlanModel.class).isEmpty());
        assertTrue(phone.started(HomeActivity.class));
    }
}
