/*
 * Parses a refund application reply from its "result" object into the order number, amount and
 * apply time. All three stay null if "result" is absent.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class RefundModel extends BaseJSONEntity<RefundModel> {
    public String orderNo;
    public String refundAmount;
    public String applyTimes;

    @Override
    public RefundModel paser(JSONObject o) throws Exception {
        if (o != null) {
            JSONObject result = o.optJSONObject("result");
            if (result != null) {
                orderNo = result.optString("orderNo");
                // The amount comes from the snake_case key "refund_amount", unlike the camelCase
                // keys around it. A missing key gives "".
                refundAmount = result.optString("refund_amount");
                applyTimes = result.optString("applyTimes");
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "RefundModel{" +
                "orderNo='" + orderNo + '\'' +
                ", refundAmount='" + refundAmount + '\'' +
                ", applyTimes='" + applyTimes + '\'' +
                '}';
    }
}
