/*
 * Checks the settings, about, terms, feedback and daily-reminder screens, using the UserScreens
 * helpers to log in, read view text, click dialog buttons and read the latest toast. The cache
 * tests write a 1 MiB photo file before SettingActivity opens, so its label reads 1.00M. After
 * clearing, the label must read 0.00M and the file must be gone. The reminder test reads
 * Robolectric's shadow AlarmManager to check the scheduled time and, later, its cancellation.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.webkit.WebView;

import backend.Backend;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.view.wheel.WheelView;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import static com.renmelin.ailing.sline.module.sline.ui.activity.UserScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: settings (cache), about and terms, feedback, and the daily training reminder. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final Phone phone = new Phone();

    @Test
    public void showsAndClearsTheCacheThenOpensAboutAndTerms() throws Exception {
        logIn("member-key-1");
        // Writes exactly 1024 * 1024 bytes, which the label shows as 1.00M. The saved model means
        // this test clears stored data together with files, while the next test has files only.
        File cached = YesshowFileUtil.getPhotoFile(true);
        Files.write(cached.toPath(), new byte[1024 * 1024]);
        new TrainingPlanModel().save();
        Activity s = phone.start(SettingActivity.class);
        assertEquals("1.00M", text(s, R.id.tv_setting_cache));
        assertTrue(Phone.texts(s).containsAll(List.of("个人资料", "清除缓存", "意见反馈", "账号管理", "关于我们")));
        s.findViewById(R.id.rl_setting_clean).performClick();
        click(s, "确定");
        // The expected toast is read from the string resource, so the check follows the app's own
        // text.
        assertEquals(getString(R.string.dialog_cache_clean_success), toast());
        assertEquals("0.00M", text(s, R.id.tv_setting_cache));
        assertFalse(cached.exists());

        s.findViewById(R.id.rl_setting_about).performClick();
        Activity about = until(phone, AboutActivity.class);
        // The version text must start with the version prefix, then V and a digit.
        assertTrue(text(about, R.id.tv_about_version).matches("当前版本V\\d.*"));
        assertTrue(Phone.texts(about).contains("客服电话"));
        about.findViewById(R.id.rl_about_fwtk).performClick();
        Activity terms = until(phone, HtmlActivity.class);
        assertEquals(HtmlActivity.class, terms.getClass());
        assertTrue(Phone.texts(terms).contains("服务条款"));
        String url = shadowOf((WebView) terms.findViewById(R.id.wv_html)).getLastLoadedUrl();
        assertTrue(new String(terms.getAssets().open(url.replace("file:///android_asset/", "")).readAllBytes(), "UTF-8").contains("瘦身线用户协议"));
    }

    @Test
    public void clearingFilesAloneAlsoShowsTheNewCacheSize() throws Exception {
        logIn("member-key-1");
        // No model is saved here, so the file alone makes up the 1.00M.
        Files.write(YesshowFileUtil.getPhotoFile(true).toPath(), new byte[1024 * 1024]);
        Activity s = phone.start(SettingActivity.class);
        assertEquals("1.00M", text(s, R.id.tv_setting_cache));
        s.findViewById(R.id.rl_setting_clean).performClick();
        click(s, "确定");
        assertEquals("0.00M", text(s, R.id.tv_setting_cache));
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackRefused() {
        logIn("member-key-2");
        Activity t = phone.start(TicklingActivity.class);
        // Empty input gets the not-null message. Input that is only spaces gets a separate
        // message, which is awaited below.
        t.findViewById(R.id.btn_ok).performClick();
        assertEquals(getString(R.string.tickling_context_not_null), toast());
        type(t, R.id.et_tickling, "   ");
        t.findViewById(R.id.btn_ok).performClick();
        until(phone, () -> "请输入反馈内容".equals(toast()));
        assertEquals("请输入反馈内容", toast());
        type(t, R.id.et_tickling, "希望增加跳绳训练");
        t.findViewById(R.id.btn_ok).performClick();
        until(phone, () -> getString(R.string.toast_tickling_success).equals(toast()));
        assertEquals(getString(R.string.toast_tickling_success), toast());
        synchronized (Backend.class) {
            // The stored suggestion belongs to member 2, the member who is logged in.
            assertEquals("2", Backend.find("suggestions", "content", "希望增加跳绳训练").optString("mmId"));
        }
    }

    @Test
    public void dailyReminderIsScheduledAtTheChosenTimeAndCancelledWhenOff() {
        logIn("member-key-1");
        Activity p = phone.start(PushActivity.class);
        // 20:00 is the time shown before any choice is made.
        assertEquals("20:00", text(p, R.id.tv_push_time));
        p.findViewById(R.id.iv_push_every_day).performClick();
        p.findViewById(R.id.rl_push_time).performClick();
        ((WheelView) popup().findViewById(R.id.wv_hour)).setCurrentItem(7);
        ((WheelView) popup().findViewById(R.id.wv_min)).setCurrentItem(30);
        click(p, "确定");
        assertEquals("07:30", text(p, R.id.tv_push_time));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // triggerAtTime is in epoch milliseconds, and it is turned into local time in the system
        // zone.
        LocalDateTime at = LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(alarms.getNextScheduledAlarm().triggerAtTime), ZoneId.systemDefault());
        assertEquals(7, at.getHour());
        assertEquals(30, at.getMinute());
        // The alarm is the next 07:30: later than now and within one day.
        assertTrue(at.isAfter(LocalDateTime.now()) && at.isBefore(LocalDateTime.now().plusDays(1)));

        p.findViewById(R.id.iv_push_every_day).performClick();
        // Tapping the daily switch again cancels the alarm, so none is left scheduled.
        assertNull(alarms.getNextScheduledAlarm());
    }
}
