/*
 * Holds one like entry: the member's avatar, time text, id, nickname, sex and add time, each
 * copied by paser from the key of the same name.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class LikeModel extends BaseJSONEntity<LikeModel> {

	private static final long serialVersionUID = 1L;
	public String memberLogo;
	public String formatTime;
	public String mmId;
	public String netName;
	public String sex;
	public String addTime;
	
	@Override
	public LikeModel paser(JSONObject json)throws Exception {
		// A null object leaves every field null; a missing key gives an empty string instead.
		if (json!=null) {
			memberLogo=json.optString("memberLogo");
			formatTime=json.optString("formatTime");
			mmId=json.optString("mmId");
			netName=json.optString("netName");
			sex=json.optString("sex");
			addTime=json.optString("addTime");
		}
		return this;
	}

}
