/*
 * Drives the weight screens through real clicks against the in-process Backend state, then checks
 * both the screens and the stored records. The first test logs in and opens the curve from the
 * user tab. It records weights through InputInfoActivity, optionally dated a year back by the date
 * wheel, then deletes today's weighing through a dialog and sets a target. Another test seeds one
 * record and steps WeightDataActivity's year arrows back to 2016, then opens BMIActivity under the
 * default locale and under German. The last two tests check that an empty weight value shows
 * "--kg", and what XChartView's scale and dates hold after data is appended.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.view.custom.XChartView;
import com.renmelin.ailing.sline.common.ui.view.wheel.WheelView;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.ui.model.BMIModel;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.renmelin.ailing.sline.module.sline.ui.activity.StepTest.text;
import static com.renmelin.ailing.sline.module.sline.ui.activity.WaterTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weight: the curve of recorded weights, recording one for a date, deleting one, the target, the BMI list and the BMI screen. */
@RunWith(RobolectricTestRunner.class)
public class WeightTest {
    /**
     * JUnit builds a new instance for each test method, so every test gets its own Phone. Its run
     * call hands back the activity that is on top afterwards, which is how the methods below pick
     * up new screens.
     */
    private final Phone phone = new Phone();

    /** Clicks the view under root that shows this text. */
    static boolean click(View root, String label) {
        // A matching TextView returns its own performClick result, which is false when no click
        // listener is set. In that case the search goes on to the siblings, so callers that assert
        // true fail only when no match with a listener exists.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) return root.performClick();
        // The instanceof test sits in the loop condition, so a leaf view that is not a ViewGroup
        // runs no iterations and falls through to false.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            if (click(((ViewGroup) root).getChildAt(i), label)) return true;
        return false;
    }

    /**
     * Opens the input screen, optionally moves its date one year back, types kg and saves. It
     * returns the input activity after asserting that the save finished it.
     */
    private Activity record(Activity weight, String kg, boolean lastYear) {
        weight.findViewById(R.id.tv_weight_record).performClick();
        Activity input = phone.run(500);
        assertEquals(InputInfoActivity.class, input.getClass());
        if (lastYear) {
            input.findViewById(R.id.iv_input_weight_date).performClick();
            // The date icon opens a popup window, and the application shadow's latest popup is
            // that one, so its content holds the year wheel.
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            WheelView year = pop.findViewById(R.id.wv_year);
            // The later check that the stored valueTime equals today minus one year relies on one
            // wheel item back being the previous year.
            year.setCurrentItem(year.getCurrentItem() - 1);
            // The popup's confirm button is found by its label, not by an id.
            assertTrue(click(pop, "确定"));
        }
        ((EditText) input.findViewById(R.id.et_input_info_weight)).setText(kg);
        input.findViewById(R.id.tv_save).performClick();
        phone.run(1500);
        assertTrue(input.isFinishing());
        return input;
    }

    @Test
    public void weightsAreRecordedShownAndDeleted() {
        logIn("member-key-1");
        MySharedPreferencesMgr.setBoolean("key_is_ingest_target_set", true);
        Activity home = phone.start(HomeActivity.class);
        home.findViewById(R.id.rl_home_tab_user).performClick();
        phone.run(1000);
        home.findViewById(R.id.lay_user_frag_weight).performClick();
        Activity weight = phone.run(1500);
        assertEquals(WeightActivity.class, weight.getClass());
        assertEquals("54.5kg", text(weight, R.id.tv_weight_current));
        assertEquals("0.7kg", text(weight, R.id.tv_weight_change));
        assertEquals("体型标准", text(weight, R.id.tv_weight_detail));
        View curve = weight.findViewById(R.id.xsl_weight);
        curve.draw(new Canvas());

        // Both dates use the "yyyy-MM-dd" form that the records' valueTime field holds, and both
        // are taken from one Calendar, so lastYear is exactly one year before today.
        Calendar c = Calendar.getInstance();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        c.add(Calendar.YEAR, -1);
        String lastYear = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        record(weight, "53.8", true);
        record(weight, "53.0", false);
        assertEquals("53.0kg", text(weight, R.id.tv_weight_current));
        // 53.8 − 53.0 = 0.8, so the change is measured against the weighing from a year ago.
        assertEquals("0.8kg", text(weight, R.id.tv_weight_change));
        // A second weighing today replaces the first.
        record(weight, "52.6", false);
        assertEquals("52.6kg", text(weight, R.id.tv_weight_current));
        // 53.8 − 52.6 = 1.2; measuring against the replaced 53.0 would have given 0.4, so the
        // replaced value is not the reference.
        assertEquals("1.2kg", text(weight, R.id.tv_weight_change));
        // The home user tab shows the same latest weight, without the kg suffix.
        assertEquals("52.6", text(home, R.id.tv_user_frag_weight));
        curve.draw(new Canvas());
        // After the redraw, the date line shows today, the date of the point that is now selected.
        assertEquals(today, text(weight, R.id.tv_weight_data_and_date));

        weight.findViewById(R.id.lay_weight_data_delete).performClick();
        // The delete dialog's confirming view carries the id tv_tell_phone.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tell_phone).performClick();
        phone.run(1000);
        // With today's record gone, the current weight falls back to the 53.8 dated a year
        // earlier.
        assertEquals("53.8kg", text(weight, R.id.tv_weight_current));
        // Backend's answer method is static synchronized, so holding the Backend.class monitor
        // keeps these reads from overlapping a request on the server thread.
        synchronized (Backend.class) {
            // Type "1" records of member "1": none remain for today, and the one from a year ago
            // keeps its value.
            assertEquals(0, Backend.where("records", x -> "1".equals(x.optString("mmId")) && "1".equals(x.optString("type"))
                    && today.equals(x.optString("valueTime"))).size());
            assertEquals("53.8", Backend.where("records", x -> "1".equals(x.optString("mmId")) && "1".equals(x.optString("type"))
                    && lastYear.equals(x.optString("valueTime"))).get(0).optString("value"));
        }

        // The target entry opens TargetWeightActivity; the title bar's right-hand view saves, and
        // the target then shows as "50kg" with no decimal.
        weight.findViewById(R.id.tv_weight_sure).performClick();
        Activity target = phone.run(500);
        assertEquals(TargetWeightActivity.class, target.getClass());
        ((EditText) target.findViewById(R.id.et_targe_weight)).setText("50");
        target.findViewById(R.id.lay_main_right).performClick();
        phone.run(1000);
        assertTrue(target.isFinishing());
        assertEquals("50kg", text(weight, R.id.tv_weight_target));
    }

    @Test
    public void theBmiListAndTheBmiScreenOpenFromTheirIntents() throws Exception {
        logIn("member-key-1");
        // The seeded record is dated in the current year, which is the year the list opens on.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        synchronized (Backend.class) {
            // The row is written straight into Backend.db under the same lock the server takes, in
            // the shape of the app's own weight records.
            Backend.db.getJSONArray("records").put(new org.json.JSONObject().put("dataId", "90").put("mmId", "1").put("type", "1")
                    .put("value", "53.0").put("valueTime", year + "-01-02").put("addTime", year + "-01-02 07:00:00"));
        }
        Activity data = phone.start(WeightDataActivity.class);
        phone.run(1000);
        assertEquals("" + year, text(data, R.id.tv_weight_year));
        assertTrue(Phone.texts(data).contains(year + "-01-02"));
        // The arrows step the year back and forth.
        for (int y = year; y > 2016; y--) {
            data.findViewById(R.id.img_weight_left_arrows).performClick();
            phone.run(500);
        }
        assertEquals("2016", text(data, R.id.tv_weight_year));
        // The 2016 rows show each weight with its BMI, for example 55.6 with 20.9 and 56.0 with
        // 21.1, taken from the seed data.
        assertTrue(Phone.texts(data).containsAll(java.util.Arrays.asList("2016-04-01", "55.6", "20.9", "2016-03-01", "56.0", "21.1")));
        assertTrue(!Phone.texts(data).contains(year + "-01-02"));
        data.findViewById(R.id.img_weight_right_arrows).performClick();
        phone.run(500);
        assertEquals("2017", text(data, R.id.tv_weight_year));
        assertTrue(!Phone.texts(data).contains("2016-04-01"));
        // BMIActivity takes the BMI from the "bmi" extra as a string.
        Activity bmi = phone.start(new Intent(data, BMIActivity.class).putExtra("bmi", "20.9"));
        assertTrue(Phone.texts(bmi).contains("BMI:20.9"));
        // A phone set to German (decimal comma) shows the same BMI.
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            Activity bmiDe = phone.start(new Intent(data, BMIActivity.class).putExtra("bmi", "20.9"));
            assertTrue(Phone.texts(bmiDe).contains("BMI:20.9"));
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    @Test
    public void aWeighingWithoutANumberStillOpensTheCurve() throws Exception {
        logIn("member-key-1");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        synchronized (Backend.class) {
            Backend.db.getJSONArray("records").put(new org.json.JSONObject().put("dataId", "91").put("mmId", "1").put("type", "1")
                    .put("value", "").put("valueTime", today).put("addTime", today + " 07:00:00"));
        }
        Activity weight = phone.start(WeightActivity.class);
        phone.run(1500);
        // The screen still opens with an empty value, and it shows "--kg" in place of a number.
        assertEquals("--kg", text(weight, R.id.tv_weight_current));
    }

    @Test
    public void weightsAddedToTheCurveKeepTheEarlierOnesInRangeAndTheirDatesInOrder() {
        // The chart is built on the application context alone, without any activity.
        XChartView curve = new XChartView(RuntimeEnvironment.getApplication());
        curve.setData(Collections.singletonList(new BMIModel("2024/03/01", "75", "")));
        curve.addDataInvalidate(Collections.singletonList(new BMIModel("2024/03/02", "60", "")), true);
        // The top of the scale is 20 above the heaviest weight of both batches.
        assertEquals(95, (int) curve.calculateDefaultDataY(10).get(0));
        // The x-axis labels sit in the private field mDataX, so they are read through reflection.
        List<String> dates = ReflectionHelpers.getField(curve, "mDataX");
        // The "yyyy/MM/dd" dates are cut to "MM/dd" and keep their order: the first batch comes
        // before the appended one.
        assertEquals("[03/01, 03/02]", dates.subList(0, 2).toString());
        // The list holds six labels even though only two points were given.
        assertEquals(6, dates.size());
    }
}
