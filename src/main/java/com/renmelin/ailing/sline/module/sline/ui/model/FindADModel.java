/*
 * Holds one advertisement slot on the discovery page. paser copies the adHref, adType, adContent,
 * adPicture and adTitle keys into the same-named fields, where a missing key becomes an empty
 * string and a null object leaves every field unchanged.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 发现 -- 广告位实体
 */
public class FindADModel extends BaseJSONEntity<FindADModel> {

	private static final long serialVersionUID = 1L;
	
	public String adHref;     //一键点击跳转的 href 	
	public String adType;     //类型
	public String adContent;  //简介
	public String adPicture;  //广告图片展示地址
	public String adTitle;    //标题

	
	
	@Override
	public FindADModel paser(JSONObject obj) throws Exception {
		if(obj != null){
			adHref = obj.optString("adHref");
			adType = obj.optString("adType");
			adContent = obj.optString("adContent");
			adPicture = obj.optString("adPicture");
			adTitle = obj.optString("adTitle");
		}
		return this;
	}

}
