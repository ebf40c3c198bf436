// Stand-in for Vitamio's MediaPlayer: wraps the platform player behind Vitamio's listener interfaces.
package io.vov.vitamio;

public class MediaPlayer {

    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private final android.media.MediaPlayer mPlayer;

    /**
     * Vitamio's own MediaPlayer is built from a Context and plays natively; this one only wraps a
     * platform player.
     */
    public MediaPlayer(android.media.MediaPlayer player) {
        mPlayer = player;
    }

    public android.media.MediaPlayer getPlayer() {
        return mPlayer;
    }
}
