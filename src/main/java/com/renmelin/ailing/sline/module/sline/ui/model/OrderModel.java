/*
 * Parses one order JSON object into public string fields and derives display values from them.
 * These are a rounded total price, a status label taken from OrderDetailModel's constants, an
 * action icon chosen from states and commentStatus, and whether the order is a group-buy. Each
 * getter reads the raw strings and copes with null. This matters because an instance used as an
 * event may carry only states and commentStatus.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * 我的订单列表中的一项 (键名同 OrderDetailModel)；也作为 EventBus 事件，
 * 申请退款后只带 states 和 commentStatus。
 */
public class OrderModel extends BaseJSONEntity<OrderModel> {

    private static final long serialVersionUID = 1L;
    public String orderId;//订单编号
    public String orderNo;//订单号
    public String orderIdCms;
    public String shopId;//门店编号
    public String type;//类型 4 团购, 5 卡, 6 训练营, 7 联盟
    public String name;//商品名称
    public String shopName;//门店名称
    public String shopStreet;
    public String shopH5Url;
    public String quantity;//数量
    public String price;//单价
    public String states;//订单交易状态 1 交易成功, 2 支付成功, 3 退款中, 4 退款成功, -1 支付失败
    public String commentStatus;//评论状态 1 已评价, 4 不显示操作图标

    @Override
    public OrderModel paser(JSONObject obj) throws Exception {
        // A null obj leaves every field null rather than failing. optString turns each missing key
        // into "".
        if (obj != null) {
            orderId = obj.optString("orderId");
            orderNo = obj.optString("orderNo");
            orderIdCms = obj.optString("orderIdCms");
            shopId = obj.optString("shopId");
            type = obj.optString("type");
            name = obj.optString("name");
            shopName = obj.optString("shopName");
            shopStreet = obj.optString("shopStreet");
            shopH5Url = obj.optString("shopH5Url");
            quantity = obj.optString("quantity");
            price = obj.optString("price");
            states = obj.optString("states");
            commentStatus = obj.optString("commentStatus");
        }
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getName() {
        return name;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * 单价 x 数量，四舍五入两位；price 或 quantity 为空时为 null，无法解析时为 "-1"
     */
    public String getTotalPrice() {
        // Example: price "" or quantity null both return null here, before any parsing is tried.
        if (YSStrUtil.isEmpty(price) || YSStrUtil.isEmpty(quantity)) {
            return null;
        }
        try {
            double p = Double.parseDouble(price);
            int q = Integer.parseInt(quantity);
            // Example: price "12.5" and quantity "3" give 37.5, which is printed as "37.5" because
            // doubleValue drops trailing zeros. A quantity of "1.5" fails Integer.parseInt and
            // returns "-1".
            return "" + new BigDecimal(p * q).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (NumberFormatException e) {
            return "-1";
        }
    }

    public String getPayStatusDesc() {
        // null appears only when paser was not run or was given null; after paser a missing key is
        // "" and falls to the default branch.
        if (states == null) {
            return "STATUS_ERROR";
        }
        switch (states) {
            case "1":
                return OrderDetailModel.STATE_DEAL_SUCC;
            case "2":
                return OrderDetailModel.STATE_PAY_SUCC;
            case "3":
                return OrderDetailModel.STATE_REFUND_ING;
            case "4":
                return OrderDetailModel.STATE_REFUND_SUCC;
            case "-1":
                return OrderDetailModel.STATE_PAY_FAIL;
            default:
                return "STATUS_ERROR";
        }
    }

    /**
     * 操作图标 (MyOrderAdapter 按图标决定点击去向)：支付成功可申请退款；退款中/已退款看退款进度；
     * 交易成功未评价去评价，已评价或支付失败再次购买。
     */
    public int getBtnImgByPayStatus() {
        // Example: states "3" or "4" gives the progress icon whatever commentStatus is. states "1"
        // with commentStatus "1" gives icon_check_comment, and with any other commentStatus it
        // gives icon_store_comment.
        if ("3".equals(states) || "4".equals(states)) {
            return R.mipmap.icon_pay_progress;
        } else if ("1".equals(states)) {
            return "1".equals(commentStatus) ? R.mipmap.icon_check_comment : R.mipmap.icon_store_comment;
        } else if ("-1".equals(states)) {
            return R.mipmap.icon_check_comment;
        }
        // Reached for states "2" and for any other value, including "" and null.
        return R.mipmap.icon_refund;
    }

    /**
     * 是否团购订单
     */
    public boolean isTuanBuy() {
        // Compares with the constant first, so a null type gives false.
        return "4".equals(type);
    }
}
