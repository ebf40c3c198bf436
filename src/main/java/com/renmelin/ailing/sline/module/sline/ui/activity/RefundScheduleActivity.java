/*
 * Shows refund progress for one order id passed in the intent. initData requests the refund record
 * from StoreController, and the success callback stores a RefundQueryModel. setData then fills the
 * "applied" step, switches the icons and the connecting line when the refund has succeeded, and
 * styles the detail note by whether the card was used. The title-bar phone icon takes the model's
 * phone number, asks for CALL_PHONE if needed, and places the call only after a confirmation
 * dialog.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.common.ui.activity.YesshouActivity;
import com.renmelin.ailing.sline.common.ui.view.dialog.PromptDialog;
import com.renmelin.ailing.sline.module.sline.controller.StoreController;
import com.renmelin.ailing.sline.module.sline.ui.model.RefundQueryModel;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;

/**
 * 退款进展
 */

public class RefundScheduleActivity extends YesshouActivity
{
    @ViewInject(R.id.iv_back)
    ImageView mImgBack;
    @ViewInject(R.id.tv_main_title)
    TextView mTxtTitle;

    @ViewInject(R.id.iv_title_right)
    ImageView mImgPhone;
    @ViewInject(R.id.tv_order_num)
    TextView mTxtOrderNum;
    @ViewInject(R.id.tv_apply_refund)
    TextView mTxtApplyRefund;
    @ViewInject(R.id.tv_refund_success)
    TextView mTxtRefundSuccess;
    @ViewInject(R.id.tv_detail)
    TextView mTxtDetail;
    @ViewInject(R.id.iv_apply_refund)
    ImageView mImgApplyRefund;
    @ViewInject(R.id.iv_refund_success)
    ImageView mImgRefundSuccess;
    @ViewInject(R.id.view_vertical_line)
    View mViewLine;


    /**
     * Kept as a field because the permission result arrives in a separate callback that still
     * needs the number.
     */
    private String mPhoneUri;

    public static final String INTENT_ORDER_ID="intent_order_id";
    public RefundQueryModel mRefundModer;
    public String mOrderId;


    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_refund_schedule);
        super.initView(savedInstanceState);
    }



    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initData() {
        initTitle();
        // Read without a guard here. Both launch helpers below refuse to start the screen with an
        // empty id.
        mOrderId=getIntent().getStringExtra(INTENT_ORDER_ID);
        // The boolean returned by the controller call is passed to httpLoad. Both callbacks remove
        // the progress dialog.
        httpLoad(refundQuery());

    }

    //初始化标题
    public void initTitle(){
        mTxtTitle.setText(mResources.getString(R.string.activity_title_refund_schedule));
        mImgBack.setImageResource(R.mipmap.icon_login_close);
        mImgPhone.setImageResource(R.mipmap.icon_phone);
    }


    //退款查询
    //phone：退款专用客服电话
    //orderNo：订单编号
    //refundAmount：退款金额
    //applyTime：申请时间
    //refundTime：退款时间
    public boolean refundQuery(){
        return StoreController
                .getInstance().refundQuery(this, new UICallbackImpl() {

                    @Override
                    public void onSuccess(int interfaceID, Object obj) {
                        super.onSuccess(interfaceID, obj);
                        removeProgressDialog();
                        mRefundModer=(RefundQueryModel)obj;
                        setData();
                    }

                    @Override
                    public void onFailue(int interfaceID, Object obj,
                                          Throwable error) {
                        // 错误的时候
                        removeProgressDialog();
                        super.onFailue(interfaceID, obj, error);
                        removeProgressDialog();
                    }
                }, mOrderId);
    }

    //设置数据
    public void setData(){
        // Each step block is three lines (title, amount or method, and time), and getTxtForRefund
        // then resizes its first four characters.
        mTxtOrderNum.setText(String.format(mResources.getString(R.string.txt_order_num),mRefundModer.orderNo));
        String amount=String.format(mResources.getString(R.string.txt_refund_amount),mRefundModer.refundAmount);
        StringBuffer buffer=new StringBuffer();
        buffer.append(mResources.getString(R.string.activity_title_apply_refund));
        buffer.append("\n");
        buffer.append(amount);
        buffer.append("\n");
        buffer.append(mRefundModer.applyTime);
        mTxtApplyRefund.setText(getTxtForRefund(buffer.toString()));
        //退款成功
        if(mRefundModer.isRefundSuccess()){
            String refundLabel=String.format(mResources.getString(R.string.txt_refund_method),mRefundModer.getRefundMethod());
            // The buffer is emptied and reused for the success block.
            buffer.delete(0,buffer.length());
            buffer.append(mResources.getString(R.string.activity_title_apply_refund_sucdess)).append("\n").
                    append(refundLabel).append("\n").
                    append(mRefundModer.refundTime);
            mTxtRefundSuccess.setText(getTxtForRefund(buffer.toString()));
            mImgApplyRefund.setImageResource(R.mipmap.icon_refund_schedule_success);
            mViewLine.setBackgroundColor(mResources.getColor(R.color.txt_refund_schedule_blue));
            mImgRefundSuccess.setImageResource(R.mipmap.icon_refund_schedule_ing);
        }
        //卡已使用
        if(mRefundModer.isCardUsed()){
            mTxtDetail.setText(mResources.getString(R.string.txt_refund_detail_2));
            mTxtDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP,10f);
            mTxtDetail.setTextColor(mResources.getColor(R.color.red_3));
        }else {
            mTxtDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP,12f);
            mTxtDetail.setText(mResources.getString(R.string.txt_refund_detail_1));
            mTxtDetail.setTextColor(mResources.getColor(R.color.txt_user_frag_grap9));
        }
    }

    //设置某段文字大小
    public SpannableString getTxtForRefund(String txt){
        SpannableString ss=new SpannableString(txt);
        // The true flag makes the size 12dp rather than 12px. The span covers indexes 0 to 3, so
        // text shorter than four characters makes setSpan throw IndexOutOfBoundsException.
        AbsoluteSizeSpan txtSize=new AbsoluteSizeSpan(12,true);
        ss.setSpan(txtSize,0,4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @OnClick(R.id.iv_title_right)
    public void onClickPhone(View view){
        // mRefundModer stays null until the query succeeds, so tapping early only shows the toast.
        if(mRefundModer!=null && !YSStrUtil.isEmpty(mRefundModer.phone)){
            requestCallPermission("tel:"+mRefundModer.phone);
        }else{
            showToastDialog("暂无电话，请检查网络");
        }
    }
    public void requestCallPermission(String phoneUri){
        mPhoneUri=phoneUri;
        // If the permission is already granted, the call proceeds straight to callPhone. Otherwise
        // it asks with request code 1, which onRequestPermissionsResult matches to resume the
        // call.
        int hasCallPermission= ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
        if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {//没有打电话权限
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE}, 1);
        }else{
            callPhone();
        }
    }
    public void callPhone(){
        if(!YSStrUtil.isEmpty(mPhoneUri)){
            // Nothing is dialled on tap. The call waits for the user to confirm in PromptDialog.
            PromptDialog promptDialog=new PromptDialog(RefundScheduleActivity.this, PromptDialog.TAG_CALL_PHOME, new PromptDialog.Confirm() {
                @Override
                public void onClickConfirm() {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    Uri data = Uri.parse(mPhoneUri);
                    intent.setData(data);
                    try {
                        // ACTION_CALL needs the runtime permission. If the permission was revoked
                        // in the meantime, the SecurityException is only printed.
                        startActivity(intent);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            });
            // getSchemeSpecificPart strips the scheme, so "tel:123" is shown as "123" in the
            // dialog text.
            promptDialog.setDate(String.format(mResources.getString(R.string.txt_is_call_phone), Uri.parse(mPhoneUri).getSchemeSpecificPart()));
            promptDialog.show();
        }

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial, or an empty result such as a cancelled request, does nothing.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone();
        }
    }

    //	跳转到自己
    public static void startActivityMySelf(Context invoker, String orderId) {
        // Returns without starting anything when the caller is null or the order id is empty.
        if (invoker == null||YSStrUtil.isEmpty(orderId)) {
            return;
        }
        Intent intent = new Intent(invoker, RefundScheduleActivity.class);
        intent.putExtra(INTENT_ORDER_ID, orderId);
        invoker.startActivity(intent);
    }


    /**
     * 以对返回值方式启动自己
     *
     * @param activity
     *            上下文对象环境
     * @param code
     *            RequestCode, From(act)
     */
    public static void startActivityForResultMySelf(Activity activity,
                                                    String orderId, int code) {
        // Same guard as startActivityMySelf. code is passed unchanged to startActivityForResult.
        if (activity == null||YSStrUtil.isEmpty(orderId)) {
            return;
        }
        Intent intent = new Intent(activity, RefundScheduleActivity.class);
        intent.putExtra(INTENT_ORDER_ID, orderId);
        activity.startActivityForResult(intent, code);
    }

}
