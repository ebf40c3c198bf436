/*
 * Robolectric tests drive the step counter end to end. Seeded preferences and one LitePal row
 * stand for an unfinished yesterday, and a registered accelerometer shadow receives synthetic
 * events. The assertions read the User tab, StepActivity, the statistics and target screens, and
 * the in-process Backend. Every test starts from the @Before login and sensor registration, then
 * moves time forward by running the phone, draining started services and idling the main looper.
 * In the first test the order matters: services must run before the listener check, and again
 * after walking, so that yesterday's upload happens before the server is queried.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.view.custom.XBarChartsDay;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.ui.model.StepTodayModel;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.litepal.crud.DataSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps: the phone's sensor feeds the pedometer, the count shows in the User tab and StepActivity and reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class StepTest {
    /**
     * phone.start opens a screen, and phone.run(ms) lets the app run; the tests take the Activity
     * it returns as the screen then in front.
     */
    private final Phone phone = new Phone();
    private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private SensorManager sensors;

    /**
     * Runs before every test: it logs member-key-2 in and registers the accelerometer. Tests that
     * need another member call logIn again, which overwrites the key.
     */
    @Before
    public void logIn() {
        logIn("member-key-2");
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(sensor);
    }

    /**
     * Writes the three preferences the app reads as a login: first run passed, logged in, and the
     * member key.
     */
    private void logIn(String memberKey) {
        MySharedPreferencesMgr.setBoolean("isFirst", false);
        MySharedPreferencesMgr.setBoolean("isLogin", true);
        MySharedPreferencesMgr.setString("memberKey", memberKey);
    }

    /** Drags the chart far to the right, so its first bar comes to the middle, and draws it. */
    private static void dragToFirst(View chart) {
        // All three events share the down time t, so they form one gesture lasting a second; the
        // finger travels from x 10 to x 5000 at a fixed y of 50.
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 5000, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5000, 50, 0));
        chart.draw(new Canvas());
    }

    /** The phone runs the services the app starts. */
    @SuppressWarnings("unchecked")
    private void runServices() throws Exception {
        // Drains the queue of services the app asked to start, creating and starting each one
        // through Robolectric. The condition re-reads the queue on every turn, so a service
        // started by another service is run as well.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            // The class is loaded by name from the intent's component, so each queued intent needs
            // an explicit component.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(s.getComponent().getClassName());
            Robolectric.buildService(type, s).create().startCommand(0, 1);
        }
        // Gives the started services and the screens 800 ms to react before the caller asserts.
        phone.run(800);
    }

    /** Shakes the phone up and down: each swing is one accelerometer event, 0.12 s apart. */
    private void walk(int swings) throws InterruptedException {
        // Even swings set z to 19.6 and odd ones to 0, so walk(24) sends 12 high and 12 low
        // readings; each timestamp is just the index.
        for (int i = 0; i < swings; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensor).setValues(new float[]{0, 0, i % 2 == 0 ? 19.6f : 0f}).setTimestamp(i).build());
            // Real sleeping spaces the events 120 ms apart in wall-clock time, and idling the main
            // looper afterwards runs whatever the listener posted to the UI.
            Thread.sleep(120);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The message of the last message box the app showed. */
    static String shown() {
        // Reads the latest AlertDialog through its shadow, so a dialog must have been shown before
        // this is called.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim();
    }

    /**
     * Shared with TargetsTest through a static import; the view with this id must be a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void sensorStepsShowByTheHourAndYesterdaysReachTheServer() throws Exception {
        // Yesterday the pedometer counted 100 steps at 20:xx (saved) and 40 at 21:30 (still open).
        Calendar c = Calendar.getInstance();
        // Calendar keeps the current minutes and seconds and moves only the day and the hour, so
        // the saved row falls yesterday at 20:xx.
        c.add(Calendar.DAY_OF_MONTH, -1);
        c.set(Calendar.HOUR_OF_DAY, 20);
        new StepTodayModel(c.getTimeInMillis(), 100).save();
        c.set(Calendar.HOUR_OF_DAY, 21);
        // The preferences hold the still-open hour: its time of yesterday 21:xx, the day's closed
        // total of 100, and 40 steps in that hour.
        MySharedPreferencesMgr.setStepNumTodayTime(c.getTimeInMillis());
        MySharedPreferencesMgr.setStepNumToday(100);
        MySharedPreferencesMgr.setStepNumTodayHour(40);
        // Formatted from the 21:xx time, this yyyy-MM-dd date is what the uploaded record's
        // valueTime must equal.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());

        Activity home = phone.start(HomeActivity.class);
        phone.run(1000);
        runServices();
        // Running the services registers the pedometer's listener; the check takes the first
        // registered listener and requires it to be bound to this accelerometer.
        assertTrue(shadowOf(sensors).hasListener(shadowOf(sensors).getListeners().get(0), sensor));
        home.findViewById(R.id.rl_home_tab_user).performClick();
        phone.run(1000);
        // The tab shows 0 because the stored count belongs to yesterday, not today.
        assertEquals("0", text(home, R.id.tv_user_frag_step_num));

        // Today's first step closes yesterday and uploads its 140 steps.
        walk(24);
        runServices();
        // The 24 swings show as 10 steps today, while the uploaded 140 is yesterday's closed 100
        // plus the open hour's 40.
        assertEquals("10", text(home, R.id.tv_user_frag_step_num));
        // Server state is read while holding the Backend class lock.
        synchronized (Backend.class) {
            // mmId 2 and type 2 select this member's step records; the same type value marks the
            // step target in the last test.
            JSONObject rec = Backend.where("records", x -> "2".equals(x.optString("mmId")) && "2".equals(x.optString("type"))
                    && yesterday.equals(x.optString("valueTime"))).get(0);
            assertEquals("140", rec.optString("value"));
        }
        // Yesterday is kept by the hour on the phone: 100 at 20:xx, 40 at 21:xx.
        assertEquals("[100, 40]", DataSupport.findAll(StepTodayModel.class).stream().map(StepTodayModel::getStepNum)
                .collect(Collectors.toList()).toString());

        home.findViewById(R.id.lay_user_frag_step).performClick();
        Activity step = phone.run(500);
        assertEquals(StepActivity.class, step.getClass());
        assertEquals("10", text(step, R.id.tv_step_statistics_num));
        walk(10);
        // Ten more swings add five steps, and the User tab, still alive under StepActivity, shows
        // the same 15.
        assertEquals("15", text(step, R.id.tv_step_statistics_num));
        assertEquals("15", text(home, R.id.tv_user_frag_step_num));
    }

    @Test
    public void statisticsShowDaysAndWeeksFromTheServer() throws Exception {
        // Switches to member-key-3, whose statistics the assertions expect from the server rather
        // than from the local pedometer.
        logIn("member-key-3");
        Activity step = phone.start(StepActivity.class);
        step.findViewById(R.id.ll_step_statistics).performClick();
        Activity stats = phone.run(1000);
        assertEquals(StepStatisticsActivity.class, stats.getClass());
        View chart = stats.findViewById(R.id.xbc_step);
        // After the drag, the 300 ms run lets the header show the first bar's figures before the
        // assertions.
        dragToFirst(chart);
        phone.run(300);
        assertEquals("6000", text(stats, R.id.tv_step_statistics_num));
        // The assertions pair 6000 steps with 3.00 km, printed with two decimals.
        assertEquals("3.00", text(stats, R.id.tv_step_statistics_km));

        stats.findViewById(R.id.tv_step_statistics_week).performClick();
        phone.run(1000);
        // The same chart view is reused after switching to weeks, so it is dragged again to reach
        // the first week.
        dragToFirst(chart);
        assertEquals("3428", text(stats, R.id.tv_step_statistics_num));
    }

    @Test
    public void theStepChartsDrawAndTheDayChartGrowsToItsOwnWidth() {
        logIn("member-key-3");
        Activity step = phone.start(StepActivity.class);
        XBarChartsDay day = step.findViewById(R.id.xbcd_step);
        // willNotDraw must be false, or the chart's onDraw would never run.
        assertFalse("the day chart skips its drawing", day.willNotDraw());
        day.startAnimation();
        // 3.5 s of looper time lets the growing animation finish; at its end the x scale is back
        // to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(1f, day.getScaleX(), 0.001f);

        step.findViewById(R.id.ll_step_statistics).performClick();
        Activity stats = phone.run(1000);
        assertEquals(StepStatisticsActivity.class, stats.getClass());
        assertFalse("the statistics chart skips its drawing", stats.findViewById(R.id.xbc_step).willNotDraw());
    }

    @Test
    public void theStepTargetIsSavedOrItsRefusalShown() throws Exception {
        logIn("member-key-3");
        Activity step = phone.start(StepActivity.class);
        step.findViewById(R.id.bt_step_target).performClick();
        Activity target = phone.run(1000);
        assertEquals(TargetStepActivity.class, target.getClass());
        EditText input = target.findViewById(R.id.et_target_step);
        assertEquals("10000", input.getText().toString());

        input.setText("0");
        // lay_main_right is the title bar's right action, which submits the target.
        target.findViewById(R.id.lay_main_right).performClick();
        phone.run(1000);
        // A zero target is refused with this message box instead of being saved.
        assertEquals("目标值要大于0", shown());

        // A fresh target screen is started with the current target in the target_step extra.
        target = phone.start(new Intent(step, TargetStepActivity.class).putExtra("target_step", "10000"));
        phone.run(1000);
        ((EditText) target.findViewById(R.id.et_target_step)).setText("12000");
        target.findViewById(R.id.lay_main_right).performClick();
        phone.run(1000);
        // Saving 12000 closes the target screen, updates the step screen's target text and leaves
        // exactly one matching target for mmId 3 on the server.
        assertTrue(target.isFinishing());
        assertTrue(text(step, R.id.tv_step_target).contains("12000"));
        synchronized (Backend.class) {
            assertEquals(1, Backend.where("targets", x -> "3".equals(x.optString("mmId")) && "2".equals(x.optString("type"))
                    && "12000".equals(x.optString("value"))).size());
        }
    }
}
