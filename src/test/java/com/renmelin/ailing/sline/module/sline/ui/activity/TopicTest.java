/*
 * Covers topics from the member's side. A clickable #topic# span in a post opens
 * TopicDetailActivity, whose rows can be liked or reported. TopicCreateActivity lists topics,
 * refuses duplicate names and logged-out members, creates new topics and returns a picked one as
 * its result. Assertions read the rows of the pull-to-refresh list as joined text and wait on the
 * in-process server's likes, reports and topics.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Discover.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topics: a #topic# link opens its posts; picking and creating a topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {
    private final Phone phone = new Phone();

    /**
     * The screens hold a pull-to-refresh wrapper, and the rows live in the ListView inside it.
     */
    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.ptrlv_topic)).getRefreshableView();
    }

    @Test
    public void aTopicLinkOpensTheTopicsPostsWhichCanBeLiked() {
        login("member-key-3");
        android.content.Intent i = new android.content.Intent(RuntimeEnvironment.getApplication(), FindItemDetailActivity.class);
        Activity post = phone.start(i.putExtra(FindItemDetailActivity.INTENT_LARGE_TYPE, "1").putExtra(FindItemDetailActivity.INTENT_ACHIEVE_ID, "1"));
        shows(phone, post, "#早起打卡#");
        TextView text = post.findViewById(R.id.tv_find_detail_content);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Activity topic = phone.run(300);
        assertEquals(TopicDetailActivity.class, topic.getClass());
        shows(phone, topic, "#早起打卡#");
        phone.until(() -> rows(list(topic)).contains("第一节完成"), 5000);
        // rows yields the joined text of all rows, which also serves as the failure message.
        assertTrue(rows(list(topic)), rows(list(topic)).contains("林小满|"));
        // The row already shows one like before this member taps.
        assertTrue(rows(list(topic)).contains("赞 1|"));
        row(list(topic), 1).findViewById(R.id.tv_topic_detail_praise).performClick();
        // Waits up to 5 s for the like to reach the server, then requires exactly one achieve-kind
        // like by mmId 3 on post 1.
        phone.until(() -> server("likes", x -> x.optString("targetId").equals("1") && x.optString("mmId").equals("3")).size() == 1, 5000);
        assertEquals(1, server("likes", x -> x.optString("kind").equals("achieve") && x.optString("targetId").equals("1") && x.optString("mmId").equals("3")).size());
    }

    @Test
    public void aReportFromAPostsMenuNamesThatPost() {
        login("member-key-1");
        android.content.Intent i = new android.content.Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        Activity topic = phone.start(i.putExtra("theme_id", "2").putExtra("theme_or_name", "#我的减脂餐#"));
        phone.until(() -> rows(list(topic)).contains("今天的减脂餐"), 5000);
        // The menu is opened on the row showing that text, not on the first row.
        rowWith(list(topic), "今天的减脂餐").findViewById(R.id.iv_topic_detail_menu).performClick();
        tap(topic, "举报");
        tap(topic, "欺诈");
        phone.until(() -> !server("reports", x -> true).isEmpty(), 5000);
        // the post of 周晓晓 (achieveId 3), not the topic (themeId 2)
        assertEquals("3", server("reports", x -> true).get(0).optString("reportId"));
        // The category tapped above is expected to arrive as reportType 1.
        assertEquals("1", server("reports", x -> true).get(0).optString("reportType"));
    }

    @Test
    public void aMemberCreatesATopicAndPicksOne() {
        login("member-key-2");
        Activity a = phone.start(TopicCreateActivity.class);
        phone.until(() -> rows(list(a)).contains("#早起打卡#"), 5000);
        assertTrue(rows(list(a)), rows(list(a)).contains("#我的减脂餐#"));
        type(a, R.id.et_create_topic, "早起打卡");
        a.findViewById(R.id.lay_sure).performClick();
        // A name that already exists is refused with this message.
        shows(phone, a, "该话题已存在");
        type(a, R.id.et_create_topic, "周末徒步");
        a.findViewById(R.id.lay_sure).performClick();
        phone.until(() -> rows(list(a)).contains("#周末徒步#"), 5000);
        assertTrue(rows(list(a)).contains("#周末徒步#"));
        // The new topic is stored without its # marks and is owned by mmId 2, the logged-in
        // member.
        assertEquals("2", server("topics", x -> x.optString("themeTitle").equals("周末徒步")).get(0).optString("mmId"));

        tap(a, "#我的减脂餐#");
        // Picking a listed topic closes the screen with result code 173 and returns the bare name
        // and its theme_id.
        assertTrue(a.isFinishing());
        assertEquals(173, shadowOf(a).getResultCode());
        assertEquals("我的减脂餐", shadowOf(a).getResultIntent().getStringExtra("topic"));
        assertEquals("2", shadowOf(a).getResultIntent().getStringExtra("theme_id"));
    }

    @Test
    public void aTopicBySomeoneLoggedOutIsRefused() {
        // Only the first-run flag is set, so the app sees nobody logged in and refuses to create
        // the topic.
        MySharedPreferencesMgr.setBoolean("isFirst", false);
        Activity a = phone.start(TopicCreateActivity.class);
        type(a, R.id.et_create_topic, "夜跑");
        a.findViewById(R.id.lay_sure).performClick();
        shows(phone, a, "请先登录");
    }
}
