/*
 * Shows the receipt after a successful payment. The amount, order number, channel and time arrive
 * as launch extras, which initData reads and writes to the text views. The title-bar button opens
 * the user's order list. startActivityMySelf is the entry point and needs a non-null context plus
 * a non-empty amount and channel.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.module.sline.util.Utils;
import com.renmelin.toothin.util.YSStrUtil;

/**
 * 支付成功
 */
public class PaymentSuccessActivity extends YesshouActivity {

    // 提示
    @ViewInject(R.id.tv_hint)
    TextView mTxtHint;

    // 支付状态
    @ViewInject(R.id.tv_payment_status)
    TextView mTxtPaymentStatus;

    // 金额
    @ViewInject(R.id.tv_amount)
    TextView mTxtAmount;

    // 订单编号
    @ViewInject(R.id.tv_order_num)
    TextView mTxtOrderNum;

    // 支付方式
    @ViewInject(R.id.tv_payment_method)
    TextView mTxtPaymentMethod;

    // 支付时间
    @ViewInject(R.id.tv_payment_time)
    TextView mTxtPaymentTime;

    /**
     * Extra keys shared by startActivityMySelf and initIntent; both must use these same constants.
     */
    public static final String INTENT_AMOUNT_MONEY = "intent_amount_money";

    public static final String INTENT_PAY_CHANNEL = "intent_pay_channel";

    public static final String INTENT_ORDER_NO = "intent_order_no";

    public static final String INTENT_ORDER_TIME = "intent_order_time";

    @ViewInject(R.id.tv_main_title)
    TextView mTxtTitle;//标题

    @ViewInject(R.id.tv_main_right)
    TextView mTxtViewOrder;//我的订单

    String mAmountMoney;

    String mPayChannel;

    String mOrderNo;

    String mOrderTime;

    /**
     * Holds this screen, set in initView, and is used as the context for opening the order list.
     */
    private YesshouActivity activity;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payment_success);
        super.initView(savedInstanceState);

        activity = this;
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        initIntent();
        initTitle();
        setData();
    }

    private void initIntent() {
        Intent intent = getIntent();
        mAmountMoney = intent.getStringExtra(INTENT_AMOUNT_MONEY);
        mPayChannel = intent.getStringExtra(INTENT_PAY_CHANNEL);
        mOrderNo = intent.getStringExtra(INTENT_ORDER_NO);
        mOrderTime = intent.getStringExtra(INTENT_ORDER_TIME);
    }

    private void initTitle() {
        // The right-hand title view, hidden by default, is shown here as the order-list link
        // handled by onClickViewOrder.
        mTxtViewOrder.setVisibility(View.VISIBLE);
        mTxtViewOrder.setText(mResources.getString(R.string.txt_view_order));
        mTxtTitle.setText(mResources.getString(R.string.activity_title_payment_success));
    }

    private void setData() {
        // The amount goes through the same Utils helpers as on the payment screen; order number
        // and time are shown as received and may be null, since the launcher does not check them.
        mAmountMoney = Utils.retainTwoDecimals(Utils.parseFloat(mAmountMoney));
        mTxtAmount.setText(String.format(mResources.getString(R.string.txt_price), mAmountMoney));
        mTxtOrderNum.setText(mOrderNo);
        mTxtPaymentMethod.setText(mPayChannel);
        mTxtPaymentTime.setText(mOrderTime);
    }

    @OnClick(R.id.tv_main_right)
    public void onClickViewOrder(View v) {
        MyOrderActivity.startActivityMyself(activity);
    }

    public String getPaymentMethod(String pay_method) {
        return "alipay".equals(pay_method) ? "支付宝" : "wx".equals(pay_method) ? "微信" : "卡支付";
    }

    // 启动自己
    public static void startActivityMySelf(Context context, String amountMoney, String orderNo, String payChannel,
            String orderTime) {
        // Does nothing when context is null or the amount or channel is empty; orderNo and
        // orderTime are passed on even if empty.
        if (null != context && !YSStrUtil.isEmpty(amountMoney) && !YSStrUtil.isEmpty(payChannel)) {
            Intent intent = new Intent(context, PaymentSuccessActivity.class);
            intent.putExtra(INTENT_AMOUNT_MONEY, amountMoney);
            intent.putExtra(INTENT_ORDER_NO, orderNo);
            intent.putExtra(INTENT_PAY_CHANNEL, payChannel);
            intent.putExtra(INTENT_ORDER_TIME, orderTime);
            context.startActivity(intent);
        }
    }
}
