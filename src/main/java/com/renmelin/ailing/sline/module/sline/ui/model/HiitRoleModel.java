/*
 * Holds one team member parsed from a JSON object, and maps the role code "4" to administrator,
 * both as a display label in getMemberRole and as a boolean in isAdministrator.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class HiitRoleModel extends BaseJSONEntity<HiitRoleModel> {

	private static final long serialVersionUID = 1L;

	public String formarTime;
	public String hiitRole;
	public String memberLogo;
	public String mmId;
	public String netName;
	public String sex;
	
	@Override
	public HiitRoleModel paser(JSONObject json) throws Exception {
		// Null input leaves every field null; otherwise absent keys become empty strings via
		// optString.
		if(json!=null){
			this.formarTime=json.optString("formarTime");
			this.hiitRole=json.optString("hiitRole");
			this.memberLogo=json.optString("memberLogo");
			this.mmId=json.optString("mmId");
			this.netName=json.optString("netName");
			this.sex=json.optString("sex");
		}
 		return this;
	}
	
	
	
	//获得成员在组队中的角色
	public String getMemberRole(String role){
		
		// Works on the role argument, not the hiitRole field: "4" gives 管理员 (administrator), while
		// "0", any other code, or null all give 成员 (member), since equals is called on the
		// literal.
		String roleName="成员";
		if("4".equals(role)){
			roleName="管理员";
		}else if("0".equals(role)){
			roleName="成员";
		}else{
			roleName="成员";
		}
		return roleName;
	}
	
	
	//判断是否管理员
	public boolean isAdministrator(){
		boolean isAdministrator=false;
		// Uses the same "4" code as getMemberRole, so a change to the administrator code must be
		// made in both places; a null or empty hiitRole yields false.
		if("4".equals(this.hiitRole)){
			isAdministrator=true;
		}
		return isAdministrator;
	}

	public String getFormarTime() {
		return formarTime;
	}

	public void setFormarTime(String formarTime) {
		this.formarTime = formarTime;
	}

	public String getHiitRole() {
		return hiitRole;
	}

	public void setHiitRole(String hiitRole) {
		this.hiitRole = hiitRole;
	}

	public String getMemberLogo() {
		return memberLogo;
	}

	public void setMemberLogo(String memberLogo) {
		this.memberLogo = memberLogo;
	}

	public String getMmId() {
		return mmId;
	}

	public void setMmId(String mmId) {
		this.mmId = mmId;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	@Override
	public String toString() {
		return "HiitRoleModel [formarTime=" + formarTime + ", hiitRole="
				+ hiitRole + ", memberLogo=" + memberLogo + ", mmId=" + mmId
				+ ", netName=" + netName + ", sex=" + sex + "]";
	}

	

}
