/*
 * Parses one shop entry from JSON and builds the shop's web page address with the signed-in
 * member's key attached.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import org.json.JSONObject;

public class AllShopModel extends BaseJSONEntity<AllShopModel> {

	public String shopId;
	public String shopName;
	public String shopImage;
	public String shopStreet;
	public String distance;
	public String h5Url;

	@Override
	public AllShopModel paser(JSONObject jsonObj) throws Exception {
		if (jsonObj != null) {
			shopId = jsonObj.optString("shopId");
			shopName = jsonObj.optString("shopName");
			shopImage = jsonObj.optString("shopImage");
			shopStreet = jsonObj.optString("shopStreet");
			distance = jsonObj.optString("distance");
			h5Url = jsonObj.optString("h5Url");
		}
		return this;
	}

	/**
	 * Returns "" when no URL was parsed. Otherwise it appends memberKey from UserUtil, joined with
	 * '&' if the URL already has a '?' query and with '?' if not. The log prints the stored URL
	 * without the key, and the field is left unchanged, so every call appends to the bare URL
	 * afresh.
	 */
	public String getH5Url() {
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

	@Override
	public String toString() {
		return "AllShopModel{" +
				"shopId='" + shopId + '\'' +
				", shopName='" + shopName + '\'' +
				", shopImage='" + shopImage + '\'' +
				", shopStreet='" + shopStreet + '\'' +
				", distance='" + distance + '\'' +
				", h5Url='" + h5Url + '\'' +
				'}';
	}
}
