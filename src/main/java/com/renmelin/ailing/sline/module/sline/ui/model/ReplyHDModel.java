/*
 * Holds one reply entry, read from a flat JSON object into ten strings covering author, times,
 * text, reply id and type. toString prints all ten.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class ReplyHDModel extends BaseJSONEntity<ReplyHDModel>{
	public String sex;
	public String netName;
	public String formatTime;
	/**
	 * Read from its own "formartTime" key, separately from "formatTime". Both are kept.
	 */
	public String formartTime;
	public String comment;
	public String returnId;
	public String commentType;
	public String addTime;
	public String memberLogo;
	public String mmId;
	
	@Override
	public ReplyHDModel paser(JSONObject o) throws Exception {
		if (o != null) {
			// Fields are read with optString, so missing keys give "" while a null object leaves
			// every field null.
			sex = o.optString("sex");
			netName = o.optString("netName");
			formatTime = o.optString("formatTime");
			formartTime = o.optString("formartTime");
			comment = o.optString("comment");
			returnId = o.optString("returnId");
			commentType = o.optString("commentType");
			mmId = o.optString("mmId");
			memberLogo = o.optString("memberLogo");
			addTime = o.optString("addTime");
		}
		return this;
	}
	@Override
	public String toString() {
		return "ReplyHDModel [sex=" + sex + ", netName=" + netName + ", formatTime=" + formatTime + ", formartTime="
				+ formartTime + ", comment=" + comment + ", returnId=" + returnId + ", commentType=" + commentType
				+ ", addTime=" + addTime + ", memberLogo=" + memberLogo + ", mmId=" + mmId + "]";
	}
	
	
}
