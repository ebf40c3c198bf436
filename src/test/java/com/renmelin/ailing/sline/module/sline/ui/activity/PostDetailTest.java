/*
 * Exercises a post's detail screen and its likers list against the Backend store. It acts through
 * the screen and then checks both the visible rows and the stored likes, comments, reports and
 * posts. open starts FindItemDetailActivity for a post id, list reaches the real ListView, and
 * rowsShow waits for a text among the rows. The paging test writes comments straight into
 * Backend.db before the post is opened.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Discover.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A post's page: text, likers and comments; like, comment, reply, like and delete a comment, report, delete; its likers. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    private final Phone phone = new Phone();

    /**
     * The achieve id picks the post in the store. For example, open("99") asks for a post that
     * does not exist.
     */
    private Activity open(String achieveId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FindItemDetailActivity.class);
        i.putExtra(FindItemDetailActivity.INTENT_LARGE_TYPE, "5").putExtra(FindItemDetailActivity.INTENT_ACHIEVE_ID, achieveId);
        return phone.start(i);
    }

    /**
     * PullToRefreshListView wraps the ListView that holds the rows, which is reached through
     * getRefreshableView.
     */
    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv_find_item_detail)).getRefreshableView();
    }

    /**
     * Gives the rows up to 8 s to contain the text, then asserts with the current row text as the
     * message, so a failure shows what was actually there.
     */
    private void rowsShow(Activity a, String text) {
        phone.until(() -> rows(list(a)).contains(text), 8000);
        assertTrue(rows(list(a)), rows(list(a)).contains(text));
    }

    @Test
    public void aMemberUnlikesCommentsRepliesAndReports() {
        login("member-key-2");
        Activity a = open("1");
        shows(phone, a, "第一节完成，出了一身汗 #早起打卡#");
        // Member 2 has already liked post 1, so the button starts as liked and the click below
        // takes the like back.
        shows(phone, a, "已赞");
        rowsShow(a, "谢谢鼓励");
        a.findViewById(R.id.tv_find_detail_praise).performClick();
        shows(phone, a, "|赞|");
        // Taking the like back must also remove the stored like of post 1 by member 2.
        assertTrue(server("likes", x -> x.optString("targetId").equals("1") && x.optString("mmId").equals("2")).isEmpty());

        type(a, R.id.et_send_reply_content, "明天一起练");
        a.findViewById(R.id.btn_send_reply).performClick();
        rowsShow(a, "明天一起练");
        // Reply to the newest comment (row 2, after the list's and the post's headers): it shows under the reply.
        row(list(a), 2).findViewById(R.id.tv_comment).performClick();
        type(a, R.id.et_send_reply_content, "好的");
        a.findViewById(R.id.btn_send_reply).performClick();
        rowsShow(a, "陈大力: 明天一起练");
        // Counts the comment and the reply that member 2 sent on post 1. The filter drops any
        // comment with that other text, so only the two sent here count.
        assertEquals(2, server("comments", x -> x.optString("mmId").equals("2") && x.optString("targetId").equals("1")
                && x.optString("kind").equals("achieve") && !x.optString("comment").equals("厉害，坚持住！")).size());

        a.findViewById(R.id.iv_title_right).performClick();
        tap(a, "举报");
        tap(a, "欺诈");
        shows(phone, a, "举报成功！感谢您的参与");
        // The report is stored with the post's id as reportId and the chosen reason as
        // reportContent.
        assertEquals(1, server("reports", x -> x.optString("reportId").equals("1") && x.optString("reportContent").equals("欺诈")).size());
    }

    @Test
    public void theAuthorLikesAndDeletesACommentThenThePost() {
        login("member-key-1");
        Activity a = open("4");
        shows(phone, a, "林小满");
        // a post with no comments yet takes a like, its no-comment row on screen
        list(a).setSelection(2);
        // Gives the list 300 ms to scroll before the like button is clicked.
        phone.run(300);
        a.findViewById(R.id.tv_find_detail_praise).performClick();
        shows(phone, a, "已赞");
        type(a, R.id.et_send_reply_content, "下次还去");
        a.findViewById(R.id.btn_send_reply).performClick();
        rowsShow(a, "下次还去");
        row(list(a), 2).findViewById(R.id.fl_comment_praise).performClick();
        // Waits until any comment like is stored, then requires exactly one by member 1.
        phone.until(() -> !server("likes", x -> x.optString("kind").equals("comment")).isEmpty(), 5000);
        assertEquals(1, server("likes", x -> x.optString("kind").equals("comment") && x.optString("mmId").equals("1")).size());

        row(list(a), 2).findViewById(R.id.iv_comment_delete).performClick();
        // The confirmation dialog's tv_tell_phone view is the button that confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tell_phone).performClick();
        phone.until(() -> !rows(list(a)).contains("下次还去"), 5000);
        assertTrue(server("comments", x -> x.optString("comment").equals("下次还去")).isEmpty());

        a.findViewById(R.id.iv_title_right).performClick();
        tap(a, "删除");
        // Deleting the post finishes the screen, and the post's row must be gone from the store.
        phone.until(a::isFinishing, 5000);
        assertTrue(a.isFinishing());
        assertTrue(server("posts", x -> x.optString("achieveId").equals("4")).isEmpty());
    }

    @Test
    public void aGonePostShowsTheServersMessage() {
        login("member-key-3");
        Activity a = open("99");
        // Post 99 is not in the store, so the screen shows the server's message in place of a
        // post.
        shows(phone, a, "动态不存在或已删除");
    }

    @Test
    public void theLikersListShowsWhoLiked() {
        login("member-key-1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LikeActivity.class);
        Activity a = phone.start(i.putExtra(LikeActivity.INTENT_ACHIEVE_ID, "3").putExtra(LikeActivity.INTENT_LARGE_TYPE, "5"));
        ListView l = ((PullToRefreshListView) a.findViewById(R.id.ptrlv_like)).getRefreshableView();
        phone.until(() -> rows(l).contains("林小满"), 5000);
        assertTrue(rows(l), rows(l).contains("林小满"));
        // Only the likers of post 3 appear: one member is listed and another member is not.
        assertFalse(rows(l).contains("陈大力"));
    }

    @Test
    public void commentsLoadPageByPage() throws Exception {
        login("member-key-1");
        synchronized (Backend.class) {
            // Adds 21 comments to post 2 at minutes 01 to 21, so a higher number means a newer
            // comment. For example, i = 7 gives commentId 707 and addTime 2024-05-05 09:07:00.
            for (int i = 1; i <= 21; i++) {
                Backend.db.getJSONArray("comments").put(new JSONObject().put("commentId", "70" + i).put("kind", "achieve").put("targetId", "2")
                        .put("mmId", "3").put("comment", "第" + i + "条评论").put("returnId", "").put("addTime", String.format("2024-05-05 09:%02d:00", i)));
            }
        }
        // The expected header count takes in the comments already stored for post 2 plus the 21
        // just added.
        int all = server("comments", x -> x.optString("kind").equals("achieve") && x.optString("targetId").equals("2")).size();
        Activity a = open("2");
        rowsShow(a, "第21条评论");
        // The header counts every comment, not the first page's twenty.
        shows(phone, a, "评论 " + all);
        // The oldest added comment must not be on the first page.
        assertFalse(rows(list(a)).contains("第1条评论"));
        PullToRefreshListView comments = a.findViewById(R.id.lv_find_item_detail);
        // Pulls the list with false as the direction flag, at most 30 times with 200 ms after each
        // pull, and stops as soon as comment 1 shows.
        for (int k = 0; k < 30 && !rows(list(a)).contains("第1条评论"); k++) {
            phone.pull(comments, false);
            phone.run(200);
        }
        assertTrue(rows(list(a)).contains("第1条评论"));
    }
}
