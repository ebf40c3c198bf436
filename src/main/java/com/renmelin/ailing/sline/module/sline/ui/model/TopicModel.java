/*
 * Holds one theme tag with its id, title and add time, filled from JSON by paser or built from a
 * title alone. Equality is defined by title only.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import org.json.JSONObject;

public class TopicModel extends BaseJSONEntity<TopicModel>{
	private static final long serialVersionUID = 1L;
//	 "add_time": "1431074860",
//     "themeId": "2",
//     "themeTitle": "主题"
	private String add_time; 
	private String themeId;
	private String themeTitle;
	@Override
	public TopicModel paser(JSONObject jsonObj) throws Exception {
		// A null object leaves all fields unchanged and still returns this.
		if (jsonObj != null) {
			add_time = jsonObj.optString("add_time");
			themeId = jsonObj.optString("themeId");
			themeTitle = jsonObj.optString("themeTitle");
		}
		return this;
	}
	public TopicModel() {
		super();
	}
	
	/**
	 * Creates a model carrying only a title, which is enough for equals to match it against parsed
	 * models with the same title.
	 */
	public TopicModel(String themeTitle) {
		super();
		this.themeTitle = themeTitle;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getThemeId() {
		return themeId;
	}
	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}
	public String getThemeTitle() {
		return themeTitle;
	}
	public void setThemeTitle(String themeTitle) {
		this.themeTitle = themeTitle;
	}
	@Override
	public String toString() {
		return "TopicModel [add_time=" + add_time + ", themeId=" + themeId
				+ ", themeTitle=" + themeTitle + "]";
	}
	@Override
	public boolean equals(Object o) {
		// Two models are equal when the argument's title is non-empty and matches this one's
		// title; ids and times are ignored. "主题" with themeId 2 equals "主题" with themeId 5, and a
		// model with an empty title equals nothing, not even itself.
		boolean b = false;
		if(o instanceof TopicModel) {
			TopicModel t = (TopicModel) o;
			YSLog.d("model.themeTitle==" + t.themeTitle);
			YSLog.d("this.themeTitle==" + themeTitle);
			if(!YSStrUtil.isEmpty(t.themeTitle)) {
			b = t.themeTitle.equals(themeTitle) ? true : false;
			}
		}
		return b;
	}
	
}
