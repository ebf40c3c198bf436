/*
 * Checks the post-workout screens against the test server: sharing a result, sharing a custom
 * plan's calendar, the older share and completion screens, and recording a long session. Shares
 * land in the static UMSocialService.SHARES list, which each share test clears first because the
 * list outlives a test. Records are counted as server posts for one member and plan day, so a test
 * compares the count before and after the step it checks.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.module.sline.ui.viewmodel.TrainingPlanViewModel;
import com.renmelin.ailing.sline.wxapi.WXEntryActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** After a workout: share the result (then it is recorded), share the custom plan's calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AfterTrainingTest {
    /**
     * Each test gets a new Phone, whose constructor resets the server to its seed data.
     */
    private final Phone phone = new Phone();

    /**
     * Counts the server's posts for one member and plan day, which is the record a finished
     * workout leaves.
     */
    static int records(String mmId, String dayId) {
        synchronized (Backend.class) {
            return Backend.where("posts", x -> x.optString("mmId").equals(mmId) && x.optString("planDayId").equals(dayId)).size();
        }
    }

    @Test
    public void shareTheResultThenItIsRecorded() throws Exception {
        login("member-key-1");
        // Counted before the share, so the final assertion checks for exactly one new record.
        int before = records("1", "11");
        UMSocialService.SHARES.clear();
        // 训练结束时训练页打开的结果页：动作 2 个、300 秒、120 千卡
        Activity home = phone.start(HomeActivity.class);
        ShareNewActivity.startActivityMySelf(home, "七天燃脂入门", "1", "3", "2", "300", "120", true, "1", 80, "1", "11");
        Activity result = opens(phone, ShareNewActivity.class);
        shows(phone, result, "七天燃脂入门");
        result.findViewById(R.id.img_share_mood_good).performClick();
        result.findViewById(R.id.tv_share_now).performClick();
        Activity preview = opens(phone, SharePreViewActivity.class);
        shows(phone, preview, "七天燃脂入门");
        preview.findViewById(R.id.action_share_sina).performClick();
        // The result screen finishing after the share marks the end of the flow; the wait gives up
        // after 8 seconds.
        phone.until(() -> result.isFinishing(), 8000);
        assertEquals(SHARE_MEDIA.SINA, UMSocialService.SHARES.get(0).platform);
        assertNotNull(UMSocialService.SHARES.get(0).image);
        // Both the preview and the result screen close once the share is made.
        assertTrue(preview.isFinishing());
        assertEquals(before + 1, records("1", "11"));
    }

    @Test
    public void shareTheCustomPlansCalendar() throws Exception {
        login("member-key-1");
        UMSocialService.SHARES.clear();
        Activity diy = phone.start(new Intent(RuntimeEnvironment.getApplication(), ShareDiyActivity.class)
                .putExtra("planListId", "1").putExtra("dayNum", "七天燃脂入门"));
        shows(phone, diy, "七天燃脂入门");
        diy.findViewById(R.id.ll_share_sina).performClick();
        // Each later wait keys on the list's size, so it catches only the newest share.
        phone.until(() -> !UMSocialService.SHARES.isEmpty(), 8000);
        assertEquals(SHARE_MEDIA.SINA, UMSocialService.SHARES.get(0).platform);
        assertNotNull(UMSocialService.SHARES.get(0).image);
        // The WeChat and Moments buttons are tapped by their labels rather than by id.
        tap(diy, "分享微信");
        phone.until(() -> UMSocialService.SHARES.size() == 2, 8000);
        assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.SHARES.get(1).platform);
        tap(diy, "分享朋友圈");
        phone.until(() -> UMSocialService.SHARES.size() == 3, 8000);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, UMSocialService.SHARES.get(2).platform);
        // Starting the WeChat callback screen on its own must also succeed.
        assertNotNull(phone.start(WXEntryActivity.class));
    }

    @Test
    public void theOlderShareScreensOpenAndRecordTheResult() throws Exception {
        login("member-key-1");
        TrainingPlanViewModel plan = new TrainingPlanViewModel("1", "七天燃脂入门", "1", "无", "3", "20", "全身", "", "", "1", "1", "1",
                "18", "18", "1", "1", "2", "11", "120", "120", "0");
        plan.setBeat("0.8");
        plan.setCompleteDay("1");
        plan.setCompleteDayNoStr("1");
        plan.setState("1");
        Activity share = phone.start(new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("TrainingPlanViewModel", plan));
        shows(phone, share, "七天燃脂入门");
        // Counted only after the share screen has opened, so any new record comes from the
        // completion screen's forward action.
        int before = records("1", "11");
        Activity done = phone.start(new Intent(RuntimeEnvironment.getApplication(), ShareTrainCompleteActivity.class)
                .putExtra("TrainingPlanViewModel", plan).putExtra("action_num", 2).putExtra("time", 300).putExtra("consume", "120"));
        shows(phone, done, "完成第1节训练");
        done.findViewById(R.id.lay_forward_action).performClick();
        Activity comment = opens(phone, ReleaseCommentTrainActivity.class);
        // The record is made by the forward action itself, before any comment is written, and the
        // comment screen receives its achieveId.
        assertEquals(before + 1, records("1", "11"));
        String id = comment.getIntent().getStringExtra("achieveId");
        // 说点什么再发：空的不能发
        comment.findViewById(R.id.tv_main_right).performClick();
        // Sending with nothing typed is refused with this message, and the screen stays open.
        shows(phone, comment, "内容不能为空");
        ((EditText) comment.findViewById(R.id.et_release_comment)).setText("练完很舒服");
        comment.findViewById(R.id.tv_main_right).performClick();
        phone.until(comment::isFinishing, 8000);
        synchronized (Backend.class) {
            // The posted text is stored on the same record that the forward action created.
            assertEquals("练完很舒服", Backend.find("posts", "achieveId", id).optString("content"));
        }
    }

    @Test
    public void anHourLongSessionIsRecordedWithItsHours() throws Exception {
        login("member-key-1");
        TrainingPlanViewModel plan = new TrainingPlanViewModel("1", "七天燃脂入门", "1", "无", "3", "20", "全身", "", "", "1", "1", "1",
                "18", "18", "1", "1", "2", "11", "120", "120", "0");
        plan.setCompleteDayNoStr("1");
        Activity done = phone.start(new Intent(RuntimeEnvironment.getApplication(), ShareTrainCompleteActivity.class)
                .putExtra("TrainingPlanViewModel", plan).putExtra("action_num", 2).putExtra("time", 3725).putExtra("consume", "120"));
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, shown as 01:02:05.
        shows(phone, done, "01:02:05");
        done.findViewById(R.id.lay_forward_action).performClick();
        String id = opens(phone, ReleaseCommentTrainActivity.class).getIntent().getStringExtra("achieveId");
        synchronized (Backend.class) {
            // The server record keeps whole minutes: 3725 / 60 is 62, with the 5 leftover seconds
            // dropped.
            assertEquals(62, Backend.find("posts", "achieveId", id).optInt("time"));
        }
    }
}
