/*
 * Tracks today's count of water cups, stored through MySharedPreferencesMgr, against a target
 * count. The plus and minus buttons change the stored count, and setData then redraws everything
 * from storage: the date header, the count, the target text, the completion percentage, a message
 * and the fill height of a drop image. The fill height is animated by mHandler, which steps 7 px
 * every 10 ms toward mWaterDropHeight. Leaving through the title back button or the back key
 * uploads the count through OtherController and finishes the screen. A target changed in
 * TargetWaterActivity arrives as an UpdataWater event; the screen registers for events in initData
 * and unregisters in onDestroy.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.MySharedPreferencesMgr;
import com.renmelin.ailing.sline.module.sline.controller.OtherController;
import com.renmelin.ailing.sline.module.sline.ui.model.UpdataWater;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WaterActivity extends YesshouActivity {

	/**
	 * Message codes that pick the direction of the fill animation in mHandler.
	 */
	private static final int FLAG_WATER_ADD = 1000;
	private static final int FLAG_WATER_MINUS = 1001;

	@ViewInject(R.id.iv_main_right)
	private ImageView mImgShare;

	@ViewInject(R.id.tv_main_title)
	private TextView mTxtTitle;

	@ViewInject(R.id.iv_water_drop_bg)
	private ImageView mImgWaterDropBg;

	@ViewInject(R.id.iv_water_minus)
	private ImageView mImgWaterMinus;

	@ViewInject(R.id.tv_water_num_all)
	private TextView mTxtWaterNumAll;

	@ViewInject(R.id.tv_water_num)
	private TextView mTxtWaterNum;

	@ViewInject(R.id.tv_water_num_target)
	private TextView mTxtWaterNumTarget;

	@ViewInject(R.id.tv_water_detail)
	private TextView mTxtWaterDetail;

	@ViewInject(R.id.tv_water_complete)
	private TextView mTxtWaterComplete;

	@ViewInject(R.id.view_water_height)
	private View mViewWaterHeight;

	@ViewInject(R.id.lay_water_share_all)
	private RelativeLayout mLayShareAll;

	/**
	 * Starts at 8, but setData always overwrites it with the stored target.
	 */
	public int mWaterNumTarget = 8;
	/**
	 * Height in pixels that the fill animation moves toward, computed in setWaterDropHeight.
	 */
	public int mWaterDropHeight;
	/**
	 * Full drop height measured once in initData; every fill height is a share of it.
	 */
	public int mWaterDropHeightAll;
	/**
	 * Direction of the last change. It is false on first load, so the first animation uses
	 * FLAG_WATER_MINUS. Because that branch clamps anything below the target to the target, a fill
	 * starting below it jumps there in one step (0 − 7 is below 90, so it becomes 90).
	 */
	public boolean isAddWater;

	private YesshouActivity mActivity;

	/**
	 * Set as the result on every plus or minus tap, so the caller can tell the count changed.
	 */
	public static final int RESULT_CODE = 10012;
	
	@Override
	public void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_water);
		super.initView(savedInstanceState);
		mActivity = this;
	}

	@Override
	public void initListener() {

		mTxtWaterNum.addTextChangedListener(new TextWatcher() {

			// 内容改变时被调用
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			// 内容改变之前，需要传递的s个字符，从start开始
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// 内容已经改变完成
			@Override
			public void afterTextChanged(Editable s) {
				// Fires on every setText in setData. At zero the minus button is disabled, so
				// tapping cannot take the count below zero.
				int num = Integer.parseInt(s.toString());
				if (num == 0) {
					mImgWaterMinus.setImageResource(R.mipmap.icon_minus_disenabel);
					mImgWaterMinus.setEnabled(false);
				} else {
					mImgWaterMinus.setImageResource(R.drawable.selector_minus_water);
					mImgWaterMinus.setEnabled(true);
				}
			}

		});
	}

	@Override
	protected void initData() {
		mTxtTitle.setText(mResources
				.getString(R.string.activity_title_water));
		// Index 1 of Utils.measureView's result is taken as the full drop height; it must be set
		// before setData computes fill heights.
		mWaterDropHeightAll = Utils.measureView(mImgWaterDropBg)[1];
		setData();
		
		// Registered after the first draw; onEventMainThread then receives UpdataWater events.
		EventBus.getDefault().register(this);
	}

	@OnClick(R.id.iv_water_add)
	private void onClickAddWater(View view) {
		saveWaterNumTaday(true);
	}

	@OnClick(R.id.iv_water_minus)
	private void onClickMinusWater(View view) {
		saveWaterNumTaday(false);
	}
	
	@OnClick(R.id.iv_main_right)
	private void onClickShare(View view) {
		setUrlImage(new UMImage(WaterActivity.this, getShareImage()));
		showShare();
	};
	
    /**
     * 取消
     */
    public void cancelShare(View v) {
    	cancelPop();
    }
	

	public void saveWaterNumTaday(boolean isAddWater) {
		
		setResult(RESULT_CODE);
		
		this.isAddWater = isAddWater;
		// Reads the current count from the displayed text, stores the changed value and redraws
		// from storage, so the view and the stored count stay the same.
		int num = Integer.parseInt(mTxtWaterNum.getText().toString());
		if (isAddWater) {
			num = num + 1;
		} else {
			num = num - 1;
		}

		MySharedPreferencesMgr.setWaterNumTaday(num);
		setData();
	}

	public void setData() {
		int num = MySharedPreferencesMgr.getWaterNumTaday();
		mWaterNumTarget = MySharedPreferencesMgr.getWaterNumTarget();

		String strNumAll = String.format(
				mResources.getString(R.string.txt_water_taday),
				getTodayNoYear());
		mTxtWaterNumAll.setText(strNumAll);

		mTxtWaterNum.setText(num + "");

		String strNumTarget = String.format(
				mResources.getString(R.string.txt_water_target), mWaterNumTarget
						+ "");
		int size = Utils.dip2px(WaterActivity.this, 24);
		AbsoluteSizeSpan mTextSize = new AbsoluteSizeSpan(size);
		StyleSpan mTextStyle = new StyleSpan(Typeface.BOLD);
		ForegroundColorSpan mTextColor = new ForegroundColorSpan(mResources.getColor(R.color.white));
		SpannableString mStrTargetNum = new SpannableString(strNumTarget);
		// The number before the first "杯" in the target text is enlarged, bolded and coloured; the
		// format string must contain "杯", or indexOf returns −1 and setSpan fails.
		int index = strNumTarget.indexOf("杯");
		mStrTargetNum.setSpan(mTextSize, 0, index,
				SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
		mStrTargetNum.setSpan(mTextStyle, 0, index,
				SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
		mStrTargetNum.setSpan(mTextColor, 0, index,
				SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
		mTxtWaterNumTarget.setText(mStrTargetNum);

		// Integer percentage, for example 3 of 8 cups gives 300 / 8 = 37. Counts above the target
		// are capped at "100". A target of 0 shows "--" and skips the division.
		String numOfCompl = "--";
		if (mWaterNumTarget != 0) {
			numOfCompl = (num * 100 / mWaterNumTarget) + "";
			if (num > mWaterNumTarget) {
				numOfCompl = "100";
			}
		}

		String strComplete = String.format(
				mResources.getString(R.string.txt_water_complete), numOfCompl
						+ "");
		SpannableString mStrNumCompl = new SpannableString(strComplete);
		// The same three span objects style the text before "%" in the completion string.
		int indexCls = strComplete.indexOf("%");
		mStrNumCompl.setSpan(mTextSize, 0, indexCls,
				SpannableString.SPAN_INCLUSIVE_INCLUSIVE);// 字体大小
		mStrNumCompl.setSpan(mTextStyle, 0, indexCls,
				SpannableString.SPAN_INCLUSIVE_INCLUSIVE);// 字体样式：加粗
		mStrNumCompl.setSpan(mTextColor, 0, indexCls,
				SpannableString.SPAN_INCLUSIVE_INCLUSIVE);// 字体颜色
		mTxtWaterComplete.setText(mStrNumCompl);

		setWaterDetail(num);
		setWaterDropHeight(num);
	}

	public static String getTodayNoYear() {
		// The spaces in the pattern pad the date, for example " 3/7 ", inside the header format.
		SimpleDateFormat formatter = new SimpleDateFormat(" M/d ");
		Date curDate = new Date(System.currentTimeMillis());

		return formatter.format(curDate);
	}

	public void setWaterDropHeight(int num) {

		// Example: full height 240, target 8, 3 cups gives 720 / 8 = 90 px; 10 cups gives 300,
		// capped at 240. With a target of 0, the previous height is kept.
		if (mWaterNumTarget != 0) {
			mWaterDropHeight = (mWaterDropHeightAll * num) / mWaterNumTarget;
		}
		if (mWaterDropHeight > mWaterDropHeightAll) {
			mWaterDropHeight = mWaterDropHeightAll;
		}

		// Pending steps of any earlier animation are removed first, so fast taps never run two
		// step loops at once.
		mHandler.removeMessages(FLAG_WATER_ADD);
		mHandler.removeMessages(FLAG_WATER_MINUS);
		if (isAddWater) {
			mHandler.sendEmptyMessage(FLAG_WATER_ADD);
		} else {
			mHandler.sendEmptyMessage(FLAG_WATER_MINUS);
		}
	}

	/**
	 * Each message reads the current height, moves it 7 px toward mWaterDropHeight and reposts
	 * itself after 10 ms until they match. Example: from 90 to 120 takes 97, 104, 111, 118, 120.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewWaterHeight
					.getLayoutParams();
			int oldHeight = layoutParams.height;

			switch (msg.what) {
			case FLAG_WATER_ADD:
				// Clamping to the target makes the equality check true on the last step, which
				// ends the loop.
				oldHeight = oldHeight + 7;
				if (oldHeight > mWaterDropHeight) {
					oldHeight = mWaterDropHeight;
				}

				setLayoutParamsWaterDrop(oldHeight);
				if (oldHeight != mWaterDropHeight) {
					mHandler.sendEmptyMessageDelayed(FLAG_WATER_ADD, 10);
				}

				break;
			case FLAG_WATER_MINUS:
				oldHeight = oldHeight - 7;
				if (oldHeight < mWaterDropHeight) {
					oldHeight = mWaterDropHeight;
				}

				setLayoutParamsWaterDrop(oldHeight);
				if (oldHeight != mWaterDropHeight) {
					mHandler.sendEmptyMessageDelayed(FLAG_WATER_MINUS, 10);
				}
				break;
			}
		}
	};

	public void setLayoutParamsWaterDrop(int height) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewWaterHeight
				.getLayoutParams();
		layoutParams.height = height;
		mViewWaterHeight.setLayoutParams(layoutParams);
	}

	public void setWaterDetail(int num) {
		String content = "";
		// The message depends on the count: none, below target (a random entry; Math.random() is
		// below 1, so the index stays in range), exactly on target, or above target.
		if (num == 0) {
			content = mResources.getString(R.string.txt_water_not_drink);
		} else if (num > 0 && num < mWaterNumTarget) {
			String[] array = mResources
					.getStringArray(R.array.txt_water_less_target);
			int index = (int) (Math.random() * array.length);
			content = array[index];
		} else if (num == mWaterNumTarget) {
			content = mResources.getString(R.string.txt_water_equals_target);
		} else {
			content = mResources.getString(R.string.txt_water_than_target);
		}

		mTxtWaterDetail.setText(content);

	}
	
	/**
	 * Builds the drawing cache of the share layout and returns its bitmap, which shows the screen
	 * as currently drawn.
	 */
	private Bitmap getShareImage() {
		
		mLayShareAll.setDrawingCacheEnabled(true);
        //保存
        mLayShareAll.buildDrawingCache();
        return mLayShareAll.getDrawingCache();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void back(View v) {
		back();
	}
	
	/**
	 * Sends the member key, "4", zeros and the displayed count. finish() runs at once without
	 * waiting for the reply, and the callback only logs.
	 */
	public void back(){
		//上传数据
		OtherController.getInstance().addDayFood(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int statusCode, Object response) {
				super.onSuccess(statusCode, response);
				YSLog.d("TAG", "饮水杯数上传成功 = " + mTxtWaterNum.getText().toString());
			}

			@Override
			public void onFailue(int statusCode, Object response, Throwable throwable) {
				super.onFailue(statusCode, response, throwable);
			}
		}, UserUtil.getMemberKey(), "4", "0", "0", "0", mTxtWaterNum.getText().toString(), "0");
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// back() uploads and finishes; the key event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards the result to the share SDK's SSO handler registered for this request code, if
		// there is one.
		UMSsoHandler ssoHandler = mController.getConfig()
				.getSsoHandler(requestCode);
		if (null != ssoHandler) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	/**
	 * A null context is ignored and nothing is started.
	 */
	public static void startActivityMySelf(Context context) {
		if (null != context) {
			Intent intent = new Intent(context, WaterActivity.class);
			context.startActivity(intent);
		}
	}
	
	@OnClick(R.id.lay_water_setting)
	public void onClickSetTarget(View v) {
		// Opens the target screen with the current target passed as a string.
		TargetWaterActivity.startActivityMySelf(mActivity, mWaterNumTarget + "");
	}
	
	/**
	 * 设置水杯目标事件总线
	 * @param event
	 */
	public void onEventMainThread(UpdataWater event) {
		// Reloads the target from storage and redraws the whole screen with it.
		mWaterNumTarget = MySharedPreferencesMgr.getWaterNumTarget();
		setData();
	};
}
