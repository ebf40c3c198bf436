/*
 * Parses the current plan's check-in summary from the "result" object. It reads the plan id, rule
 * and state, the user's role, today's clocked state, three counts kept as strings, and the avatars
 * of members who checked in today. isClocked then reads the clocked state.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PunchCardModel extends BaseJSONEntity<PunchCardModel>{
	private static final long serialVersionUID = 1L;
	public String hiitId;//当前计划ID
	public String hiitRule;//当前计划的签到规则
	public String hiitState;//当前计划的状态 2= 待开始  1进行中 
	public String hiitRole;//当前用户的角色 1普通用户  2代表队长
	public String clockedState;//当时用户今天是否打过卡 0 = 没有打过卡 1，已经打过卡
	public String allClockedNum;//该计划下的总打卡人数
	public String dayLockedMemberNum;//该计划下的今天已打卡人数
	public String addMemberNum;//该计划的可添加会员数
	public List<FatLossDetailMemberAvatars> list;//已经打卡的会员头像
	
	@Override
	public PunchCardModel paser(JSONObject o) throws Exception {
		if (o != null) {
			JSONObject json = o.optJSONObject("result");
			if (json != null) {
				hiitId = json.optString("hiitId");
				hiitRule = json.optString("hiitRule");
				hiitState = json.optString("hiitState");
				hiitRole = json.optString("hiitRole");
				clockedState = json.optString("clockedState");
				allClockedNum = json.optString("allClockedNum");
				dayLockedMemberNum = json.optString("dayLockedMemberNum");
				addMemberNum = json.optString("addMemberNum");
				
				// On a new object, list stays null rather than empty when "dayLockedMemberLogo" is
				// absent, so callers need a null check before iterating.
				JSONArray dayLockedMemberArry = json.optJSONArray("dayLockedMemberLogo");
				if (dayLockedMemberArry != null) {
					list = new ArrayList<FatLossDetailMemberAvatars>();
					FatLossDetailMemberAvatars memberModel;
					for (int i = 0; i < dayLockedMemberArry.length(); i++) {
						// optJSONObject gives null for a non-object element, and that null is
						// handed on to the avatar parser.
						memberModel = new FatLossDetailMemberAvatars().paser(dayLockedMemberArry.optJSONObject(i));
						
						list.add(memberModel);
					}
				}
				
			}
		}
		return this;
	}

	/**
	 * Only "0" counts as not clocked in. "1", the "" left by a missing key, and a null field
	 * before parsing all return true.
	 */
	public boolean isClocked() {
		if ("0".equals(clockedState)) {
			return false;
		}
		
		return true;
	}
}
