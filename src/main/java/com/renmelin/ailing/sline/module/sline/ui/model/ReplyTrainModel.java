/*
 * Maps one reply or comment entry from a JSON object onto public string fields. paser fills them
 * in place and returns the same instance, so a call can be chained straight after construction.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class ReplyTrainModel extends BaseJSONEntity<ReplyTrainModel>{

	public  String sex;
	public  String netName;
	public  String formatTime;
	public  String formartTime;
	public  String comment;
	public  String returnId;
	public  String commentType;
	public  String addTime;
	public  String memberLogo;
	public  String mmId;
	
	
	@Override
	public ReplyTrainModel paser(JSONObject jsonObj) throws Exception {
		// A null object leaves every field as it was and still returns this, so this method never
		// hands back null.
		if (jsonObj == null)
			return this;
		sex = jsonObj.optString("sex");
		netName = jsonObj.optString("netName");
		formatTime = jsonObj.optString("formatTime");
		// formatTime and formartTime are separate keys, each read on its own. A key absent from
		// the object yields an empty string, not null.
		formartTime = jsonObj.optString("formartTime");
		comment = jsonObj.optString("comment");
		returnId = jsonObj.optString("returnId");
		commentType = jsonObj.optString("commentType");
		mmId = jsonObj.optString("mmId");
		memberLogo = jsonObj.optString("memberLogo");
		addTime = jsonObj.optString("addTime");
		return this;
	}

	@Override
	public String toString() {
		return "ReplyTrainModel [sex=" + sex + ", netName=" + netName
				+ ", formatTime=" + formatTime + ", formartTime=" + formartTime
				+ ", comment=" + comment + ", returnId=" + returnId
				+ ", commentType=" + commentType + ", addTime=" + addTime
				+ ", memberLogo=" + memberLogo + ", mmId=" + mmId + "]";
	}

	
	
	
}
