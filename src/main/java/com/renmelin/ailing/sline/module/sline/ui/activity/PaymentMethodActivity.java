/*
 * Lets a logged-in user pick Alipay or WeChat and pay an order through Ping++ within a 30-minute
 * window. initData reads the launch extras into the m* fields, and the row clicks set the channel
 * in mPayMethod. Submitting sends these to StoreController.payOrder, and the returned charge goes
 * to Pingpp.createPayment. The result arrives in onActivityResult, which on success opens
 * PaymentSuccessActivity and finishes. A CountDownTimer started in initData shows the remaining
 * time; when it runs out it disables submit and sets isInvalidOrder, which lets back leave without
 * the cancel prompt.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pingplusplus.android.Pingpp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.app.Constants;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.common.util.LoginUtil;
import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.ailing.sline.module.sline.controller.StoreController;
import com.renmelin.ailing.sline.module.sline.ui.model.PingChargeModel;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

/**
 * 支付方式
 */

public class PaymentMethodActivity extends YesshouActivity {

    /**
     * Extra keys written by the two static launchers and read back in initIntent; both sides must
     * use these same constants.
     */
    public static final String INTENT_BUSID = "intent_busid";

    public static final String INTENT_SHOPID = "intent_shopid";

    public static final String INTENT_BUYAMOUNT = "intent_buyamount";

    public static final String INTENT_BUSTYPE = "intent_bustype";

    public static final String INTENT_CARDFREE = "intent_cardfree";

    public static final String INTENT_AMOUNT_MONEY = "intent_amount_money";

    /**
     * Channel code sent to the payment server, either "alipay" or "wx"; set by the two row clicks
     * and checked in payOrder before the WeChat install test.
     */
    private String mPayMethod = "alipay";

    // 订单金额
    @ViewInject(R.id.tv_amount)
    TextView mTxtAmount;

    // 确认付款
    @ViewInject(R.id.tv_submit)
    TextView mTxtSubmit;

    // 支付宝
    @ViewInject(R.id.iv_pay_ali)
    ImageView mImgPayAli;

    // 微信支付
    @ViewInject(R.id.iv_pay_wechat)
    ImageView mImgPayWechat;

    // 关闭
    @ViewInject(R.id.ib_back)
    ImageButton mIbBack;

    // 标题
    @ViewInject(R.id.tv_main_title)
    TextView mTxtTitle;

    // 时间倒计时
    @ViewInject(R.id.tv_time_count)
    TextView mTxtTimeCount;

    /**
     * Copied from the launch extras in initIntent; all but mAmountMoney go unchanged into
     * payOrder, while mAmountMoney is reformatted for display and handed to the success screen.
     */
    public String mBusType;
    public String mBusId;
    public String mShopId;
    public String mBuyAmount;
    public String mCardfree;
    public String mAmountMoney;

    /**
     * Server charge from the last successful payOrder call; its order number, channel text and
     * time feed the success screen, so it must be set before a success result is handled.
     */
    public PingChargeModel mCharge;

    /**
     * Result code set on success, so a caller that used startActivityForResultMySelf can tell the
     * payment went through.
     */
    public static final int RESULT_CODE_PAY_METHOD = 2002;

    // 倒计时的时间 30分钟
    public static final long COUNT_TIME_ALL = 1000 * 60 * 30 ;
    /**
     * One tick per second, so the displayed countdown changes once a second.
     */
    public static final long COUNT_TIME_INTERVAL = 1000;
    // 倒计时
    public CountDownTimer mCountDownTimer;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payment_method);
        super.initView(savedInstanceState);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        // Extras must be read first, because mAmountMoney is null until initIntent fills it and is
        // reformatted just below.
        initIntent();
        initTitle();
        initCountDownTimer();
        // The amount string is normalized through the Utils parse and two-decimal helpers; this
        // reformatted value is also what the success screen later receives.
        mAmountMoney = Utils.retainTwoDecimals(Utils.parseFloat(mAmountMoney));
        mTxtAmount.setText(String.format(mResources.getString(R.string.pay_amount), mAmountMoney));
    }

    // 初始化倒计时
    public void initCountDownTimer() {

        // The extra 200 ms offsets the short delay before the first tick. With 1,800,200 ms the
        // first tick lands just above 1,800,000, which truncates to 1800 seconds. A bare 1,800,000
        // would give about 1,799,999 and show 1799.
        mCountDownTimer = new CountDownTimer(COUNT_TIME_ALL + 200, COUNT_TIME_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, so milliseconds become whole seconds by
                // truncation; for example, 59,999 ms shows as 59 seconds.
                mTxtTimeCount.setText(String.format(mResources.getString(R.string.pay_time), TimesUtil.formatTime((int) millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {

                // 订单已失效
                mTxtTimeCount.setBackgroundColor(Color.RED);
                mTxtTimeCount.setText("订单失效！请重新下单");

                // 确定按钮禁用
                mTxtSubmit.setAlpha(0.5f);
                mTxtSubmit.setEnabled(false);

                // Once set, back and onBackPressed close without the cancel prompt; nothing resets
                // it, so an expired screen stays expired.
                isInvalidOrder = true;
            }

        };

        mCountDownTimer.start();
    }

    boolean isInvalidOrder = false;

    private void initIntent() {
        Intent intent = getIntent();
        mBusType = intent.getStringExtra(INTENT_BUSTYPE);
        mBusId = intent.getStringExtra(INTENT_BUSID);
        mShopId = intent.getStringExtra(INTENT_SHOPID);
        mBuyAmount = intent.getStringExtra(INTENT_BUYAMOUNT);
        mAmountMoney = intent.getStringExtra(INTENT_AMOUNT_MONEY);
        mCardfree = intent.getStringExtra(INTENT_CARDFREE);
    }

    private void initTitle() {
        mIbBack.setImageResource(R.mipmap.icon_login_close);
        mTxtTitle.setText(mResources.getString(R.string.activity_title_payment_method));
    }

    @Override
    public void back(View v) {

        // An expired order closes directly; otherwise the user must confirm in the cancel prompt,
        // and confirming only finishes this screen.
        if (isInvalidOrder) {
            super.back(v);
        } else {
            new PromptDialog(this, PromptDialog.TAG_CANCEL_PAYMENT, new PromptDialog.Confirm() {
                @Override
                public void onClickConfirm() {
                    finish();
                }
            }).show();
        }
    }

    @Override
    public void onBackPressed() {

        // Same rule as back, applied to the system back key.
        if (isInvalidOrder) {
            super.onBackPressed();
        } else {
            new PromptDialog(this, PromptDialog.TAG_CANCEL_PAYMENT, new PromptDialog.Confirm() {
                @Override
                public void onClickConfirm() {
                    finish();
                }
            }).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so onTick and onFinish no longer touch this screen's views after it is
        // destroyed.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    @OnClick(R.id.tv_submit)
    public void onClickSubmit(View v) {
        payOrder();
    }

    @OnClick(R.id.row_pay_wechat)
    public void onClickWechat(View v) {
        mPayMethod = "wx";
        setPayMethodSel();
    }

    @OnClick(R.id.row_pay_ali)
    public void onClickAli(View v) {
        mPayMethod = "alipay";
        setPayMethodSel();
    }

    /**
     * 创建订单接口
     */
    public void payOrder() {

        // Only the WeChat channel is checked for an installed app; Alipay goes straight to the
        // server request.
        if ("wx".equals(mPayMethod)) {
            // 先判断是否安装微信
            if (!Utils.isWeixinAvilible(this)) {
                showToastDialog("您尚未安装微信！");
                return;
            }
        }

        // Creates the order server-side from the business fields and the selected channel; the
        // progress dialog is removed on both outcomes.
        httpLoad(StoreController.getInstance().payOrder(this, new UICallbackImpl() {
            @Override
            public void onSuccess(int callbackId, Object result) {
                super.onSuccess(callbackId, result);
                removeProgressDialog();
                // The result is cast without a type check, so the controller must deliver a
                // PingChargeModel for this call.
                mCharge = (PingChargeModel) result;
                YSLog.d("TAG", "mCharge = " + mCharge.payOrdercharge);
                // Hands the charge string to the Ping++ SDK, which runs the chosen wallet and
                // reports back through onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(PaymentMethodActivity.this, mCharge.payOrdercharge);
            }

            @Override
            public void onFailue(int callbackId, Object result, Throwable t) {
                super.onFailue(callbackId, result, t);
                // On failure the error goes to the shared exception handler and the user stays
                // here to try again.
                ExceptionUtil.catchException(t, PaymentMethodActivity.this);
                removeProgressDialog();
                YSLog.d("TAG", " payOrder onFailue");
            }

        }, mBusType, mBusId, mShopId, mPayMethod, mBuyAmount, mCardfree));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Extras are read only for RESULT_OK; any other result code is ignored without a
            // message.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                if ("success".equals(result)) {
                    setResult(RESULT_CODE_PAY_METHOD);
                    // For bus type "5", a BUY_CARD_SUCC event is also posted before the success
                    // screen opens.
                    if ("5".equals(mBusType)) {
                        EventBus.getDefault().post(Constants.BUY_CARD_SUCC);
                    }
                    // Uses the reformatted amount and the stored charge, then finishes this screen
                    // so the paid order is no longer shown.
                    PaymentSuccessActivity.startActivityMySelf(this, mAmountMoney,
                            mCharge.orderNo, mCharge.getPayMethodStr(), mCharge.orderTime);
                    finish();
                } else if ("fail".equals(result)) {
                    showToastDialog("支付失败！");
                } else if ("cancel".equals(result)) {
                    // 取消不提示
                } else if ("invalid".equals(result)) {
                    showToastDialog("支付未初始化！");
                }
                // Logged for every RESULT_OK outcome, including cancel and any unlisted result
                // string.
                YSLog.d("TAG", "支付信息 = " + result + ",errorMsg = " + errorMsg + ",extraMsg = " + extraMsg);
            }
        }
    }

    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Any value other than "alipay" highlights the WeChat row, so the icons always show exactly
     * one selected channel.
     */
    public void setPayMethodSel() {
        if ("alipay".equals(mPayMethod)) {
            mImgPayAli.setImageResource(R.mipmap.icon_payment_method_sel);
            mImgPayWechat.setImageResource(R.mipmap.icon_payment_method_unsel);
        } else {
            mImgPayAli.setImageResource(R.mipmap.icon_payment_method_unsel);
            mImgPayWechat.setImageResource(R.mipmap.icon_payment_method_sel);
        }
    }

    /**
     * 微信是否安装且支持
     *
     * @return 是否支持
     */
    private boolean isWXAppInstalledAndSupported() {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        return msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
    }

    /**
     * Starts this screen only when context is non-null and all six strings are non-empty;
     * otherwise nothing happens. A user who is not logged in is sent to LoginActivity instead, and
     * the payment details are not carried over.
     */
    public static void startActivityMySelf(Context context, String busType, String busId,
            String shopId, String buyAmount, String cardFree, String amountMoney) {
        if (null != context && !YSStrUtil.isEmpty(busType) && !YSStrUtil.isEmpty(amountMoney)
            && !YSStrUtil.isEmpty(busId) && !YSStrUtil.isEmpty(shopId) && !YSStrUtil.isEmpty(buyAmount)
            && !YSStrUtil.isEmpty(cardFree)) {
            if (!LoginUtil.isLogin()) {
                context.startActivity(new Intent(context, LoginActivity.class));
            } else {
                Intent intent = new Intent(context, PaymentMethodActivity.class);
                intent.putExtra(INTENT_BUSTYPE, busType);
                intent.putExtra(INTENT_BUSID, busId);
                intent.putExtra(INTENT_SHOPID, shopId);
                intent.putExtra(INTENT_BUYAMOUNT, buyAmount);
                intent.putExtra(INTENT_AMOUNT_MONEY, amountMoney);
                intent.putExtra(INTENT_CARDFREE, cardFree);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same checks as startActivityMySelf but without the login check; the caller gets the result
     * under requestCode, with RESULT_CODE_PAY_METHOD after a successful payment.
     */
    public static void startActivityForResultMySelf(Activity context, String busType, String busId,
            String shopId, String buyAmount, String cardFree, String amountMoney, int requestCode) {
        if (null != context && !YSStrUtil.isEmpty(busType) && !YSStrUtil.isEmpty(amountMoney)
            && !YSStrUtil.isEmpty(busId) && !YSStrUtil.isEmpty(shopId) && !YSStrUtil.isEmpty(buyAmount)
            && !YSStrUtil.isEmpty(cardFree)) {
            Intent intent = new Intent(context, PaymentMethodActivity.class);
            intent.putExtra(INTENT_BUSTYPE, busType);
            intent.putExtra(INTENT_BUSID, busId);
            intent.putExtra(INTENT_SHOPID, shopId);
            intent.putExtra(INTENT_BUYAMOUNT, buyAmount);
            intent.putExtra(INTENT_AMOUNT_MONEY, amountMoney);
            intent.putExtra(INTENT_CARDFREE, cardFree);
            context.startActivityForResult(intent, requestCode);
        }
    }
}
