/*
 * Holds one member entry with an id, avatar, nickname and elapsed-time string. paser copies these
 * from the keys "mmId", "memberLogo", "netName" and "formarTime", and the getters and setters
 * expose the private fields.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class MemClockModel extends BaseJSONEntity<MemClockModel> {

	private static final long serialVersionUID = 1L;

	/** 用户id **/
	private String mmId;

	/** 用户logo **/
	private String memberLogo;

	/** 用户昵称 **/
	private String netName;

	/** 经过时间 **/
	private String formarTime;

	@Override
	public MemClockModel paser(JSONObject json) throws Exception {
		// A null object leaves every field null, while a present object turns each missing key
		// into an empty string.
		if (json != null) {
			mmId = json.optString("mmId");
			memberLogo = json.optString("memberLogo");
			netName = json.optString("netName");
			// The key read here is "formarTime", spelled the same as the field, not "formatTime".
			formarTime = json.optString("formarTime");
		}
		return this;
	}

	public String getMmId() {
		return mmId;
	}

	public void setMmId(String mmId) {
		this.mmId = mmId;
	}

	public String getMemberLogo() {
		return memberLogo;
	}

	public void setMemberLogo(String memberLogo) {
		this.memberLogo = memberLogo;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public String getFormarTime() {
		return formarTime;
	}

	public void setFormarTime(String formarTime) {
		this.formarTime = formarTime;
	}

	@Override
	public String toString() {
		// The printed labels are "memberlogo" and "formaTime", which are not the exact field
		// names.
		return "MemClockModel [mmId=" + mmId + ", memberlogo=" + memberLogo
				+ ", netName=" + netName + ", formaTime=" + formarTime + "]";
	}

}
