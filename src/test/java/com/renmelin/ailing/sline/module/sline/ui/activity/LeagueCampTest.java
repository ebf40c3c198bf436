/*
 * Opens a gym screen for shopId 1 and walks the week strip over today and the next six days,
 * checking the classes listed for each day. It then checks the end of the class list, booking a
 * class, and the buy and detail taps on a camp course. Store waits for conditions, reads list
 * texts, finds rows and pulls lists. Phone returns the top activity after running the looper.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A gym's classes day by day and its camp courses, each bookable. */
@RunWith(RobolectricTestRunner.class)
public class LeagueCampTest {
    private final Phone phone = new Phone();

    @Test
    public void classesByDayAndCampCoursesOpenBooking() {
        Store.login("member-key-2");
        Activity gym = phone.start(new Intent(RuntimeEnvironment.getApplication(), LeagueCampActivity.class).putExtra("shopId", "1"));
        phone.run(500);
        ViewGroup week = gym.findViewById(R.id.xweek_store);
        PullToRefreshBase<ListView> classes = gym.findViewById(R.id.class_list);
        for (int i = 0; i < 7; i++) {
            // The strip must report enabled, within 3000 ms, both before and after each click, so
            // the texts read belong to the day just clicked.
            Store.until(phone, week::isEnabled, 3000);
            week.getChildAt(i).performClick();
            Store.until(phone, week::isEnabled, 3000);
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, i);
            int weekday = day.get(Calendar.DAY_OF_WEEK); // 燃脂搏击操只在周一、三、五
            String shown = Store.texts(classes.getRefreshableView());
            // The shown texts are passed as the failure message.
            assertTrue(shown, shown.contains("普拉提核心") && !shown.contains("TRX悬挂训练"));
            // For example, if today is a Tuesday then i = 1 is a Wednesday, so 燃脂搏击操 must appear;
            // i = 2 is a Thursday, so it must not.
            assertEquals(shown, weekday == Calendar.MONDAY || weekday == Calendar.WEDNESDAY || weekday == Calendar.FRIDAY, shown.contains("燃脂搏击操"));
        }
        // A pull-up on the class list after the seventh day ends with the to_the_end text.
        Store.pull(classes, false);
        phone.run(200);
        assertTrue(Store.shown(gym), Store.shown(gym).contains(gym.getString(R.string.to_the_end)));

        // The booking button on the 普拉提核心 row opens ConfirmOrderActivity with busId "1".
        Store.row(classes.getRefreshableView(), "普拉提核心").findViewById(R.id.iv_store_appointment).performClick();
        Activity confirm = phone.run(300);
        assertEquals(ConfirmOrderActivity.class, confirm.getClass());
        assertEquals("1", confirm.getIntent().getStringExtra("busId"));
        confirm.finish();

        // lay_camp_title switches to the camp list.
        gym.findViewById(R.id.lay_camp_title).performClick();
        phone.run(300);
        ListView camps = ((PullToRefreshBase<ListView>) gym.findViewById(R.id.ptrlv_camp)).getRefreshableView();
        assertTrue(Store.texts(camps).contains("产后修复小班"));
        Store.row(camps, "28天减脂集训营").findViewById(R.id.iv_buy).performClick();
        // iv_buy starts a screen whose intent carries busType "6", while lay_left on the same row
        // opens CampDetailActivity.
        assertEquals("6", phone.run(300).getIntent().getStringExtra("busType"));
        Store.row(camps, "28天减脂集训营").findViewById(R.id.lay_left).performClick();
        assertEquals(CampDetailActivity.class, phone.run(300).getClass());
    }
}
