/*
 * Parses one advertisement entry from JSON into a title, an image URL and a link URL, and prints
 * those three for logging.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 广告
 * 
 */
public class AdvertisementModel extends BaseJSONEntity<AdvertisementModel> {
	private static final long serialVersionUID = 1L;
	public String adverTitle;
	public String imageUrl;
	public String hrefUrl;

	@Override
	public AdvertisementModel paser(JSONObject jsonObj) throws Exception {
		// A null object leaves all three fields unchanged. In a present object, a missing key sets
		// its field to the empty string, which is how optString behaves.
		if (jsonObj != null) {
			adverTitle = jsonObj.optString("adverTitle");
			imageUrl = jsonObj.optString("imageUrl");
			hrefUrl = jsonObj.optString("hrefUrl");
		}
		return this;
	}

	@Override
	public String toString() {
		return "Advertisement [adverTitle=" + adverTitle + ", imageUrl=" + imageUrl + ", hrefUrl=" + hrefUrl + "]";
	}

}
