/*
 * Holds one training plan tag parsed directly from a JSON object rather than from a "result"
 * wrapper, plus an isSelected flag that changes only through setSelected. Getters and setters
 * expose each field, and toString leaves out isSelected.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 训练计划标签
 */
public class PlanTagModel extends BaseJSONEntity<PlanTagModel> {
	public String images;
	public String tag2Name;// 标签名字
	public String tagId;// 标签ID
	public String tagName;// 标签中文名
	public String tagNum;
	/**
	 * Not touched by paser, so a parsed tag keeps whatever selection state the instance already
	 * had, which is false for a new one.
	 */
	public boolean isSelected;

	private static final long serialVersionUID = 1L;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getTag2Name() {
		return tag2Name;
	}

	public void setTag2Name(String tag2Name) {
		this.tag2Name = tag2Name;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagNum() {
		return tagNum;
	}

	public void setTagNum(String tagNum) {
		this.tagNum = tagNum;
	}

	/**
	 * Unlike most models here, reads keys straight from obj. Missing keys become empty strings,
	 * and a null obj leaves the fields unchanged.
	 */
	@Override
	public PlanTagModel paser(JSONObject obj) throws Exception {
		if (obj!=null) {
			this.images = obj.optString("images");
			this.tag2Name = obj.optString("tag2Name");
			this.tagId = obj.optString("tagId");
			this.tagName = obj.optString("tagName");
			this.tagNum = obj.optString("tagNum");
		}
		return this;
	}

	@Override
	public String toString() {
		return "PlanTagModel{" +
				"images='" + images + '\'' +
				", tag2Name='" + tag2Name + '\'' +
				", tagId='" + tagId + '\'' +
				", tagName='" + tagName + '\'' +
				", tagNum='" + tagNum + '\'' +
				'}';
	}
}
