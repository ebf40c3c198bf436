/*
 * Builds one dialog in the constructor whose whole content is a single text view. showVolume and
 * showProgress only replace the text and show the dialog if it is hidden, so repeated calls during
 * a drag update it in place. dismiss hides it until the next call.
 */
package com.renmelin.ailing.sline.common.ui.view.custom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.renmelin.ailing.sline.R;

import java.util.Locale;

/**
 * 播放器手势调节时屏幕中间的提示框：音量，或快进/快退到的时间。
 * 提示框不抢焦点也不接收触摸，手势仍由播放界面处理。
 */
public class XDialogManager {
    private final Dialog mDialog;
    private final TextView mTxtContent;

    public XDialogManager(Activity activity) {
        // 16dp in pixels; the horizontal padding is twice the vertical.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        mTxtContent = new TextView(activity);
        mTxtContent.setTextColor(Color.WHITE);
        mTxtContent.setTextSize(18);
        mTxtContent.setGravity(Gravity.CENTER);
        mTxtContent.setPadding(pad * 2, pad, pad * 2, pad);
        mTxtContent.setBackgroundColor(0xAA000000);
        mDialog = new Dialog(activity, R.style.Dialog_bocop);
        mDialog.setContentView(mTxtContent);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // No dimming behind the dialog, so the video stays fully visible.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void showVolume(int volume) {
        show("音量 " + volume);
    }

    /**
     * @param forward 是否快进
     * @param current 拖到的位置(秒)
     * @param total   总时长(秒)
     */
    public void showProgress(boolean forward, int current, int total) {
        show((forward ? "快进 " : "快退 ") + formatTime(current) + "/" + formatTime(total));
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    private void show(String text) {
        mTxtContent.setText(text);
        // Checking isShowing avoids calling show again on every gesture update.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private static String formatTime(int seconds) {
        // Example: 125 gives "02:05" and 3725 gives "62:05"; minutes are not split into hours.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
