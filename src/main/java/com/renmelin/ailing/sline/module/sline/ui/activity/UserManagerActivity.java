/*
 * Account management screen: on start it asks UserController for the member's login info, then
 * shows the phone number with its middle digits masked and the bind state of the QQ, WeChat and
 * Sina accounts. Tapping a platform row unbinds an existing binding, or else runs the Umeng OAuth
 * flow: doOauthVerify yields a uid, getPlatformInfo yields a display name, and bindMobileThird
 * sends the phone, type code and uid to the server. The fields mThirdModelQQ, mThirdModelWechat
 * and mThirdModelSina hold each platform's state, and every failure path of a bind empties the
 * matching field through cancelThirdAccountByType. Binding and unbinding both need a loaded login
 * model that has a phone number. Logging out clears the stored login, deletes the saved training
 * plans, broadcasts ExitApp and opens HomeActivity.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.controller.UserController;
import com.renmelin.ailing.sline.module.sline.ui.fragment.UserFragment;
import com.renmelin.ailing.sline.module.sline.ui.model.LoginTypeModel;
import com.renmelin.ailing.sline.module.sline.ui.model.ThirdLoginTypeModel;
import com.renmelin.ailing.sline.module.sline.ui.model.TrainingPlanModel;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 账号管理
 *
 */
public class UserManagerActivity extends YesshouActivity {
	private static final String TAG = UserManagerActivity.class.getName();
	//电话号码
	@ViewInject(R.id.iv_user_manger_phone)
	private ImageView mImgPhone;

	//第三方账号
	@ViewInject(R.id.iv_user_manger_wechat_bind)
	private ImageView mImgWechat;
	@ViewInject(R.id.iv_user_manger_qq_bind)
	private ImageView mImgQQ;
	@ViewInject(R.id.iv_user_manger_sina_bind)
	private ImageView mImgSina;

	//名字
	@ViewInject(R.id.tv_user_manager_wechat_name)
	private TextView mTxtNameWechat;
	@ViewInject(R.id.tv_user_manager_qq_name)
	private TextView mTxtNameQQ;
	@ViewInject(R.id.tv_user_manager_sina_name)
	private TextView mTxtNameSina;

	//电话号码
	@ViewInject(R.id.lay_user_manager_phone_all)
	private LinearLayout mLayPhoneAll;
	@ViewInject(R.id.tv_user_manager_phone_number)
	private TextView mTxtPhone;

	/**
	 * One Umeng service under the descriptor "com.umeng.login"; each click handler registers its
	 * platform's SSO handler here before the OAuth flow starts.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	/**
	 * Stays null until queryLoginType succeeds, so the phone and platform click handlers do
	 * nothing useful before then.
	 */
	private LoginTypeModel mLoginTypeModel;
	private List<ThirdLoginTypeModel> mThirdModelList;
	/**
	 * Per-platform slot: when it is non-null and has a third type, the row counts as bound and a
	 * tap unbinds it. A bind fills it before OAuth starts, and any failure clears it again.
	 */
	private ThirdLoginTypeModel mThirdModelWechat;
	private ThirdLoginTypeModel mThirdModelQQ;
	private ThirdLoginTypeModel mThirdModelSina;
	/**
	 * Type codes that ThirdLoginTypeModel stores as strings; they are read back with
	 * Integer.parseInt, so "2" selects WeChat.
	 */
	public static final int THIRD_TYPE_QQ=1;
	public static final int THIRD_TYPE_WECHAT=2;
	public static final int THIRD_TYPE_SINA=3;

	@Override
	public void initView(Bundle savedInstanceState) {
		// The layout is set before super.initView so the content view already exists when the base
		// class's initView runs.
		setContentView(R.layout.activity_user_manager);
		super.initView(savedInstanceState);
	}

	@Override
	public void initListener() {
		super.initListener();
	}

	@Override
	protected void initData() {
		super.initData();
		getLoginInfo();
	}

	/**
	 * Queries with the stored member key. On success only a LoginTypeModel result is stored and
	 * drawn, and any other object is ignored. Errors go to ExceptionUtil.
	 */
	private void getLoginInfo() {
		UserController.getInstance().queryLoginType(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int actionId, Object object) {
				super.onSuccess(actionId, object);
				removeProgressDialog();
				YSLog.i(TAG, "object = " + object);
				if(object != null && object instanceof LoginTypeModel) {
					mLoginTypeModel = (LoginTypeModel) object;
					setData();
				}
			}

			@Override
			public void onFailue(int actionId, Object object, Throwable error) {
				super.onFailue(actionId, object, error);
				ExceptionUtil.catchException(error, UserManagerActivity.this);
			}
		}, UserUtil.getMemberKey());
	}

	/**
	 * Hides the phone row when there is no mobile; otherwise it masks characters 4 to 7, so
	 * "13812345678" becomes "138" + "****" + "5678" = "138****5678". Numbers of 7 characters or
	 * fewer are shown as they are. The third-party bindings are then loaded.
	 */
	public void setData() {
		if(mLoginTypeModel != null) {
			if (YSStrUtil.isEmpty(mLoginTypeModel.getLoginMobile())) {
				mLayPhoneAll.setVisibility(View.GONE);
			} else {
				mLayPhoneAll.setVisibility(View.VISIBLE);
				String phone = mLoginTypeModel.getLoginMobile();
				if(phone.length() > 7) {
					phone = phone.substring(0, 3) + "****" + phone.substring(7);
				}
				mTxtPhone.setText(phone);
			}

			initDataThirdType();
		}
	}

	/**
	 * 手机号码
	 * @param view
	 */
	@OnClick(R.id.lay_user_manager_phone)
	public void onClickPhone(View view) {
		if (mLoginTypeModel == null) {
			return;
		}
		Intent intent = new Intent(this, AccountManagerActivity.class);
		intent.putExtra("phone", mLoginTypeModel.getLoginMobile());
		// AccountManagerActivity.RESULT_CODE serves as the request code, and onActivityResult
		// compares the result code with that same constant.
		startActivityForResult(intent, AccountManagerActivity.RESULT_CODE);
	}

	/**
	 * 微博账号
	 * @param view
	 */
	@OnClick(R.id.lay_user_manager_sina)
	public void onClickSina(View view) {
		// A phone number is required first. A bound Sina slot is unbound; otherwise a new model
		// with type "3" is placed in the slot and the Sina SSO handler is registered before
		// authorizing.
		if (checkMobile()) {
			if (mThirdModelSina != null && mThirdModelSina.getThirdType() != null) {
				unBindThirdAccount(mThirdModelSina);
			} else {
				mThirdModelSina = new ThirdLoginTypeModel();
				mThirdModelSina.setThirdType(THIRD_TYPE_SINA+"");

				// 添加新浪SSO授权
				mController.getConfig().setSsoHandler(new SinaSsoHandler());
				bindThirdAccountByAccount(SHARE_MEDIA.SINA, mThirdModelSina);
			}
		}
	}

	/**
	 * 微信账号
	 * @param view
	 */
	@OnClick(R.id.lay_user_manager_wechat)
	public void onClickWechat(View view) {
		// Same flow as Sina, but it registers a WeChat handler built from an app id and secret and
		// uses type "2".
		if (checkMobile()) {
			if (mThirdModelWechat != null && mThirdModelWechat.getThirdType() != null) {
				unBindThirdAccount(mThirdModelWechat);
			} else {
				mThirdModelWechat = new ThirdLoginTypeModel();
				mThirdModelWechat.setThirdType(THIRD_TYPE_WECHAT+"");

				// 微信开发平台注册应用的AppID
				String appId = "YOUR_WECHAT_APP_ID";
				// 添加微信平台
				UMWXHandler wxHandler = new UMWXHandler(this, appId,
						"YOUR_WECHAT_APP_SECRET");
				wxHandler.addToSocialSDK();
				bindThirdAccountByAccount(SHARE_MEDIA.WEIXIN, mThirdModelWechat);
			}
		}
	}

	/**
	 * QQ账号
	 * @param view
	 */
	@OnClick(R.id.lay_user_manager_qq)
	public void onClickQQ(View view) {
		// Same flow as Sina, but it registers a QQ SSO handler built from an app id and key and
		// uses type "1".
		if (checkMobile()) {
			if (mThirdModelQQ != null && mThirdModelQQ.getThirdType() != null) {
				unBindThirdAccount(mThirdModelQQ);
			} else {
				mThirdModelQQ = new ThirdLoginTypeModel();
				mThirdModelQQ.setThirdType(THIRD_TYPE_QQ+"");

				// appId appKey
				String appId = "YOUR_QQ_APP_ID";
				String appKey = "YOUR_QQ_APP_KEY";
				// 添加QQ支持
				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId,
						appKey);
				qqSsoHandler.addToSocialSDK();
				bindThirdAccountByAccount(SHARE_MEDIA.QQ, mThirdModelQQ);
			}
		}
	}

	/**
	 * 退出登录
	 * @param view
	 */
	@OnClick(R.id.btn_user_manager_quit_login)
	public void onClickQuitLogin(View view) {
		// Logout runs only from the dialog's confirm callback; dismissing the dialog changes
		// nothing.
		PromptDialog promptDialog = new PromptDialog(
				UserManagerActivity.this, 3, new PromptDialog.Confirm() {
			@Override
			public void onClickConfirm() {
				// Clears the push flag, the isLogin preference and the stored member key, so later
				// UserUtil.getMemberKey calls no longer see this member.
				UserFragment.mJPushSuccess = false;
				MySharedPreferencesMgr.setBoolean("isLogin", false);
				MySharedPreferencesMgr.setString("memberKey", "");
				//退出登录删除所有的学习计划
				DataSupport.deleteAll(TrainingPlanModel.class);
				// The exit broadcast and finish run before HomeActivity starts; the "from_who"
				// extra tells HomeActivity the call came from settings.
				close();
				Intent intent = new Intent(UserManagerActivity.this, HomeActivity.class);
				intent.putExtra("from_who", "setting");
				startActivity(intent);
			}
		});
		promptDialog.show();
	}

	/**
	 * Sends the "ExitApp" action so any receiver registered for it can finish its screen, then
	 * finishes this one through super.finish.
	 */
	public void close() {
		// 广播关闭所有窗口
		Intent intent = new Intent();
		intent.setAction("ExitApp");
		sendBroadcast(intent);
		super.finish();
	}

	/**
	 * 解除第三方绑定
	 */
	private boolean unBindThirdAccount(final ThirdLoginTypeModel third) {
		return UserController.getInstance().unbindMobileThird(UserManagerActivity.this, new UICallbackImpl() {
			@Override
			public void onSuccess(int actionId, Object object) {
				super.onSuccess(actionId, object);
				removeProgressDialog();
				initDataThirdType(third, false);
				initDataThirdTypeModelView();
			}

			@Override
			public void onFailue(int actionId, Object object, Throwable error) {
				super.onFailue(actionId, object, error);
				ExceptionUtil.catchException(error, UserManagerActivity.this);
			}
		}, UserUtil.getMemberKey(), third.getThirdType(), third.getUid());
	}

	//给第三方账号绑定手机号
	private boolean bindThirdAccount(final String mobile, final String thirdType, final String uid) {
		return UserController.getInstance().bindMobileThird(UserManagerActivity.this, new UICallbackImpl() {
			@Override
			public void onSuccess(int actionId, Object object) {
				super.onSuccess(actionId, object);
				removeProgressDialog();
				initDataThirdTypeModelView();
			}

			@Override
			public void onFailue(int actionId, Object object, Throwable error) {
				super.onFailue(actionId, object, error);
				ExceptionUtil.catchException(error, UserManagerActivity.this);
				cancelThirdAccountByType(Integer.parseInt(thirdType));
			}
		}, UserUtil.getMemberKey(), mobile, thirdType, uid);
	}

	/**
	 * A null or empty third list returns early, leaving every slot and row in its initial state.
	 * Otherwise each entry fills its platform's slot, so a later entry of the same type replaces
	 * an earlier one, and then all rows are redrawn.
	 */
	public void initDataThirdType() {
		if (mLoginTypeModel.getThirdList() == null || mLoginTypeModel.getThirdList().size() == 0) {
			return;
		}

		mThirdModelList = mLoginTypeModel.getThirdList();
		for (int i = 0; i < mThirdModelList.size(); i++) {
			ThirdLoginTypeModel third = mLoginTypeModel.getThirdList().get(i);
			initDataThirdType(third, true);
		}
		initDataThirdTypeModelView();
	}

	/**
	 * Codes other than 1, 2 and 3 fall to default and change nothing. A non-numeric type string
	 * makes parseInt throw NumberFormatException.
	 */
	public void initDataThirdType(ThirdLoginTypeModel third, boolean isAdd) {
		int type = Integer.parseInt(third.getThirdType());
		switch (type) {
			case THIRD_TYPE_QQ:
				if (isAdd) {
					mThirdModelQQ = third;
				} else {
					mThirdModelQQ = null;
				}
				break;
			case THIRD_TYPE_WECHAT:
				if (isAdd) {
					mThirdModelWechat = third;
				} else {
					mThirdModelWechat = null;
				}
				break;
			case THIRD_TYPE_SINA:
				if (isAdd) {
					mThirdModelSina = third;
				} else {
					mThirdModelSina = null;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * A filled slot shows its display name and the unbind icon, because a tap will unbind it. An
	 * empty slot hides the name and shows the bind icon.
	 */
	public void initDataThirdTypeModelView() {
		//QQ
		if (mThirdModelQQ != null) {
			mTxtNameQQ.setVisibility(View.VISIBLE);
			mTxtNameQQ.setText(mThirdModelQQ.getNetName());
			mImgQQ.setImageResource(R.mipmap.icon_unbind_user_manager);
		} else {
			mTxtNameQQ.setVisibility(View.GONE);
			mImgQQ.setImageResource(R.mipmap.icon_bind_user_manager);
		}
		//Wechat
		if (mThirdModelWechat != null) {
			mTxtNameWechat.setVisibility(View.VISIBLE);
			mTxtNameWechat.setText(mThirdModelWechat.getNetName());
			mImgWechat.setImageResource(R.mipmap.icon_unbind_user_manager);
		} else {
			mTxtNameWechat.setVisibility(View.GONE);
			mImgWechat.setImageResource(R.mipmap.icon_bind_user_manager);
		}
		//Sina
		if (mThirdModelSina != null) {
			mTxtNameSina.setVisibility(View.VISIBLE);
			mTxtNameSina.setText(mThirdModelSina.getNetName());
			mImgSina.setImageResource(R.mipmap.icon_unbind_user_manager);
		} else {
			mTxtNameSina.setVisibility(View.GONE);
			mImgSina.setImageResource(R.mipmap.icon_bind_user_manager);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked. The new number is shown unmasked and stored in the
		// model, so checkMobile and later binds use it.
		if(resultCode == AccountManagerActivity.RESULT_CODE) {
			if(data.hasExtra("phone")) {
				mLoginTypeModel.setLoginMobile(data.getStringExtra("phone"));
				mTxtPhone.setText(mLoginTypeModel.getLoginMobile());
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows progress and starts OAuth. A non-empty uid is stored on the model and passed on to
	 * getUserInfo. An error, a cancel or an empty uid clears the slot without redrawing, so the
	 * row keeps its unbound look.
	 */
	private void bindThirdAccountByAccount(final SHARE_MEDIA platform, final ThirdLoginTypeModel third) {
		showProgressDialog();
		mController.doOauthVerify(UserManagerActivity.this, platform, new SocializeListeners.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
			}

			@Override
			public void onError(SocializeException error, SHARE_MEDIA share_media) {
				showToastDialog(mResources.getString(R.string.toast_bind_failure));
				removeProgressDialog();
				cancelThirdAccountByType(Integer.parseInt(third.getThirdType()));
			}

			@Override
			public void onComplete(Bundle bundle, SHARE_MEDIA share_media) {
				removeProgressDialog();
				if (!TextUtils.isEmpty(bundle.getString("uid"))) {
					third.setUid(bundle.getString("uid"));
					getUserInfo(share_media, third);
				} else {
					showToastDialog("绑定异常");
					cancelThirdAccountByType(Integer.parseInt(third.getThirdType()));
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {
				removeProgressDialog();
				cancelThirdAccountByType(Integer.parseInt(third.getThirdType()));
			}
		});
	}

	/**
	 * 清除数据
	 * @param type
	 */
	public void cancelThirdAccountByType(int type) {
		switch (type) {
			case THIRD_TYPE_QQ:
				mThirdModelQQ = null;
				break;
			case THIRD_TYPE_WECHAT:
				mThirdModelWechat = null;
				break;
			case THIRD_TYPE_SINA:
				mThirdModelSina = null;
				break;
			default:
				break;
		}
	}

	/**
	 * 获取用户个人信息
	 */
	private void getUserInfo(final SHARE_MEDIA platform, final ThirdLoginTypeModel third) {
		mController.getPlatformInfo(UserManagerActivity.this, platform, new SocializeListeners.UMDataListener() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				removeProgressDialog();
				if (info == null) {
					showToastDialog(mResources.getString(R.string.toast_bind_failure));
					cancelThirdAccountByType(Integer.parseInt(third.getThirdType()));
					return;
				}
				YSLog.i(TAG, info.toString());
				if (platform == SHARE_MEDIA.WEIXIN) {
					third.setNetName(info.get("nickname") == null ? "" : info.get("nickname").toString());
				} else {
					third.setNetName(info.get("screen_name") == null ? "" : info.get("screen_name").toString());
				}
				bindThirdAccount(mLoginTypeModel.getLoginMobile(), third.getThirdType(), third.getUid());
			}
		});
	}

	/**
	 * Returns true only when the login model is loaded and its mobile is non-empty. Otherwise it
	 * shows the phone_not_null toast, so before the query finishes every platform tap gives only
	 * that message.
	 */
	private boolean checkMobile() {
		if (mLoginTypeModel == null || YSStrUtil.isEmpty(mLoginTypeModel.getLoginMobile())) {
			showToastDialog(getResources().getString(R.string.phone_not_null));
			return false;
		}
		return true;
	}
}
