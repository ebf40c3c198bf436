/*
 * Builds a custom training plan through the screens and checks the plans, follows and posts in the
 * in-process Backend. The first test walks through goal, intensity, the generated seven-day plan
 * and a daily 07:30 reminder, fired to raise a notification. It then adds the plan, opens its
 * calendar and swaps a day's action for a replacement. lastDayDone edits Backend rows under the
 * Backend.class lock to leave a finished plan's last day on top. The restart, rebook and share
 * tests start from there and read the outcome through myDay and dialog. The h1600dp qualifier
 * gives the screens a tall window to lay out in.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.view.wheel.WheelView;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

import backend.Backend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.renmelin.ailing.sline.module.sline.ui.activity.PlanBrowseTest.follows;
import static com.renmelin.ailing.sline.module.sline.ui.activity.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A custom plan: goal and intensity give the days; a daily reminder; done adds the plan; its calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CustomPlanTest {
    private final Phone phone = new Phone();

    @Test
    public void makeACustomPlanWithAReminderAndFollowIt() throws Exception {
        login("member-key-2");
        Activity home = phone.start(HomeActivity.class);
        phone.run(500);
        home.findViewById(R.id.txt_add_my_train_plan).performClick();
        PerfectInfoTwoActivity goal = opens(phone, PerfectInfoTwoActivity.class);
        goal.findViewById(R.id.tv_fitness_keep_body).performClick();
        goal.findViewById(R.id.tv_main_right).performClick();
        PerfectInfoThreeActivity power = opens(phone, PerfectInfoThreeActivity.class);
        power.findViewById(R.id.tv_habit_middle).performClick();
        power.findViewById(R.id.fl_check_diy_plan).performClick();
        CustomPlanActivity custom = opens(phone, CustomPlanActivity.class);
        shows(phone, custom, "强度：中强度");
        JSONObject plan;
        // The plan the app just generated is member 2's last entry in plans; it is read under the
        // same lock the seed writes use.
        synchronized (Backend.class) {
            List<JSONObject> made = Backend.where("plans", x -> x.optString("mmId").equals("2"));
            plan = made.get(made.size() - 1);
        }
        String id = plan.optString("id");
        // The keep-fit goal with medium intensity must yield seven days.
        assertEquals(7, plan.getJSONArray("days").length());
        shows(phone, custom, plan.optString("planListName"));

        // 每天 07:30 提醒：闹钟到点时通知栏出现提醒
        custom.findViewById(R.id.tv_custom_plan_remind_time).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(R.id.wv_hour)).setCurrentItem(7);
        ((WheelView) pop.findViewById(R.id.wv_min)).setCurrentItem(30);
        find(pop, "确定").performClick();
        shows(phone, custom, "07:30");
        // The switch is tapped only while the stored flag is off, so the reminder ends up on
        // whatever the starting preference.
        if (!MySharedPreferencesMgr.getRemindCustomPlan()) custom.findViewById(R.id.iv_custom_plan_remind).performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) custom.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm must fall at 07:30 local time and repeat every day.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(7, at.get(java.util.Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(java.util.Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        // Sending the alarm's PendingIntent does what the alarm would do at that time. The
        // notification's title is then read from its extras under the android.title key.
        alarm.operation.send();
        phone.run(300);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("SLine提醒你", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.title"));

        // 完成：加入计划，打开第1天；日历里有休息日
        custom.findViewById(R.id.tv_my_train_complete).performClick();
        TrainingDetailAddedActivity added = opens(phone, TrainingDetailAddedActivity.class);
        shows(phone, added, "我的定制计划");
        // Completing must leave member 2 following the new plan's id.
        assertTrue(follows("2", id));
        added.findViewById(R.id.img_diy_train_calender).performClick();
        CustomCalendarActivity calendar = opens(phone, CustomCalendarActivity.class);
        shows(phone, calendar, "休息");

        // 自定义第2天：第一个动作换成它的替换动作（服务器给的同组动作），换上的动作带着自己的内容
        JSONObject first;
        synchronized (Backend.class) {
            // Day index 1 is the second day. Copying the first action's JSON keeps all its other
            // fields, so only id 901, the name, the count and showUse tell the copy apart.
            JSONArray acts = plan.getJSONArray("days").getJSONObject(1).getJSONArray("actions");
            first = acts.getJSONObject(0);
            acts.put(new JSONObject(first.toString()).put("id", "901").put("actionName", "开合跳变式").put("actionNum", "25").put("showUse", "2"));
        }
        // The day id is the plan id followed by the two-digit day, so plan 37 gives day 3702.
        Activity day = phone.start(new Intent(RuntimeEnvironment.getApplication(), TrainingDetailAddedActivity.class)
                .putExtra(TrainingDetailAddedActivity.KEY_PLANLIST_ID, id).putExtra(TrainingDetailAddedActivity.KEY_PLANDAY_ID, id + "02")
                .putExtra(TrainingDetailAddedActivity.KEY_PLANTRAINFLAG_ID, "5"));
        shows(phone, day, first.optString("actionName"));
        day.findViewById(R.id.lay_diy_right_menu).performClick();
        phone.run(200);
        View row = find(day.getWindow().getDecorView(), "开合跳变式");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.iv_item_pitch).performClick();
        // Tapping the menu again leaves the selection; the day must then show the replacement's
        // count of 25.
        day.findViewById(R.id.lay_diy_right_menu).performClick();
        shows(phone, day, "25次");
        // The original count must be gone, so the replacement took the first action's place
        // instead of being shown beside it.
        assertFalse(shown(day).contains(first.optString("actionNum") + "次"));
    }

    @Test
    public void withoutAGoalTheServerRefuses() throws Exception {
        login("member-key-2");
        Activity custom = phone.start(CustomPlanActivity.class);
        // With no goal or intensity extras the server refuses, and its message must be shown.
        shows(phone, custom, "请选择运动目的和运动强度");
    }

    /** Member 2 adds a custom plan and trains to its last day; that day's screen is left on top. Returns the plan's id. */
    private String lastDayDone() throws Exception {
        login("member-key-2");
        // Goal and intensity arrive as extras here instead of through the two picker screens.
        Activity custom = phone.start(new Intent(RuntimeEnvironment.getApplication(), CustomPlanActivity.class)
                .putExtra("intent_sport_targe", "塑形美体").putExtra("intent_sport_power", "中强度"));
        shows(phone, custom, "强度：中强度");
        custom.findViewById(R.id.tv_my_train_complete).performClick();
        back(opens(phone, TrainingDetailAddedActivity.class));
        String id;
        synchronized (Backend.class) {
            List<JSONObject> made = Backend.where("plans", x -> x.optString("mmId").equals("2"));
            id = made.get(made.size() - 1).optString("id");
            // Moves member 2's plan row to day 7 and adds an okState 1 post for day id + "07", so
            // the last day opens as done.
            Backend.where("myPlans", x -> x.optString("mmId").equals("2") && x.optString("planListId").equals(id)).get(0).put("dayNum", "7");
            Backend.db.getJSONArray("posts").put(new JSONObject().put("achieveId", "900").put("mmId", "2").put("planListId", id)
                    .put("planDayId", id + "07").put("okState", "1").put("addTime", "2024-06-01 08:00:00"));
        }
        phone.start(new Intent(RuntimeEnvironment.getApplication(), TrainingDetailAddedActivity.class)
                .putExtra(TrainingDetailAddedActivity.KEY_PLANLIST_ID, id).putExtra(TrainingDetailAddedActivity.KEY_PLANDAY_ID, id + "07")
                .putExtra(TrainingDetailAddedActivity.KEY_PLANTRAINFLAG_ID, "5"));
        // A finished plan opens its share screen; the user leaves it.
        back(opens(phone, ShareDiyActivity.class));
        return id;
    }

    /** The texts of the dialog showing, "" when none shows. */
    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog may already be closed, hence the isShowing check before reading its
        // texts.
        return d == null || !d.isShowing() ? "" : Discover.texts(d.getWindow().getDecorView());
    }

    @Test
    public void restartingAFinishedCustomPlanAddsItAgainFromDayOne() throws Exception {
        String id = lastDayDone();
        Activity day = phone.top();
        // Restarting closes the day screen at once. The delete and the re-add follow later, so the
        // test waits for both the follow and day 1.
        tap(day, "重新开始");
        assertTrue(day.isFinishing());
        // Deleted, then added again: the member is back at day 1.
        phone.until(() -> follows("2", id) && myDay(id).equals("1"), 5000);
        assertEquals("1", myDay(id));
        // The closed screen does not ask for a new plan.
        phone.run(500);
        assertFalse(dialog(), dialog().contains("是否选择新的训练计划"));
    }

    @Test
    public void rebookingAFinishedCustomPlanDeletesItAndClosesWithoutADialog() throws Exception {
        String id = lastDayDone();
        Activity day = phone.top();
        // Rebooking closes the screen and must end member 2's follow of the plan.
        tap(day, "重新预约");
        assertTrue(day.isFinishing());
        phone.until(() -> !follows("2", id), 5000);
        assertFalse(follows("2", id));
        // The closed screen does not ask for a new plan.
        phone.run(500);
        assertFalse(dialog(), dialog().contains("是否选择新的训练计划"));
    }

    @Test
    public void sharingAFinishedCustomPlanAgainShowsItsProgress() throws Exception {
        lastDayDone();
        // The share button on the finished day must open the share screen with its progress text.
        phone.top().findViewById(R.id.rl_diy_item_share).performClick();
        shows(phone, opens(phone, ShareDiyActivity.class), "已完成进度");
    }

    /** The day the member is at in the plan, "" if not in it. */
    private static String myDay(String id) {
        synchronized (Backend.class) {
            // Returns "" when member 2 has no entry for the plan, so callers can tell a removed
            // plan apart from any day number.
            List<JSONObject> mine = Backend.where("myPlans", x -> x.optString("mmId").equals("2") && x.optString("planListId").equals(id));
            return mine.isEmpty() ? "" : mine.get(0).optString("dayNum");
        }
    }
}
