/*
 * Drives a video download from start to finish under Robolectric. A test taps download in the HD
 * player and confirms the dialog, then builds and starts the service from the intent the app
 * queued. Progress is checked through the app's download record in SLineDBHelp, the file on disk
 * and the views of the player and download screens. Server data is shared across tests and is
 * reset after each one. Grid position n holds album id n + 1 in the seed data, so position 2 is
 * album "3" and position 0 is album "1".
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.dal.db.SLineDBHelp;
import com.renmelin.ailing.sline.module.sline.service.SLineDownLoadService;
import com.renmelin.ailing.sline.module.sline.ui.fragment.AlbumVideoFragment;
import com.renmelin.ailing.sline.module.sline.ui.model.DownloadVideoModel;
import com.renmelin.ailing.sline.module.sline.ui.model.HDAlbumModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import io.vov.vitamio.widget.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads: an album's video to a file, shown with its state, paused, resumed after a restart, deleted. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * JUnit makes a new test object for each test method, so each test gets its own Phone.
     */
    private final Phone phone = new Phone();

    /** The server goes back to its seed data for the tests that follow. */
    @After
    public void resetServer() throws Exception {
        Backend.reset();
    }

    /** Runs the download service the app asked for, as the system would. */
    private static ServiceController<SLineDownLoadService> runService() {
        // Started services queue up on the shadow application. The loop skips any that are not the
        // download service, so the service receives the intent the app built, extras included.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(SLineDownLoadService.class.getName()));
        // create() then startCommand(0, 1) runs onCreate and then onStartCommand with no flags and
        // start id 1, the order the system uses.
        return Robolectric.buildService(SLineDownLoadService.class, intent).create().startCommand(0, 1);
    }

    /** In the player, taps download and confirms; the service starts. */
    private ServiceController<SLineDownLoadService> download(Activity play) {
        // The dialog is answered only after the tap that opens it, and the service runs only after
        // the confirm that queues its intent.
        play.findViewById(R.id.ll_small_hd_download).performClick();
        HdSteps.answer(R.id.tv_dissmiss);
        return runService();
    }

    /**
     * Searches only the attached children, not every adapter item. Because found is shared, the
     * first child whose views add a match is returned. Null comes back when no attached child
     * shows the text.
     */
    private static View row(RecyclerView list, String text) {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void downloadFromThePlayerThenPlayTheFileAndDeleteIt() {
        HdSteps.logIn();
        HDVideoPlayActivity play = HdSteps.openAlbum(phone, 2);
        download(play);
        // The whole video is expected to have arrived within this run. State 3 is the finished
        // state the asserts check.
        phone.run(1500);
        DownloadVideoModel done = SLineDBHelp.getInstance().getDownloadVideoModel("3");
        assertEquals(3, done.getState());
        File file = new File(done.getLocalUrl());
        // The file must be non-empty and as long as the size the record holds. An empty file with
        // a zero size therefore fails.
        assertTrue(file.length() > 0 && file.length() == done.getSize());
        assertEquals(play.getString(R.string.txt_download_success), ((TextView) play.findViewById(R.id.tv_hd_play_cache)).getText().toString());
        // back before the video was ready to play
        play.onBackPressed();
        assertTrue(play.isFinishing());

        // With the player finishing, the main screen is expected back on top.
        HomeActivity home = (HomeActivity) phone.top();
        home.findViewById(R.id.tv_hd_offline_download).performClick();
        Activity downloads = phone.run(800);
        RecyclerView list = downloads.findViewById(R.id.rv_video_download);
        // containsAll fails if any one of the four texts is missing from the download screen.
        assertTrue(Phone.texts(downloads).containsAll(List.of("离线下载", "暴汗有氧操", "已下载", "时长")));
        row(list, "暴汗有氧操").findViewById(R.id.ll_item_content).performClick();
        Activity again = phone.run(800);
        // Tapping the finished row opens a player that reads the local file rather than the
        // server's media path.
        assertEquals(done.getLocalUrl(), shadowOf((VideoView) again.findViewById(R.id.video_view)).getVideoPath());
        again.finish();

        // an album page shows the download
        HDAlbumModel album = SLineDBHelp.getInstance().getAlbumByID("3");
        ((DownloadActivity) downloads).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AlbumVideoFragment.newInstance(album.getMainImage(), album)).commitNow();
        // commitNow adds the fragment at once on the download screen's content, so its views can
        // be found through the activity. Its download marker must show for the downloaded album.
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.iv_album_download).getVisibility());

        // A long press offers delete, and tv_tell_phone is the dialog's confirm button.
        row(list, "暴汗有氧操").findViewById(R.id.ll_item_content).performLongClick();
        HdSteps.answer(R.id.tv_tell_phone);
        phone.run(300);
        // Deleting removes the file and the record, and the list falls back to its empty-state
        // view.
        assertFalse(file.exists());
        assertTrue(SLineDBHelp.getInstance().getDownloadVideoModelList().isEmpty());
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.inlude_no_content).getVisibility());
    }

    @Test
    public void pauseThenTheAppResumesItAfterARestart() {
        HdSteps.logIn();
        HDVideoPlayActivity play = HdSteps.openAlbum(phone, 0);
        ServiceController<SLineDownLoadService> service;
        Activity downloads;
        // All steps up to the pause tap run while this thread holds the Backend.class monitor, the
        // lock the tests also take to read Backend's data. Inside the block the record is expected
        // in state 1, and the file is found empty after the pause.
        synchronized (Backend.class) {
            // the server is slow to send the video: pause while it is under way
            service = download(play);
            phone.run(300);
            assertEquals(1, SLineDBHelp.getInstance().getDownloadVideoModel("1").getState());
            DownloadActivity.startActivityMySelf(play);
            downloads = phone.run(500);
            assertTrue(Phone.texts(downloads).contains("正在下载..."));
            RecyclerView list = downloads.findViewById(R.id.rv_video_download);
            // Tapping the row's function icon during the download is the pause step. Its result is
            // checked once the monitor is released.
            row(list, "晨间唤醒瑜伽").findViewById(R.id.iv_item_download_function).performClick();
        }
        phone.run(1000);
        assertTrue(Phone.texts(downloads).contains("暂停下载"));
        DownloadVideoModel paused = SLineDBHelp.getInstance().getDownloadVideoModel("1");
        assertEquals(2, paused.getState());
        // Length 0 means nothing was written before the pause.
        assertEquals(0, new File(paused.getLocalUrl()).length());

        // the app starts again on Wi-Fi: it picks the download up and finishes it
        service.destroy();
        // An active Wi-Fi network, connected and available, is set before the app starts again.
        // This is the condition under which the paused download is expected to resume.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Running the application's onCreate again is the restart. It is expected to queue the
        // download service again, which runService then runs.
        RuntimeEnvironment.getApplication().onCreate();
        runService();
        phone.run(1500);
        DownloadVideoModel done = SLineDBHelp.getInstance().getDownloadVideoModel("1");
        // Finished means state 3 and a file exactly as long as the recorded size.
        assertEquals(3, done.getState());
        assertEquals(done.getSize(), new File(done.getLocalUrl()).length());
    }

    @Test
    public void theConnectToTvHelpPages() {
        HdSteps.logIn();
        HdSteps.openAlbum(phone, 0).findViewById(R.id.ll_hd_screnn_shot).performClick();
        Activity help = phone.run(500);
        assertEquals(ConnectTVActivity.class, help.getClass());
        ViewPager pages = help.findViewById(R.id.vp_connect_tv);
        assertEquals(2, pages.getAdapter().getCount());
        // A drag from width − 10 to 10 on the pager turns to the second page, index 1.
        HdSteps.drag(pages, pages.getWidth() - 10, 10, 100, 100);
        phone.run(500);
        assertEquals(1, pages.getCurrentItem());
        // getCreatedFromResId gives the resource the drawable came from. The second page's dot
        // must use the selected-dot mipmap.
        assertEquals(R.mipmap.icon_point_sel, shadowOf(((ImageView) help.findViewById(R.id.iv_main_page_2)).getDrawable()).getCreatedFromResId());
    }
}
