/*
 * Reads the verification code from a response's "result" object into yanCode.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 	验证码请求返回模型
 *
 */
public class CodeModel extends BaseJSONEntity<CodeModel>{
	
	private static final long serialVersionUID = 1L;
	
	public String yanCode;

	@Override
	public CodeModel paser(JSONObject json) throws Exception {
		if(null == json){
			return this;
		}
		
		// yanCode stays null when json or "result" is missing, and becomes an empty string when
		// "code" is absent.
		JSONObject result = json.optJSONObject("result");
		if(null != result){
			yanCode = result.optString("code");
		}
		return this;
	}
}
