/*
 * Holds order information read from the "result" object of a JSON response, with getters and
 * setters for its fields and helpers that read two flags and split cardName. cardName is expected
 * in the form "name(details)": getCardName returns the part before the first "(", and getCardDesc
 * returns the bracketed part with its brackets. The two flags are separate: isCardFree() tests the
 * isCardFree field for "0", while isVip() tests cardFree for "1".
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import org.json.JSONObject;

/**
 * 订单信息
 */
public class OrderInfoModel extends BaseJSONEntity<OrderInfoModel>{
    public String busId;
    public String busType;
    public String cardFree;
    public String cardName;
    public String cardUrl;
    public String dateTime;
    public String isCardFree;
    public String maxValue;
    public String name;
    public String price;
    public String shopId;
    public String shopStreet;
    public String type;


    /**
     * Compares with "0", so an isCardFree value of "1", empty or null gives false. It shares its
     * name with the field but does not look at cardFree.
     */
    public boolean isCardFree(){
        return "0".equals(isCardFree);
    }

    /**
     * Finds the first "(" and the first ")" and returns the text between them, brackets included,
     * so "Gold(30 days)" gives "(30 days)". A null or empty cardName, or one missing either
     * bracket, gives "". Only ASCII parentheses are matched.
     */
    public String getCardDesc() {
        if (YSStrUtil.isEmpty(cardName))
            return "";
        int leftB = -1;
        int rightB = -1;
        if (cardName.contains("(")) {
            leftB = cardName.indexOf("(");
        }

        if (cardName.contains(")")) {
            rightB = cardName.indexOf(")");
        }

        return leftB >= 0 && rightB >= 0 ? cardName.substring(leftB, rightB + 1) : "";
    }

    /**
     * Reads cardFree, not isCardFree, and needs exactly "1".
     */
    public boolean isVip() {
        return "1".equals(cardFree);
    }

    /**
     * Fields come from obj.result through optString, so missing keys give empty strings; a null
     * obj or missing result leaves every field unchanged.
     */
    @Override
    public OrderInfoModel paser(JSONObject obj) throws Exception {
        if (obj != null) {
            JSONObject objresult = obj.optJSONObject("result");
            if (objresult != null) {
                this.busId = objresult.optString("busId");
                this.busType = objresult.optString("busType");
                this.cardFree = objresult.optString("cardFree");
                this.cardName = objresult.optString("cardName");
                this.cardUrl = objresult.optString("cardUrl");
                this.dateTime = objresult.optString("dateTime");
                this.isCardFree = objresult.optString("isCardFree");
                this.maxValue = objresult.optString("maxValue");
                this.name = objresult.optString("name");
                this.price = objresult.optString("price");
                this.shopId = objresult.optString("shopId");
                this.shopStreet = objresult.optString("shopStreet");
                this.type = objresult.optString("type");
            }
        }
        return this;
    }

    public String getBusId() {
        return busId;
    }

    public void setBusId(String busId) {
        this.busId = busId;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getCardFree() {
        return cardFree;
    }

    public void setCardFree(String cardFree) {
        this.cardFree = cardFree;
    }

    /**
     * Unlike the plain getters, returns the text before the first "(", so "Gold(30 days)" gives
     * "Gold", and a name with no "(" is returned whole. When "(" is the first character the index
     * is 0 and the result stays "", so getCardName can differ from the value passed to
     * setCardName.
     */
    public String getCardName() {
        if (YSStrUtil.isEmpty(cardName))
            return "";

        String result = "";
        if (cardName.contains("(")) {
            int index = cardName.indexOf("(");
            if (index > 0) {
                result = cardName.substring(0, index);
            }

        } else {
            result = cardName;
        }

        return result;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getIsCardFree() {
        return isCardFree;
    }

    public void setIsCardFree(String isCardFree) {
        this.isCardFree = isCardFree;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopStreet() {
        return shopStreet;
    }

    public void setShopStreet(String shopStreet) {
        this.shopStreet = shopStreet;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints the raw cardName field, not the shortened value getCardName returns.
     */
    @Override
    public String toString() {
        return "OrderInfoModel{" +
                "busId='" + busId + '\'' +
                ", busType='" + busType + '\'' +
                ", cardFree='" + cardFree + '\'' +
                ", cardName='" + cardName + '\'' +
                ", cardUrl='" + cardUrl + '\'' +
                ", dateTime='" + dateTime + '\'' +
                ", isCardFree='" + isCardFree + '\'' +
                ", maxValue='" + maxValue + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", shopId='" + shopId + '\'' +
                ", shopStreet='" + shopStreet + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
