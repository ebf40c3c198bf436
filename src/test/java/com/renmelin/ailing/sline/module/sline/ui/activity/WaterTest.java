/*
 * Follows today's water cups through the User tab, the water screen and the target screen, then
 * checks what reached Backend. The test seeds a count from a day earlier in preferences. It clicks
 * through the screens, where a phone.run returns the screen then on top. It passes the water
 * screen's result back to home by hand.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.renmelin.ailing.sline.module.sline.ui.activity.StepTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Water: cups drunk today against the target, counted again from 0 on a new day, shown in the User tab and sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class WaterTest {
    private final Phone phone = new Phone();

    /**
     * Writes the same three login preferences as UserScreens.logIn.
     */
    static void logIn(String memberKey) {
        MySharedPreferencesMgr.setBoolean("isFirst", false);
        MySharedPreferencesMgr.setBoolean("isLogin", true);
        MySharedPreferencesMgr.setString("memberKey", memberKey);
    }

    @Test
    public void cupsCountFromZeroEachDayAndReachTheUserTabAndServer() {
        logIn("member-key-3");
        // Yesterday the member drank 5 cups.
        MySharedPreferencesMgr.setInt("key_water_num", 5);
        // A time 24 h back puts the 5 cups on another day, so the tab must show 0, not 5.
        MySharedPreferencesMgr.setLong("key_water_num_time", System.currentTimeMillis() - 24 * 3600 * 1000L);
        Activity home = phone.start(HomeActivity.class);
        home.findViewById(R.id.rl_home_tab_user).performClick();
        phone.run(1000);
        assertEquals("0", text(home, R.id.tv_user_frag_water_num));

        home.findViewById(R.id.lay_user_frag_water).performClick();
        // The activity phone.run returns after running is checked to be the screen the tap opened.
        Activity water = phone.run(500);
        assertEquals(WaterActivity.class, water.getClass());
        assertEquals("0", text(water, R.id.tv_water_num));
        water.findViewById(R.id.iv_water_add).performClick();
        water.findViewById(R.id.iv_water_add).performClick();
        assertEquals("2", text(water, R.id.tv_water_num));
        // 2 cups give 25%, so the default target here is 8 (2 / 8 = 0.25).
        assertEquals("25%\n完成度", text(water, R.id.tv_water_complete));

        water.findViewById(R.id.lay_water_setting).performClick();
        Activity target = phone.run(500);
        assertEquals(TargetWaterActivity.class, target.getClass());
        ((EditText) target.findViewById(R.id.et_target_water)).setText("4");
        // Saving the target 4 finishes the target screen, and the water screen now shows 2 / 4 =
        // 50%.
        target.findViewById(R.id.lay_main_right).performClick();
        phone.run(1000);
        assertTrue(target.isFinishing());
        assertEquals("4杯\n目标", text(water, R.id.tv_water_num_target));
        assertEquals("50%\n完成度", text(water, R.id.tv_water_complete));

        water.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phone.run(1000);
        assertTrue(water.isFinishing());
        // Home is handed the water screen's result code and intent with the request it used to
        // start that screen, as Store.asked finds it.
        shadowOf(home).receiveResult(Store.asked(home, WaterActivity.class.getName()), shadowOf(water).getResultCode(), shadowOf(water).getResultIntent());
        assertEquals("2", text(home, R.id.tv_user_frag_water_num));
        // Formatted as yyyy-MM-dd, the form valueTime is compared in.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        synchronized (Backend.class) {
            // Exactly one record matches member 3, today and value 2, and exactly one target
            // matches value 4.
            assertEquals(1, Backend.where("records", x -> "3".equals(x.optString("mmId")) && "4".equals(x.optString("type"))
                    && today.equals(x.optString("valueTime")) && "2".equals(x.optString("value"))).size());
            assertEquals(1, Backend.where("targets", x -> "3".equals(x.optString("mmId")) && "4".equals(x.optString("type"))
                    && "4".equals(x.optString("value"))).size());
        }
    }
}
