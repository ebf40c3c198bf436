/*
 * Takes an HD album's comment screens end to end against the in-process Backend: a comment posted
 * with a camera photo, the feed, likes, the reply thread, the likers list and the combined
 * comment-and-like screen. Each test checks both what the screens show and the posts, likes and
 * comments the server stored. Steps shared with other HD tests come from HdSteps. resetServer puts
 * the seed data back after every test, so the rows added here never shift counts that later tests
 * assert.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.module.sline.ui.model.CommentModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Talking about an HD album: its feed, comments with a photo, likes, replies and who liked it. */
@RunWith(RobolectricTestRunner.class)
public class CommentHDTest {

    private final Phone phone = new Phone();

    /** The server goes back to its seed data for the tests that follow. */
    @After
    public void resetServer() throws Exception {
        // JUnit runs this after each test whether it passed or failed. That keeps, for example,
        // the single like asserted on a new post from meeting leftovers.
        Backend.reset();
    }

    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    @Test
    public void aCommentWithAPhotoAppearsInTheFeedAndTakesLikesAndReplies() throws Exception {
        HdSteps.logIn();
        HdSteps.openAlbum(phone, 0).findViewById(R.id.ll_hd_comment).performClick();
        // The feed is taken to be the screen on top after the tap; the cast fails if any other
        // screen opened.
        CommentHDActivity feed = (CommentHDActivity) phone.run(800);

        // the comment screen, with a photo from the camera
        Activity release = phone.start(new Intent(feed, ReleaseCommentActivity.class).putExtra("exeId", "1"));
        ((EditText) release.findViewById(R.id.et_release_comment)).setText("跟练第一天，肩膀松多了");
        release.findViewById(R.id.lay_release_img).performClick();
        HdSteps.tap("拍照");
        // The camera is started for a result with an EXTRA_OUTPUT Uri. The test writes an 8×8 PNG
        // to that path and returns RESULT_OK with no data, as a camera does when it saves to the
        // given output.
        ShadowActivity.IntentForResult camera = shadowOf(release).getNextStartedActivityForResult();
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(release).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The title-bar right button sends the comment; after the run the screen must be finishing
        // and the post stored.
        release.findViewById(R.id.tv_main_right).performClick();
        phone.run(800);
        assertTrue(release.isFinishing());
        JSONObject posted = HdSteps.rows("posts", p -> p.optString("content").equals("跟练第一天，肩膀松多了")).get(0);
        assertEquals("1", posted.optString("exeId"));
        // The photo was uploaded: its stored URL begins under the backend's upload path.
        assertTrue(posted.optString("imageUrl").startsWith(Backend.start() + "upload/"));
        // The post's achieveId is the targetId that the like and reply checks below look up.
        String id = posted.optString("achieveId");

        // the feed, pulled down, shows it; a like is counted
        HdSteps.pull(feed.findViewById(R.id.lv_comment_hd), true);
        phone.run(800);
        ListView rows = list(feed, R.id.lv_comment_hd);
        HdSteps.row(rows, "跟练第一天").findViewById(R.id.lay_praise).performClick();
        phone.run(800);
        // The row is drawn again after the like, so its count reflects the updated data.
        View row = HdSteps.row(rows, "跟练第一天");
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_praise_hd)).getText().toString());
        assertEquals(1, HdSteps.rows("likes", l -> l.optString("kind").equals("achieve") && l.optString("targetId").equals(id)).size());
        // Takes the CommentModel behind the row to hand to the reply screen, as the feed does.
        CommentModel comment = (CommentModel) rows.getItemAtPosition(rows.getPositionForView(row));

        // The likers list for the post must show the member who just liked it, the same name the
        // reply hint shows below.
        LikeActivity.startActivityMySelf(feed, id, "2");
        assertTrue(Phone.texts(phone.run(800)).contains("林小满"));

        // the reply thread: a reply, then a reply to that reply
        Activity thread = phone.start(new Intent(feed, ReplyHDActivity.class).putExtra("CommentModel", comment));
        phone.run(600);
        EditText box = thread.findViewById(R.id.et_send_reply_content);
        // The box takes focus before typing, as it does for a user.
        box.requestFocus();
        box.setText("一起加油");
        thread.findViewById(R.id.tv_send_reply).performClick();
        phone.run(800);
        ListView replies = list(thread, R.id.lv_pull);
        // Tapping a reply targets it: the hint becomes a reply prompt naming its author, and the
        // next send is stored against it.
        HdSteps.row(replies, "一起加油").performClick();
        assertEquals("回复林小满:", box.getHint().toString());
        box.setText("明天继续");
        thread.findViewById(R.id.tv_send_reply).performClick();
        phone.run(800);
        assertNotNull(HdSteps.row(replies, "明天继续"));
        List<JSONObject> said = HdSteps.rows("comments", c -> c.optString("kind").equals("achieve") && c.optString("targetId").equals(id));
        // In storage order the first comment is the reply and the second answers it, so the
        // second's returnId equals the first's commentId.
        assertEquals(said.get(0).optString("commentId"), said.get(1).optString("returnId"));

        // a reply whose own text says 回复 shows too
        HdSteps.row(replies, "明天继续").performClick();
        box.setText("收到回复");
        thread.findViewById(R.id.tv_send_reply).performClick();
        phone.run(800);
        assertTrue(Store.texts(replies).contains("收到回复"));
    }

    @Test
    public void whoLikedTheAlbumAndLikeItToo() {
        HdSteps.logIn("member-key-2");
        HDAlbumModel album = HdSteps.album(phone, "1");
        // Member 2 sees the album's seeded likers and the bottom like bar. Clicking tv_main_title
        // must then add member 2's name and hide ll_like_bottom.
        Activity likes = phone.start(new Intent(RuntimeEnvironment.getApplication(), LikeHDActivity.class).putExtra("HDAlbumModel", album));
        phone.run(600);
        assertTrue(Phone.texts(likes).containsAll(List.of("林小满", "周晓晓")));
        assertEquals(View.VISIBLE, likes.findViewById(R.id.ll_like_bottom).getVisibility());
        likes.findViewById(R.id.tv_main_title).performClick();
        phone.run(800);
        assertTrue(Phone.texts(likes).contains("陈大力"));
        assertEquals(View.GONE, likes.findViewById(R.id.ll_like_bottom).getVisibility());
    }

    @Test
    public void theOlderCommentAndLikePages() {
        HdSteps.logIn("member-key-3");
        HDAlbumModel album = HdSteps.album(phone, "2");
        Activity both = phone.start(new Intent(RuntimeEnvironment.getApplication(), CommentLikeActivity.class).putExtra("HDAlbumModel", album));
        phone.run(600);
        ((EditText) both.findViewById(R.id.et_send_comment_content)).setText("周末再练一遍");
        both.findViewById(R.id.tv_send_comment).performClick();
        phone.run(800);
        assertTrue(Phone.texts(both).contains("周末再练一遍"));
        // A comment sent from this screen is stored against album 2's exeId; tapping iv_like then
        // shows the likers list.
        assertEquals("2", HdSteps.rows("posts", p -> p.optString("content").equals("周末再练一遍")).get(0).optString("exeId"));
        both.findViewById(R.id.iv_like).performClick();
        phone.run(800);
        assertTrue(Phone.texts(both).contains("陈大力"));
    }

    @Test
    public void aCommentSentJustBeforeOpeningTheLikesTabStillPosts() {
        HdSteps.logIn("member-key-3");
        HDAlbumModel album = HdSteps.album(phone, "2");
        Activity both = phone.start(new Intent(RuntimeEnvironment.getApplication(), CommentLikeActivity.class).putExtra("HDAlbumModel", album));
        phone.run(600);
        ((EditText) both.findViewById(R.id.et_send_comment_content)).setText("周末再练一遍");
        both.findViewById(R.id.tv_send_comment).performClick();
        // The likes tab is tapped before any run lets the send finish. The field must still be
        // cleared, and the comment and the likers must both appear.
        both.findViewById(R.id.iv_like).performClick();
        phone.run(800);
        assertEquals("", ((EditText) both.findViewById(R.id.et_send_comment_content)).getText().toString());
        assertTrue(Phone.texts(both).contains("周末再练一遍"));
        assertTrue(Phone.texts(both).contains("陈大力"));
    }

    @Test
    public void aReplyTheServerRefusesShowsItsMessage() {
        HdSteps.logIn();
        CommentModel gone = new CommentModel();
        // No comment with id 999 exists on the server, so the server refuses the reply and the
        // screen must show its message.
        gone.commentId = "999";
        Activity thread = phone.start(new Intent(RuntimeEnvironment.getApplication(), ReplyHDActivity.class).putExtra("CommentModel", gone));
        phone.run(600);
        ((EditText) thread.findViewById(R.id.et_send_reply_content)).setText("还在吗");
        thread.findViewById(R.id.tv_send_reply).performClick();
        phone.run(500);
        // The comparison is exact, leading space included.
        assertEquals(" 评论不存在", HdSteps.toast());
    }
}
