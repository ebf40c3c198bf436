/*
 * Reads one card's id, cover image and two titles from a JSON object. A null object leaves every
 * field untouched, and a missing key becomes an empty string through optString.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class FindFatLossModel extends BaseJSONEntity<FindFatLossModel> {
	private static final long serialVersionUID = 1L;
	public String hiitId;
	/**
	 * 封面图
	 */
	public String imageHiit;
	public String mainTitle;
	public String subTitle;
	@Override
	public FindFatLossModel paser(JSONObject json) throws Exception {
		if(json != null){
			hiitId = json.optString("hiitId");
			imageHiit = json.optString("imageHiit");
			mainTitle = json.optString("mainTitle");
			subTitle = json.optString("subTitle");
		}
		return this;
	}

}
