package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Picture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens on a phone of 360 x 740 dp: from the first start, by touch alone, through the guide,
 * the phone login, the five tabs, a row of each list and a dialog. On each screen every control and
 * text is on the screen with a size, and each touch reaches the control under the finger. (Start shows
 * the same phone with native graphics; here the default graphics keep the later tests in this JVM
 * as they were: after a native-graphics test, PictureTest's saved picture came out empty.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class WalkFromStartTest {
    private final Phone phone = new Phone();

    /** Every shown control and text has a size and lies on the window, or in a list or scroller. */
    private static void fits(View root) {
        fits(root, root, false);
    }

    private static void fits(View v, View root, boolean scrolled) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean used = v.hasOnClickListeners() || v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (used) {
            String name = v.getClass().getSimpleName() + (v.getId() > 0 ? " " + v.getResources().getResourceEntryName(v.getId()) : "")
                    + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
            assertTrue(name + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            int[] at = new int[2];
            v.getLocationInWindow(at);
            assertTrue(name + " is off the screen at " + at[0] + "," + at[1], scrolled
                    || at[0] >= 0 && at[1] >= 0 && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight());
        }
        boolean scroller = v instanceof AbsListView || v instanceof ScrollView || v instanceof android.support.v4.view.ViewPager
                || v instanceof android.support.v7.widget.RecyclerView;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            fits(((ViewGroup) v).getChildAt(i), root, scrolled || scroller);
        }
    }

    /** A finger down and up at the middle of the view, given to its window as the screen would. */
    private void touch(View v) {
        fits(v.getRootView());
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        phone.run(700);
        // Robolectric has no display that draws frames, and a pager's page change moves only as frames are drawn.
        for (int i = 0; i < 2; i++) {
            v.getRootView().draw(new Picture().beginRecording(v.getRootView().getWidth(), v.getRootView().getHeight()));
        }
    }

    /** A finger drawn from right to left across the view. */
    private void swipe(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = at[1] + v.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + v.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 8; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, at[0] + v.getWidth() * (0.9f - i * 0.1f), y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 90, MotionEvent.ACTION_UP, at[0] + v.getWidth() * 0.1f, y, 0));
        phone.run(500);
    }

    private void touch(Activity a, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? Ui.find(d.getWindow().getDecorView(), text) : null;
        touch(v != null ? v : Ui.find(a.getWindow().getDecorView(), text));
    }

    private <T extends Activity> T opens(Class<T> type) {
        T a = Ui.opens(phone, type);
        phone.run(1500);
        fits(a.getWindow().getDecorView());
        return a;
    }

    /** Touches a home tab, then its row with this text, and backs out of the screen that row opens. */
    private void openRow(Activity home, int tab, String row, Class<? extends Activity> screen) {
        touch(home.findViewById(tab));
        Ui.shows(phone, home, row);
        touch(home, row);
        Ui.back(opens(screen));
    }

    @Test
    public void everyScreenOnTheWayInFitsAndTakesTouches() throws Exception {
        Ui.fresh();
        phone.start(SplashActivity.class);
        Activity guide = opens(GuideActivity.class);
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.vp_guide);
        int[] dots = {R.id.iv_main_page_1, R.id.iv_main_page_2, R.id.iv_main_page_3, R.id.iv_main_page_4};
        while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            int page = pager.getCurrentItem();
            swipe(pager);
            assertEquals(page + 1, pager.getCurrentItem());
            // The new page's dot is marked, the others are not.
            for (int i = 0; i < dots.length; i++) {
                ImageView dot = guide.findViewById(dots[i]);
                assertEquals("dot " + (i + 1), i == page + 1 ? "icon_point_sel" : "icon_point_nor",
                        guide.getResources().getResourceEntryName(shadowOf(dot.getDrawable()).getCreatedFromResId()));
            }
        }
        touch(guide.findViewById(R.id.iv_enter));

        Activity login = opens(LoginActivity.class);
        touch(login, "手机号登录");
        Activity bind = opens(BindMobileActivity.class);
        ((EditText) bind.findViewById(R.id.et_bind_mobile)).setText("13800001111");
        touch(bind.findViewById(R.id.tv_bind_mobile_code));
        phone.until(() -> Backend.codes.containsKey("13800001111"), 5000);
        synchronized (Backend.class) {
            ((EditText) bind.findViewById(R.id.et_bind_mobile_code)).setText(Backend.codes.get("13800001111"));
        }
        touch(bind.findViewById(R.id.tv_mobile_text));
        Activity home = opens(HomeActivity.class);

        // Train tab: its first-visit guide and the ad layer are touched away, then a plan opens.
        for (int id : new int[]{R.id.img_grade_train, R.id.txt_ad_close}) {
            if (home.findViewById(id).isShown()) {
                touch(home.findViewById(id));
            }
        }
        touch(home, "全部计划");
        Ui.back(opens(TrainCategoryActivity.class));

        openRow(home, R.id.rl_home_tab_hd, "晨间唤醒瑜伽", HDVideoPlayActivity.class);
        openRow(home, R.id.rl_home_tab_find, "21天燃脂营", FatLossDetailActivity.class);
        openRow(home, R.id.rl_home_tab_store, "瘦身线健身(徐家汇店)", ShopDetailActivity.class);

        touch(home.findViewById(R.id.rl_home_tab_user));
        touch(home, "设置");
        Activity setting = opens(SettingActivity.class);
        // A dialog: clearing the cache asks first.
        touch(setting, "清除缓存");
        fits(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        touch(setting, "确定");
        assertEquals(setting.getString(R.string.dialog_cache_clean_success), UserScreens.toast());
    }
}
