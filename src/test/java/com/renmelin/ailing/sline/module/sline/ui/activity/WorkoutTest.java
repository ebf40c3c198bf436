/*
 * Runs day 11 of plan 1 from TrainingDetailAddedActivity into TrainingActivity, standing in for
 * the media system so that the workout plays to the end. It then checks the share screen, the
 * Backend "posts" array, the home screen and the grade screen. Two further tests repoint the
 * second action's video URL. One points it at a path Backend answers with 404; the other points it
 * at a local HttpServer that breaks the first download off. Both then check that the player still
 * reaches 100% download, and the second also checks that the file ends up whole. The screen is
 * configured 1600dp tall, and the helpers login, shows, opens and tap come from Ui by static
 * import.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.module.sline.service.SoundPoolService;

import backend.Backend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVideoView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import static com.renmelin.ailing.sline.module.sline.ui.activity.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A day's workout of two actions from its plan day to the recorded result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WorkoutTest {
    /**
     * JUnit makes a new instance for each test method, so the Phone is never shared between tests.
     */
    private final Phone phone = new Phone();

    /** Plays the player as the media system would: the sounds load, each video is ready, each rep's clip ends. */
    static Activity train(Phone phone, Activity player, String... audio) throws Exception {
        // 背景音乐等 raw 资源：一分钟长的音频
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        TextView percent = player.findViewById(R.id.tv_training_downloading_percent);
        // The wait lasts up to 8000 ms and also needs SoundPoolService.soundPool to be set,
        // because the shadowOf call below needs that static field to be non-null.
        phone.until(() -> percent.getText().toString().equals("计划下载中100%") && SoundPoolService.soundPool != null, 8000);
        phone.run(1000);
        ShadowSoundPool sounds = shadowOf(SoundPoolService.soundPool);
        // Each field of R.raw is a static int resource id, read with getInt(null). All of them are
        // reported as loaded, so every cue the player asked for gets its load callback.
        for (Field f : R.raw.class.getFields()) {
            try {
                sounds.notifyResourceLoaded(f.getInt(null), true);
            } catch (IllegalArgumentException notLoaded) {
                // a clip the player does not use
            }
        }
        // The action sounds are reported loaded by the file paths that YesshowFileUtil gives for
        // their names, so those must be the paths the player passed to the SoundPool.
        for (String name : audio) sounds.notifyPathLoaded(YesshowFileUtil.getVideoFile(name).getPath(), true);
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.video_view));
        String prepared = null;
        // The loop makes at most 2000 steps of 200 ms, and it stops as soon as another activity is
        // on top of the player.
        for (int i = 0; i < 2000 && phone.top() == player; i++) {
            phone.run(200);
            // The pause is made only once, at step 60, after about 12 s of run time.
            if (i == 60) {
                // 暂停：暂停页显示当前动作；继续后接着练
                player.findViewById(R.id.videoviewholder).performClick();
                phone.run(3000);
                assertEquals(View.VISIBLE, player.findViewById(R.id.rl_train_pause).getVisibility());
                player.findViewById(R.id.rl_train_pause).performClick();
                assertEquals(View.GONE, player.findViewById(R.id.rl_train_pause).getVisibility());
            }
            // The path last prepared is remembered, so each new video is prepared exactly once.
            // Any other step fires the completion listener, which ends one clip; a single step
            // never does both.
            if (video.getVideoPath() != null && !video.getVideoPath().equals(prepared) && video.getOnPreparedListener() != null) {
                prepared = video.getVideoPath();
                video.getOnPreparedListener().onPrepared(null);
            } else if (video.getOnCompletionListener() != null) {
                video.getOnCompletionListener().onCompletion(null);
            }
        }
        // After a full workout the top is the share screen; if the 2000 steps run out, it is still
        // the player.
        return phone.top();
    }

    /** Opens the first day of plan 1 (two actions) and waits for its actions to show. */
    private Activity dayOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainingDetailAddedActivity.class);
        // Plan list "1" and plan day "11" are the ids the posts check below filters on.
        intent.putExtra(TrainingDetailAddedActivity.KEY_PLANLIST_ID, "1").putExtra(TrainingDetailAddedActivity.KEY_PLANDAY_ID, "11");
        Activity day = phone.start(intent.putExtra(TrainingDetailAddedActivity.KEY_PLANTRAINFLAG_ID, "4"));
        shows(phone, day, "原地高抬腿");
        phone.run(1000);
        return day;
    }

    /** Waits for the player's download to reach 100%. */
    private void downloaded(Activity player) {
        TextView percent = player.findViewById(R.id.tv_training_downloading_percent);
        // The assertion after the wait makes a timeout fail while showing the actual percent text.
        phone.until(() -> percent.getText().toString().equals("计划下载中100%"), 8000);
        assertEquals("计划下载中100%", percent.getText().toString());
    }

    @Test
    public void aDaysWorkoutRunsToItsRecordedResult() throws Exception {
        login("member-key-1");
        // Home is started first so it stays underneath and can be checked after the workout.
        Activity home = phone.start(HomeActivity.class);
        phone.run(500);
        Activity day = dayOne();
        day.findViewById(R.id.fl_start_train_plan).performClick();
        Activity player = opens(phone, TrainingActivity.class);
        // Both action sounds are passed in, one for each of the two actions.
        Activity share = train(phone, player, "action_101.wav", "action_102.wav");
        assertEquals(ShareNewActivity.class, share.getClass());
        // 提示音：第一个动作、最后一个动作
        ShadowSoundPool sounds = shadowOf(SoundPoolService.soundPool);
        assertTrue(sounds.wasResourcePlayed(R.raw.first_motion));
        assertTrue(sounds.wasResourcePlayed(R.raw.last_motion));
        shows(phone, share, "七天燃脂入门");
        share.findViewById(R.id.img_share_mood_good).performClick();
        share.findViewById(R.id.tv_share_contiune).performClick();
        // Tapping a mood and then continue should close the share screen, which is waited for up
        // to 8 s.
        phone.until(() -> share.isFinishing(), 8000);
        synchronized (Backend.class) {
            List<JSONObject> done = Backend.where("posts", x -> x.optString("mmId").equals("1") && x.optString("planDayId").equals("11"));
            // Backend's add appends to the array, so the last matching post is the newest one.
            JSONObject last = done.get(done.size() - 1);
            assertEquals("1", last.optString("okState"));
            // Two actions were played, so the finished post records okState "1" and actionNum "2".
            assertEquals("2", last.optString("actionNum"));
        }
        // 这一节显示为已完成；主页弹出达到的等级
        assertEquals(View.VISIBLE, day.findViewById(R.id.ll_share_train_again).getVisibility());
        shows(phone, home, "累计训练39分钟");
        // 训练等级：达到此等级的人数
        home.findViewById(R.id.rl_home_tab_user).performClick();
        phone.run(1000);
        home.findViewById(R.id.tv_user_frag_grade).performClick();
        Activity grade = opens(phone, TrainGradeActivity.class);
        tap(grade, "健身新手");
        shows(phone, grade, "已有1人达到此等级");
    }

    @Test
    public void aVideoGoneFromTheServerDoesNotHoldUpTheWorkout() throws Exception {
        login("member-key-1");
        synchronized (Backend.class) {
            // 第二个动作的视频已不在服务器上：下载失败
            JSONObject action = Backend.find("plans", "id", "1").getJSONArray("days").getJSONObject(0).getJSONArray("actions").getJSONObject(1);
            // Backend's file method serves only uploads, "media/" paths and "h5/" pages, so a
            // "gone/" path gets a 404.
            action.put("videoUrl", action.getString("videoUrl").replace("media/", "gone/"));
        }
        Activity day = dayOne();
        day.findViewById(R.id.fl_start_train_plan).performClick();
        Activity player = opens(phone, TrainingActivity.class);
        // Even with that failure, the download percent reaches 100%.
        downloaded(player);
    }

    @Test
    public void aVideoCutOffMidwayIsFetchedWholeTheNextTime() throws Exception {
        login("member-key-1");
        // 第二个动作的视频第一次下到一半连接断了，第二次下得完整（和第一个动作的视频一样）
        boolean[] first = {true};
        // Port 0 lets the system pick a free port, which is then read back for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Every request is answered with the bytes of the first action's video file already on
            // disk.
            byte[] whole = Files.readAllBytes(YesshowFileUtil.getVideoFile("action_101.mp4").toPath());
            // A length of 0 makes HttpServer use chunked encoding, so no Content-Length tells the
            // app that the first body is short.
            ex.sendResponseHeaders(200, first[0] ? 0 : whole.length);
            ex.getResponseBody().write(whole, 0, first[0] ? 10 : whole.length);
            if (first[0]) {
                first[0] = false;
                ex.getResponseBody().flush();
                // After 10 bytes are flushed, the handler throws without closing the exchange, so
                // the app sees the stream break midway.
                throw new IOException("cut off");
            }
            ex.close();
        });
        server.start();
        synchronized (Backend.class) {
            JSONObject action = Backend.find("plans", "id", "1").getJSONArray("days").getJSONObject(0).getJSONArray("actions").getJSONObject(1);
            action.put("videoUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/media/action_102.mp4");
        }
        Activity day = dayOne();
        // The first run meets the broken download; the second run has to fetch the file again.
        for (int run = 0; run < 2; run++) {
            day.findViewById(R.id.fl_start_train_plan).performClick();
            Activity player = opens(phone, TrainingActivity.class);
            downloaded(player);
            // Finishing the player returns to the day screen, ready for the next start click.
            player.finish();
            phone.run(500);
        }
        server.stop(0);
        // An equal length means the 10-byte partial file was not kept as the second action's
        // video.
        assertEquals(YesshowFileUtil.getVideoFile("action_101.mp4").length(), YesshowFileUtil.getVideoFile("action_102.mp4").length());
    }
}
