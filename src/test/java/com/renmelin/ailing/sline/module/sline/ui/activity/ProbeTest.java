package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.Context;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.pedometer.PedometerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() {
        System.out.println("APPTIME " + com.renmelin.ailing.sline.common.util.TimesUtil.formartTime("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        Context app = RuntimeEnvironment.getApplication();
        MySharedPreferencesMgr.setBoolean("isFirst", false);
        MySharedPreferencesMgr.setBoolean("isLogin", true);
        MySharedPreferencesMgr.setString("memberKey", "member-key-1");
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(acc);
        Phone phone = new Phone();
        Activity home = phone.start(HomeActivity.class);
        phone.run(1000);
        Intent s;
        while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) System.out.println("SERVICE " + s);
        Robolectric.buildService(PedometerService.class).create().startCommand(0, 1);
        System.out.println("LISTENERS " + shadowOf(sm).getListeners());
        for (int i = 0; i < 40; i++) {
            float z = i % 2 == 0 ? 19f : 0f;
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc).setValues(new float[]{0, 0, z}).setTimestamp(i).build());
            phone.run(300);
        }
        System.out.println("STEPS " + MySharedPreferencesMgr.getStepNumToday() + " " + MySharedPreferencesMgr.getStepNumTodayHour());
        home.findViewById(R.id.rl_home_tab_user).performClick();
        phone.run(1000);
        System.out.println("TEXTS " + Phone.texts(home));
    }
}
