/*
 * Parses the login options found in a response's "result" object: a login mobile string, a quNum
 * string and a list of ThirdLoginTypeModel entries read from "thirdList". paser fills the private
 * fields, and the getters and setters expose them.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginTypeModel extends BaseJSONEntity<LoginTypeModel> {

	private String loginMobile;
	private List<ThirdLoginTypeModel> thirdList;
	private String quNum;
	
	public String getLoginMobile() {
		return loginMobile;
	}
	public void setLoginMobile(String loginMobile) {
		this.loginMobile = loginMobile;
	}
	public List<ThirdLoginTypeModel> getThirdList() {
		return thirdList;
	}
	public void setThirdList(List<ThirdLoginTypeModel> thirdList) {
		this.thirdList = thirdList;
	}

	public String getQuNum() {
		return quNum;
	}
	public void setQuNum(String quNum) {
		this.quNum = quNum;
	}
	
	@Override
	public LoginTypeModel paser(JSONObject json) throws Exception {
		if (json != null) {
			// Allocated before "result" is checked, so any non-null response leaves a non-null
			// list. The list is empty when "result" or "thirdList" is absent.
			thirdList = new ArrayList<ThirdLoginTypeModel>();
			JSONObject resultJson = json.optJSONObject("result");
			if (resultJson != null) {
				// Missing keys give empty strings through optString, not null.
				loginMobile =resultJson.optString("loginMobile");
				quNum =resultJson.optString("quNum");
				JSONArray jsonArray = resultJson.optJSONArray("thirdList");
				if (jsonArray!=null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// Each array slot yields one entry in order, and a slot that is not an
						// object is handed to ThirdLoginTypeModel.paser as null.
						ThirdLoginTypeModel thirdLoginTypeModel = new ThirdLoginTypeModel().paser(jsonArray.optJSONObject(i));
						thirdList.add(thirdLoginTypeModel);
					}
				}
			}
		}
		return this;
	}

}
