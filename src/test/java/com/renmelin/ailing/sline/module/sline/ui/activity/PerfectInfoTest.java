/*
 * Robolectric tests of the first-sign-in profile steps and of the weight entry screen, each ending
 * with a look at the backend's stored member or records. The profile test walks three activities
 * in order, each advanced by its tv_main_right control. It then reads the member record once the
 * last step's value has reached the backend. The weight tests type, save, and check in turn a
 * validation toast, a record dated by the day wheel, and a height copied into the profile.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import backend.Backend;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.view.wheel.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.LocalDate;

import static com.renmelin.ailing.sline.module.sline.ui.activity.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: complete the profile on first sign-in (avatar, name, sex, goal, intensity) and record a weight. */
@RunWith(RobolectricTestRunner.class)
public class PerfectInfoTest {
    private final Phone phone = new Phone();

    @Test
    public void firstSignInCompletesTheProfile() throws Exception {
        logIn("member-key-3");
        // The avatar step takes a photo, so shared storage is marked mounted before the first
        // screen starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity one = phone.start(new Intent(RuntimeEnvironment.getApplication(), PerfectInfoOneActivity.class)
                .putExtra("netName", "周晓晓").putExtra("memberLogo", Backend.start() + "media/avatar_3.png"));
        one.findViewById(R.id.lay_head_img).performClick();
        click(one, "拍照");
        // The later memberLogo check requires an "upload/" URL, so this photo must be uploaded
        // rather than the seeded media URL kept.
        takePhoto(one);

        type(one, R.id.et_perfect_name, "晓晓爱跑步");
        one.findViewById(R.id.et_perfect_sex).performClick();
        click(one, "女");
        one.findViewById(R.id.tv_main_right).performClick();
        Activity two = until(phone, PerfectInfoTwoActivity.class);
        assertEquals(PerfectInfoTwoActivity.class, two.getClass());
        two.findViewById(R.id.tv_fitness_keep_body).performClick();
        two.findViewById(R.id.tv_main_right).performClick();
        Activity three = until(phone, PerfectInfoThreeActivity.class);
        assertEquals(PerfectInfoThreeActivity.class, three.getClass());
        three.findViewById(R.id.tv_habit_middle).performClick();
        three.findViewById(R.id.tv_main_right).performClick();
        assertTrue(three.isFinishing());
        // tagId2 is set by the third screen, so waiting for "2" gives the last save time to land
        // before the record is read once below.
        until(phone, () -> member("member-key-3").optString("tagId2").equals("2"));

        JSONObject m = member("member-key-3");
        assertEquals("晓晓爱跑步", m.optString("netName"));
        // Picking "女" stores sex "2", and tv_fitness_keep_body on the second screen stores tagId1
        // "3".
        assertEquals("2", m.optString("sex"));
        assertEquals("3", m.optString("tagId1"));
        assertEquals("2", m.optString("tagId2"));
        assertTrue(m.optString("memberLogo").startsWith(Backend.start() + "upload/"));
    }

    @Test
    public void weightIsRecordedForAPickedDate() {
        logIn("member-key-2");
        Activity input = phone.start(InputInfoActivity.class);
        type(input, R.id.et_input_info_weight, "300");
        input.findViewById(R.id.tv_save).performClick();
        // A weight of 300 is refused with this toast and the screen stays open; a valid weight is
        // typed later.
        assertEquals("体重不能大于200KG哦！", toast());

        input.findViewById(R.id.iv_input_weight_date).performClick();
        WheelView day = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wv_day);
        // Picks yesterday, or today on the 1st, so the date stays in the current month. The wheel
        // counts from 0 for day 1: on the 15th the date is the 14th and the index is 13.
        LocalDate date = LocalDate.now().minusDays(LocalDate.now().getDayOfMonth() > 1 ? 1 : 0);
        day.setCurrentItem(date.getDayOfMonth() - 1);
        click(input, "确定");
        type(input, R.id.et_input_info_weight, "75.5");
        input.findViewById(R.id.tv_save).performClick();
        until(phone, input::isFinishing);
        assertTrue(input.isFinishing());
        // Backend.where is queried while holding the Backend class lock, the same lock that
        // PlanBrowseTest.follows takes.
        synchronized (Backend.class) {
            // Exactly one weight record (type "1") for member 2 must match the picked date in ISO
            // form, e.g. 2024-03-14, and the value "75.5".
            assertEquals(1, Backend.where("records", x -> x.optString("mmId").equals("2") && x.optString("type").equals("1")
                    && x.optString("valueTime").equals(date.toString()) && x.optString("value").equals("75.5")).size());
        }
    }

    @Test
    public void aHeightEnteredWithTheWeightIsSavedToTheProfile() {
        logIn("member-key-2");
        // With "hasHeight" true the screen also takes a height, and the typed 172 must reach the
        // member record's height field.
        Activity input = phone.start(new Intent(RuntimeEnvironment.getApplication(), InputInfoActivity.class).putExtra("hasHeight", true));
        type(input, R.id.et_input_info_high, "172");
        type(input, R.id.et_input_info_weight, "75.5");
        input.findViewById(R.id.tv_save).performClick();
        until(phone, () -> member("member-key-2").optString("height").equals("172"));
        assertEquals("172", member("member-key-2").optString("height"));
    }
}
