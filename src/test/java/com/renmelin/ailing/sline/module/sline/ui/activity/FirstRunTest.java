/*
 * Checks the first start of the app. The splash leads to the guide pages, whose enter button shows
 * only on the last page; tapping it starts the main screen with the login screen on top.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** First run: splash, the guide pages, then the main screen, which opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

    @Test
    public void splashLeadsThroughTheGuideToTheMainScreenAndLogin() {
        // The app's own Application class must be the one running, not a default one.
        assertTrue(RuntimeEnvironment.getApplication() instanceof YesshouApplication);
        Phone phone = new Phone();
        phone.start(SplashActivity.class);
        Activity guide = phone.run(2500);
        assertEquals(GuideActivity.class, guide.getClass());

        ViewPager pager = guide.findViewById(R.id.vp_guide);
        View enter = guide.findViewById(R.id.iv_enter);
        assertTrue(enter.getVisibility() != View.VISIBLE);
        // Jumping straight to the last page must make the enter button visible.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();

        Activity top = phone.run(1000);
        assertEquals(LoginActivity.class, top.getClass());
        assertTrue(guide.isFinishing());
        // The main screen was started even though login now covers it and the guide is finishing.
        assertTrue(phone.started(HomeActivity.class));
    }
}
