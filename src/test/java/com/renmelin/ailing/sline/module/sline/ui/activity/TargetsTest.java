/*
 * Loads member 1's targets into TargetsActivity and checks the shown texts and the cached intake
 * preference. It then edits the water target on its own screen and checks that the targets screen
 * shows and stores the new value once it is resumed.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.EditText;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.renmelin.ailing.sline.module.sline.ui.activity.StepTest.text;
import static com.renmelin.ailing.sline.module.sline.ui.activity.WaterTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Targets: the member's targets from the server; an edited target shows when the screen comes back. */
@RunWith(RobolectricTestRunner.class)
public class TargetsTest {
    private final Phone phone = new Phone();

    @Test
    public void targetsShowAndAnEditedOneComesBack() {
        logIn("member-key-1");
        Activity targets = phone.start(TargetsActivity.class);
        phone.run(1000);
        // Targets are shown with their units, and the intake target is also cached in preferences
        // as the bare number.
        assertEquals("8000 步", text(targets, R.id.tv_target_step));
        assertEquals("1800卡路里", text(targets, R.id.tv_target_ingest));
        assertEquals("1800", MySharedPreferencesMgr.getString("target_ingest", ""));

        targets.findViewById(R.id.lay_target_water).performClick();
        Activity water = phone.run(500);
        assertEquals(TargetWaterActivity.class, water.getClass());
        ((EditText) water.findViewById(R.id.et_target_water)).setText("6");
        water.findViewById(R.id.lay_main_right).performClick();
        // The 1000 ms run gives the save time to complete and close the water screen.
        phone.run(1000);
        assertTrue(water.isFinishing());
        // Back on the targets screen, which reloads them when it shows again.
        new Instrumentation().callActivityOnResume(targets);
        phone.run(1000);
        assertEquals("6 杯", text(targets, R.id.tv_target_water));
        // The new value is kept both on screen and as the integer water target in preferences.
        assertEquals(6, MySharedPreferencesMgr.getWaterNumTarget());
    }
}
