/*
 * Walks quick training from the main screen's Train tab. The path runs through the training page,
 * its list of actions and one action's analysis, then a run through the workout player; each
 * screen is reached by a tap and checked by its text. The Config qualifier runs every test on a
 * 1600dp-tall screen. A second test opens the page with an unknown training type and expects a
 * refusal message.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Ui.*;
import static org.junit.Assert.assertEquals;

/** Quick training from the Train tab: its actions, an action's analysis, and the start of the workout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FastTrainTest {
    private final Phone phone = new Phone();

    @Test
    public void quickTrainingListsItsActionsAndStarts() throws Exception {
        login("member-key-3");
        Activity home = phone.start(HomeActivity.class);
        phone.run(500);
        home.findViewById(R.id.fl_train_habit).performClick();
        FastTrainActivity fast = opens(phone, FastTrainActivity.class);
        shows(phone, fast, "18");
        fast.findViewById(R.id.tv_fast_train_menu).performClick();
        ActionListActivity actions = opens(phone, ActionListActivity.class);
        shows(phone, actions, "开合跳");
        tap(actions, "原地高抬腿");
        ActionAnalysisActivity action = opens(phone, ActionAnalysisActivity.class);
        shows(phone, action, "大腿抬至水平，上身保持直立");
        // The analysis of this action must show both its instruction text and 2/2.
        shows(phone, action, "2/2");
        back(action);
        back(actions);
        fast.findViewById(R.id.fl_fast_train_start_train).performClick();
        Activity player = opens(phone, TrainingActivity.class);
        // The player must go through the two action sounds and end on the share screen.
        assertEquals(ShareNewActivity.class, WorkoutTest.train(phone, player, "action_101.wav", "action_102.wav").getClass());
    }

    @Test
    public void anUnknownTypeIsRefused() throws Exception {
        login("member-key-3");
        // Type "79" goes straight into the extra the page reads, with no Train tab involved.
        Activity fast = phone.start(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), FastTrainActivity.class)
                .putExtra(FastTrainActivity.TYPE_TRAIN_KEY, "79"));
        shows(phone, fast, "没有这种快速训练");
    }
}
