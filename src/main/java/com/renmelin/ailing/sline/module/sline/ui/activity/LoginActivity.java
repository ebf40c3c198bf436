/*
 * Login screen with a mobile-number route and third-party login through the Umeng social SDK. A
 * platform button sets thirdType and registers that platform's handler, then login runs OAuth. On
 * success the returned uid leads to getUserInfo, which reads the nickname and avatar and calls
 * thirdLogin to send them to UserController. onLoginComplete then forwards to mobile verification
 * when mobileFlag is "0". Otherwise it stores memberKey and the login flag, posts an EventBus
 * event and closes. These steps share state through the netName, memberLogo, uid, token, thirdType
 * and mExtras fields. onActivityResult has to pass SSO results back to the SDK.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.model.ThirdLoginModel;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import java.util.Map;

/**
 * 登录界面
 */
public class LoginActivity extends YesshouActivity {

    /**
     * Created in the constructor under the key "com.umeng.login", so it exists before any
     * lifecycle method. It is used for OAuth, for profile lookup and for routing SSO results.
     */
    private UMSocialService mController;


    private String netName,memberLogo; //用户昵称、用户头像
    private String uid;  //用户id
    private String token;//token
    /**
     * "1" is QQ, "2" is WeChat and "3" is Weibo. A button handler sets it, and it is sent to the
     * server and forwarded to verification.
     */
    private String thirdType;//第三方类型

    /**
     * Extras passed to the next screen. initData creates it, so it must run before the click
     * handlers or onLoginComplete use it.
     */
    private Bundle mExtras;


    @ViewInject(R.id.rl_login)
    private RelativeLayout rl_login;
    @ViewInject(R.id.tv_mobile_login)
    private TextView tv_mobile_login;

    private ThirdLoginModel thirdLoginModel;

    public LoginActivity() {
        super();
        mController = UMServiceFactory.getUMSocialService("com.umeng.login");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        mExtras = new Bundle();
        rl_login.setBackgroundResource(R.mipmap.bg_login);
        // The first time this runs, the first-run flag is set to false. Later launches read false
        // and skip the write.
        boolean isFirst= MySharedPreferencesMgr.getBoolean("isFirst",true);
        if(isFirst){
            MySharedPreferencesMgr.setBoolean("isFirst",false);
        }

        tv_mobile_login.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, whether or not login succeeded.
        sendBroadcast(new Intent("com.renmelin.ailing.sline.ACTION_UPDATA_MESSAGE_HOME_BOTTOM"));
    }

    // 手机号登录
    @OnClick(R.id.ll_mobile_login)
    public void ll_mobile_loginClick(View view){
        mExtras.putString("from", "login");
        Intent intent = new Intent(this,BindMobileActivity.class);
        intent.putExtras(mExtras);
        startActivity(intent);
        // This screen closes after launching the bind screen, so going back from there does not
        // return here.
        finish();
    }

    /**
     * 关闭
     */
    public void close(View view) {
        // Close and back both go through finishLogin, so they play the same exit animation.
        finishLogin();
    }

    @Override
    public void onBackPressed() {
        finishLogin();
    }

    private void finishLogin() {
        finish();
        // Called right after finish: no enter animation, and the slide-out animation for this
        // screen.
        overridePendingTransition(0, R.anim.filter_bottom_out);
    }

    /**
     * 微信登录
     */
    public void weixinLogin(View view) {
        // Set before OAuth starts because thirdLogin reads it later.
        thirdType = "2";
        // 微信
        UMWXHandler wxHandler = new UMWXHandler(this,
                "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        wxHandler.addToSocialSDK();
        login(SHARE_MEDIA.WEIXIN);
    }

    /**
     * 微博登录
     */
    public void weiboLogin(View view) {
        thirdType = "3";
        // Weibo authorization uses SSO, whose result comes back through onActivityResult.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        login(SHARE_MEDIA.SINA);
    }

    /**
     * QQ登录
     */
    public void qqLogin(View view) {
        thirdType = "1";
        // QQ
        UMQQSsoHandler handler = new UMQQSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        handler.addToSocialSDK();
        login(SHARE_MEDIA.QQ);
    }

    private void login(final SHARE_MEDIA platform) {
        // Every OAuth outcome other than success with a uid removes this dialog. Success shows it
        // again and continues.
        showProgressDialog();
        mController.doOauthVerify(this, platform,
                new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onError(SocializeException e,
                                        SHARE_MEDIA platform) {
                        removeProgressDialog();
                    }

                    @Override
                    public void onComplete(Bundle value,
                                           SHARE_MEDIA platform) {
                        // An empty uid ends the flow with an error toast.
                        uid = value.getString("uid");
                        if (!TextUtils.isEmpty(uid)) {
                            showProgressDialog();
                            // 获取用户资料
                            getUserInfo(platform);
                        } else {
                            removeProgressDialog();
                            showToastDialog("登录异常");
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        removeProgressDialog();
                    }
                });
    }

    private void getUserInfo(final SHARE_MEDIA platform) {
        mController.getPlatformInfo(this, platform,
                new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        if (info != null) {
                            YSLog.i(TAG,info.toString());
                            // WeChat uses the keys "nickname" and "headimgurl". Every other
                            // platform uses "screen_name" and "profile_image_url".
                            if (platform == SHARE_MEDIA.WEIXIN) {
                                Object nickName = info.get("nickname");
                                Object headImg = info.get("headimgurl");
                                if (nickName != null)
                                    netName = nickName.toString();
                                if (headImg != null)
                                    memberLogo = headImg.toString();
                            } else {
                                Object screenName = info.get("screen_name");
                                if (screenName != null)
                                    netName = screenName.toString();
                                memberLogo = info.get("profile_image_url")
                                        .toString();
                            }
                            // Runs even if no nickname was found, sending whatever netName holds.
                            thirdLogin();
                        } else {
                            // With no profile data, the dialog is removed and the server login is
                            // skipped.
                            removeProgressDialog();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent d) {
        super.onActivityResult(requestCode, resultCode, d);
        // Passes the result to the SSO handler registered for this request code, if there is one,
        // so that platform's authorization can finish.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, d);
        }
    }

    private boolean thirdLogin() {
        // Sends nickname, avatar, type, uid and token. On failure ExceptionUtil handles the
        // throwable.
        return UserController.getInstance().thirdLogin(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int resultCode, Object dataInfo) {
                super.onSuccess(resultCode, dataInfo);
                removeProgressDialog();
                thirdLoginModel = (ThirdLoginModel) dataInfo;
                onLoginComplete();
            }
            @Override
            public void onFailue(int resultCode, Object dataInfo,
                                 Throwable t) {
                super.onFailue(resultCode, dataInfo, t);
                YSLog.i(TAG,"onFailue");
                ExceptionUtil.catchException(t, LoginActivity.this);
            }
        }, netName,memberLogo,thirdType,uid,token);

    }

    public void onLoginComplete() {
        if (thirdLoginModel != null) {
            YSLog.i(TAG,"onLoginComplete");
            // A mobileFlag of "0" sends the third-party details on to mobile verification. Any
            // other value counts as logged in.
            if("0".equals(thirdLoginModel.mobileFlag)){
                mExtras.putString("memberLogo", memberLogo);
                mExtras.putString("netName", netName);
                mExtras.putString("uid", uid);
                mExtras.putString("token", token);
                mExtras.putString("thirdType", thirdType);//第三方类型

                toVerificationMobile();
            }else{
                YSLog.i(TAG,"onLoginComplete = true");
                // The stored memberKey and isLogin flag mark the session. The EventBus string
                // event lets other components react to the successful login.
                MySharedPreferencesMgr.setString("memberKey",thirdLoginModel.memberKey);
                MySharedPreferencesMgr.setBoolean("isLogin", true);

                de.greenrobot.event.EventBus.getDefault().post("com.renmelin.FROM_LOGIN_SUCCESS");

                finishLogin();
            }
        }
    }

    /**
     * 跳转到验证手机号码界面
     */
    private void toVerificationMobile(){
        Intent intent = new Intent(this,VerificationMobileActivity.class);
        intent.putExtras(mExtras);
        startActivity(intent);
        finish();
        // Same exit animation as finishLogin, applied after finish.
        overridePendingTransition(0, R.anim.filter_bottom_out);
    }

}
