/*
 * Parses a refund-status reply from its "result" object into seven string fields. It also offers
 * display helpers: the label for the refund channel, whether the refund status counts as success,
 * and whether isCardUse is "1".
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class RefundQueryModel extends BaseJSONEntity<RefundQueryModel> {

    public String orderNo;
    public String refundAmount;
    public String applyTime;
    public String refundStatus;
    public String refundmodel;//退款方式 alipay 退到支付宝 否则退到微信
    public String refundTime;//退款时间
    public String phone;//预留手机号

    public boolean isCardUsed() {
        // Only "1" is true; null or any other value gives false.
        return "1".equals(isCardUse);
    }

    public String getRefundMethod() {
        // "alipay" gives the 支付宝 label. Every other value, including "" or null, gives 微信.
        return "alipay".equals(refundmodel) ? "支付宝" : "微信";
    }

    public boolean isRefundSuccess() {
        // Status "4" alone counts as success. Any other code, "" or null returns false.
        return "4".equals(refundStatus);
    }

    public String isCardUse;

    @Override
    public RefundQueryModel paser(JSONObject o) throws Exception {
        if (o != null) {
            JSONObject result = o.optJSONObject("result");
            if (result != null) {
                // A missing key becomes "" through optString. Without "result", every field stays
                // null.
                orderNo = result.optString("orderNo");
                refundAmount = result.optString("refundAmount");
                applyTime = result.optString("applyTime");
                refundStatus = result.optString("refundStatus");
                refundmodel = result.optString("refundmodel");
                refundTime = result.optString("refundTime");
                phone = result.optString("phone");
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "RefundQueryModel{" +
                "orderNo='" + orderNo + '\'' +
                ", refundAmount='" + refundAmount + '\'' +
                ", applyTime='" + applyTime + '\'' +
                ", refundStatus='" + refundStatus + '\'' +
                ", refundmodel='" + refundmodel + '\'' +
                ", refundTime='" + refundTime + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
