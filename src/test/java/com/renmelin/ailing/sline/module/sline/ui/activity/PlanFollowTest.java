/*
 * Drives the plan screens under Robolectric as a logged-in member, against the in-process Backend
 * store, and checks what each screen shows after each tap. The first test goes from home to the
 * added plan's day detail, then to the all-days list and an action's analysis. It then hands the
 * days screen's result back to the detail screen by hand, and checks the stored current day and
 * the download of the training media. The second test opens the day detail straight from an intent
 * that carries only a plan id and a day id.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import com.renmelin.ailing.sline.common.util.YesshowFileUtil;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A plan I follow: its day, all its days and actions, an action's analysis, choosing the current day. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PlanFollowTest {
    /**
     * JUnit builds a new test instance for each test method, so each test gets its own Phone,
     * which it uses to start screens, let time pass with run and wait on conditions with until.
     */
    private final Phone phone = new Phone();

    @Test
    public void seeAllDaysAndActionsThenMakeDayTwoCurrent() throws Exception {
        login("member-key-2");
        Activity home = phone.start(HomeActivity.class);
        shows(phone, home, "腹肌塑形计划");
        tap(home, "腹肌塑形计划");
        TrainingDetailAddedActivity added = opens(phone, TrainingDetailAddedActivity.class);
        shows(phone, added, "卷腹入门");
        shows(phone, added, "仰卧卷腹");
        // The title menu has to be opened first, because the view-all item only exists to be
        // tapped once it is open.
        added.findViewById(R.id.lay_title_menu).performClick();
        tap(added, "查看全部动作");
        TrainPlanClassNewActivity days = opens(phone, TrainPlanClassNewActivity.class);
        shows(phone, days, "侧腹强化");
        // 第2节设为当前，展开它：动作由 10112 取来，点开动作分解
        tap(days, "侧腹强化");
        ExpandableListView elv = days.findViewById(R.id.elv);
        // getPositionForView looks up the list's direct children, so the loop climbs from the
        // matched text view up to the row that is a direct child of the list. That row and its
        // position are then passed to performItemClick.
        View row = find(days.getWindow().getDecorView(), "侧腹强化");
        while (row.getParent() != elv) row = (View) row.getParent();
        elv.performItemClick(row, elv.getPositionForView(row), 0);
        shows(phone, days, "俄罗斯转体");
        // Gives pending work a second to settle after the group opens, before the action row is
        // tapped.
        phone.run(1000);
        tap(days, "俄罗斯转体");
        ActionAnalysisActivity action = opens(phone, ActionAnalysisActivity.class);
        shows(phone, action, "俄罗斯转体");
        // The counter reads 1 of 1 for this action.
        shows(phone, action, "1/1");
        // Robolectric does not deliver a result when an activity finishes. The test therefore
        // finishes both screens and feeds the days screen's result code and intent to the detail
        // screen, paired with the intent that the detail screen started.
        action.finish();
        days.finish();
        shadowOf(added).receiveResult(shadowOf(added).getNextStartedActivityForResult().intent,
                shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        shows(phone, added, "侧腹强化");
        // Reads of the Backend store are done under its class lock. dayNum 2 on member 2's plan
        // row shows that the choice was stored, not only displayed.
        synchronized (Backend.class) {
            assertEquals("2", Backend.where("myPlans", x -> x.optString("mmId").equals("2")).get(0).optString("dayNum"));
        }
        // 开始训练：动作的视频和语音下载到文件，带进度；下载中退出，再进来还能下完
        phone.run(1000);
        added.findViewById(R.id.fl_start_train_plan).performClick();
        TrainingActivity training = opens(phone, TrainingActivity.class);
        training.findViewById(R.id.img_training_downloading_bg).performClick();
        phone.run(1000);
        added.findViewById(R.id.fl_start_train_plan).performClick();
        // Waits for a new TrainingActivity on top, not the one that was left mid-download.
        phone.until(() -> phone.top() != training && phone.top() instanceof TrainingActivity, 5000);
        TextView percent = phone.top().findViewById(R.id.tv_training_downloading_percent);
        // Gives the resumed download up to 8 s to bring that new screen's label to 100%.
        phone.until(() -> percent.getText().toString().equals("计划下载中100%"), 8000);
        assertEquals("计划下载中100%", percent.getText().toString());
        // A missing file also has length 0, so this check fails both when the file was never made
        // and when it is empty.
        for (String name : new String[]{"action_202.mp4", "action_202.wav"}) {
            assertTrue(name, YesshowFileUtil.getVideoFile(name).length() > 0);
        }
    }

    @Test
    public void theDayOpensFromAnIntentWithoutAPlanFlag() throws Exception {
        // The intent carries only the plan list id and the day id, with no flag saying the plan is
        // already added, and the day must still load its title and actions.
        login("member-key-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingDetailAddedActivity.class);
        intent.putExtra(TrainingDetailAddedActivity.KEY_PLANLIST_ID, "1").putExtra(TrainingDetailAddedActivity.KEY_PLANDAY_ID, "13");
        Activity added = phone.start(intent);
        shows(phone, added, "核心稳定");
        shows(phone, added, "平板支撑");
    }
}
