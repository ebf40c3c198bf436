/*
 * A phone-number screen that either logs in or binds a number to a third-party account, depending
 * on the "from" extra. The user picks an area code in CountryActivity, which arrives through
 * onActivityResult. The user then asks for an SMS or voice code and submits it, and checkMobile
 * gates both the request and the submit. Each code request starts a background countdown thread
 * that lowers the shared volatile time field and posts messages to BindMobileHandler, which
 * redraws the resend button on the UI thread. A successful login or bind stores isLogin and sends
 * a delayed GO message that posts an EventBus event and finishes the screen.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.handler.BaseActivityHandler;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.CodeModel;
import com.renmelin.ailing.sline.module.sline.ui.model.CountryModel;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机页面
 *
 */
public class BindMobileActivity extends YesshouActivity {
    @ViewInject(R.id.et_bind_mobile)
    private EditText et_bind_mobile;// 手机号
    @ViewInject(R.id.et_bind_mobile_code)
    private EditText et_bind_mobile_code;// 验证码
    @ViewInject(R.id.tv_bind_mobile_code)
    private TextView tv_bind_mobile_code;// 获取验证文本控件
    /**
     * Written by the countdown thread and read by the handler on the UI thread; volatile makes
     * each decrement visible to the handler.
     */
    private volatile int time;// 验证码重发倒计时
    /**
     * Each countdown loop keeps running only while this field still points at its own thread.
     * Starting a new countdown replaces the reference, so the old thread exits after its current
     * sleep and sends no RECOVERY.
     */
    private volatile Thread countdownThread;// 当前倒计时线程
    private Handler handler;// 线程hanlder,用来更改UI
    private String mobile, code;
    /**
     * Message codes handled by BindMobileHandler; GO is sent with a 1000 ms delay after a
     * successful login or bind.
     */
    protected static final int REFRESH_TIME = 1;// 刷新界面
    protected static final int RECOVERY = 2;// 恢复默认
    protected static final int GO = 200;// 页面跳转
    /**
     * "login" selects the login request and labels; any other value, including null, selects
     * binding.
     */
    private String from;
    private String netName;
    private String memberLogo;
    /**
     * thirdType, uid and token are read from the extras and passed only to the bind request.
     */
    private String thirdType;
    private String uid;
    private String token;
    @ViewInject(R.id.tv_mobile_title)
    private TextView tv_mobile_title;
    @ViewInject(R.id.tv_mobile_text)
    private TextView tv_mobile_text;
    @ViewInject(R.id.tv_country)
    private TextView tv_country;
    @ViewInject(R.id.rl_select_country)
    private RelativeLayout rl_select_country;
    @ViewInject(R.id.tv_area_code)
    private TextView tv_area_code;
    private CountryModel countryModel;
    /**
     * Area code without the "+". It sets the length rule in checkMobile, whether a returned code
     * is filled in automatically, and whether the voice button is shown.
     */
    private String quNum = "86";
    /**语音验证按钮*/
    @ViewInject(R.id.tv_voice_verification)
    private TextView mTxtVoiceVerification;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_mobile);
        super.initView(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
        // The handler must exist before any code request, because the countdown thread posts to
        // it.
        handler = new BindMobileHandler(this);
        initIntentData();
        if ("login".equals(from)) {
            tv_mobile_title.setText("手机登录");
            tv_mobile_text.setText("登录");
        } else {
            tv_mobile_title.setText("绑定手机");
            tv_mobile_text.setText("继续");
        }

        // The last five characters get the second style and the rest get the first. The string
        // must therefore have at least five characters, or the span offsets become negative.
        SpannableString s = new SpannableString(mResources.getString(R.string.activity_user_voice_verification));
        s.setSpan(new TextAppearanceSpan(this, R.style.txtVerificationMobileOne), 0, s.length() - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new TextAppearanceSpan(this, R.style.txtVerificationMobileTwo), s.length() - 5, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtVoiceVerification.setText(s, TextView.BufferType.SPANNABLE);
    }

    public void initIntentData() {
        // The intent must carry extras; getExtras returns null otherwise and the getString calls
        // below would throw.
        Bundle bundle = getIntent().getExtras();
        from = bundle.getString("from");
        netName = bundle.getString("netName");
        memberLogo = bundle.getString("memberLogo");
        thirdType = bundle.getString("thirdType");
        uid = bundle.getString("uid");
        token = bundle.getString("token");
    }

    @Override
    protected void onDestroy() {
        // Sent on every destroy, whether or not login or binding succeeded.
        sendBroadcast(new Intent("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_HOME_BOTTOM"));
        super.onDestroy();
    }

    @OnClick(R.id.rl_select_country)
    public void rl_select_countryClick(View view) {
        toCountryActivity();
    }

    private void toCountryActivity() {
        Intent intent = new Intent(this, CountryActivity.class);
        // Request code 100 is the one onActivityResult checks.
        startActivityForResult(intent, 100);
    }

    /**
     * Same flow as getCodeByType(false): read the number, validate it, start the 60-second
     * countdown, then request an SMS code.
     */
    public void getCode(View view) {
        // 初始化刷新界面
        mobile = et_bind_mobile.getText().toString();
        if (checkMobile()) {
            wait60Second();
            getCode();
        }

    }

    /**
     * 判断手机号格式是否正确
     */
    public boolean checkMobile() {
        // For area code 86 the number must be exactly 11 characters, so "1380000000" (10) is
        // rejected. Other codes need at least 5 characters. Only length is checked, and each
        // failure shows a toast and returns false.
        boolean fal = false;
        if (YSStrUtil.isEmpty(mobile)) {
            showToastDialog("手机号不能为空");
        } else {
            if ("86".equals(quNum)) {
                if (mobile.length() != 11) {
                    showToastDialog("请输入正确的手机号");
                } else {
                    fal = true;
                }
            } else {
                if (mobile.length() < 5) {
                    showToastDialog("请输入正确的手机号");
                } else {
                    fal = true;
                }
            }

        }
        return fal;
    }

    /**
     * 绑定手机
     *
     * @param view
     */
    public void bindMobile(View view) {
        // Both fields are read fresh on each submit. The code is only checked for emptiness, and
        // httpLoad receives the boolean returned by login() or bindMobile().
        mobile = et_bind_mobile.getText().toString();
        code = et_bind_mobile_code.getText().toString();
        if (checkMobile()) {
            if (YSStrUtil.isEmpty(code)) {
                showToastDialog("请输入验证码");
            } else {
                if ("login".equals(from)) {
                    httpLoad(login());
                } else {
                    httpLoad(bindMobile());
                }
            }
        }
    }

    private boolean getCode() {
        // The request result is returned to the caller. Failures go to ExceptionUtil while the
        // countdown keeps running.
        return UserController.getInstance().getCode(BindMobileActivity.this, false, new UICallbackImpl() {

            @Override
            public void onSuccess(int resultType, Object data) {
                super.onSuccess(resultType, data);
                CodeModel codeModel = (CodeModel) data;
                // For non-86 area codes the returned yanCode is placed into the code field; for 86
                // the user types the received code.
                if (!quNum.equals("86")) {
                    et_bind_mobile_code.setText(codeModel.yanCode);
                }
            }

            @Override
            public void onFailue(int resultType, Object data, Throwable e) {
                super.onFailue(resultType, data, e);
                ExceptionUtil.catchException(e, BindMobileActivity.this);
            }
        }, mobile, quNum);
    }

    /**
     * 绑定手机号
     */
    private boolean bindMobile() {
        return UserController.getInstance().bindMobile(BindMobileActivity.this, new UICallbackImpl() {

            @Override
            public void onSuccess(int resultType) {
                super.onSuccess(resultType);
                // After success the delayed GO leaves 1000 ms for the toast to show before the
                // screen finishes.
                removeProgressDialog();
                showToastDialog("绑定成功");
                MySharedPreferencesMgr.setBoolean("isLogin", true);
                handler.sendEmptyMessageDelayed(GO, 1000);
            }

            @Override
            public void onFailue(int resultType, Object data, Throwable e) {
                super.onFailue(resultType, data, e);
                ExceptionUtil.catchException(e, BindMobileActivity.this);

            }
        }, mobile, code, thirdType, uid, token, quNum);
    }

    /**
     * 手机系统登录
     */
    private boolean login() {
        return UserController.getInstance().login(BindMobileActivity.this, new UICallbackImpl() {

            // Same completion path as binding: remove the progress dialog, toast, set isLogin,
            // then finish after a GO delay.
            @Override
            public void onSuccess(int resultType, Object data) {
                super.onSuccess(resultType);
                removeProgressDialog();
                showToastDialog("登录成功");
                MySharedPreferencesMgr.setBoolean("isLogin", true);
                handler.sendEmptyMessageDelayed(GO, 1000);
                /**登录成功后通知首页更新用户数据**/
                EventBus.getDefault().post("com.renmelin.FROM_LOGIN_SUCCESS");

            }

            @Override
            public void onFailue(int resultType, Object data, Throwable e) {
                super.onFailue(resultType, data, e);
                ExceptionUtil.catchException(e, BindMobileActivity.this);
            }
        }, mobile, code, quNum);
    }

    private void wait60Second() {
        // 初始化时间
        time = 60;
        countdownThread = new Thread() {
            public void run() {
                super.run();
                // 循环60秒倒计时
                while (time > 0 && countdownThread == this) {
                    try {
                        time--;
                        sleep(1000);
                        handler.sendEmptyMessage(REFRESH_TIME);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // 将获取验证按钮恢复到默认状态
                if (time == 0 && countdownThread == this) {
                    handler.sendEmptyMessage(RECOVERY);
                }
            }

            ;
        };
        countdownThread.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection keeps the previous area code.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // The chosen code is stored and shown with a "+" prefix. The voice-code button is
            // visible only for 86.
            countryModel = (CountryModel) data.getSerializableExtra("CountryModel");
            tv_country.setText(countryModel.name);
            tv_area_code.setText("+" + countryModel.code);
            quNum = countryModel.code;
            if ("86".equals(quNum)) {
                mTxtVoiceVerification.setVisibility(View.VISIBLE);
            } else {
                mTxtVoiceVerification.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static so it holds no implicit reference to the activity; it reaches the activity through
     * the activty field inherited from BaseActivityHandler.
     */
    private static class BindMobileHandler extends BaseActivityHandler<BindMobileActivity> {

        public BindMobileHandler(BindMobileActivity activty) {
            super(activty);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // While counting, the button is not clickable and shows the remaining seconds read
                // from time.
                case REFRESH_TIME:
                    // 初始化获取验证按钮
                    activty.tv_bind_mobile_code.setClickable(false);
                    activty.tv_bind_mobile_code.setTextColor(activty.getResources().getColor(R.color.color_10));
                    activty.tv_bind_mobile_code.setText(activty.time + "秒重发");
                    break;

                case RECOVERY:
                    // 恢复到默认状态
                    activty.tv_bind_mobile_code.setClickable(true);
                    activty.tv_bind_mobile_code.setTextColor(activty.getResources().getColor(R.color.white));
                    activty.tv_bind_mobile_code.setText("获取验证码");
                    break;

                // Notifies listeners to update the user fragment, closes the toast dialog and
                // finishes the activity.
                case GO:
                    EventBus.getDefault().post("com.renmelin.ailing.sline.ACTION_UPDATE_USER_FRAGMENT");
                    activty.dismissToastDialog();
                    activty.finish();
                    break;
            }
        }
    }

    /**
     * 语音验证按钮监听事件
     * */
    @OnClick(R.id.tv_voice_verification)
    public void onClickVerificationMobile(View view) {
        getCodeByType(true);
    }
    /**
     * The countdown starts before the request, so the button is disabled whether or not the
     * request succeeds.
     */
    public void getCodeByType(boolean isVoice) {
        // 初始化刷新界面
        mobile = et_bind_mobile.getText().toString();
        if (checkMobile()) {
            wait60Second();
            if (isVoice) {
                getCodeVoice();
            } else {
                getCode();
            }
        }
    }

    /** 获取语音验证码 */
    private boolean getCodeVoice() {
        // For 86 the server message is shown as a toast instead of filling the field; other area
        // codes auto-fill yanCode.
        return UserController.getInstance().getCodeVoice(BindMobileActivity.this, false, new UICallbackImpl() {

            @Override
            public void onSuccess(int resultType, Object data) {
                super.onSuccess(resultType, data);
                CodeModel codeModel = (CodeModel) data;
                if (!quNum.equals("86")) {
                    et_bind_mobile_code.setText(codeModel.yanCode);
                } else {
                    showToastDialog(codeModel.message);
                }

            }

            @Override
            public void onFailue(int resultType, Object data, Throwable e) {
                super.onFailue(resultType, data, e);
                ExceptionUtil.catchException(e, BindMobileActivity.this);
            }
        }, mobile, quNum);
    }
}
