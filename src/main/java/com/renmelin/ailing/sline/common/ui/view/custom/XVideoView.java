/*
 * Sizes the video view in onMeasure so that when exactly one side is fixed by the parent, the
 * other side follows a 16:9 ratio. The remaining fields and the empty init hold no behaviour in
 * the shown code.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.widget.VideoView;

public class XVideoView extends VideoView {
    private Context mContext;
    private float lastX;
    private float lastY;
    private AudioManager mAudioManager;
    private XDialogManager mXDialogManager;
    private int mVolumeCurrent;
    private int mVolumeMax;
    private VideoViewControl mVideoViewControl = VideoViewControl.IS_DEFAULT;
    private boolean isAdvance;
    private int mTimeCut = 203;
    private int mTimeTatal = 3000;
    private boolean isOnTouch = false;


    public XVideoView(Context context) {
        super(context);
        init(context);
    }

    public XVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthModle = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightModle = MeasureSpec.getMode(heightMeasureSpec);

        if (widthModle == MeasureSpec.EXACTLY && heightModle == MeasureSpec.EXACTLY) {
            // both sizes are fixed, keep them

        } else if (widthModle == MeasureSpec.EXACTLY) {

            // 16:9 height, unless it exceeds the allowed maximum
            int scaledHeight = 9 * width / 16;
            // With an AT_MOST height the 16:9 value is used only if it fits. For example, an exact
            // width of 1080 gives 607, so an AT_MOST limit of 500 keeps 500 and breaks the ratio.
            // An UNSPECIFIED height always takes 607.
            if (heightModle != MeasureSpec.AT_MOST || scaledHeight <= height) {
                height = scaledHeight;
            }

        } else if (heightModle == MeasureSpec.EXACTLY) {
            // 16:9 width, clamped to the allowed maximum
            int scaledWidth = 16 * height / 9;
            // An exact height of 900 gives a width of 1600, and an AT_MOST width of 1080 clamps
            // this to 1080.
            if (widthModle == MeasureSpec.AT_MOST && scaledWidth > width) {
                scaledWidth = width;
            }
            width = scaledWidth;

        }
        // When neither side is EXACTLY, both spec sizes pass through unchanged.
        setMeasuredDimension(width, height);
    }

    /**
     * Gesture modes; only IS_DEFAULT is ever assigned in this class.
     */
    private enum VideoViewControl {
        IS_VOLUME, IS_BRIGHTNESS, IS_PROGRESS, IS_DEFAULT
    }

}
