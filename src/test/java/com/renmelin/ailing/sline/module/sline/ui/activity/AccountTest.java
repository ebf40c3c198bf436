/*
 * Drives the account screens end to end against the test server. One test changes member 3's
 * mobile: it verifies the old number, enters a new one, then checks the server record and the
 * account screen. The other test links and unlinks a WeChat account, then logs out and checks that
 * the stored login state and the local plan data are cleared. Each test gets a fresh Phone, which
 * resets the server to its seed data, so both tests can rely on the seed members' numbers.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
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

import static com.renmelin.ailing.sline.module.sline.ui.activity.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: change the mobile in two steps; link, unlink and log out in the account screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final Phone phone = new Phone();

    @Test
    public void changesTheMobileWithACodeForEachNumber() {
        logIn("member-key-3");
        Activity m = phone.start(UserManagerActivity.class);
        until(phone, () -> !text(m, R.id.tv_user_manager_phone_number).isEmpty());
        m.findViewById(R.id.lay_user_manager_phone).performClick();
        Activity a = phone.run(500);
        // The number 13800000003 is shown with its middle four digits masked.
        assertEquals("138****0003", text(a, R.id.tv_before_mobile));
        click(a, "获取验证码");
        // Waits until the server has issued a code for the old number, so that code can be read
        // back and typed in below.
        until(phone, () -> code("13800000003") != null);
        type(a, R.id.et_ver_code, "x");
        click(a, "下一步");
        // A wrong code is tried first, to show the flow does not move on until the issued code is
        // entered.
        until(phone, () -> "验证码错误".equals(toast()));
        assertEquals("验证码错误", toast());
        type(a, R.id.et_ver_code, code("13800000003"));
        click(a, "下一步");
        // The new-number field only exists once the old number is verified, so its appearance
        // marks the second step.
        until(phone, () -> a.findViewById(R.id.et_new_mobile) != null);

        type(a, R.id.et_new_mobile, "13800000001");
        click(a, "获取验证码");
        // 13800000001 is member 1's number in the seed data (the next test sees it masked as
        // 138****0001), so asking for a code for it is refused.
        until(phone, () -> "该手机号已被注册".equals(toast()));
        assertEquals("该手机号已被注册", toast());
        type(a, R.id.et_new_mobile, "13900000333");
        click(a, "获取验证码");
        // the code for the new number reaches the screen: its resend countdown runs
        until(phone, () -> text(a, R.id.tv_new_get_code).endsWith("秒重发"));
        assertTrue(text(a, R.id.tv_new_get_code).endsWith("秒重发"));
        type(a, R.id.et_new_code, code("13900000333"));
        click(a, "确定");
        // Confirming with the new number's code finishes the screen, and the server record then
        // holds the new number.
        until(phone, a::isFinishing);
        assertTrue(a.isFinishing());
        assertEquals("13900000333", member("member-key-3").optString("loginMobile"));
        // the new number comes back to the account screen
        shadowOf(m).receiveResult(Store.asked(m, AccountManagerActivity.class.getName()), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals("13900000333", text(m, R.id.tv_user_manager_phone_number));
    }

    @Test
    public void linksUnlinksWeChatAndLogsOut() {
        logIn("member-key-1");
        // A local plan row saved here lets the logout check at the end show that local training
        // data is wiped.
        new TrainingPlanModel().save();
        // Supplies the uid and name that the WeChat link step receives, which the assertions below
        // read back.
        System.setProperty("umeng.account", "wx-uid-1,小满微信,");
        Activity m = phone.start(UserManagerActivity.class);
        until(phone, () -> !text(m, R.id.tv_user_manager_phone_number).isEmpty());
        assertEquals("138****0001", text(m, R.id.tv_user_manager_phone_number));
        assertEquals("", text(m, R.id.tv_user_manager_wechat_name));
        m.findViewById(R.id.lay_user_manager_wechat).performClick();
        until(phone, () -> !text(m, R.id.tv_user_manager_wechat_name).isEmpty());
        assertEquals("小满微信", text(m, R.id.tv_user_manager_wechat_name));
        // Linking records member 1 as the owner of wx-uid-1 on the server.
        assertEquals("1", third("wx-uid-1"));
        m.findViewById(R.id.lay_user_manager_wechat).performClick();
        // Tapping the same row again unlinks: the name view is hidden and the server link is
        // cleared.
        until(phone, () -> m.findViewById(R.id.tv_user_manager_wechat_name).getVisibility() == View.GONE);
        assertEquals("", third("wx-uid-1"));

        m.findViewById(R.id.btn_user_manager_quit_login).performClick();
        // Logout asks for confirmation first, and the home screen opening marks it as done.
        click(m, "确定");
        until(phone, () -> phone.started(HomeActivity.class));
        assertTrue(m.isFinishing());
        // The default of true would make this fail if the flag were missing, so logout must have
        // written it as false.
        assertFalse(MySharedPreferencesMgr.getBoolean("isLogin", true));
        // memberKey is overwritten with an empty string rather than removed, because a removed key
        // would return the null default here.
        assertEquals("", MySharedPreferencesMgr.getString("memberKey", null));
        assertTrue(DataSupport.findAll(TrainingPlanModel.class).isEmpty());
    }

    /** The member a third-party account is linked to on the server ("" when none). */
    static String third(String uid) {
        // Reads under the Backend.class lock, as the other server reads in these tests do.
        synchronized (Backend.class) {
            return Backend.find("thirds", "uid", uid).optString("mmId");
        }
    }
}
