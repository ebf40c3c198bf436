/*
 * Parses one membership card from JSON and interprets it. categoryId selects between period and
 * count card types, useStatus tells whether the card is active, and the web address is returned
 * with the member key appended. The remaining methods are plain accessors over the parsed fields.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import org.json.JSONObject;

/**
 * 会员卡数据类
 * 
 * 
 */
public class CardModel extends BaseJSONEntity<CardModel> {
	/**
	 * Type codes returned by getCardType. They are separate from the categoryId strings they are
	 * derived from.
	 */
	public static final int CARD_TYPE_NONE = -1;
	public static final int CARD_TYPE_PERIOD = 31;
	public static final int CARD_TYPE_TIMES = 37;

	public String cardFaceNo;// 会员卡编号
	public String cardId;// 会员卡id
	public String h5Url;// h5链接
	public String itemName;// 课程名
	public String name;// 会员卡名称
	public String shopId;// 店铺id
	public String useETime;// 结束时间
	public String useSTime;// 开始时间
	public String useStatus;// 是否启用
	/**
	 * Read only by getCardType. It must match a case label exactly, so " 11" or "11.0" gives
	 * CARD_TYPE_NONE.
	 */
	public String categoryId;// 区分时段卡和次数卡
	public String leftTimes;//剩余次数

	/**
	 * categoryId "11" maps to CARD_TYPE_PERIOD, "12" and "13" map to CARD_TYPE_TIMES, and empty or
	 * any other value gives CARD_TYPE_NONE.
	 */
	public int getCardType() {
		int cardType = CARD_TYPE_NONE;
		// Checked first because switching on a null String would throw. This also sends "" from a
		// missing key to CARD_TYPE_NONE.
		if (YSStrUtil.isEmpty(categoryId)) {
            return cardType;
        }
		switch (categoryId) {
		case "11":// 时段卡
			cardType = CARD_TYPE_PERIOD;
			break;
		case "12":// 次数卡
		case "13":// 课程次数卡
			cardType = CARD_TYPE_TIMES;
			break;
        default:
            break;
		}
		return cardType;
	}

	/**
	 * 是否是已激活拥有的卡
	 */
	public boolean isCardActivate() {
		// Only the exact string "1" counts as active. Null, empty or any other value, such as "0",
		// means not active.
		return "1".equals(useStatus);
	}

	@Override
	public CardModel paser(JSONObject jsonObj) throws Exception {
		if (jsonObj != null) {
			cardFaceNo = jsonObj.optString("cardFaceNo");
			cardId = jsonObj.optString("cardId");
			h5Url = jsonObj.optString("h5Url");
			itemName = jsonObj.optString("itemName");
			useETime = jsonObj.optString("useETime");
			useSTime = jsonObj.optString("useSTime");
			useStatus = jsonObj.optString("useStatus");
			name = jsonObj.optString("name");
			shopId = jsonObj.optString("shopId");
			categoryId = jsonObj.optString("categoryId");
			// Stored as text with no numeric check, so a count missing from the JSON reads as ""
			// rather than 0.
			leftTimes = jsonObj.optString("leftTimes");
		}
		return this;
	}

	public String getCardFaceNo() {
		return cardFaceNo;
	}

	public void setCardFaceNo(String cardFaceNo) {
		this.cardFaceNo = cardFaceNo;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getH5Url() {
		// Returns "" when there is no URL. Otherwise memberKey goes after '?' when the URL has no
		// query yet, and after '&' when it does. The stored field keeps the bare URL, so repeated
		// calls do not stack keys.
		if (YSStrUtil.isEmpty(h5Url)) {
			return "";
		}
		StringBuilder sBuilder = new StringBuilder(h5Url);
		if (h5Url.contains("?")) {
			sBuilder.append("&memberKey=" + UserUtil.getMemberKey());
		} else {
			sBuilder.append("?memberKey=" + UserUtil.getMemberKey());
		}
		YSLog.d("h5Url=" + h5Url);
		return sBuilder.toString();
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getUseETime() {
		return useETime;
	}

	public void setUseETime(String useETime) {
		this.useETime = useETime;
	}

	public String getUseSTime() {
		return useSTime;
	}

	public void setUseSTime(String useSTime) {
		this.useSTime = useSTime;
	}

	public String getUseStatus() {
		return useStatus;
	}

	public void setUseStatus(String useStatus) {
		this.useStatus = useStatus;
	}

	@Override
	public String toString() {
		// The text leaves out categoryId and leftTimes, and prints the stored h5Url without the
		// member key.
		return "CardModel{" + "cardFaceNo='" + cardFaceNo + '\'' + ", cardId='" + cardId + '\'' + ", h5Url='" + h5Url + '\'' + ", itemName='"
				+ itemName + '\'' + ", name='" + name + '\'' + ", shopId='" + shopId + '\'' + ", useETime='" + useETime + '\'' + ", useSTime='"
				+ useSTime + '\'' + ", useStatus='" + useStatus + '\'' + '}';
	}
}
