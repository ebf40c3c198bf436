/*
 * Tests the profile screens as a user would, using the helpers in UserScreens. Each test writes a
 * seed member's login into preferences and starts a screen on the Phone. It then runs the app
 * until the server's answer fills a field, and taps, types and turns wheels. Finally it reads that
 * member's record from Backend to see what was saved. Backend's records are only read or changed
 * while holding the Backend class lock, as member does.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.RadioButton;

import backend.Backend;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.view.wheel.WheelView;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static com.renmelin.ailing.sline.module.sline.ui.activity.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3: edit the profile; the profile the server then returns shows the change. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    /**
     * JUnit makes a new test instance for each test method, so every test drives its own Phone.
     */
    private final Phone phone = new Phone();

    @Test
    public void editsAvatarSexBirthdayAddressAndHeight() throws Exception {
        logIn("member-key-1");
        // Set before the screen starts, ahead of the photo step, which writes the camera's output
        // file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity info = phone.start(UserInfoActivity.class);
        // until gives up after 10 s without failing; the assertion below is what fails if the
        // profile never arrives.
        until(phone, () -> !text(info, R.id.et_user_info_nickname).isEmpty());
        assertEquals("林小满", text(info, R.id.et_user_info_nickname));
        assertEquals("上海市 徐汇区", text(info, R.id.tv_setting_address));

        info.findViewById(R.id.rl_setting_head).performClick();
        // takePhoto fails unless this choice made the screen ask for ACTION_IMAGE_CAPTURE; it
        // copies a bundled image to the asked output path and returns RESULT_OK.
        click(info, "拍照");
        takePhoto(info);

        info.findViewById(R.id.rl_setting_sex).performClick();
        click(info, "男");
        info.findViewById(R.id.rl_setting_birthday).performClick();
        // popup() reads the latest pop-up on every call, so all three wheels come from the
        // birthday picker just opened.
        WheelView year = popup().findViewById(R.id.wv_year), month = popup().findViewById(R.id.wv_month), day = popup().findViewById(R.id.wv_day);
        // Wheel indexes count from the first item: year 92 is 1992, month 1 is the second month
        // and day 28 the 29th, which the reopened screen must show as 1992-02-29, a valid leap
        // day.
        year.setCurrentItem(1992 - 1900);
        month.setCurrentItem(1);
        day.setCurrentItem(28);
        click(info, "确定");
        info.findViewById(R.id.rl_setting_address).performClick();
        // The address picker's wheels may not exist right after the tap, so the app runs until the
        // latest pop-up has a province wheel.
        until(phone, () -> popup().findViewById(R.id.wv_province) != null);
        ((WheelView) popup().findViewById(R.id.wv_province)).setCurrentItem(0);
        ((WheelView) popup().findViewById(R.id.wv_area)).setCurrentItem(1);
        click(info, "确定");
        type(info, R.id.et_setting_height, "99");
        // 99 is refused with the height-range message and the screen stays open; 165 below is
        // accepted.
        info.findViewById(R.id.btn_user_infosubmit).performClick();
        assertEquals(getString(R.string.toast_height_range), toast());
        type(info, R.id.et_setting_height, "165");
        info.findViewById(R.id.btn_user_infosubmit).performClick();
        // A successful save finishes the screen, which takes a server round trip.
        until(phone, info::isFinishing);
        assertTrue(info.isFinishing());

        JSONObject m = member("member-key-1");
        assertEquals("林小满", m.optString("netName"));
        // The nickname was not edited; the new avatar must be a file the server stored under its
        // upload path.
        assertTrue(m.optString("memberLogo").startsWith(Backend.start() + "upload/"));
        // A second screen loads the profile from the server again, so these checks see what was
        // saved.
        Activity again = phone.start(UserInfoActivity.class);
        until(phone, () -> !text(again, R.id.tv_setting_sex).isEmpty());
        assertEquals("男", text(again, R.id.tv_setting_sex));
        assertEquals("1992-02-29", text(again, R.id.tv_setting_birthday));
        assertEquals("北京市 北京市 西城区", text(again, R.id.tv_setting_address));
        assertEquals("165", text(again, R.id.et_setting_height));

        // Opened again, the address picker lists each of the 5 provinces once: there is no 6th.
        View before = popup();
        again.findViewById(R.id.rl_setting_address).performClick();
        // Until the new picker is shown, popup() still returns the previous one, so the wait
        // compares against the view kept before the tap.
        until(phone, () -> popup() != before);
        WheelView province = popup().findViewById(R.id.wv_province);
        // Item 4 is set first so that refusing index 5 leaves a known value to compare.
        province.setCurrentItem(4);
        province.setCurrentItem(5);
        assertEquals(4, province.getCurrentItem());
    }

    @Test
    public void personalInfoScreenShowsTheServersProfile() {
        logIn("member-key-2");
        Activity p = phone.start(PersonInfoActivity.class);
        until(phone, () -> !text(p, R.id.tv_date_birth).isEmpty());
        assertTrue(((RadioButton) p.findViewById(R.id.rb_boy)).isChecked());
        assertEquals("1990年11月02日", text(p, R.id.tv_date_birth));
        assertEquals("178", text(p, R.id.et_height));
        // A refused height saves nothing, so the target is not marked as set; a height that is no
        // number is refused like one out of range.
        type(p, R.id.et_height, "99");
        // lay_main_right is the save action here; with a refused height nothing is written.
        p.findViewById(R.id.lay_main_right).performClick();
        assertFalse(MySharedPreferencesMgr.getBoolean("key_is_ingest_target_set", false));
        type(p, R.id.et_height, ".");
        p.findViewById(R.id.lay_main_right).performClick();
        assertEquals(getString(R.string.toast_height_range), toast());
    }

    @Test
    public void aProfileWithoutASexIsSavedAsTheGirlItShows() throws Exception {
        logIn("member-key-2");
        synchronized (Backend.class) {
            // The seed member's sex is emptied before the screen starts, so the screen loads a
            // profile without one.
            member("member-key-2").put("sex", "");
        }
        Activity p = phone.start(new Intent(RuntimeEnvironment.getApplication(), PersonInfoActivity.class)
                .putExtra("current_weight", "76.0").putExtra("target_weight", "70"));
        until(phone, () -> !text(p, R.id.tv_date_birth).isEmpty());
        assertTrue(((RadioButton) p.findViewById(R.id.rb_girl)).isChecked());
        // Saving without touching the choice sends the girl shown, stored as "2".
        p.findViewById(R.id.lay_main_right).performClick();
        until(phone, p::isFinishing);
        assertEquals("2", member("member-key-2").optString("sex"));
    }

    @Test
    public void nicknameScreenRenamesAndRefusesAnEmptyName() {
        logIn("member-key-2");
        Activity nick = phone.start(UpdateNickNameActivity.class);
        type(nick, R.id.et_update_nick_name, "");
        click(nick, "保存");
        // The empty name stops the save, so the screen stays open for the second try.
        assertEquals("昵称不能为空", toast());
        type(nick, R.id.et_update_nick_name, "大力士");
        click(nick, "保存");
        until(phone, nick::isFinishing);
        assertTrue(nick.isFinishing());
        assertEquals("大力士", member("member-key-2").optString("netName"));
        // The weight survives the rename, so saving a name leaves the other fields of the record
        // as they were.
        assertEquals("76.0", member("member-key-2").optString("weight"));
    }
}
