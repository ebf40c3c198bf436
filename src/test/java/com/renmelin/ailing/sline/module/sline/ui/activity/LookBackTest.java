/*
 * Tests the training record and the ranking for member 2 on a 1600dp-high screen. The first test
 * appends 22 of today's records to Backend's posts and opens the record from the user tab. It
 * expects 20 rows on the first page and 23 after a pull-up, then opens the ranking. The second
 * test uses an en-GB locale and checks the week label's dates. rows counts only data rows.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Ui.*;
import static org.junit.Assert.assertEquals;

/** Looking back: the training record with its pages, the ranking. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class LookBackTest {
    private final Phone phone = new Phone();

    /**
     * The pull-to-refresh list's adapter also counts its header and footer views, so they are
     * subtracted. For example, 22 items with one header and one footer leave 20 data rows.
     */
    static int rows(Activity a, int id) {
        ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void trainingRecordPagesAndRanking() throws Exception {
        login("member-key-2");
        // 今天练了 22 次（加上种子数据里以前的 1 次）
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        synchronized (Backend.class) {
            for (int i = 0; i < 22; i++) {
                // achieveId runs "90", "91" … "921", one distinct id per record. All 22 share the
                // same addTime of now.
                Backend.db.getJSONArray("posts").put(new JSONObject().put("achieveId", "9" + i).put("mmId", "2").put("largeType", "1")
                        .put("planListId", "2").put("planDayId", "21").put("dayNum", "1").put("time", "15").put("useEnergy", "90")
                        .put("actionNum", "1").put("okState", "1").put("addTime", now));
            }
        }
        Activity home = phone.start(HomeActivity.class);
        home.findViewById(R.id.rl_home_tab_user).performClick();
        phone.run(1000);
        home.findViewById(R.id.tv_user_frag_train_record).performClick();
        Activity record = opens(phone, TrainRecordActivity.class);
        // The first page holds 20 rows. With the seed's earlier record there are 23 in all, so the
        // second page adds 3.
        phone.until(() -> rows(record, R.id.record_list) == 20, 8000);
        assertEquals(20, rows(record, R.id.record_list));
        // 滑到底再往上拉：第 2 页
        Store.pull((PullToRefreshListView) record.findViewById(R.id.record_list), false);
        phone.until(() -> rows(record, R.id.record_list) == 23, 8000);
        assertEquals(23, rows(record, R.id.record_list));
        back(record);

        home.findViewById(R.id.tv_user_frag_rank).performClick();
        Activity charts = opens(phone, ChartsActivity.class);
        shows(phone, charts, "陈大力");
        shows(phone, charts, "1980千卡");
    }

    /** On a phone whose weeks start on Monday the week tab still shows this Monday to the Sunday after it. */
    @Test
    @Config(qualifiers = "en-rGB-h1600dp")
    public void theWeekRunsFromThisMondayToSunday() throws Exception {
        login("member-key-2");
        Activity record = phone.start(TrainRecordActivity.class);
        record.findViewById(R.id.rb_week).performClick();
        phone.run(500);
        Calendar monday = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and (d + 5) % 7 is the number of days
        // since Monday. Monday (2) gives 0, Saturday (7) gives 5 and Sunday (1) gives 6, so a
        // Sunday goes back to the Monday six days earlier.
        monday.add(Calendar.DATE, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        Calendar sunday = (Calendar) monday.clone();
        sunday.add(Calendar.DATE, 6);
        // Month and day are not padded, for example "4/1".
        SimpleDateFormat md = new SimpleDateFormat("M/d");
        assertEquals("本周( " + md.format(monday.getTime()) + "-" + md.format(sunday.getTime()) + " )时长",
                ((TextView) record.findViewById(R.id.tv_date_unit)).getText().toString());
    }
}
