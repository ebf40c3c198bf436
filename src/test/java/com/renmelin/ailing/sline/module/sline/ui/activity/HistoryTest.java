/*
 * Drives the play-history screens against Backend, whose JSON store the tests seed directly, and
 * resets it after each test. Each test logs a member in and adds eleven days of play logs with
 * watched. It then opens a history screen through Phone and pages it with more, which scrolls to
 * the end and pulls up. Backend.db is written inside a lock on Backend.class.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshPinnedSectionListView;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.ui.model.DownloadVideoModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Play history: by day, paged, resumed, cleared; and the older downloads/history pager. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own Phone.
     */
    private final Phone phone = new Phone();

    /** The server goes back to its seed data for the tests that follow. */
    @After
    public void resetServer() throws Exception {
        // Runs after every test, even a failed one, so the playLogs added by watched and the rows
        // removed by clearing never reach the next test.
        Backend.reset();
    }

    /** The member watched albums 1 and 2 on each of eleven days: 22 entries, two pages. */
    private static void watched(String mmId) throws Exception {
        // Writes to Backend.db are made while holding the Backend.class lock, the same lock the
        // tests take when they read Backend state.
        synchronized (Backend.class) {
            // The array is created only when the seed data has none, so any seeded logs are kept
            // and the new ones are appended.
            if (Backend.db.optJSONArray("playLogs") == null) {
                Backend.db.put("playLogs", new JSONArray());
            }
            // There are 11 days and 2 albums, giving 22 entries. The hour follows the album: day
            // 4, album 2 gives "2024-04-04 02:00:00", and %02d pads the day.
            for (int day = 1; day <= 11; day++) {
                for (String album : new String[]{"1", "2"}) {
                    Backend.db.getJSONArray("playLogs").put(new JSONObject().put("mmId", mmId).put("exeId", album).put("time", "03:20")
                            .put("editTime", String.format("2024-04-%02d 0%s:00:00", day, album)));
                }
            }
        }
    }

    /** Scrolls to the end of the list and pulls it up for the next page, then scrolls on to its end. */
    private ListView more(Activity screen) {
        PullToRefreshPinnedSectionListView view = screen.findViewById(R.id.history_list);
        ListView list = view.getRefreshableView();
        // The last row is selected first, so the pull-up happens at the list's end. The run lets
        // the scroll settle before the pull.
        list.setSelection(list.getCount() - 1);
        phone.run(300);
        HdSteps.pull(view, false);
        phone.run(800);
        // The list is scrolled again after the page arrives, so the rows just loaded are laid out
        // and their texts can be read.
        list.setSelection(list.getCount() - 1);
        phone.run(300);
        return list;
    }

    @Test
    public void historyByDayPagesResumesAndClears() throws Exception {
        HdSteps.logIn("member-key-3");
        watched("3");
        HomeActivity home = (HomeActivity) phone.start(HomeActivity.class);
        phone.run(1500);
        home.findViewById(R.id.rl_home_tab_hd).performClick();
        home.findViewById(R.id.tv_hd_offline_history).performClick();
        Activity history = phone.run(800);
        assertEquals(HistoryActivity.class, history.getClass());
        // The first page starts with the newest day, 2024-04-11.
        assertTrue(Phone.texts(history).containsAll(List.of("2024-04-11", "办公室肩颈放松", "晨间唤醒瑜伽")));
        ListView list = more(history);
        // After two pages there is one header per day and one row per log: 11 + 22 = 33 adapter
        // items.
        assertEquals(11 + 22, list.getAdapter().getCount());
        assertTrue(Phone.texts(history).contains("2024-04-01"));
        // A third pull finds nothing more and shows the to_the_end toast.
        more(history);
        assertEquals(history.getString(R.string.to_the_end), HdSteps.toast());

        HdSteps.row(list, "晨间唤醒瑜伽").performClick();
        Activity play = phone.run(800);
        assertEquals(HDVideoPlayActivity.class, play.getClass());
        assertTrue(Phone.texts(play).contains("晨间唤醒瑜伽"));
        // The position 200 matches the logged time "03:20" counted in seconds: 3 × 60 + 20 = 200.
        assertEquals(200, play.getIntent().getIntExtra("position", 0));
        play.finish();

        history.findViewById(R.id.tv_clear_history).performClick();
        // The clear is confirmed in its dialog through tv_tell_phone. The server then holds no
        // logs for member 3 and the screen shows its empty text.
        HdSteps.answer(R.id.tv_tell_phone);
        phone.run(800);
        assertTrue(HdSteps.rows("playLogs", l -> l.optString("mmId").equals("3")).isEmpty());
        assertTrue(Phone.texts(history).contains("你没有看过视频哦"));
    }

    @Test
    public void theOlderPagerShowsDownloadsAndHistoryPageByPage() throws Exception {
        HdSteps.logIn("member-key-2");
        watched("2");
        // State 3 is saved in the local database through SLineDBHelp. The pager's first page lists
        // the video with 已下载.
        DownloadVideoModel video = new DownloadVideoModel("1");
        video.setName("晨间唤醒瑜伽");
        video.setState(3);
        SLineDBHelp.getInstance().saveDownloadVideoModel(video);
        Activity pager = phone.start(VideoPlayHistoryActivity.class);
        phone.run(600);
        assertTrue(Phone.texts(pager).containsAll(List.of("晨间唤醒瑜伽", "已下载")));
        // iv_history switches the pager to its history page, which pages like HistoryActivity and
        // also reaches 33 items.
        pager.findViewById(R.id.iv_history).performClick();
        phone.run(800);
        assertTrue(Phone.texts(pager).contains("2024-04-11"));
        assertEquals(11 + 22, more(pager).getAdapter().getCount());
    }
}
