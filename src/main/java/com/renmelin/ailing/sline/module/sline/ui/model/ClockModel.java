/*
 * Holds one user's check-in record. paser copies the count, time, role, avatar, id and nickname
 * strings from a JSON object into private fields, which the getters and setters expose. Every
 * value stays a string, so a caller must convert clockedAllCount before doing arithmetic with it.
 * ClockTotalModel builds its list of these from its "data" array.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSLog;

import org.json.JSONObject;

/**
 * 	时间打卡数据模型
 */
public class ClockModel extends BaseJSONEntity<ClockModel>{
	
	private static final long serialVersionUID = 1L;

	//打卡次数
	private String clockedAllCount;
	//打卡时间
	private String formarTime;
	//用户权限
	private String hiitRole;
	//用户头像
	private String memberLogo;
	//用户id
	private String mmId;
	//用户昵称
	private String netName;
	
	
	@Override
	public ClockModel paser(JSONObject json) throws Exception {
		if(null == json){
			return this;
		}
		
		// Logs the whole input object at debug level before copying fields. A null json returns
		// before this point, leaving every field as it was.
		YSLog.d("json.toString()=="+json.toString());
		
		// Keys absent from the object become empty strings through optString rather than null.
		clockedAllCount = json.optString("clockedAllCount");
		formarTime = json.optString("formarTime");
		hiitRole = json.optString("hiitRole");
		memberLogo = json.optString("memberLogo");
		mmId = json.optString("mmId");
		netName = json.optString("netName");
		
		
		return this;
	}


	public String getClockedAllCount() {
		return clockedAllCount;
	}


	public void setClockedAllCount(String clockedAllCount) {
		this.clockedAllCount = clockedAllCount;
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


	/**
	 * Includes all six fields, for logging.
	 */
	@Override
	public String toString() {
		return "ClockModel [clockedAllCount=" + clockedAllCount
				+ ", formarTime=" + formarTime + ", hiitRole=" + hiitRole
				+ ", memberLogo=" + memberLogo + ", mmId=" + mmId
				+ ", netName=" + netName + "]";
	}
	
	
	
	
}
