/*
 * Holds a theme's title and id read from JSON, and decides equality by title alone.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import org.json.JSONObject;

public class FindDynamicThemeModel extends BaseJSONEntity<FindDynamicThemeModel> {
	private static final long serialVersionUID = 1L;
	public String themeTitle;
	public String themeId;
	public FindDynamicThemeModel() {
	}
	public FindDynamicThemeModel(String title) {
	 this.themeTitle = title;	
	}
	@Override
	public FindDynamicThemeModel paser(JSONObject json) throws Exception {
		if(json != null){
			themeTitle = json.optString("themeTitle");
			themeId = json.optString("themeId");
		}
		return this;
	}
	/**
	 * Two themes are equal when the other's title is not empty by YSStrUtil.isEmpty and equals
	 * this title. Ids are ignored, and an object whose title is empty equals nothing, not even
	 * itself.
	 */
	@Override
	public boolean equals(Object o) {
		boolean flag=false;
		if(o instanceof FindDynamicThemeModel){
			FindDynamicThemeModel object =(FindDynamicThemeModel) o;
			if(!YSStrUtil.isEmpty(object.themeTitle)) {
				flag=object.themeTitle.equals(this.themeTitle);
			}
		}
		return flag;
	}
	

}
