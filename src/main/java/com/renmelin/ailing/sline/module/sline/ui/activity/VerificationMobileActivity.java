/*
 * Collects a phone number and a verification code, then either logs in or binds the number to a
 * third-party account, depending on the "from" extra. On success it opens the profile-completion
 * screen. getCodeByType checks the number, starts a 60-second countdown thread and then requests
 * an SMS or voice code. The countdown thread never touches views: it writes the shared volatile
 * time field and posts messages that VerificationMobileHandler handles on the UI thread. The area
 * code picked in CountryActivity is stored in quNum, which changes how the number is checked and
 * whether the returned code is filled in automatically.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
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
 * 短信验证
 * 
 */
public class VerificationMobileActivity extends YesshouActivity {

	/**
	 * 验证码时间
	 */
	private volatile int time;

	/**
	 * Message codes for VerificationMobileHandler: REFRESH_TIME redraws the countdown label,
	 * RECOVERY re-enables the code buttons, and GO leaves for the profile screen after a
	 * successful login or bind.
	 */
	protected static final int REFRESH_TIME = 1;
	protected static final int RECOVERY = 2;
	protected static final int GO = 200;

	@ViewInject(R.id.tv_main_title)
	private TextView mTxtTitleMain;
	@ViewInject(R.id.tv_main_right)
	private TextView mTxtTitleRight;
	@ViewInject(R.id.et_bind_mobile)
	private EditText mEtMobile;
	@ViewInject(R.id.et_bind_mobile_code)
	private EditText mEtCode;

	@ViewInject(R.id.tv_area_code)
	private TextView mTxtAreaCode;

	@ViewInject(R.id.tv_country)
	private TextView mTxtCountry;

	@ViewInject(R.id.tv_bind_mobile_code)
	private TextView mTxtGetCode;

	@ViewInject(R.id.tv_voice_verification)
	private TextView mTxtVoiceVerification;

	/**
	 * 登陆来源。<br/>
	 * 
	 * 登录界面[login]
	 */
	private String from;

	private Handler handler;

	private String mobile;
	private String code;

	private String netName;
	private String memberLogo;
	/**
	 * 绑定来源
	 */
	private String thirdType;

	/**
	 * 第三方登录返回值
	 */
	private String uid;
	private String token;

	/**
	 * Dialing area code sent with every request. The value "86" selects the exact 11-digit rule in
	 * checkMobile and stops the returned code from being filled in. onActivityResult replaces it
	 * when a country is picked.
	 */
	private String quNum = "86";
	private CountryModel countryModel;

	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bind_mobile);
		super.initView(savedInstanceState);
	}

	public void initTitle() {
		mTxtTitleMain
				.setText(mResources.getString(R.string.activity_title_verification));
		mTxtTitleRight.setText(mResources
				.getString(R.string.activity_title_continue));
		mTxtTitleRight.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	protected void initData() {
		super.initData();
		// Intent extras are read first so from, uid, token and thirdType are set before any click
		// can use them; the handler is created before any click can start the countdown that posts
		// to it.
		initIntentData();
		initTitle();
		handler = new VerificationMobileHandler(this);

		SpannableString spannableString = new SpannableString(
				mResources.getString(R.string.activity_user_voice_verification));
		// The last five characters get the second style and the rest get the first, so the
		// resource string must have at least five characters or the span bounds would be negative.
		spannableString.setSpan(new TextAppearanceSpan(this,
				R.style.txtVerificationMobileOne), 0,
				spannableString.length() - 5, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new TextAppearanceSpan(this,
				R.style.txtVerificationMobileTwo), spannableString.length() - 5,
				spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE );
		mTxtVoiceVerification
				.setText(spannableString, TextView.BufferType.SPANNABLE);
	}

	public void initIntentData() {
		// Requires the launching intent to carry an extras bundle; a missing key only leaves the
		// matching field null.
		Bundle bundle = getIntent().getExtras();
		from = bundle.getString("from");
		netName = bundle.getString("netName");
		memberLogo = bundle.getString("memberLogo");
		thirdType = bundle.getString("thirdType");
		uid = bundle.getString("uid");
		token = bundle.getString("token");
	}

	@OnClick(R.id.rl_select_country)
	public void rl_select_countryClick(View v) {
		toCountryActivity();
	}

	/**
	 * 语音验证
	 * 
	 * @param v
	 */
	@OnClick(R.id.tv_voice_verification)
	public void onClickVerificationMobile(View v) {
		getCodeByType(true);
	}

	/**
	 * 选择国家
	 * 
	 */
	private void toCountryActivity() {
		Intent intent = new Intent(VerificationMobileActivity.this,
				CountryActivity.class);
		// Request code 100 is the only case onActivityResult handles.
		startActivityForResult(intent, 100);
	}

	/**
	 * 获取验证码
	 * 
	 * @param view
	 */
	public void getCode(View view) {
		getCodeByType(false);
	}

	/**
	 * The number is re-read from the field on every tap. The countdown starts as soon as the check
	 * passes, before the request is sent and whatever its result.
	 */
	public void getCodeByType(boolean isVoice) {

		mobile = mEtMobile.getText().toString();

		if (checkMobile()) {
			// 显示重新发送
			wait60Second();
			if (isVoice) {
				getCodeVoice();
			} else {
				getCode();
			}

		}

	}

	/**
	 * Shows a toast and returns false on failure. Example: with quNum "86", "1381234567" (10
	 * digits) fails and "13812345678" passes; with any other area code, "12345" passes because
	 * only a length of at least 5 is required.
	 */
	public boolean checkMobile() {
		boolean flag = false;
		if (YSStrUtil.isEmpty(mobile)) {
			showToastDialog("手机号不能为空");
		} else {
			if ("86".equals(quNum)) {
				if (mobile.length() == 11) {
					flag = true;
				} else {
					showToastDialog("请输入正确的手机号");
				}
			} else {
				if (mobile.length() < 5) {
					showToastDialog("请输入正确的手机号");
				} else {
					flag = true;
				}

			}
		}

		return flag;
	}

	/**
	 * 点击绑定
	 * 
	 * @param v
	 */
	@OnClick(R.id.tv_main_right)
	public void onClickContinue(View v) {
		bindMobile();
	}

	/**
	 * 绑定手机号
	 */
	public void bindMobile() {

		mobile = mEtMobile.getText().toString();
		code = mEtCode.getText().toString();
		if (checkMobile()) {
			if (YSStrUtil.isEmpty(code)) {
				showToastDialog("请输入验证码");
			} else {
				// Only the exact value "login" goes to login(); any other value, including null,
				// binds the number with the third-party uid and token.
				if ("login".equals(from)) {
					httpLoad(login());
				} else {
					httpLoad(bindMobileByController());
				}
			}
		}

	}

	/**
	 * 语音获取验证码
	 * 
	 * @return
	 */
	private boolean getCodeVoice() {
		return UserController.getInstance().getCodeVoice(
				VerificationMobileActivity.this, false,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int statusCode, Object response) {
						super.onSuccess(statusCode, response);
						CodeModel codeModel = (CodeModel) response;
						// For area codes other than 86, the code returned in the response is put
						// straight into the code field. For 86, the response's message is shown
						// instead.
						if (!quNum.equals("86")) {
							mEtCode.setText(codeModel.yanCode);
						} else {
							showToastDialog(codeModel.message);
						}
					}

					@Override
					public void onFailue(int statusCode, Object response,
							Throwable throwable) {
						super.onFailue(statusCode, response, throwable);
						ExceptionUtil.catchException(throwable,
								VerificationMobileActivity.this);
					}
				}, mobile, quNum);
	}

	private boolean getCode() {
		return UserController.getInstance().getCode(
				VerificationMobileActivity.this, false, new UICallbackImpl() {
					@Override
					public void onSuccess(int statusCode, Object response) {
						super.onSuccess(statusCode, response);
						CodeModel codeModel = (CodeModel) response;
						if (!quNum.equals("86")) {
							mEtCode.setText(codeModel.yanCode);
						}
						
					}

					@Override
					public void onFailue(int statusCode, Object response,
							Throwable throwable) {
						super.onFailue(statusCode, response, throwable);
						ExceptionUtil.catchException(throwable, VerificationMobileActivity.this);
					}
				}, mobile, quNum);
	}

	/**
	 * 绑定手机号
	 * 
	 * @return
	 */
	private boolean bindMobileByController() {
		// On success, removes the progress dialog, marks the user as logged in, and posts GO one
		// second later so the toast stays visible until the handler dismisses it.
		return UserController.getInstance().bindMobile(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int statusCode) {
				super.onSuccess(statusCode);
				
				removeProgressDialog();
				showToastDialog("绑定成功");
				MySharedPreferencesMgr.setBoolean("isLogin", true);
				handler.sendEmptyMessageDelayed(GO, 1000);
			}

			@Override
			public void onFailue(int statusCode, Object response,
					Throwable throwable) {
				super.onFailue(statusCode, response, throwable);
				ExceptionUtil.catchException(throwable,
						VerificationMobileActivity.this);
			}
		}, mobile, code, thirdType, uid, token, quNum);
	}

	/**
	 * 登录
	 * 
	 * @return
	 */
	private boolean login() {
		return UserController.getInstance().login(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int statusCode, Object response) {
						super.onSuccess(statusCode);
						removeProgressDialog();
						showToastDialog("登录成功");
						MySharedPreferencesMgr.setBoolean("isLogin", true);
						// Posts a plain string event on the default EventBus for other screens
						// that subscribe to login success.
						EventBus.getDefault().post("com.renmelin.FROM_LOGIN_SUCCESS");
						
						
						handler.sendEmptyMessageDelayed(GO, 1000);
					}

					@Override
					public void onFailue(int statusCode, Object response,
							Throwable throwable) {
						super.onFailue(statusCode, response, throwable);
						ExceptionUtil.catchException(throwable,
								VerificationMobileActivity.this);
					}
				}, mobile, code, quNum);
	}

	/**
	 * 等待60秒
	 */
	private void wait60Second() {
		// Only one countdown runs at a time: a call while time is above zero returns without
		// starting another thread.
		if (time > 0) {
			return;
		}
		time = 60;
		new Thread() {
			@Override
			public void run() {
				super.run();
				// Each pass decrements, sleeps one second and then posts REFRESH_TIME. Starting
				// from 60, the label shows "59秒重发" after the first second and "0秒重发" at the end.
				// An interrupted sleep skips that pass's post, but the loop keeps counting.
				while (time > 0) {
					try {
						time--;
						sleep(1000);
						handler.sendEmptyMessage(REFRESH_TIME);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (time == 0) {
					handler.sendEmptyMessage(RECOVERY);
				}
			}
		}.start();
	}

	/**
	 * Created in initData on the UI thread, so the countdown thread's messages and the delayed GO
	 * are handled there; views are reached through the base class's activty reference.
	 */
	private static class VerificationMobileHandler extends
			BaseActivityHandler<VerificationMobileActivity> {

		public VerificationMobileHandler(VerificationMobileActivity activity) {
			super(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case REFRESH_TIME:
				// While counting, both the SMS button and the voice link are unclickable, so no
				// new request can be started until RECOVERY.
				activty.mTxtGetCode.setClickable(false);
				activty.mTxtVoiceVerification.setClickable(false);
				activty.mTxtGetCode.setTextColor(activty.getResources().getColor(R.color.color_10));
				activty.mTxtGetCode.setText(activty.time + "秒重发");
				break;
			case RECOVERY:
				activty.mTxtGetCode.setClickable(true);
				activty.mTxtVoiceVerification.setClickable(true);
				activty.mTxtGetCode.setTextColor(activty.getResources().getColor(R.color.white));
				activty.mTxtGetCode.setText("获取验证码");
				break;
			case GO:
				// Dismisses the success toast, opens the profile screen with netName and
				// memberLogo, and closes this screen.
				activty.dismissToastDialog();
				activty.toPerfectInfo();
				activty.finish();
				break;

			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 100:
			// A cancelled pick or missing data leaves the current country unchanged. Otherwise the
			// label, the "+code" text and quNum are updated for later checks and requests.
			if (resultCode == Activity.RESULT_OK && null != data) {
				countryModel = (CountryModel) data
						.getSerializableExtra("CountryModel");
				mTxtCountry.setText(countryModel.name);
				mTxtAreaCode.setText("+" + countryModel.code);
				quNum = countryModel.code;
			}
		}
	}

	/**
	 * 进入完善信息界面
	 */
	public void toPerfectInfo() {
		Intent intent = new Intent(VerificationMobileActivity.this,
				PerfectInfoOneActivity.class);
		intent.putExtra("memberLogo", memberLogo);
		intent.putExtra("netName", netName);
		startActivity(intent);
	}
}
