/*
 * Publishes posts through ReleaseDynamicActivity and ReleaseImageDynamicActivity, then checks the
 * refusals shown on screen and the post rows stored in the backend. Photos come from two helpers.
 * pickPhoto writes a small PNG and returns it as the gallery's result. camera writes a bitmap to
 * the file the screen named in its capture intent. The topic and member pickers' results are
 * handed back to the release screen by hand. Later tests check that a deleted photo stays deleted,
 * even after a recreate, and that with the brand set to samsung the shown photo is turned.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Discover.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a post: text, a photo from the gallery, a #topic#, an @member of the camp. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private final Phone phone = new Phone();

    /** Picks a photo in the gallery, as the user does from the photo sheet. */
    private void pickPhoto(Activity release) throws Exception {
        // An 8 by 8 ARGB bitmap compressed to PNG gives a real image file the screen can decode.
        // try-with-resources closes the stream before the screen reads the file.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meal.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opens the photo sheet, chooses the gallery, and answers with RESULT_OK and the file's
        // Uri as the data, which is the shape a gallery pick returns.
        release.findViewById(R.id.lay_release_img).performClick();
        tap(release, "打开相册");
        result(release, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** The camera writes a photo of this size where the screen asked and reports success. */
    private static void camera(Activity release, int width, int height) throws Exception {
        // peek reads the camera intent without taking it off Robolectric's queue of started
        // activities.
        ShadowActivity.IntentForResult camera = shadowOf(release).peekNextStartedActivityForResult();
        // EXTRA_OUTPUT is where the capture intent tells a camera app to write the photo, so the
        // bitmap is written to that path.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A camera that writes to EXTRA_OUTPUT returns no data intent, so the result carries null.
        result(release, Activity.RESULT_OK, null);
    }

    /**
     * largeType goes into large_type, and hiitId goes into planListId, the plan that the post
     * belongs to.
     */
    private Activity release(String largeType, String hiitId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReleaseDynamicActivity.class);
        return phone.start(i.putExtra("large_type", largeType).putExtra("planListId", hiitId));
    }

    @Test
    public void aPostWithAPhotoAndATopicShowsInTheTopicAndTheFeed() throws Exception {
        login("member-key-2");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class);
        Activity topic = phone.start(i.putExtra("theme_id", "2").putExtra("theme_or_name", "#我的减脂餐#"));
        topic.findViewById(R.id.txt_revolve).performClick();
        // run returns the screen on top after 300 ms, which must be the release screen the topic
        // page started.
        Activity release = phone.run(300);
        assertEquals(ReleaseDynamicActivity.class, release.getClass());
        type(release, R.id.et_release_comment, "午餐吃了鸡胸肉沙拉");
        tap(release, "确定");
        // Text alone is refused, because a photo is required before posting.
        shows(phone, release, "请添加一张图片");
        pickPhoto(release);
        release.findViewById(R.id.lay_jing).performClick();
        Activity pick = phone.run(300);
        phone.until(() -> shown(pick).contains("#我的减脂餐#"), 5000);
        tap(pick, "#我的减脂餐#");
        // Hands the topic picker's result back to the release screen.
        result(release, pick);
        tap(release, "确定");
        phone.until(release::isFinishing, 5000);
        JSONObject post = server("posts", x -> x.optString("content").startsWith("午餐吃了鸡胸肉沙拉")).get(0);
        // The chosen topic is appended to the text with a trailing space. The post is linked to
        // theme 2, the topic opened at the start, and stored with large type 3.
        assertEquals("午餐吃了鸡胸肉沙拉#我的减脂餐# ", post.optString("content"));
        assertEquals("[\"2\"]", post.optJSONArray("themes").toString());
        assertEquals("3", post.optString("largeType"));
        // The photo was uploaded, so its stored url points under /upload/.
        assertTrue(post.optString("imageUrl").contains("/upload/"));
        // The topic's page reloads when the post is out; the feed shows it first.
        ListView posts = ((PullToRefreshListView) topic.findViewById(R.id.ptrlv_topic)).getRefreshableView();
        phone.until(() -> rows(posts).contains("午餐吃了鸡胸肉沙拉"), 5000);
        // The new post's text comes before the older post's text in the rows, so the new post is
        // listed above it.
        assertTrue(rows(posts).indexOf("午餐吃了鸡胸肉沙拉") < rows(posts).indexOf("今天的减脂餐"));
        Activity home = phone.start(HomeActivity.class);
        home.findViewById(R.id.rl_home_tab_find).performClick();
        ListView feed = ((PullToRefreshListView) home.findViewById(R.id.lv_find)).getRefreshableView();
        phone.until(() -> rows(feed).contains("午餐吃了鸡胸肉沙拉"), 8000);
        // The feed row names member 2, the author, followed by the row separator.
        assertTrue(rows(feed), rows(feed).contains("陈大力|"));
    }

    @Test
    public void aCheckInPostNamesAnotherCampMember() throws Exception {
        login("member-key-1");
        Activity release = release("4", "1");
        type(release, R.id.et_release_comment, "打卡第一天");
        // The @ item opens ChooseMemberActivity, and the picked member comes back through result.
        release.findViewById(R.id.lay_at).performClick();
        Activity choose = phone.run(300);
        assertEquals(ChooseMemberActivity.class, choose.getClass());
        shows(phone, choose, "周晓晓");
        tap(choose, "周晓晓");
        result(release, choose);
        pickPhoto(release);
        tap(release, "确定");
        phone.until(release::isFinishing, 5000);
        JSONObject post = server("posts", x -> x.optString("content").startsWith("打卡第一天")).get(0);
        // The mention adds @name and a space to the text, member 3's id goes into toMembers, and
        // the plan id is stored as planListId.
        assertEquals("打卡第一天@周晓晓 ", post.optString("content"));
        assertEquals("[\"3\"]", post.optJSONArray("toMembers").toString());
        assertEquals("1", post.optString("planListId"));
    }

    @Test
    public void aCheckInOutsideTheCampIsRefused() throws Exception {
        login("member-key-2");
        Activity release = release("4", "1");
        type(release, R.id.et_release_comment, "我也来打卡");
        pickPhoto(release);
        tap(release, "确定");
        // Member 2 is not in the camp of plan 1, so the check-in is refused and no post is stored.
        shows(phone, release, "请先加入减脂营");
        assertTrue(server("posts", x -> x.optString("content").equals("我也来打卡")).isEmpty());
    }

    @Test
    public void aDeletedPhotoIsNotPosted() throws Exception {
        login("member-key-2");
        Activity release = release("3", "1");
        type(release, R.id.et_release_comment, "删掉的照片不该发出去");
        pickPhoto(release);
        // Deleting the picked photo must clear it, so the post is then refused for lacking an
        // image.
        release.findViewById(R.id.img_delete_pic).performClick();
        tap(release, "确定");
        shows(phone, release, "请添加一张图片");
        assertTrue(server("posts", x -> x.optString("content").startsWith("删掉的照片")).isEmpty());
    }

    @Test
    public void theImageVersionPostsAPhotoFromTheCameraOnceLoggedIn() throws Exception {
        login("");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReleaseImageDynamicActivity.class);
        Activity release = phone.start(i.putExtra(ReleaseImageDynamicActivity.KEY_LARGE_TYPE, "3"));
        // Empty text is refused before any photo or login check.
        tap(release, "确定");
        shows(phone, release, "内容不能为空");
        type(release, R.id.et_release_comment, "晚饭后散步一小时");
        release.findViewById(R.id.img_release_content).performClick();
        tap(release, "拍照");
        camera(release, 8, 8);
        tap(release, "确定");
        // Text and photo are both present, so the login check is what refuses the post. After the
        // login below, the same screen posts on the next tap.
        shows(phone, release, "请先登录");
        login("member-key-3");
        tap(release, "确定");
        phone.until(release::isFinishing, 5000);
        // The image screen finishes with RESULT_OK, and the post is stored under member 3.
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
        JSONObject post = server("posts", x -> x.optString("content").equals("晚饭后散步一小时")).get(0);
        assertEquals("3", post.optString("mmId"));
        assertTrue(post.optString("imageUrl").contains("/upload/"));
    }

    @Test
    public void aDeletedCameraPhotoDoesNotComeBackWhenTheScreenIsRebuilt() throws Exception {
        login("member-key-2");
        // An ActivityController is used instead of Phone so that the same screen can be recreated
        // below.
        ActivityController<ReleaseDynamicActivity> screen = Robolectric.buildActivity(ReleaseDynamicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReleaseDynamicActivity.class).putExtra("large_type", "3")).setup();
        Activity release = screen.get();
        release.findViewById(R.id.lay_release_img).performClick();
        tap(release, "拍照");
        camera(release, 8, 8);
        release.findViewById(R.id.img_delete_pic).performClick();
        // Turning the phone rebuilds the screen from its saved state.
        Activity rebuilt = screen.recreate().get();
        // After the rebuild the delete mark must stay hidden, and posting must still find no
        // photo.
        assertEquals("the photo's delete mark", View.GONE, rebuilt.findViewById(R.id.img_delete_pic).getVisibility());
        type(rebuilt, R.id.et_release_comment, "照片删掉了");
        tap(rebuilt, "确定");
        shows(phone, rebuilt, "请添加一张图片");
    }

    @Test
    public void onASamsungTheImageVersionShowsThePhotoTurned() throws Exception {
        // Robolectric puts the brand back after the test.
        ShadowBuild.setBrand("samsung");
        login("member-key-3");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ReleaseImageDynamicActivity.class);
        Activity release = phone.start(i.putExtra(ReleaseImageDynamicActivity.KEY_LARGE_TYPE, "3"));
        release.findViewById(R.id.img_release_content).performClick();
        tap(release, "拍照");
        // The camera returns a photo 8 wide and 4 high. The screen must show it as 4 by 8, turned
        // a quarter.
        camera(release, 8, 4);
        Bitmap shown = ((BitmapDrawable) ((ImageView) release.findViewById(R.id.img_release_content)).getDrawable()).getBitmap();
        assertEquals("4x8", shown.getWidth() + "x" + shown.getHeight());
    }
}
