/*
 * Holds the id and nickname of a member mentioned in a dynamic post. paser copies mmId and netName
 * from the JSON object and returns this, leaving both fields unchanged for a null object.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 发现 -- 动态中 @用户实体
 */
public class FindDynamicMemberModel extends BaseJSONEntity<FindDynamicMemberModel> {

	private static final long serialVersionUID = 1L;
	
	public String mmId;
	public String netName;
	
	@Override
	public FindDynamicMemberModel paser (JSONObject obj) throws Exception {
		if(obj != null){
			netName = obj.optString("netName");
			mmId = obj.optString("mmId");
		}
		return this;
	}

}
