/*
 * Carries a third-party account's uid, type, nickname and region in private fields with getters
 * and setters, and can fill them from JSON keys of the same names.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 第三方登录 类型
 */

public class ThirdLoginTypeModel extends BaseJSONEntity<ThirdLoginTypeModel>{
	private String uid; //第三方用户ID
	private String thirdType;//第三方类型
	private String netName;//用户昵称
	private String quNum;//用户所在大区
	
    
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getThirdType() {
		return thirdType;
	}
	public void setThirdType(String thirdType) {
		this.thirdType = thirdType;
	}
	public String getNetName() {
		return netName;
	}
	public void setNetName(String netName) {
		this.netName = netName;
	}
	public String getQuNum() {
		return quNum;
	}
	public void setQuNum(String quNum) {
		this.quNum = quNum;
	}

	@Override
	public ThirdLoginTypeModel paser(JSONObject jsonObj) throws Exception {
		// A null object returns null rather than this, so a caller chaining on the result must
		// check for null.
		if(jsonObj == null){
			return null;
		}
		uid = jsonObj.optString("uid");
		thirdType = jsonObj.optString("thirdType");
		netName = jsonObj.optString("netName");
		quNum = jsonObj.optString("quNum");
		return this ;
	}
}
