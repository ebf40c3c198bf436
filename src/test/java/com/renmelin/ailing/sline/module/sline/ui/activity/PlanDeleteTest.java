/*
 * Robolectric test that deletes a followed plan for member 1 from the delete pager, then tries the
 * same delete from a day screen opened earlier. It checks the pager count, the backend's myPlans
 * rows through follows, the refusal text on the older screen, and the Train tab after a resume.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.renmelin.ailing.sline.module.sline.ui.activity.PlanBrowseTest.follows;
import static com.renmelin.ailing.sline.module.sline.ui.activity.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Deleting a plan from the delete pages; the plan's day screen then hears the server refuse. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PlanDeleteTest {
    private final Phone phone = new Phone();

    @Test
    public void deleteAPlanFromItsPage() throws Exception {
        login("member-key-1");
        Activity home = phone.start(HomeActivity.class);
        shows(phone, home, "HIIT单次燃脂");
        tap(home, "HIIT单次燃脂");
        // Opened before the delete, so its later delete targets a plan the member no longer
        // follows.
        TrainingDetailAddedActivity added = opens(phone, TrainingDetailAddedActivity.class);
        shows(phone, added, "HIIT单次燃脂");

        Activity pages = phone.start(DeleteMyTrainPlanActivity.class);
        ViewPager pager = pages.findViewById(R.id.vp_plan);
        // Both followed plans must be loaded as pager pages before the second is chosen.
        phone.until(() -> pager.getAdapter().getCount() == 2, 8000);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        shows(phone, pages, "HIIT单次燃脂");
        // Climbs from the label up to the pager's direct child, because the delete control is
        // looked up within that page.
        View page = find(pager, "HIIT单次燃脂");
        while (page.getParent() != pager) page = (View) page.getParent();
        page.findViewById(R.id.ll_delete_bottom).performClick();
        phone.run(300);
        // Confirms the delete in the dialog opened by the bottom control.
        tap(pages, "继续");
        phone.until(() -> pager.getAdapter().getCount() == 1, 8000);
        assertEquals(1, pager.getAdapter().getCount());
        // Only plan 3 is removed for member 1, while plan 1 stays followed.
        assertFalse(follows("1", "3"));
        assertTrue(follows("1", "1"));
        pages.finish();

        // 早先打开的这一天再删：服务器拒绝，给出原因
        added.findViewById(R.id.lay_title_menu).performClick();
        tap(added, "删除训练计划");
        phone.run(300);
        tap(added, "继续");
        shows(phone, added, "你没有加入这个计划");
        back(added);
        resume(home);
        // After the resume, the Train tab must drop the deleted plan and still show the other one.
        phone.until(() -> !shown(home).contains("HIIT单次燃脂"), 8000);
        assertFalse(shown(home).contains("HIIT单次燃脂"));
        shows(phone, home, "七天燃脂入门");
    }
}
