/*
 * Shows one order's details, fetched by the ids that arrive as Intent extras. initData reads the
 * ids and asks StoreController for the order. A non-null OrderDetailModel in the success callback
 * is kept in mOrderDetailModel, which every fill method reads. onRequestFinish then fills the
 * shared fields, then the sections for the order type, then the refund button. A result of
 * RESULT_CODE from the refund screen closes this screen.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.util.ExceptionUtil;
import com.renmelin.ailing.sline.module.sline.controller.StoreController;
import com.renmelin.ailing.sline.module.sline.ui.model.OrderDetailModel;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;

/**
 * The mType and mOrderDetailModel fields stay null until a request succeeds, so the fill methods
 * may only run from onRequestFinish.
 */
public class OrderDetailActivity extends YesshouActivity {
    /**
     * Holds this activity, so anonymous callbacks and listeners can pass it as a Context without
     * qualifying OrderDetailActivity.this.
     */
    private YesshouActivity mActivity;

    @BindView(R.id.lay_card)
    public LinearLayout mLayCard;
    @BindView(R.id.lay_team_buy)
    public LinearLayout mLayTeamBuy;
    @BindView(R.id.lay_yan_code)
    public LinearLayout mLayYanCode;
    @BindView(R.id.lay_camp)
    public LinearLayout mLayCamp;
    @BindView(R.id.lay_course_start)
    public LinearLayout mLayCourse;
    @BindView(R.id.tv_main_title)
    public TextView mTxtMainTitle;

    @BindView(R.id.tv_yan_no)
    public TextView mTxtYanNo;
    @BindView(R.id.tv_order_no)
    public TextView mTxtOrderNo;
    @BindView(R.id.tv_order_name)
    public TextView mTxtOrder;
    @BindView(R.id.tv_pay_status)
    public TextView mTxtPaStatus;
    @BindView(R.id.tv_goods_num)
    public TextView mTxtGoodsNum;
    @BindView(R.id.tv_shop_name)
    public TextView mTxtShopName;
    @BindView(R.id.tv_date)
    public TextView mTxtDate;
    @BindView(R.id.iv_refund)
    public ImageView mImgRefund;
    @BindView(R.id.tv_time_remain)
    public TextView mTxtTimesRemain;
    @BindView(R.id.tv_team_no)
    public TextView mTxTeamNo;

    @BindView(R.id.tv_time_start)
    public TextView mTxTimeStart;
    @BindView(R.id.tv_time_long)
    public TextView mTxTimeLong;
    @BindView(R.id.tv_course_start)
    public TextView mTxtCourseStart;
    @BindView(R.id.tv_good_price)
    public TextView mTxtGoodPrice;
    @BindView(R.id.tv_goods_no)
    public TextView mTxtGoodNo;
    @BindView(R.id.tv_sale)
    public TextView mTxtSale;
    @BindView(R.id.tv_pay_time)
    public TextView mTxtPayTime;
    @BindView(R.id.tv_pay_money)
    public TextView mTxtPayMoney;

    private OrderDetailModel mOrderDetailModel;
    private String mOrderId;
    private String mType;
    private String mOrderNo;
   /**
    * Result code that, when returned to onActivityResult, makes this screen finish.
    */
   public static int RESULT_CODE = 0x29;
   /**
    * Request code passed to ApplyRefundActivity when the refund button is tapped.
    */
   public static int REQUEST_CODE = 0x35;
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the @BindView fields would not find
        // their views.
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        mActivity = this;
        mTxtMainTitle.setText(mResources.getString(R.string.activity_order_detail));
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        // Each extra is read only if present, so a missing one leaves its field null and it is
        // still passed on to the request.
        if(intent.hasExtra("orderId")){
            mOrderId = intent.getStringExtra("orderId");
        }
        if(intent.hasExtra("orderNo")){
            mOrderNo = intent.getStringExtra("orderNo");
        }
        getOrderDetail();
    }

    /**
     * Results come back through UICallbackImpl: onSuccess casts the Object to OrderDetailModel,
     * and a null result leaves the screen empty; onFailue hands the Throwable to ExceptionUtil
     * with this activity.
     */
    private void getOrderDetail() {
        StoreController.getInstance().orderDetail(mActivity, new UICallbackImpl(){
            @Override
            public void onSuccess(int what, Object obj) {
                super.onSuccess(what, obj);
                mOrderDetailModel = (OrderDetailModel)obj;
                if(null != mOrderDetailModel) {
                    onRequestFinish();
                }
            }

            @Override
            public void onFailue(int what, Object data, Throwable throwable) {
                super.onFailue(what, data, throwable);
                ExceptionUtil.catchException(throwable, mActivity);
            }
        }, mOrderId, mOrderNo);
    }

    private void onRequestFinish() {
        // mType must be set here, before setDiffDateByType switches on it.
        mType = mOrderDetailModel.type;

        // Order matters: shared fields first, then the type sections that toggle visibility, then
        // the refund button that reads states.
        setCommonDate();
        setDiffDateByType();
        setBtnClickByStatus();
    }

    private void setBtnClickByStatus() {
        // Only states "2" gets the apply-refund button; any other value, including null, gets the
        // refund-progress button.
        if("2".equals(mOrderDetailModel.states)) {
            onClickToRefund();
        } else {
            onClickToRefundSchedule();
        }
    }

    private void onClickToRefundSchedule() {
        mImgRefund.setImageResource(R.mipmap.icon_pay_progress);
        mImgRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefundScheduleActivity.startActivityMySelf(mActivity,mOrderDetailModel.orderId);
            }
        });
    }

    private void onClickToRefund() {
        mImgRefund.setImageResource(R.mipmap.icon_refund);
        mImgRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result with REQUEST_CODE, so that onActivityResult can close this
                // screen after a refund is applied.
                ApplyRefundActivity.startActivityMySelfForResult(OrderDetailActivity.this,mOrderDetailModel.orderNo,
                        mOrderDetailModel.orderId,REQUEST_CODE);
            }
        });
    }

    private void setDiffDateByType() {

        // Types other than "4" to "7" match no case, so every section keeps the visibility set in
        // the layout XML.
        switch (mType){
            case "4"://团购
                setTuanData();
                break;

            case "5"://卡
                setCardData();
                break;

            case "6"://训练营
                setCampData();
                break;

            case "7"://联盟
                setLeagueData();
                break;
        }

    }

    private void setTuanData() {
        mLayCard.setVisibility(View.GONE);
        mTxTeamNo.setText(mOrderDetailModel.tuanCode);
        mLayCamp.setVisibility(View.GONE);
        mTxtGoodNo.setText("团购券号：");
        mTxTeamNo.setText(mOrderDetailModel.tuanCode);
        // The course-start row shows only when dateTime is non-empty; for example, an empty
        // dateTime hides the row entirely instead of showing just the label.
        if(!YSStrUtil.isEmpty(mOrderDetailModel.dateTime)){
            mLayCourse.setVisibility(View.VISIBLE);
            mTxtCourseStart.setText("开课时间："+mOrderDetailModel.dateTime);
        } else {
            mLayCourse.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike setCampData, this shows the course-start row rather than the camp row, and it writes
     * dateTime whether or not it is empty.
     */
    private void setLeagueData() {
        mLayCard.setVisibility(View.GONE);
        mLayCamp.setVisibility(View.GONE);
        mLayCourse.setVisibility(View.VISIBLE);
        mLayTeamBuy.setVisibility(View.VISIBLE);
        mTxtCourseStart.setText("开课时间："+mOrderDetailModel.dateTime);
        mTxTimeLong.setText("周期时长："+mOrderDetailModel.period);
        mTxTeamNo.setText(mOrderDetailModel.tuanCode);
    }

    /**
     * Shows the camp row with its own start-time text, hides the course-start row, and shares the
     * period and tuanCode fields with setLeagueData.
     */
    private void setCampData() {
        mLayCard.setVisibility(View.GONE);
        mLayCamp.setVisibility(View.VISIBLE);
        mLayCourse.setVisibility(View.GONE);
        mLayTeamBuy.setVisibility(View.VISIBLE);
        mTxTimeStart.setText("开课时间："+mOrderDetailModel.dateTime);
        mTxTimeLong.setText("周期时长："+mOrderDetailModel.period);
        mTxTeamNo.setText(mOrderDetailModel.tuanCode);
    }

    /**
     * The card section is shown first, then hidden again when shouldShowValidateTime returns
     * false; the verification code row stays visible either way.
     */
    private void setCardData() {
        mLayCard.setVisibility(View.VISIBLE);
        mLayYanCode.setVisibility(View.VISIBLE);
        mTxtYanNo.setText(mOrderDetailModel.tuanCode);
        if(mOrderDetailModel.shouldShowValidateTime()){
            showValidateTimeAndLeftTime();
        } else {
            mLayCard.setVisibility(View.GONE);
        }

        mLayCamp.setVisibility(View.GONE);
        mLayCourse.setVisibility(View.GONE);
        mLayTeamBuy.setVisibility(View.GONE);
    }

    private void showValidateTimeAndLeftTime() {
        mLayCard.setVisibility(View.VISIBLE);
        // Each of the date and remaining-count views is made visible only when its value is
        // non-empty; an empty value leaves that view as the layout set it.
        if(!YSStrUtil.isEmpty(mOrderDetailModel.cardDateTime)) {
            mTxtDate.setVisibility(View.VISIBLE);
            mTxtDate.setText("有效期限：" + mOrderDetailModel.cardDateTime);
        }
        if(!YSStrUtil.isEmpty(mOrderDetailModel.leftTime)) {
            mTxtTimesRemain.setVisibility(View.VISIBLE);
            mTxtTimesRemain.setText("剩余次数：" + mOrderDetailModel.leftTime);
        }
    }

    private void setCommonDate() {
        mTxtOrderNo.setText("订单编号：" + mOrderDetailModel.orderNo);
        mTxtOrder.setText(mOrderDetailModel.goodName);
        mTxtGoodsNum.setText("×" + mOrderDetailModel.quantity);
        mTxtShopName.setText(mOrderDetailModel.shopName);
        // Prices come from the model's getters, put into the money_formatter and
        // money_formatter_two string resources by String.format.
        mTxtGoodPrice.setText(String.format(mResources.getString(R.string.money_formatter), mOrderDetailModel.getTotalPrice()));
        mTxtSale.setText(String.format(mResources.getString(R.string.money_formatter_two),mOrderDetailModel.getFormatDiscountedPrice()));
        mTxtPayMoney.setText(String.format(mResources.getString(R.string.money_formatter),mOrderDetailModel.getPriceNeedPay()));
        mTxtPaStatus.setText(mOrderDetailModel.getPayStatusDesc());
        mTxtPayTime.setText(mOrderDetailModel.orderTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any launched screen that returns RESULT_CODE closes this
        // one.
        if(resultCode == RESULT_CODE) {
            finish();
        }
    }

    public static  void startActivityMyself(Context context,String orderId,String orderNo) {
        // Nothing is started when the context is null or either id is empty, and the caller gets
        // no sign of it.
        if(null != context && !YSStrUtil.isEmpty(orderId) && !YSStrUtil.isEmpty(orderNo)) {
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("orderId",orderId);
            intent.putExtra("orderNo",orderNo);
            context.startActivity(intent);
        }
    }
}
