/*
 * Plays one raw sound resource at a time through a single shared MediaPlayer. startPlayer releases
 * any earlier player, creates and starts a new one, and reports completion through the latest
 * PlayCompleteCallBack. stopPlayer tears the player down.
 */
package com.renmelin.ailing.sline.module.sline.service;

import android.content.Context;
import android.media.MediaPlayer;

/*
*
* 媒体服务
 */
public class MediaService {

    private static volatile MediaService instance;
    private MediaPlayer mediaPlayer;
    private PlayCompleteCallBack callBack;

    /**
     * 回调播放完成方法
     */
    public interface PlayCompleteCallBack {
        void onComplete(int index);
    }

    public static MediaService getInstance() {
        if (instance == null) {
            synchronized (MediaService.class) {
                if (instance == null) {
                    instance = new MediaService();
                }
            }
        }
        return instance;
    }

    private MediaService() {
    }

    /**
     * The earlier player is released before the new one is created, and callBack is a field read
     * at completion time, so only the latest caller hears of a completion.
     */
    public void startPlayer(Context mContext, int music, PlayCompleteCallBack playCompleteCallBack) {
        this.callBack = playCompleteCallBack;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayer = MediaPlayer.create(mContext, music);

            mediaPlayer.start();

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (callBack != null) {
                        callBack.onComplete(0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If MediaPlayer.create fails it returns null, start throws, and stopPlayer then finds
            // no player to release.
            stopPlayer(mContext);
        }
    }

    /**
     * Assumes startPlayer has already created a player.
     */
    private void pausePlayer() {
        mediaPlayer.pause();
    }

    private void reStartPlayer() {
        mediaPlayer.start();
    }

    /**
     * The field is cleared after release, so a repeated call does nothing and the next startPlayer
     * builds a fresh player.
     */
    public void stopPlayer(Context mContext) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
