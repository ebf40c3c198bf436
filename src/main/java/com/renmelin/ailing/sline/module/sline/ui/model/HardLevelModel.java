/*
 * Holds one difficulty tag read from a JSON object: paser fills tagName and selfNo, while the
 * selection flag changes only through setSelected and survives any later parse.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 训练计划难度标签 (TrainCategoryModel 的 hardLevelTags)
 */
public class HardLevelModel extends BaseJSONEntity<HardLevelModel> {
	public String tagName;// 难度名称
	public String selfNo;// 难度编号, 请求计划列表时作为 hardLevel
	/**
	 * Local UI state only. paser never sets or resets it.
	 */
	public boolean isSelected;

	private static final long serialVersionUID = 1L;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getTagName() {
		return tagName;
	}

	public String getSelfNo() {
		return selfNo;
	}

	@Override
	public HardLevelModel paser(JSONObject obj) throws Exception {
		// A null object leaves both fields as they were and still returns this instance.
		if (obj != null) {
			// optString gives an empty string, not null, when a key is missing.
			this.tagName = obj.optString("tagName");
			this.selfNo = obj.optString("selfNo");
		}
		return this;
	}

	@Override
	public String toString() {
		return "HardLevelModel{" +
				"tagName='" + tagName + '\'' +
				", selfNo='" + selfNo + '\'' +
				'}';
	}
}
