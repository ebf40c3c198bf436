/*
 * Starts the older and alternate plan screens from hand-built intents and waits for the server's
 * data to appear on them. Each test logs in as member-key-1 and opens one screen through the open
 * helper. It then checks a day label or an action name, or the instruction text on the
 * ActionAnalysisActivity that a tap opens. The last test builds a TrainingPlanModel from JSON and
 * hands the same intent to both new-action screens.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Ui.*;

/** The other versions of the plan screens open from their intents and show the server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class PlanOtherVersionsTest {
    private final Phone phone = new Phone();

    /**
     * Extras come as name, value pairs. For example, open(X, "planListId", "1", "planDayId", "11")
     * puts two string extras. An odd count reads past the end of the array and throws
     * ArrayIndexOutOfBoundsException.
     */
    private Activity open(Class<? extends Activity> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return phone.start(intent);
    }

    @Test
    public void dayPlanClassShowsTheDay() throws Exception {
        login("member-key-1");
        // Plan 1, day 11 opens as the first day, with its first action listed.
        Activity day = open(DayPlanClassActivity.class, "planListId", "1", "planDayId", "11");
        shows(phone, day, "第1节");
        shows(phone, day, "原地高抬腿");
    }

    @Test
    public void planClassListsTheDaysAndOpensAnAction() throws Exception {
        login("member-key-1");
        Activity plan = open(PlanClassActivity.class, "planListId", "1", "title", "七天燃脂入门");
        shows(phone, plan, "第3节");
        tap(plan, "平板支撑");
        shows(phone, opens(phone, ActionAnalysisActivity.class), "肘部在肩正下方，身体成一直线");
    }

    @Test
    public void trainPlanClassListsTheDaysAndOpensAnAction() throws Exception {
        login("member-key-1");
        Activity plan = open(TrainPlanClassActivity.class, TrainPlanClassActivity.KEY_PLANLISTID, "2", TrainPlanClassActivity.KEY_TITLE, "腹肌塑形计划");
        shows(phone, plan, "第2节");
        tap(plan, "俄罗斯转体");
        shows(phone, opens(phone, ActionAnalysisActivity.class), "坐姿屈膝，上身后倾左右转体");
    }

    @Test
    public void newActionScreensShowTheDaysNewActions() throws Exception {
        login("member-key-1");
        // 这一天的动作先由训练详情存进数据库
        shows(phone, open(TrainingDetailAddedActivity.class, TrainingDetailAddedActivity.KEY_PLANLIST_ID, "1",
                TrainingDetailAddedActivity.KEY_PLANDAY_ID, "11"), "开合跳");
        // The model is parsed from JSON that holds only the plan id, the day id and the equipment
        // name, and it is passed whole under the TrainingPlanViewModel key.
        TrainingPlanModel plan = new TrainingPlanModel().paser(new JSONObject("{\"planListId\":\"1\",\"planDayId\":\"11\",\"qixieName\":\"无\"}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActionNewActivity.class).putExtra("TrainingPlanViewModel", plan);
        Activity fresh = phone.start(intent);
        // The equipment named in the summary matches the qixieName set in the JSON above.
        shows(phone, fresh, "本次新增2个动作，所需器材：无");
        shows(phone, fresh, "开合跳");
        // The Intent copy constructor keeps every extra, so only the target class changes and both
        // screens get the same input. The 1/2 counter agrees with the two new actions counted in
        // the summary.
        Activity old = phone.start(new Intent(intent).setClass(RuntimeEnvironment.getApplication(), NewActionActivity.class));
        shows(phone, old, "1/2");
        shows(phone, old, "开合跳");
    }
}
