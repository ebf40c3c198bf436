/*
 * Shows the refund application screen for a single order. It reads the order number and id from
 * the launch intent, fetches the order detail through StoreController, then fills the labels and
 * enables the submit button. Tapping submit opens a confirm dialog, and confirming sends the
 * refund request. On success the screen posts an OrderModel event on the default EventBus, sets
 * OrderDetailActivity.RESULT_CODE as its result, opens the refund schedule screen and finishes.
 * The two static launchers refuse to start it without a context and non-empty order number and id.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.StoreController;
import com.renmelin.ailing.sline.module.sline.ui.model.OrderDetailModel;
import com.renmelin.ailing.sline.module.sline.ui.model.OrderModel;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;

import de.greenrobot.event.EventBus;

/**
 *  申请退款页面
 */
public class ApplyRefundActivity extends YesshouActivity
{

	@ViewInject(R.id.tv_main_title)
	TextView mTxtTitle;

	@ViewInject(R.id.tv_order_num)
	TextView mTxtOrderNum;

	@ViewInject(R.id.tv_shop_name)
	TextView mTxtShopName;

	@ViewInject(R.id.tv_refund_name)
	TextView mTxtRefundName;

	@ViewInject(R.id.tv_refund_num)
	TextView mTxtRefundNum;

	@ViewInject(R.id.tv_price_total)
	TextView mTxtPriceTotal;

	@ViewInject(R.id.tv_price_deduct)
	TextView mTxtPriceDeduct;

	@ViewInject(R.id.tv_price_refund)
	TextView mTxtPriceRefund;


	@ViewInject(R.id.tv_submit)
	TextView mTxtRefund;

	@ViewInject(R.id.tv_rule)
	TextView mTxtRule;

	public static final String INTENT_ORDER_NO = "intent_order_no";
	public static final String INTENT_ORDER_ID = "intent_order_id";

	public static final int REQUEST_CODE  = 1;


	public OrderDetailModel mOrderDetail;

	public String mOrderNo;
	public String mOrderId;

	@Override
	public void initView(Bundle savedInstanceState)
	{

		setContentView(R.layout.activity_apply_refund);
		super.initView(savedInstanceState);
	}

	@Override
	public void initListener()
	{

		super.initListener();

	}

	@Override
	protected void initData()
	{

		mTxtTitle.setText(mResources.getString(R.string.activity_title_apply_refund));

		// Both extras are guaranteed non-empty only when the screen is opened through the static
		// launchers below, which put them under these same keys.
		mOrderNo = getIntent().getStringExtra(INTENT_ORDER_NO);
		mOrderId = getIntent().getStringExtra(INTENT_ORDER_ID);

		getOrderDetail();

	}


	public void getOrderDetail(){

		StoreController.getInstance().orderDetail(this, new UICallbackImpl(){
			@Override
			public void onSuccess(int code, Object object)
			{
				super.onSuccess(code, object);

				// The detail is stored before setData runs, because setData reads every displayed
				// value from this field.
				mOrderDetail = (OrderDetailModel)object;

				setData();
			}

			@Override
			public void onFailue(int responseCode, Object cause, Throwable error)
			{
				super.onFailue(responseCode, cause, error);
			}
		}, mOrderId, mOrderNo);

	}


	public void setData(){

		// The txt_order_num resource is used as a format pattern with the order number filled in.
		mTxtOrderNum.setText(String.format(mResources.getString(R.string.txt_order_num), mOrderDetail.orderNo));

		mTxtShopName.setText(mOrderDetail.shopName);
		mTxtRefundName.setText(mOrderDetail.goodName);
		// The quantity is shown with an "x" prefix, so a quantity of 2 displays as "x2".
		mTxtRefundNum.setText("x"+mOrderDetail.quantity);

		// The total, the deduction and the refund amount all go through the same txt_price
		// pattern, each with its own value from the detail model.
		mTxtPriceTotal.setText(String.format(mResources.getString(R.string.txt_price), mOrderDetail.getTotalPrice()));
		mTxtPriceDeduct.setText(String.format(mResources.getString(R.string.txt_price), mOrderDetail.discountedPrice));
		mTxtPriceRefund.setText(String.format(mResources.getString(R.string.txt_price), mOrderDetail.getPriceNeedPay()));


		// The submit button is made fully opaque and clickable only here, after the detail has
		// been loaded and shown.
		mTxtRefund.setAlpha(1f);
		mTxtRefund.setEnabled(true);

	}


	public boolean refund(){

		// The result is returned to callers, but the confirm handler ignores it.
		return StoreController.getInstance().refund(this, new UICallbackImpl()
		{
			@Override
			public void onSuccess(int code, Object object)
			{
				super.onSuccess(code, object);

				// Listeners on the order list are told about the change before this screen closes.
				notifyOrderList();  // 更新一下我的订单列表的数据

				setResult(OrderDetailActivity.RESULT_CODE);

				removeProgressDialog();
				// The schedule screen is opened with REQUEST_CODE, which onActivityResult below
				// treats as a signal to close this screen.
				RefundScheduleActivity.startActivityForResultMySelf(ApplyRefundActivity.this, mOrderId, REQUEST_CODE);
				finish();
			}

			@Override
			public void onFailue(int responseCode, Object cause, Throwable error)
			{
				super.onFailue(responseCode, cause, error);
				removeProgressDialog();
				// Failures are handed to ExceptionUtil and the user stays on this screen, so they
				// can try again.
				ExceptionUtil.catchException(error, ApplyRefundActivity.this);
			}
		}, mOrderId);
	}

	private void notifyOrderList()
	{
		// Only the two status fields are set and every other field keeps its default. Subscribers
		// to OrderModel on the default bus receive this object.
		OrderModel order = new OrderModel();
		order.states = "3";
		order.commentStatus = "2";
		EventBus.getDefault().post(order);
	}


	/**
	 *【申请退款】
	 */
	@OnClick(R.id.tv_submit)
	public void onClickSubmit(View v){

		// The refund request is sent only after the user confirms in the dialog; dismissing it
		// sends nothing.
		PromptDialog dialog = new PromptDialog(ApplyRefundActivity.this, PromptDialog.TAG_REFUND_COMFIRM, new PromptDialog.Confirm() {
			@Override
			public void onClickConfirm() {

				refund();
			}
		});

		dialog.show();


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		switch (requestCode) {
			// Any result that comes back from a screen started with REQUEST_CODE also closes this
			// screen; other request codes are ignored.
			case REQUEST_CODE:
				finish();
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}


	public static void startActivityMySelf(Context context, String orderNo, String orderId){

		// If the context is null or either identifier is empty, the method returns without
		// launching and gives no feedback.
		if (context == null|| YSStrUtil.isEmpty(orderNo) || YSStrUtil.isEmpty(orderId))
		{
			return;
		}

		Intent intent = new Intent(context, ApplyRefundActivity.class);
		intent.putExtra(INTENT_ORDER_NO, orderNo);
		intent.putExtra(INTENT_ORDER_ID, orderId);
		context.startActivity(intent);
	}

	public static void startActivityMySelfForResult(Activity activity, String orderNo, String orderId, int requestCode){

		// This applies the same guard as startActivityMySelf, but the result comes back to the
		// calling activity under its own requestCode.
		if (activity == null || YSStrUtil.isEmpty(orderNo) || YSStrUtil.isEmpty(orderId))
		{
			return;
		}

		Intent intent = new Intent(activity, ApplyRefundActivity.class);
		intent.putExtra(INTENT_ORDER_NO, orderNo);
		intent.putExtra(INTENT_ORDER_ID, orderId);
		activity.startActivityForResult(intent, requestCode);
	}



}
