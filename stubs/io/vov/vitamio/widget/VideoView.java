// Stand-in for Vitamio's VideoView: the platform VideoView, taking Vitamio's listener interfaces.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Vitamio's VideoView plays as soon as the video is prepared. */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        // A new wrapper is made on each callback, so listeners never see one stable MediaPlayer
        // object, unlike Vitamio, which passes its own.
        super.setOnPreparedListener(l == null ? null : mp -> {
            start();
            l.onPrepared(new MediaPlayer(mp));
        });
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        super.setOnCompletionListener(l == null ? null : mp -> l.onCompletion(new MediaPlayer(mp)));
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        super.setOnErrorListener(l == null ? null : (mp, what, extra) -> l.onError(new MediaPlayer(mp), what, extra));
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        super.setOnInfoListener(l == null ? null : (mp, what, extra) -> l.onInfo(new MediaPlayer(mp), what, extra));
    }
}
