package com.renmelin.ailing.sline.module.sline.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 训练背景音乐播放 (同一时间只有一个 MediaPlayer)
 */
public class MediaUtil {

    private static MediaPlayer mediaPlayer;

    /**
     * 循环播放一个 raw 资源；之前的播放先停止。资源无法播放时不出声。
     */
    public static void startSystemPlayer(Context context, int rawId) {
        stopPlayer(context);
        try {
            // MediaPlayer.create returns null if the resource cannot be prepared; start() then
            // throws and is caught below.
            mediaPlayer = MediaPlayer.create(context, rawId);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlayer(context);
        }
    }

    public static void pausePlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static void reStartPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    /**
     * 停止并释放；之后 pausePlayer / reStartPlayer 不起作用，直到再次 startSystemPlayer。
     */
    public static void stopPlayer(Context context) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
