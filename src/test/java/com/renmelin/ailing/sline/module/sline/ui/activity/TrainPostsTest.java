/*
 * Tests training posts against the in-process Backend on a screen 1600dp tall. A plan day opens
 * its posts, where a like is withdrawn, and the plan day's older posts carry a header built from
 * the plan name. The User tab's photo posts can be liked and deleted, and the weekly report loads
 * its H5 page. A photo day's header takes its year from the post time. Server changes are polled
 * with phone.until and then checked under the Backend lock.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.module.sline.ui.model.ImageAchieveClassModel;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDateTime;
import java.time.ZoneId;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Posts on a plan day, my photo posts and the weekly report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TrainPostsTest {
    private final Phone phone = new Phone();

    /**
     * Counts achieve-kind likes by one member on one post, under the Backend lock; the tests poll
     * it until the server reflects a tap.
     */
    static int likes(String achieveId, String mmId) {
        synchronized (Backend.class) {
            return Backend.where("likes", x -> x.optString("targetId").equals(achieveId) && x.optString("mmId").equals(mmId)
                    && x.optString("kind").equals("achieve")).size();
        }
    }

    @Test
    public void aPlanDaysPostsShowOnItsTwoScreens() throws Exception {
        login("member-key-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingDetailAddedActivity.class);
        intent.putExtra(TrainingDetailAddedActivity.KEY_PLANLIST_ID, "1").putExtra(TrainingDetailAddedActivity.KEY_PLANDAY_ID, "11");
        Activity day = phone.start(intent.putExtra(TrainingDetailAddedActivity.KEY_PLANTRAINFLAG_ID, "4"));
        shows(phone, day, "唤醒身体");
        day.findViewById(R.id.rl_to_dynamic).performClick();
        Activity posts = opens(phone, CommentTrainActivity.class);
        shows(phone, posts, "第一节完成，出了一身汗 #早起打卡#");
        shows(phone, posts, "林小满");
        // 我赞过它：再点一下取消赞
        posts.findViewById(R.id.lay_praise).performClick();
        // The wait gives the unlike request up to 8 s to reach the server.
        phone.until(() -> likes("1", "2") == 0, 8000);
        assertEquals(0, likes("1", "2"));
        // The older-posts screen is started directly with the same plan and day ids, and dayNum 1
        // appears in its header.
        Activity older = phone.start(new Intent(RuntimeEnvironment.getApplication(), TrainDynamicActivity.class)
                .putExtra("planListId", "1").putExtra("planDayId", "11").putExtra("dayNum", "1"));
        shows(phone, older, "完成 七天燃脂入门第 1 天");
        // a plan whose name ends in 完成 shows too
        synchronized (Backend.class) {
            // The plan row is changed in place on the server, so the next start reads the new
            // name.
            Backend.find("plans", "id", "1").put("planListName", "七天燃脂完成");
        }
        older = phone.start(new Intent(RuntimeEnvironment.getApplication(), TrainDynamicActivity.class)
                .putExtra("planListId", "1").putExtra("planDayId", "11").putExtra("dayNum", "1"));
        shows(phone, older, "完成 七天燃脂完成第 1 天");
    }

    @Test
    public void myPhotoPostsAndTheWeeklyReport() throws Exception {
        login("member-key-1");
        Activity home = phone.start(HomeActivity.class);
        home.findViewById(R.id.rl_home_tab_user).performClick();
        phone.run(1000);
        home.findViewById(R.id.iv_user_frag_dynamic_photo).performClick();
        Activity photos = opens(phone, DynamicPictureActivity.class);
        shows(phone, photos, "第一节完成，出了一身汗 #早起打卡#");
        photos.findViewById(R.id.lay_prise).performClick();
        // The tap must leave exactly one like by member 1 on post 1.
        phone.until(() -> likes("1", "1") == 1, 8000);
        assertEquals(1, likes("1", "1"));
        // 更多 -> 删除 -> 是：这条动态从服务器上删掉
        photos.findViewById(R.id.lay_more).performClick();
        tap(photos, "删除");
        phone.run(300);
        tap(photos, "是");
        // The deletion counts as done once the server holds no post with achieveId 1.
        phone.until(() -> Backend.find("posts", "achieveId", "1") == null, 8000);
        synchronized (Backend.class) {
            assertEquals(null, Backend.find("posts", "achieveId", "1"));
        }
        // Returns to home so that the weekly card on the User tab can be tapped.
        back(photos);
        home.findViewById(R.id.lay_weekly_user_frag).performClick();
        Activity weekly = opens(phone, WeeklyActivity.class);
        phone.run(500);
        // The weekly screen's web view loads the report page from the Backend base URL, with mmId
        // 1 as the query.
        assertEquals(Backend.start() + "h5/weekReport.htm?mmId=1", shadowOf((WebView) weekly.findViewById(R.id.wv_weekly)).getLastLoadedUrl());
    }

    @Test
    public void aPhotoDaysHeaderTakesTheYearOfItsPosts() throws Exception {
        // Epoch milliseconds for noon in the local zone. recordDate carries only month and day, so
        // the year in the formatted header can come only from add_time.
        long ms = LocalDateTime.of(2025, 3, 5, 12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        ImageAchieveClassModel day = new ImageAchieveClassModel().paser(new JSONObject(
                "{\"recordDate\":\"03月05日\",\"recordList\":[{\"achieveId\":\"9\",\"add_time\":\"" + ms + "\",\"addTime\":\"12:00\"}]}"));
        // The yyyy.MM.dd pattern must print the year taken from add_time, not one read from
        // recordDate.
        assertEquals("2025.03.05", day.recordList.get(0).getRecordTimeFormat("yyyy.MM.dd"));
    }
}
