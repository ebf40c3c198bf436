package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The main screen of a logged-in member: each of the five tabs shows what the server holds. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Phone phone = new Phone();

    private void shows(Activity home, String text) {
        phone.until(() -> String.join("|", Phone.texts(home)).contains(text), 8000);
        assertTrue(text + " not in " + Phone.texts(home), String.join("|", Phone.texts(home)).contains(text));
    }

    private Activity home() {
        MySharedPreferencesMgr.setBoolean("isFirst", false);
        MySharedPreferencesMgr.setBoolean("isLogin", true);
        MySharedPreferencesMgr.setString("memberKey", "member-key-1");
        return phone.start(HomeActivity.class);
    }

    @Test
    public void theFiveTabsShowTheMembersData() {
        Activity home = home();
        phone.run(300);
        // The Train tab shows its guide on the first visit; a tap on it loads the tab.
        home.findViewById(R.id.img_grade_train).performClick();
        shows(home, "七天燃脂入门");
        home.findViewById(R.id.rl_home_tab_hd).performClick();
        shows(home, "晨间唤醒瑜伽");
        home.findViewById(R.id.rl_home_tab_find).performClick();
        shows(home, "21天燃脂营");
        // The posts follow the banner and the camps: scroll down to them.
        ((PullToRefreshListView) home.findViewById(R.id.lv_find)).getRefreshableView().setSelection(2);
        shows(home, "暴汗有氧操打卡");
        home.findViewById(R.id.rl_home_tab_store).performClick();
        shows(home, "瘦身线健身(徐家汇店)");
        home.findViewById(R.id.rl_home_tab_user).performClick();
        shows(home, "林小满");
    }

    private static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void pullDownRefreshesTheFeedAndPullUpLoadsTheNextPage() throws Exception {
        Activity home = home();
        home.findViewById(R.id.rl_home_tab_find).performClick();
        shows(home, "21天燃脂营");
        synchronized (Backend.class) {
            // 21 newer posts: page 1 now holds 20 of them, page 2 the oldest of them and the seed's posts.
            for (int i = 1; i <= 21; i++) {
                JSONObject post = new JSONObject(Backend.where("posts", p -> true).get(0).toString());
                post.put("achieveId", "90" + i).put("content", "新动态" + i).put("addTime", String.format("2030-01-01 08:%02d:00", i));
                Backend.db.getJSONArray("posts").put(post);
            }
        }
        PullToRefreshListView feed = home.findViewById(R.id.lv_find);
        ListView list = feed.getRefreshableView();
        phone.pull(feed, true);
        // Two posts a row.
        phone.until(() -> rows(list) == 10, 8000);
        list.setSelection(2);
        shows(home, "新动态21");
        // Drags up scroll the list to its end; the drag there pulls up.
        for (int i = 0; i < 30 && rows(list) < 13; i++) {
            phone.pull(feed, false);
            phone.run(200);
        }
        list.setSelection(list.getCount() - 1);
        shows(home, "暴汗有氧操打卡");
    }
}
