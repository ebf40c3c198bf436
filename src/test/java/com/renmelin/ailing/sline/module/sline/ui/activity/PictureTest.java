/*
 * Robolectric tests of four picture screens: the post picture preview with save and set-as-cover,
 * a local single picture with delete, a swiped multi-picture preview, and the original-image
 * viewer. A picture counts as loaded once its ImageView holds a BitmapDrawable, and network loads
 * are awaited with phone.until. Results are checked in several places: files at each screen's
 * local path for a URL, the server's member record, shared preferences, and the DeletePicModel
 * that an EventBus subscriber receives when a local picture is deleted.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.ui.model.DeletePicModel;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Discover.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The picture screens: a post's picture saved and set as the cover, a local picture deleted, a swiped set, the original. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {
    /**
     * A new Phone is made for each test method, since JUnit builds a fresh instance per test.
     */
    private final Phone phone = new Phone();

    /**
     * Looks the view up by id and applies the same loaded check.
     */
    private static boolean drawn(Activity a, int id) {
        return drawn(a.findViewById(id));
    }

    private static boolean drawn(View v) {
        // The view must be an ImageView. It counts as drawn only when its drawable is a
        // BitmapDrawable, so a null drawable or another drawable type gives false.
        return ((ImageView) v).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void theAuthorSavesAPostsPictureAndMakesItTheCover() {
        // The phone's shared storage is there (Robolectric starts with it removed).
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        login("member-key-1");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FindItemDetailActivity.class);
        Activity post = phone.start(i.putExtra(FindItemDetailActivity.INTENT_LARGE_TYPE, "1").putExtra(FindItemDetailActivity.INTENT_ACHIEVE_ID, "1"));
        shows(phone, post, "第一节完成");
        post.findViewById(R.id.iv_find_detail_content).performClick();
        // Tapping the post image opens the preview. The zoom view is awaited because its bitmap
        // arrives after the screen starts.
        Activity a = phone.run(300);
        assertEquals(PicturePreviewActivity.class, a.getClass());
        phone.until(() -> drawn(a, R.id.zoom_view), 5000);
        tap(a, "保存到手机");
        shows(phone, a, "保存成功");
        // The URL is built from the sline.base.url system property plus the post's media path. It
        // must match what the preview loads, because the local file path and the cover value are
        // both taken from it.
        String url = System.getProperty("sline.base.url") + "media/post_1.png";
        assertTrue(new File(PicturePreviewActivity.getLocalPath(url)).length() > 0);
        tap(a, "设为封面");
        shows(phone, a, "设置封面成功");
        // Setting the cover writes the URL to member 1's imageDynamic on the server, hides the
        // action, and stores the same URL under image_dynamic_cover in preferences.
        assertEquals(url, server("members", m -> m.optString("mmId").equals("1")).get(0).optString("imageDynamic"));
        assertFalse(shown(a).contains("设为封面"));
        assertEquals(url, MySharedPreferencesMgr.getString("image_dynamic_cover", ""));

        // Opened again, the picture comes from the cache: saved, the file holds it.
        assertTrue(new File(PicturePreviewActivity.getLocalPath(url)).delete());
        // After the file is deleted, the preview is closed and opened again from the post, so the
        // second save has to write the file anew.
        a.finish();
        post.findViewById(R.id.iv_find_detail_content).performClick();
        Activity again = phone.run(300);
        tap(again, "保存到手机");
        shows(phone, again, "保存成功");
        assertTrue(new File(PicturePreviewActivity.getLocalPath(url)).length() > 0);
    }

    @Test
    public void othersOnlyLookAtAPostsPicture() {
        login("member-key-2");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FindItemDetailActivity.class);
        // Member 2 opens post 3. Once its picture is drawn, neither the cover nor the save action
        // may be offered.
        Activity post = phone.start(i.putExtra(FindItemDetailActivity.INTENT_LARGE_TYPE, "5").putExtra(FindItemDetailActivity.INTENT_ACHIEVE_ID, "3"));
        shows(phone, post, "今天的减脂餐");
        post.findViewById(R.id.iv_find_detail_content).performClick();
        Activity a = phone.run(300);
        phone.until(() -> drawn(a, R.id.zoom_view), 5000);
        assertFalse(shown(a).contains("设为封面"));
        assertFalse(shown(a).contains("保存到手机"));
    }

    /** EventBus subscriber standing for the screen that opened the picture. */
    public static class Opener {
        /**
         * Stays null until a DeletePicModel is posted to the default bus.
         */
        DeletePicModel deleted;

        /**
         * The greenrobot EventBus delivers posted events of the parameter type to methods named
         * onEventMainThread, on the main thread.
         */
        public void onEventMainThread(DeletePicModel m) {
            deleted = m;
        }
    }

    @Test
    public void aLocalPictureIsDeletedForItsOpener() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Writes a real 8 by 8 PNG, so the screen can decode a bitmap from the file path it is
            // given.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Opener opener = new Opener();
        EventBus.getDefault().register(opener);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PreviewPicSingle.class);
        // View index 2 goes in as an extra and must come back in the posted event together with
        // the picture path.
        Activity a = phone.start(i.putExtra(PreviewPicSingle.KEY_BIG_IMG_URL, png.getPath()).putExtra(PreviewPicSingle.KEY_VIEW_INDEX, 2));
        assertTrue(drawn(a, R.id.iv_preview));
        a.findViewById(R.id.iv_main_right).performClick();
        // The choice with id tv_tell_phone in the latest dialog confirms the delete. That finishes
        // the screen and posts the event.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tell_phone).performClick();
        phone.run(200);
        assertTrue(a.isFinishing());
        assertEquals(png.getPath(), opener.deleted.picPath);
        assertEquals(2, opener.deleted.viewIndex);
        // Unregistered so the subscriber does not stay on the default bus for later tests.
        EventBus.getDefault().unregister(opener);

        // A path with no file behind it shows this error text instead of a picture.
        Activity b = phone.start(new Intent(i).putExtra(PreviewPicSingle.KEY_BIG_IMG_URL, "/no/such.png"));
        shows(phone, b, "图片路径不对!");
    }

    @Test
    public void picturesAreSwipedAndTheShownOneSaved() {
        String base = System.getProperty("sline.base.url");
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(base + "media/shop_gallery_1.png", base + "media/shop_gallery_2.png"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PreviewPicMultipe.class);
        Activity a = phone.start(i.putStringArrayListExtra(PreviewPicMultipe.INTENT_PIC_PATHS, urls).putExtra(PreviewPicMultipe.INTENT_PIC_INDEX, 0));
        // The title is the position plus one over the count, so index 0 of 2 pictures reads "1/2"
        // and moving to index 1 gives "2/2".
        assertEquals("1/2", ((TextView) a.findViewById(R.id.tv_main_title)).getText().toString());
        ((ViewPager) a.findViewById(R.id.vp_preview)).setCurrentItem(1);
        assertEquals("2/2", ((TextView) a.findViewById(R.id.tv_main_title)).getText().toString());
        ViewPager pager = a.findViewById(R.id.vp_preview);
        // Waits until the pager holds two pages and both bitmaps are drawn, so the save has the
        // shown picture ready.
        phone.until(() -> pager.getChildCount() == 2 && drawn(pager.getChildAt(0)) && drawn(pager.getChildAt(1)), 5000);
        a.findViewById(R.id.iv_save).performClick();
        shows(phone, a, "保存成功");
        // Only the shown second picture is written; the first has no file at its local path.
        assertTrue(new File(PreviewPicMultipe.getLocationPath(urls.get(1))).exists());
        assertFalse(new File(PreviewPicMultipe.getLocationPath(urls.get(0))).exists());
    }

    @Test
    public void theOriginalPictureClosesOnATap() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OriginalImageViewActivity.class);
        Activity a = phone.start(i.putExtra(OriginalImageViewActivity.EXTRA_URL, System.getProperty("sline.base.url") + "media/notice_1.png"));
        phone.until(() -> drawn(a, R.id.img_original), 5000);
        assertTrue(drawn(a, R.id.img_original));
        // A tap on the image itself finishes the activity.
        a.findViewById(R.id.img_original).performClick();
        assertTrue(a.isFinishing());
    }
}
