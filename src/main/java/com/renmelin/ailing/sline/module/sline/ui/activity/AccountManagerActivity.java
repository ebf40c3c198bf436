/*
 * Changes the account's phone number in two steps that share one scene root. In step 0, the masked
 * old number is shown, a code is sent to it, and verCode has the server check that code. On
 * success, showNew moves to step 1, where a code is requested for the new number and
 * changeMobileSec(View) submits it. A successful change sets the result and finishes one second
 * later through the GO message. statu tracks the step, so back returns from step 1 to step 0 and
 * otherwise closes with the current number. Each code request starts a 60-second countdown thread.
 * That thread posts to AccountHandler, which ignores messages from threads that have since been
 * replaced.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transitions.everywhere.ChangeBounds;
import android.transitions.everywhere.ChangeImageTransform;
import android.transitions.everywhere.Scene;
import android.transitions.everywhere.Slide;
import android.transitions.everywhere.TransitionManager;
import android.transitions.everywhere.TransitionSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.handler.BaseActivityHandler;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

public class AccountManagerActivity extends YesshouActivity {

    /**
     * Root that both scenes are entered into; entering one scene replaces the views of the other.
     */
    @ViewInject(R.id.scene_root)
    private ViewGroup mSceneRoot;

    public static final String TAG = AccountManagerActivity.class.getName();
    private Scene scene_change_mobile;
    private Scene scene_new_mobile;

    private TextView tv_before_mobile;
    private TextView tv_get_code;
    private EditText et_ver_code;

    private int statu = 0;// 0为旧手机，1为新手机
    private String mMobliePhone;
    /**
     * Written on the main thread when a new countdown starts and read by the running thread in its
     * loop test, so a replaced thread sees the change and stops.
     */
    private volatile Thread oldCountdown;
    private volatile Thread newCountdown;
    /**
     * Sent with every code request; nothing in this class changes it.
     */
    private String areaNum = "86";
    private EditText et_new_mobile;
    private EditText et_new_code;
    private TextView tv_new_get_code;
    // 返回的手机号
    public static final int RESULT_CODE = 1001;
    /**
     * Set only by getNewCode, so it holds the number from the last code request in step 1.
     */
    private String newMobile;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_manager);
        super.initView(savedInstanceState);

        if (getIntent().hasExtra("phone")) {
            mMobliePhone = getIntent().getStringExtra("phone");
        }

        // State = 0 旧手机
        scene_change_mobile = Scene.getSceneForLayout(mSceneRoot, R.layout.scene_change_mobile, this);
        // State = 1 新手机
        scene_new_mobile = Scene.getSceneForLayout(mSceneRoot, R.layout.scene_new_mobile, this);

    }

    @Override
    protected void initData() {
        super.initData();
        // getSceneRoot() returns mSceneRoot for both scenes, so these lookups find whatever views
        // the root holds at this moment.
        tv_before_mobile = (TextView) scene_change_mobile.getSceneRoot().findViewById(R.id.tv_before_mobile);
        tv_get_code = (TextView) scene_change_mobile.getSceneRoot().findViewById(R.id.tv_get_code);
        et_ver_code = (EditText) scene_change_mobile.getSceneRoot().findViewById(R.id.et_ver_code);
        String beforeMobile = "";
        // Masks digits 3 to 6: "12345678901" becomes "123****8901", and "12345678" becomes
        // "123****8". A number of 7 characters or fewer, or none at all, shows empty text.
        if (!YSStrUtil.isEmpty(mMobliePhone) && mMobliePhone.length() > 7) {
            beforeMobile = mMobliePhone.substring(0, 3) + "****" + mMobliePhone.substring(7);
        }
        tv_before_mobile.setText(beforeMobile);
    }

    /**
     * 修改手机号 服务器验证
     */
    public void verCode(View v) {
        String code = et_ver_code.getText().toString();
        if (YSStrUtil.isEmpty(code)) {
            showToastDialog("验证码不能为空");
        } else {
            httpLoad(verChangeMobile(code));
        }
    }

    /**
     * 返回旧手机验证界面
     */
    private void showChange() {
        statu = 0;
        YSLog.i(TAG, "statu = " + statu);
        TransitionSet set1 = new TransitionSet();
        // Going back slides from the end edge; showNew uses the start edge for the opposite
        // direction.
        set1.addTransition(new Slide(Gravity.END));
        set1.addTransition(new ChangeBounds());
        set1.addTransition(new ChangeImageTransform());
        // The 350 ms duration is applied to each child transition, and the three children run one
        // after another.
        set1.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
        set1.setDuration(350);
        TransitionManager.go(scene_change_mobile, set1);

        // Entering a layout scene inflates fresh views into the root, so the references held
        // before the transition no longer point at the shown views and must be found again.
        tv_before_mobile = (TextView) scene_change_mobile.getSceneRoot().findViewById(R.id.tv_before_mobile);
        tv_get_code = (TextView) scene_change_mobile.getSceneRoot().findViewById(R.id.tv_get_code);
        et_ver_code = (EditText) scene_change_mobile.getSceneRoot().findViewById(R.id.et_ver_code);
        String beforeMobile = "";
        if (!YSStrUtil.isEmpty(mMobliePhone) && mMobliePhone.length() > 7) {
            beforeMobile = mMobliePhone.substring(0, 3) + "****" + mMobliePhone.substring(7);
        }
        tv_before_mobile.setText(beforeMobile);

    }

    /**
     * 输入新手机号
     */
    private void showNew() {
        statu = 1;
        YSLog.i(TAG, "statu = " + statu);
        TransitionSet set1 = new TransitionSet();
        set1.addTransition(new Slide(Gravity.START));
        set1.addTransition(new ChangeBounds());
        set1.addTransition(new ChangeImageTransform());
        set1.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
        set1.setDuration(350);
        TransitionManager.go(scene_new_mobile, set1);

        // These stay null until step 1 has been shown once; getNewCode and changeMobileSec(View)
        // read them without a check.
        et_new_mobile = (EditText) scene_new_mobile.getSceneRoot().findViewById(R.id.et_new_mobile);
        et_new_code = (EditText) scene_new_mobile.getSceneRoot().findViewById(R.id.et_new_code);
        tv_new_get_code = (TextView) scene_new_mobile.getSceneRoot().findViewById(R.id.tv_new_get_code);
    }

    private Handler handler = new AccountHandler(this);

    /**
     * Runs on the handler's thread, so the countdown threads change the buttons only by sending
     * messages here; msg.arg1 carries the seconds left and msg.obj the thread that sent it.
     */
    private static class AccountHandler extends BaseActivityHandler<AccountManagerActivity> {

        public AccountHandler(AccountManagerActivity activty) {
            super(activty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            YSLog.i(TAG, "statu = " + activty.statu);
            switch (msg.what) {
                case REFRESH_TIME:
                    // Drops ticks from a countdown thread that a newer request has replaced, so
                    // two countdowns never write to the same button.
                    if (msg.obj != activty.oldCountdown) break;
                    activty.tv_get_code.setClickable(false);
                    activty.tv_get_code.setTextColor(activty.getResources().getColor(R.color.color_10));
                    activty.tv_get_code.setText(msg.arg1 + "秒重发");
                    break;
                case RECOVERY:
                    if (msg.obj != activty.oldCountdown) break;
                    activty.tv_get_code.setClickable(true);
                    activty.tv_get_code.setTextColor(activty.getResources().getColor(R.color.white));
                    activty.tv_get_code.setText("获取验证码");
                    break;
                case REFRESH_TIME_NEW:
                    if (msg.obj != activty.newCountdown) break;
                    activty.tv_new_get_code.setClickable(false);
                    activty.tv_new_get_code.setTextColor(activty.getResources().getColor(R.color.color_10));
                    activty.tv_new_get_code.setText(msg.arg1 + "秒重发");
                    break;
                case RECOVERY_NEW:
                    if (msg.obj != activty.newCountdown) break;
                    activty.tv_new_get_code.setClickable(true);
                    activty.tv_new_get_code.setTextColor(activty.getResources().getColor(R.color.white));
                    activty.tv_new_get_code.setText("获取验证码");
                    break;
                // Sent only after a successful change; it does not check msg.obj.
                case GO:
                    activty.finish();
                    break;
            }
        }
    }

    protected static final int REFRESH_TIME = 1;
    protected static final int RECOVERY = 2;
    protected static final int REFRESH_TIME_NEW = 3;
    protected static final int RECOVERY_NEW = 4;
    /**
     * Message codes the handler switches on: 1 and 2 drive the old-number button, 3 and 4 the
     * new-number button, and 200 closes the activity.
     */
    protected static final int GO = 200;

    @Override
    public void back(View v) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Both the back(View) override and the system back key arrive here, so both act the same
        // in each step.
        if (statu == 0) {
            // mMobliePhone holds the new number after a successful change, so this also returns
            // the updated value.
            setResult(RESULT_CODE, new Intent().putExtra("phone", mMobliePhone));
            finish();
        } else if (statu == 1) {
            showChange();
        }
    }

    /**
     * 获取旧手机验证码
     */
    public void getBeforeCode(View v) {
        if (YSStrUtil.isEmpty(mMobliePhone)) {
            showToastDialog("手机号码不能为空");
        } else {
            // false marks a code for the old number; the callback then runs the old-number
            // countdown.
            httpLoad(getCode(mMobliePhone, false));
        }
    }

    /**
     * 新手机的验证码
     */
    public void getNewCode(View v) {
        // Captured here and used later by changeMobileSec(View), so editing the field after
        // requesting a code does not change the number that gets submitted.
        newMobile = et_new_mobile.getText().toString();
        if (YSStrUtil.isEmpty(newMobile)) {
            showToastDialog("手机号码不能为空");
        } else {
            httpLoad(getCode(newMobile, true));
        }
    }

    /**
     * 修改手机号
     */
    public void changeMobileSec(View v) {
        String code = et_new_code.getText().toString();
        if (YSStrUtil.isEmpty(code)) {
            showToastDialog("验证码不能为空");
        } else {
            httpLoad(changeMobileSec(newMobile, code));
        }
    }

    /**
     * 获取验证码
     *
     * @param isCheckMobile 是否check手机
     */
    private boolean getCode(String phone, final boolean isCheckMobile) {
        // On success it starts the countdown that matches isCheckMobile, and on failure it passes
        // the Throwable to ExceptionUtil. The progress dialog is removed in both cases.
        return UserController.getInstance().getCode(this, isCheckMobile, new UICallbackImpl() {
            @Override
            public void onSuccess(int status, Object obj) {
                super.onSuccess(status, obj);
                removeProgressDialog();
                wait60Second(isCheckMobile);
            }

            @Override
            public void onFailue(int status, Object obj, Throwable tr) {
                super.onFailue(status, obj, tr);
                removeProgressDialog();
                ExceptionUtil.catchException(tr, AccountManagerActivity.this);
            }
        }, phone, areaNum);
    }

    /**
     * 验证旧手机验证码
     */
    private boolean verChangeMobile(String code) {
        // Sends the member key, the old number and the code; only a success moves on to step 1.
        return UserController.getInstance().verChangeMobile(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int status) {
                super.onSuccess(status);
                removeProgressDialog();
                showNew();
            }

            @Override
            public void onFailue(int status, Object obj, Throwable tr) {
                super.onFailue(status, obj, tr);
                ExceptionUtil.catchException(tr, AccountManagerActivity.this);
            }
        }, UserUtil.getMemberKey(), mMobliePhone, code);
    }

    /**
     * 修改手机
     *
     * @param mobile 修改后的手机号
     */
    private boolean changeMobileSec(final String mobile, String code) {
        // Request-building overload of the click handler of the same name. It sends the member
        // key, the old number, the new number and the code.
        return UserController.getInstance().changeMobileSec(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int status) {
                super.onSuccess(status);
                removeProgressDialog();
                // The activity closes one second after success and returns the new number, which
                // mMobliePhone now holds too, so a back press before then returns it as well.
                setResult(RESULT_CODE, new Intent().putExtra("phone", mobile));
                handler.sendEmptyMessageDelayed(GO, 1000);
                mMobliePhone = mobile;
            }

            @Override
            public void onFailue(int status, Object obj, Throwable tr) {
                super.onFailue(status, obj, tr);
                ExceptionUtil.catchException(tr, AccountManagerActivity.this);
            }
        }, UserUtil.getMemberKey(), mMobliePhone, mobile, code);
    }

    /**
     * 获取到等待有验证码的时候
     */
    private void wait60Second(final boolean isCheckMobile) {

        // Each countdown runs on its own thread. The counter is lowered before the one-second
        // sleep, and each message carries the value it shows. From 60, the button
        // shows 59 after one second and 0 after sixty, and then RECOVERY restores it.
        if (isCheckMobile) {
            newCountdown = new Thread() {
                @Override
                public void run() {
                    super.run();
                    int left = 60;
                    // The loop also ends once the field points to a newer thread, so restarting a
                    // countdown retires the old one within a second.
                    while (left > 0 && newCountdown == this) {
                        try {
                            left--;
                            sleep(1000);
                            handler.obtainMessage(REFRESH_TIME_NEW, left, 0, this).sendToTarget();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // left reaches 0 only when the full 60 seconds ran; a thread that left the
                    // loop early because it was replaced sends no RECOVERY_NEW.
                    if (left == 0) {
                        handler.obtainMessage(RECOVERY_NEW, this).sendToTarget();
                    }
                }
            };
            newCountdown.start();
        } else {
            oldCountdown = new Thread() {
                @Override
                public void run() {
                    super.run();
                    int left = 60;
                    while (left > 0 && oldCountdown == this) {
                        try {
                            left--;
                            sleep(1000);
                            handler.obtainMessage(REFRESH_TIME, left, 0, this).sendToTarget();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Same rule for the old-number countdown; if the thread was replaced just as
                    // it reached 0, the handler's thread check drops this message.
                    if (left == 0) {
                        handler.obtainMessage(RECOVERY, this).sendToTarget();
                    }
                }
            };
            oldCountdown.start();
        }

    }

}
