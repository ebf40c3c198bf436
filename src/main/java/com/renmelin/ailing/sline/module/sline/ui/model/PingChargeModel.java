/*
 * Holds a payment charge read from the "result" object of a JSON response and maps its channel to
 * a display label.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * PingChargeModel
 *
 */
public class PingChargeModel extends BaseJSONEntity<PingChargeModel> {
    public String amount;
    public String orderNo;
    public String channel;
    public String payOrdercharge;
    public String orderTime;


    /**
     * Only "alipay" gets the first label; every other channel, including an empty or null one,
     * gets the second.
     */
    public String getPayMethodStr() {
        return "alipay".equals(channel) ? "支付宝" : "微信";
    }

    /**
     * Reads five fields from obj.result with optString; a null obj or missing result leaves them
     * as they were.
     */
    @Override
    public PingChargeModel paser(JSONObject obj) throws Exception {
        if (obj != null) {
            JSONObject mobject = obj.optJSONObject("result");
            if (mobject != null) {
                this.payOrdercharge = mobject.optString("payOrdercharge");
                this.amount = mobject.optString("amount");
                this.orderNo = mobject.optString("orderNo");
                this.channel = mobject.optString("channel");
                this.orderTime = mobject.optString("orderTime");

            }
        }
        return this;
    }

    /**
     * orderTime is parsed but not printed.
     */
    @Override
    public String toString() {
        return "PingChargeModel{" +
                "amount='" + amount + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", channel='" + channel + '\'' +
                ", payOrdercharge='" + payOrdercharge + '\'' +
                '}';
    }
}
