package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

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

    @Test
    public void theFiveTabsShowTheMembersData() {
        MySharedPreferencesMgr.setBoolean("isFirst", false);
        MySharedPreferencesMgr.setBoolean("isLogin", true);
        MySharedPreferencesMgr.setString("memberKey", "member-key-1");
        Activity home = phone.start(HomeActivity.class);
        phone.run(300);
        // The Train tab shows its guide on the first visit; a tap on it loads the tab.
        home.findViewById(R.id.img_grade_train).performClick();
        shows(home, "七天燃脂入门");
        home.findViewById(R.id.rl_home_tab_hd).performClick();
        shows(home, "晨间唤醒瑜伽");
        home.findViewById(R.id.rl_home_tab_find).performClick();
        shows(home, "21天燃脂营");
        // The posts follow the banner and the camps: scroll down to them.
        ((PullToRefreshListView) home.findViewById(R.id.lv_find)).getRefreshableView().setSelection(1);
        shows(home, "暴汗有氧操打卡");
        home.findViewById(R.id.rl_home_tab_store).performClick();
        shows(home, "瘦身线健身(徐家汇店)");
        home.findViewById(R.id.rl_home_tab_user).performClick();
        shows(home, "林小满");
    }
}
