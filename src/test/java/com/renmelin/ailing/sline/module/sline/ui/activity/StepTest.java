package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.ui.model.StepTodayModel;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps: the phone's sensor feeds the pedometer, the count shows in the User tab and StepActivity and reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class StepTest {
    private final Phone phone = new Phone();
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private SensorManager sensors;

    @Before
    public void logIn() {
        MySharedPreferencesMgr.setBoolean("isFirst", false);
        MySharedPreferencesMgr.setBoolean("isLogin", true);
        MySharedPreferencesMgr.setString("memberKey", "member-key-2");
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(sensor);
    }

    /** The phone runs the services the app starts. */
    @SuppressWarnings("unchecked")
    private void runServices() throws Exception {
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(s.getComponent().getClassName());
            Robolectric.buildService(type, s).create().startCommand(0, 1);
        }
        phone.run(800);
    }

    /** Shakes the phone up and down: each swing is one accelerometer event, 0.12 s apart. */
    private void walk(int swings) throws InterruptedException {
        for (int i = 0; i < swings; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensor).setValues(new float[]{0, 0, i % 2 == 0 ? 19.6f : 0f}).setTimestamp(i).build());
            Thread.sleep(120);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sensorStepsShowByTheHourAndYesterdaysReachTheServer() throws Exception {
        // Yesterday the pedometer counted 100 steps at 20:xx (saved) and 40 at 21:30 (still open).
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, 20);
        new StepTodayModel(c.getTimeInMillis(), 100).save();
        c.set(Calendar.HOUR_OF_DAY, 21);
        MySharedPreferencesMgr.setStepNumTodayTime(c.getTimeInMillis());
        MySharedPreferencesMgr.setStepNumToday(100);
        MySharedPreferencesMgr.setStepNumTodayHour(40);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());

        Activity home = phone.start(HomeActivity.class);
        phone.run(1000);
        runServices();
        assertTrue(shadowOf(sensors).hasListener(shadowOf(sensors).getListeners().get(0), sensor));
        home.findViewById(R.id.rl_home_tab_user).performClick();
        phone.run(1000);
        assertEquals("0", text(home, R.id.tv_user_frag_step_num));

        // Today's first step closes yesterday and uploads its 140 steps.
        walk(24);
        runServices();
        assertEquals("10", text(home, R.id.tv_user_frag_step_num));
        synchronized (Backend.class) {
            JSONObject rec = Backend.where("records", x -> "2".equals(x.optString("mmId")) && "2".equals(x.optString("type"))
                    && yesterday.equals(x.optString("valueTime"))).get(0);
            assertEquals("140", rec.optString("value"));
        }

        home.findViewById(R.id.lay_user_frag_step).performClick();
        Activity step = phone.run(500);
        assertEquals(StepActivity.class, step.getClass());
        assertEquals("10", text(step, R.id.tv_step_statistics_num));
        walk(10);
        assertEquals("15", text(step, R.id.tv_step_statistics_num));
        assertEquals("15", text(home, R.id.tv_user_frag_step_num));
    }
}
