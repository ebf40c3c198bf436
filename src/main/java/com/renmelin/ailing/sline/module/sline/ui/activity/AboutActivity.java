/*
 * Shows the about screen: the app version, a row that places a call to a fixed number, and a row
 * that opens a bundled HTML page in HtmlActivity. Two hidden tap gestures also work through the
 * stored URL debug flag in MySharedPreferencesMgr. A second quick tap on iv_about_lunch reports
 * the current modes. A run of quick taps on the version text flips that flag and then reports the
 * new mode. The tap times and counter are instance fields, so they start over whenever the
 * activity is created again.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.YesshouHttpFactory;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.toothin.util.YSDeviceInfo;
import com.renmelin.toothin.util.YSLog;

/**
 * 关于页面
 */
public class AboutActivity extends YesshouActivity {

    /**
     * Time of the tap on iv_about_lunch that opened the current one-second window; starting at 0
     * means the first tap can only open a window.
     */
    private long mFirstPointTime = 0; // 点按第一次时间
    /**
     * Time of the last counted tap on the version text; starting at 0 means the first tap is
     * always treated as a slow one.
     */
    private long mPointTimeURL = 0; // 点按第一次时间
    /**
     * Quick taps still to be counted before the next quick tap flips the flag.
     */
    private int mPointCount = 5; // 点按次数

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        super.initView(savedInstanceState);
        tv_about_version = (TextView) findViewById(R.id.tv_about_version);
        iv_about_lunch = (ImageView) findViewById(R.id.iv_about_lunch);
    }

    @Override
    protected void initData() {
        super.initData();
        // The debug base URL gets the prefix "Vn", any other base URL "V".
        if (YesshouHttpFactory.BASE_URL.equals("http://203.0.113.10:8082/")) {
            tv_about_version.setText("当前版本Vn" + YSDeviceInfo.getAppVersion(this));
        } else {
            tv_about_version.setText("当前版本V" + YSDeviceInfo.getAppVersion(this));
        }

    }

    @OnClick(R.id.rl_about_mobile)
    public void rl_about_mobileClick(View v) {

        // ACTION_CALL places the call at once instead of opening the dialer, which on Android
        // needs the CALL_PHONE permission.
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri
                .parse("tel:02100000000"));
        startActivity(mIntent);
    }

    @OnClick(R.id.rl_about_fwtk)
    public void rl_about_fwtkClick(View v) {
        HtmlActivity.startAction(this, "fwtk", "file:///android_asset/html/protocal.html", "服务条款");
    }

    @OnClick(R.id.iv_about_lunch)
    public void onClickLunch(View view) {
        // The window start is not moved on a quick tap, so every further tap within that same
        // second reports again. The log toast shows only in debug mode; the network toast always
        // shows.
        if ((System.currentTimeMillis() - mFirstPointTime) <= 1000) {
            if (MySharedPreferencesMgr.getURLDebug()) {
                showToastDialog("Log日志为Debug模式");
            }
            showToastForNet();
        } else {
            mFirstPointTime = System.currentTimeMillis();
        }
    }

    @OnClick(R.id.tv_about_version)
    public void onClickChangeURL(View view) {
        // Trace: tap 1 is slow and sets the count to 5. Taps 2 to 6, each under 1000 ms after the
        // previous one, lower it to 0. Tap 7 finds 0, resets it to 5 and flips the flag. Any gap
        // of 1000 ms or more starts over at 5.
        if ((System.currentTimeMillis() - mPointTimeURL) < 1000) {
            YSLog.d("TAG", "11111 = " + mPointCount);
            if (mPointCount > 0) {
                mPointCount--;
                mPointTimeURL = System.currentTimeMillis();
            } else {
                mPointCount = 5;
                if (MySharedPreferencesMgr.getURLDebug()) {
                    MySharedPreferencesMgr.setURLDebug(false);
                } else {
                    MySharedPreferencesMgr.setURLDebug(true);
                }
                // A flip leaves mPointTimeURL at the sixth tap's time, so a quick following tap
                // already counts toward the next run.
                showToastForNet();
            }
        } else {
            mPointCount = 5;
            mPointTimeURL = System.currentTimeMillis();
            YSLog.d("TAG", "mPointCount = " + mPointCount);
        }
    }


    /**
     * Reads the flag at call time, so right after a flip it reports the new value.
     */
    public void showToastForNet() {
        if (MySharedPreferencesMgr.getURLDebug()) {
            showToastDialog("网络请求为Debug模式");
        } else {
            showToastDialog("网络请求为Release模式");
        }
    }


    private ImageView iv_about_lunch;

    private TextView tv_about_version;
}
