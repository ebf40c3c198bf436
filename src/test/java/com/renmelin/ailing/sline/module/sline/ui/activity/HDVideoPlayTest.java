/*
 * Plays HD albums in the player opened from the HD tab, driven through the video view's
 * Robolectric shadow. The helper gives the video an eight-minute length and calls its prepared
 * listener by hand. The tests then check the media path and the controls, likes and play logs
 * through the server's rows, and the achievement prompt when the completion listener is fired.
 * Server data is reset after each test because the tests write likes, play logs and posts.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renmelin.ailing.sline.Phone;
import com.renmelin.ailing.sline.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import io.vov.vitamio.widget.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Watching an HD album from the HD tab: play, pause, seek, volume, HD/SD, like, play time, achievement. */
@RunWith(RobolectricTestRunner.class)
public class HDVideoPlayTest {

    private final Phone phone = new Phone();

    /** The server goes back to its seed data for the tests that follow. */
    @After
    public void resetServer() throws Exception {
        Backend.reset();
    }

    /** Opens the album at this grid position and lets the player report the video ready (8 minutes long). */
    private ShadowVideoView play(int position) {
        HdSteps.logIn();
        HDVideoPlayActivity play = HdSteps.openAlbum(phone, position);
        ShadowVideoView video = shadowOf((VideoView) play.findViewById(R.id.video_view));
        // 480_000 ms is 8 minutes, shown as 08:00.
        video.setDuration(480_000);
        // The prepared callback is fired by hand with a null player, and the tests below expect
        // the player to be in START after it.
        video.getOnPreparedListener().onPrepared(null);
        phone.run(1200);
        return video;
    }

    @Test
    public void playsPausesSeeksSwitchesLikesAndSavesThePlayTime() {
        ShadowVideoView video = play(1);
        Activity play = phone.top();
        assertTrue(Phone.texts(play).contains("办公室肩颈放松"));
        // Grid position 1 is album 2, whose media path is built on Backend.start().
        assertEquals(Backend.start() + "media/album_2.mp4", video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertTrue(Phone.texts(play).contains("08:00"));

        View pause = play.findViewById(R.id.ib_video_play_pause);
        pause.performClick();
        assertFalse(((VideoView) play.findViewById(R.id.video_view)).isPlaying());
        pause.performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // 标清: the small video, resumed where it was
        play.findViewById(R.id.tv_video_definition).performClick();
        HdSteps.popupView(R.id.tv_video_biao_qing).performClick();
        assertEquals(Backend.start() + "media/album_2_small.mp4", video.getVideoPath());
        assertEquals("标清", ((TextView) play.findViewById(R.id.tv_video_definition)).getText().toString());
        // The new source must report ready again before the later steps use the player.
        video.getOnPreparedListener().onPrepared(null);

        play.findViewById(R.id.ll_hd_praise).performClick();
        phone.run(600);
        assertEquals(1, HdSteps.rows("likes", x -> x.optString("kind").equals("exercise") && x.optString("targetId").equals("2")
                && x.optString("mmId").equals("1")).size());

        // drag the seek bar to three quarters: 06:00
        SeekBar bar = play.findViewById(R.id.media_progress_small);
        // x lies three quarters along the track inside the padding, and 0.75 × 480_000 = 360_000
        // ms, which is 06:00. The drag keeps x fixed, so it presses at that point.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
        HdSteps.drag(bar, x, x, bar.getHeight() / 2f, bar.getHeight() / 2f);
        phone.run(1200);
        assertEquals(360_000, ((VideoView) play.findViewById(R.id.video_view)).getCurrentPosition());
        assertTrue(Phone.texts(play).contains("06:00"));

        // full screen: a swipe up on the right half turns the volume up and shows it
        AudioManager audio = (AudioManager) play.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        play.findViewById(R.id.iv_zoom_small).performClick();
        // The land qualifier is set after the zoom tap to mirror the rotation into full screen.
        RuntimeEnvironment.setQualifiers("+land");
        View screen = play.findViewById(R.id.video_view_lay);
        // The swipe goes up from y 400 to y 20 at x = width − 10, on the right half.
        HdSteps.drag(screen, screen.getWidth() - 10, screen.getWidth() - 10, 400, 20);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        ArrayList<View> shown = new ArrayList<>();
        // The volume dialog must show exactly one view with the new level.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, "音量 " + audio.getStreamVolume(AudioManager.STREAM_MUSIC), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        // a swipe to the right seeks forward a second per step
        HdSteps.drag(screen, 20, 420, 100, 100);
        // 369_000 is 360_000 plus 9_000 ms, nine seconds past 06:00.
        assertEquals(369_000, ((VideoView) play.findViewById(R.id.video_view)).getCurrentPosition());
        phone.run(1200);

        // back leaves full screen, then leaves the player and saves the play time
        play.onBackPressed();
        // The port qualifier mirrors leaving full screen, and the player must still be open after
        // this first back.
        RuntimeEnvironment.setQualifiers("+port");
        assertFalse(play.isFinishing());
        play.onBackPressed();
        phone.run(600);
        assertTrue(play.isFinishing());
        List<JSONObject> logs = HdSteps.rows("playLogs", l -> l.optString("mmId").equals("1") && l.optString("exeId").equals("2"));
        // The saved play time is the last position, 369 s, written as 06:09.
        assertEquals("06:09", logs.get(0).optString("time"));
        // the HD grid shows the album's new like count
        RecyclerView grid = phone.top().findViewById(R.id.rv_hd);
        phone.run(300);
        // The grid cell must show the count of every member's likes for album 2.
        assertEquals("" + HdSteps.rows("likes", l -> l.optString("kind").equals("exercise") && l.optString("targetId").equals("2")).size(),
                ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_hd_item_praise)).getText().toString());
    }

    @Test
    public void theEndRecordsTheAchievementAndOffersAPost() {
        // Position 0 is album 1, which is exeId "1" in the checks below.
        ShadowVideoView video = play(0);
        // the video plays to its end
        ((VideoView) phone.top().findViewById(R.id.video_view)).seekTo(480_000);
        phone.run(1200);
        // After the seek reaches 480_000 ms, completion is fired by hand.
        video.getOnCompletionListener().onCompletion(null);
        phone.run(600);
        List<JSONObject> done = HdSteps.rows("posts", p -> p.optString("mmId").equals("1") && p.optString("exeId").equals("1") && p.optInt("time") > 0);
        // The post's time is the length in minutes, so the 8-minute video gives "8".
        assertEquals("8", done.get(0).optString("time"));
        assertTrue(Phone.texts(phone.top()).contains("发布一下此时此刻的动态吧！"));
        // Confirming the prompt opens the post editor for this exercise.
        HdSteps.answer(R.id.tv_tell_phone);
        Activity post = phone.run(600);
        assertEquals(ReleaseDynamicActivity.class, post.getClass());
        assertEquals("1", post.getIntent().getStringExtra("exeId"));
    }

    @Test
    public void aLikeTheServerRefusesShowsItsMessage() throws Exception {
        play(2);
        Activity play = phone.top();
        synchronized (Backend.class) {
            // A like by member 1 for album 3 is added to the server's data first, under the
            // Backend.class monitor, so the tap meets a like that already exists.
            Backend.db.optJSONArray("likes").put(new JSONObject().put("kind", "exercise").put("targetId", "3").put("mmId", "1"));
        }
        play.findViewById(R.id.ll_hd_praise).performClick();
        phone.run(500);
        // The server's message is shown as it is, leading space included.
        assertEquals(" 已经赞过了", HdSteps.toast());
    }
}
