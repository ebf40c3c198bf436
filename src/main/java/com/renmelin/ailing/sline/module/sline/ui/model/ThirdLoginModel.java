/*
 * Reads memberKey and mobileFlag from the result object of a third-party login response; both stay
 * null when result is missing.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.model.ViewModel;

import org.json.JSONObject;

/**
 *	第三方登录
 * 
 */
public class ThirdLoginModel extends BaseJSONEntity<ThirdLoginModel> {

//	表示用户是否完善过信息
	public String mobileFlag;
//	用户标识
	public String memberKey;
	
	@Override
	public ThirdLoginModel paser(JSONObject jsonObj) throws Exception {
		if (jsonObj == null) {
			return this;
		}
		JSONObject json = jsonObj.optJSONObject("result");
		if(json != null){
			memberKey = json.optString("memberKey");
			mobileFlag = json.optString("mobileFlag");
		}
		return this;
	}

	@Override
	public ViewModel changeToViewModel(ThirdLoginModel model) {
		return super.changeToViewModel(model);
	}

}
