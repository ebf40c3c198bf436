/*
 * Holds one order's details, filled by paser from the "result" object of a JSON response, and
 * derives display values from them. getPayStatusDesc turns the numeric states code into one of the
 * STATE_ labels. The price helpers parse the price, quantity and discountedPrice strings and round
 * their results half-up to two decimals. getPriceNeedPay builds on getTotalPrice and
 * getFormatDiscountedPrice, so the fields must be filled by paser or by direct assignment before
 * any of them is called.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 订单详情模型
 */
public class OrderDetailModel extends BaseJSONEntity<OrderDetailModel>{


    /**
     * Labels returned by getPayStatusDesc, one each for the states codes 1, 2, 3, 4 and -1.
     */
    public static final String STATE_DEAL_SUCC = "交易成功";
    public static final String STATE_PAY_SUCC = "支付成功";
    public static final String STATE_REFUND_ING = "退款中";
    public static final String STATE_REFUND_SUCC = "退款成功";
    public static final String STATE_PAY_FAIL = "支付失败";
    public static final String CARD_UN_ACTIVE = "未激活";
    public static final String CARD_OUT_DATE = "已过期";
    public String orderNo;//订单号
    public String payStatus;//支付状态
    public String goodName;//商品名称
    public String type;//类型
    public String quantity;//数量
    public String price;//单价
    public String discountedPrice;//优惠
    public String amount;//金额
    public String shopName;//门店名称
    public String cardDateTime;//有效期
    public String leftTime;//有效剩余时间
    public String busId;//商户编号
    public String itemId;
    public String payMode;//支付方式
    public String tuanCode;
    public String expiryUnit;//有效期单位
    public String shopId;//门店编号
    public String orderId;//订单编号
    public String commentStatus;//评论状态
    /**
     * Read from the JSON key "states". This is separate from payStatus, which comes from "status",
     * and it is the value getPayStatusDesc switches on.
     */
    public String states;//订单交易状态
    public String useStatus;// 1 时显示有效期
    public String dateTime;
    public String orderTime;
    public String ticketCode;
    public String period;


    /**
     * A code other than 1, 2, 3, 4 or -1 returns the literal "STATUS_ERROR". A switch on a String
     * needs states to be non-null, which holds once paser has read a result object.
     */
    public String getPayStatusDesc() {
        String mStatus = "STATUS_ERROR";
        switch (states){
            case "1":
                mStatus = STATE_DEAL_SUCC;
                break;
            case "2":
                mStatus = STATE_PAY_SUCC;
                break;
            case "3":
                mStatus = STATE_REFUND_ING;
                break;
            case "4":
                mStatus = STATE_REFUND_SUCC;
                break;
            case "-1":
                mStatus = STATE_PAY_FAIL;
                break;
        }
        return mStatus;
    }

    /**
     * Returns price × quantity minus the discount. Example: price "12.5", quantity "3" and
     * discountedPrice "5" give a total of "37.5" and a discount of "5.0", so the result is "32.5".
     */
    public String getPriceNeedPay() {
        // If price, quantity or discount is empty, or the total fails to parse, the amount due is "0".
        if (YSStrUtil.isEmpty(getTotalPrice()) || "-1".equals(getTotalPrice()) || YSStrUtil.isEmpty(getFormatDiscountedPrice())) {
            return "0";
        }

        double total = 0;
        double discounted = 0;
        // Both inputs here are numeric strings produced by the helpers. On a parse failure the
        // catch only logs, and any value not yet parsed stays 0.
        try {
            total = Double.parseDouble(getTotalPrice());
            discounted = Double.parseDouble(getFormatDiscountedPrice());
        } catch (Exception e) {
            YSLog.d("TAG", "目标体重格式转换错误");
        }

        double res = total - discounted;
        // BigDecimal rounds the difference half-up to two places, and doubleValue() with
        // concatenation prints the shortest form, so 32.50 comes out as "32.5".
        return ""+new BigDecimal(res).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 获取总价
     */
    public String getTotalPrice(){
        // Returns null when either field is empty and "-1" when price is not a decimal or quantity
        // is not an integer (for example "2.0"); getPriceNeedPay treats both as an amount due of
        // "0". Otherwise it multiplies: "12.5" × "2" gives 25.0, returned as "25.0".
        if(YSStrUtil.isEmpty(price) || YSStrUtil.isEmpty(quantity)){
            return null;
        }
        double p = 0;
        int q = 0;
        try {
            p = Double.parseDouble(price);
            q = Integer.parseInt(quantity);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "-1";
        }
        return ""+new BigDecimal(p*q).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * Returns "" for a null or empty discountedPrice. Otherwise BigDecimal parses the string
     * exactly and rounds it half-up, so "3.456" becomes "3.46".
     */
    public String getFormatDiscountedPrice() {
        return YSStrUtil.isEmpty(discountedPrice) ? "" : "" + new BigDecimal(discountedPrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Reads each field from obj.result with optString, so absent keys become empty strings rather
     * than null. If obj or its result object is missing, the fields keep their earlier values and
     * the same instance is returned.
     */
    @Override
    public OrderDetailModel paser(JSONObject obj) throws Exception {
        if (obj != null) {
            JSONObject objres = obj.optJSONObject("result");
            if (objres != null) {
                orderNo = objres.optString("orderNo");
                payStatus = objres.optString("status");
                goodName = objres.optString("name");
                type = objres.optString("type");
                quantity = objres.optString("quantity");
                price = objres.optString("price");
                discountedPrice = objres.optString("discountedPrice");
                amount = objres.optString("amount");
                shopName = objres.optString("shopName");
                cardDateTime = objres.optString("cardDateTime");
                leftTime = objres.optString("leftTime");
                busId = objres.optString("busId");
                itemId = objres.optString("itemId");
                payMode = objres.optString("payMode");
                tuanCode = objres.optString("tuanCode");
                expiryUnit = objres.optString("expiryUnit");
                this.shopId = objres.optString("shopId");
                this.orderId = objres.optString("orderId");
                this.commentStatus = objres.optString("commentStatus");
                this.period = objres.optString("period");
                this.dateTime = objres.optString("dateTime");
                this.ticketCode = objres.optString("ticketCode");
                this.states = objres.optString("states");
                this.useStatus = objres.optString("useStatus");
                this.orderTime = objres.optString("orderTime");
            }
        }
        return this;
    }

    /**
     * True only for the exact string "1"; null, empty or any other value hides the validity
     * period.
     */
    public boolean shouldShowValidateTime() {
        return "1".equals(useStatus);
    }

    /**
     * Prints a subset of the fields: states, useStatus, commentStatus, ticketCode, period and the
     * date and time fields are left out.
     */
    @Override
    public String toString() {
        return "OrderDetailModel{" +
                "orderNo='" + orderNo + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", goodName='" + goodName + '\'' +
                ", type='" + type + '\'' +
                ", quantity='" + quantity + '\'' +
                ", price='" + price + '\'' +
                ", discountedPrice='" + discountedPrice + '\'' +
                ", amount='" + amount + '\'' +
                ", shopName='" + shopName + '\'' +
                ", busId='" + busId + '\'' +
                ", itemId='" + itemId + '\'' +
                ", payMode='" + payMode + '\'' +
                ", tuanCode='" + tuanCode + '\'' +
                ", expiryUnit='" + expiryUnit + '\'' +
                ", shopId='" + shopId + '\'' +
                ", orderId='" + orderId + '\'' +
                '}';
    }
}
