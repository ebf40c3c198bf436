/*
 * Robolectric tests that drive the member page, a post's detail, the own-posts list and the reply
 * screen through a Phone helper. They check each result both on screen and in the server's stored
 * likes, comments and posts. Each test logs in with a member key, starts an activity from an
 * Intent, and waits for asynchronous loads and saves before asserting. The private helpers read
 * the inner list of the current screen and look up a member's like on a post.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Discover.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Another member's page and my own posts: like, reply, delete. */
@RunWith(RobolectricTestRunner.class)
public class OtherMemberTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own Phone.
     */
    private final Phone phone = new Phone();

    /**
     * Unwraps the plain ListView inside the PullToRefreshListView with id lv_pull, because rows
     * are read from the inner list.
     */
    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv_pull)).getRefreshableView();
    }

    private void rowsShow(Activity a, String text) {
        // Rows load asynchronously, so phone.until gets up to 8000 first. The assertion then
        // repeats the check and passes the current row texts as its failure message.
        phone.until(() -> rows(list(a)).contains(text), 8000);
        assertTrue(rows(list(a)), rows(list(a)).contains(text));
    }

    /**
     * True when the server holds a like of kind "achieve" matching both ids. For example,
     * liked("3", "2") checks member 2's like on post 3.
     */
    private boolean liked(String achieveId, String mmId) {
        return !server("likes", x -> x.optString("kind").equals("achieve") && x.optString("targetId").equals(achieveId)
                && x.optString("mmId").equals(mmId)).isEmpty();
    }

    @Test
    public void anAuthorsNameOpensTheirPageWhereTheirPostsAreLikedAndOpened() {
        login("member-key-2");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FindItemDetailActivity.class);
        // Opens post 3 with large type "5". The author name shown on it is the control that leads
        // to the member page.
        Activity post = phone.start(i.putExtra(FindItemDetailActivity.INTENT_LARGE_TYPE, "5").putExtra(FindItemDetailActivity.INTENT_ACHIEVE_ID, "3"));
        shows(phone, post, "周晓晓");
        post.findViewById(R.id.tv_find_detail_name).performClick();
        // phone.run(300) hands back the activity now in front, which the name click must have made
        // the member page.
        Activity a = phone.run(300);
        assertEquals(UserDetailActivity.class, a.getClass());
        shows(phone, a, "上海市 浦东新区");
        rowsShow(a, "今天的减脂餐");
        shownRow(phone, list(a), "今天的减脂餐").findViewById(R.id.lay_praise).performClick();
        // The like reaches the server asynchronously, so the test waits for the stored record, not
        // for the row's look.
        phone.until(() -> liked("3", "2"), 5000);
        assertTrue(liked("3", "2"));
        // On this page a row's comment area opens that post's detail screen.
        shownRow(phone, list(a), "今天的减脂餐").findViewById(R.id.lay_comment).performClick();
        Activity detail = phone.run(300);
        assertEquals(FindItemDetailActivity.class, detail.getClass());
        shows(phone, detail, "今天的减脂餐");
    }

    @Test
    public void aPageOpenedWithTheMemberKeyExtraShowsThatMemberAndAnUnknownOneIsRefused() {
        login("member-key-3");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class);
        // new Intent(i) copies the base intent, so each start carries only its own extra; here the
        // member is chosen by "memberKey".
        Activity a = phone.start(new Intent(i).putExtra("memberKey", "1"));
        shows(phone, a, "林小满");
        rowsShow(a, "第一节完成");
        // The "mmid" extra names member 99, and the page must show the not-found text for it.
        Activity b = phone.start(new Intent(i).putExtra("mmid", "99"));
        shows(phone, b, "该用户不存在");
    }

    @Test
    public void myPostsAreLikedRepliedToAndDeleted() {
        login("member-key-2");
        Activity a = phone.start(MyDynamicActivity.class);
        rowsShow(a, "暴汗有氧操打卡");
        shownRow(phone, list(a), "暴汗有氧操打卡").findViewById(R.id.lay_praise).performClick();
        phone.until(() -> liked("2", "2"), 5000);
        assertTrue(liked("2", "2"));

        shownRow(phone, list(a), "暴汗有氧操打卡").findViewById(R.id.lay_comment).performClick();
        Activity reply = phone.run(300);
        assertEquals(ReplyTrainActivity.class, reply.getClass());
        type(reply, R.id.et_send_reply_content, "下周继续");
        reply.findViewById(R.id.tv_send_reply).performClick();
        // Waits for a stored comment with the typed text, then checks that it is attached to post
        // "2".
        phone.until(() -> !server("comments", x -> x.optString("comment").equals("下周继续")).isEmpty(), 5000);
        assertEquals("2", server("comments", x -> x.optString("comment").equals("下周继续")).get(0).optString("targetId"));
        shows(phone, reply, "下周继续");

        // On one's own post the share area offers "删除". After the tap, the row must leave the list
        // and the server must hold no post with achieveId "2".
        shownRow(phone, list(a), "暴汗有氧操打卡").findViewById(R.id.lay_share).performClick();
        tap(a, "删除");
        phone.until(() -> !rows(list(a)).contains("暴汗有氧操打卡"), 5000);
        assertTrue(server("posts", x -> x.optString("achieveId").equals("2")).isEmpty());
    }
}
