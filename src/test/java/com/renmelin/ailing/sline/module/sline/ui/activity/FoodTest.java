/*
 * Exercises the food diary as a logged-in member. The page shows the daily intake target, and
 * meals are added through search with a weight set in the food editor. The page's totals, the main
 * screen's intake and the server's records are checked after each change. The helpers scroll a
 * list before tapping, give a field focus before typing, and pull a list up for more results. A
 * separate test fixes a time zone with daylight saving to check the day steps.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.module.sline.ui.model.FoodModel;
import com.renmelin.ailing.sline.module.sline.util.DateUtil;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import static com.renmelin.ailing.sline.module.sline.ui.activity.StepTest.text;
import static com.renmelin.ailing.sline.module.sline.ui.activity.WaterTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Food: the day's four meals against the intake target, foods found by search and added, changed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FoodTest {
    private final Phone phone = new Phone();

    /** Scrolls to the list row that shows this food and taps it. */
    private void tap(ListView list, String food) {
        // Items are searched in the adapter, and non-food items are skipped. After setSelection
        // brings item i into view, its child index is i minus the first visible position. A name
        // no item matches fails the test.
        for (int i = 0; i < list.getCount(); i++)
            if (list.getItemAtPosition(i) instanceof FoodModel && food.equals(((FoodModel) list.getItemAtPosition(i)).getFoodName())) {
                list.setSelection(i);
                phone.run(300);
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                return;
            }
        throw new AssertionError("no " + food);
    }

    /** Taps into a field and types. */
    private static void type(Activity a, EditText field, String text) {
        field.requestFocus();
        // The shadow activity's current focus is set too, not just the field's own focus.
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
    }

    /** Scrolls the list to its end and pulls it up for more. */
    private void pullUp(PullToRefreshListView ptr) {
        ptr.getRefreshableView().setSelection(ptr.getRefreshableView().getCount() - 2);
        phone.run(300);
        phone.pull(ptr, false);
        phone.run(1000);
    }

    /** In the search screen, finds foods by the Enter key, pulls up for more, taps one and saves an amount. */
    private void add(Activity food, int meal, String key, String name, String amount) {
        food.findViewById(meal).performClick();
        Activity search = phone.run(1000);
        assertEquals(FoodSearchActivity.class, search.getClass());
        EditText input = search.findViewById(R.id.et_search);
        type(search, input, key);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        phone.run(1000);
        PullToRefreshListView list = search.findViewById(R.id.food_list);
        // Only the "米" search checks paging: 10 results first, then 11 after pulling up for more.
        if ("米".equals(key)) {
            assertEquals("搜索到10个搜索记录", text(search, R.id.tv_search_history));
            pullUp(list);
            assertEquals("搜索到11个搜索记录", text(search, R.id.tv_search_history));
        }
        tap(list.getRefreshableView(), name);
        Activity edit = phone.run(500);
        assertEquals(FoodEditActivity.class, edit.getClass());
        type(edit, edit.findViewById(R.id.et_food_weight), amount);
        edit.findViewById(R.id.tv_sure).performClick();
        phone.run(1500);
        // Both the editor and the search screen must be finishing, which puts the food page back
        // on top.
        assertTrue(edit.isFinishing() && search.isFinishing());
    }

    @Test
    public void mealsAreAddedChangedAndDeletedAgainstTheIntakeTarget() {
        logIn("member-key-1");
        Activity home = phone.start(HomeActivity.class);
        home.findViewById(R.id.rl_home_tab_user).performClick();
        phone.run(1000);
        home.findViewById(R.id.lay_user_frag_ingest).performClick();
        Activity food = phone.run(1500);
        assertEquals(FoodActivity.class, food.getClass());
        assertEquals("建议每日不要超过 1800 千卡", text(food, R.id.tv_advise));
        assertEquals("1800", text(food, R.id.tv_calary));

        // tv_lunch_add is the breakfast add button, as its label and the breakfast total below
        // show.
        assertEquals("早餐添加", text(food, R.id.tv_lunch_add));
        add(food, R.id.tv_lunch_add, "米", "米饭", "150");
        add(food, R.id.tv_noon_add, "鸡", "鸡胸肉", "200");
        // 150 g of rice gives 174 and 200 g of chicken gives 266. The allowance left is 1800 − 174
        // − 266 = 1360, and the main screen's intake is 174 + 266 = 440.
        assertEquals("174", text(food, R.id.tv_breakfast_energy));
        assertEquals("266", text(food, R.id.tv_lunch_energy));
        assertEquals("1360", text(food, R.id.tv_calary));
        assertEquals("440", text(home, R.id.tv_user_frag_ingest));

        // Change the rice to 100 g, then delete the chicken.
        tap(food.findViewById(R.id.sdlv_breakfast), "米饭");
        Activity edit = phone.run(500);
        type(edit, edit.findViewById(R.id.et_food_weight), "100");
        edit.findViewById(R.id.tv_sure).performClick();
        phone.run(1500);
        // 100 g of rice gives 174 × 100 / 150 = 116.
        assertEquals("116", text(food, R.id.tv_breakfast_energy));
        ListView lunch = food.findViewById(R.id.sdlv_lunch);
        // A drag on the screen first, then a long press on the chicken still offers the delete.
        food.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        food.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        food.onTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 10, 100, 0));
        int[] at = new int[2];
        lunch.getChildAt(0).getLocationInWindow(at);
        // The down event lands 5 px inside the first lunch row at its window position. The
        // long-click listener is called directly, and a cancel then ends the gesture.
        long t = android.os.SystemClock.uptimeMillis();
        food.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 5, at[1] + 5, 0));
        lunch.getOnItemLongClickListener().onItemLongClick(lunch, lunch.getChildAt(0), 0, 0);
        food.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_CANCEL, at[0] + 5, at[1] + 5, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tell_phone).performClick();
        phone.run(1500);
        assertEquals("0", text(food, R.id.tv_lunch_energy));
        // With only the rice left, 1800 − 116 = 1684.
        assertEquals("1684", text(food, R.id.tv_calary));
        // Today is formatted in the default time zone, the same form the record's valueTime is
        // compared in.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        synchronized (Backend.class) {
            // Exactly one server record must hold the day's intake: member 1, type 3, today, value
            // 116.
            assertEquals(1, Backend.where("records", x -> "1".equals(x.optString("mmId")) && "3".equals(x.optString("type"))
                    && today.equals(x.optString("valueTime")) && "116".equals(x.optString("value"))).size());
        }

        // The day before has nothing; the next day brings today back.
        food.findViewById(R.id.iv_last_day).performClick();
        phone.run(1000);
        assertEquals("0", text(food, R.id.tv_breakfast_energy));
        // An empty day leaves the whole 1800 target.
        assertEquals("1800", text(food, R.id.tv_calary));
        food.findViewById(R.id.iv_next_day).performClick();
        phone.run(1000);
        assertEquals("116", text(food, R.id.tv_breakfast_energy));
    }

    /** The diary's arrows step one day, also across the 25- and 23-hour days of daylight saving. */
    @Test
    public void theArrowsStepOneDayAcrossADaylightSavingChange() {
        TimeZone zone = TimeZone.getDefault();
        // Berlin changes its clocks on both days stepped across here. A fixed 24-hour step would
        // miss: 24 hours after the midnight that starts the 25-hour day is still 23:00 of that
        // same day.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            assertEquals("2026-10-26", DateUtil.getNextDayByDate("2026-10-25"));
            assertEquals("2026-03-29", DateUtil.getLastDayByDate("2026-03-30"));
        } finally {
            // The original zone is restored even when an assert fails, so later tests keep it.
            TimeZone.setDefault(zone);
        }
    }
}
