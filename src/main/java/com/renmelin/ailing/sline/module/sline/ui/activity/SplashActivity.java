/*
 * Shows the splash layout for two seconds, then goes to the guide screen on first run or to the
 * main screen otherwise. initData reads the first-run flag from shared preferences and posts a
 * delayed message to UIHandler. When the message arrives, enter picks the destination. onDestroy
 * drops the pending message so enter never runs for a destroyed activity.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.handler.BaseActivityHandler;
import com.renmelin.ailing.sline.common.util.LoginUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;

public class SplashActivity extends YesshouActivity {

    private boolean is_first;
    private UIHandler uiHandler = null;
    /**
     * Delay in milliseconds before the posted message triggers enter.
     */
    private final long ENTER_HOME_DELAY_TIME = 2000;
    private static final int ENTER_HOME_DELAY = 1;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
       // Defaults to true, so a fresh install with no stored flag goes to the guide screen.
       is_first = MySharedPreferencesMgr.getBoolean("isFirst", true);
        if(LoginUtil.isLogin()){
        }
        final Window window = getWindow();
        // Keeps the screen on while the splash is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 延时进入，第一次运行进入引导页面

        uiHandler = new UIHandler(this);
        uiHandler.sendEmptyMessageDelayed(ENTER_HOME_DELAY, ENTER_HOME_DELAY_TIME);
    }

    @Override
    protected void onDestroy() {
        if (uiHandler != null) {
            // Passing null removes every pending message and callback, including the delayed enter
            // message.
            uiHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    public void enter() {
        if(is_first){
            toGuideActivity();
        }else{
            toMainActivity();
        }
    }

    private void toGuideActivity() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    public static class SplashHandler extends BaseActivityHandler<SplashActivity> {
        SplashHandler(SplashActivity activty) {
            super(activty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activty.enter();
        }
    }

    /**
     * Messages with what values 1 and 0 both lead to enter; any other message is ignored.
     */
    public static class UIHandler extends BaseActivityHandler<SplashActivity> {
        public UIHandler(SplashActivity activty) {
            super(activty);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ENTER_HOME_DELAY:
                    activty.enter();
                    break;
                case 0:
                    activty.enter();
                    break;
            }
        }
    }
}
