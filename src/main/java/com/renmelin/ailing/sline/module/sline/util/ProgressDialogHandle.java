/*
 * Runs handleData on a new background thread, optionally behind a ProgressDialog, then on the main
 * thread dismisses the dialog and calls updateUI. setBackground and setShowDialog take effect only
 * if they are called before show, which reads them once. The dialog is created inside show, so
 * show must be called on the main thread whenever the dialog is enabled.
 */
package com.renmelin.ailing.sline.module.sline.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import com.renmelin.toothin.util.YSLog;

/**
 * 后台处理数据，完成后在主线程刷新界面；处理期间可显示一个进度框。
 * 使用：实现 initialContent / handleData / updateUI，然后 show()。
 */
public abstract class ProgressDialogHandle {

    private Context mContext;
    private Bitmap mBackground;
    /**
     * When false, show creates no dialog and mDialog stays null; the completion step checks for
     * that.
     */
    private boolean mShowDialog = true;
    private ProgressDialog mDialog;

    public ProgressDialogHandle(Context context) {
        mContext = context;
    }

    /**
     * 进度框上的文字，null 时只显示转圈
     */
    public abstract String initialContent();

    /**
     * 在后台线程运行
     */
    public abstract void handleData() throws Exception;

    /**
     * handleData 结束后 (出错也一样) 在主线程运行
     */
    public abstract void updateUI();

    /**
     * 进度框的背景图
     */
    public void setBackground(Bitmap background) {
        mBackground = background;
    }

    public void setShowDialog(boolean showDialog) {
        mShowDialog = showDialog;
    }

    public void show() {
        if (mShowDialog) {
            mDialog = new ProgressDialog(mContext);
            String content = initialContent();
            if (content != null) {
                mDialog.setMessage(content);
            }
            if (mBackground != null) {
                // Applied before the dialog is shown, so it opens with the given bitmap as its
                // window background.
                mDialog.getWindow().setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), mBackground));
            }
            mDialog.show();
        }
        // Bound to the main looper, so updateUI runs on the main thread whichever thread called
        // show.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    handleData();
                } catch (Exception e) {
                    YSLog.e("ProgressDialogHandle", "handleData failed: " + e);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isShowing skips dismiss when the dialog has already been closed.
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        updateUI();
                    }
                });
            }
        }).start();
    }
}
