/*
 * Maps one topic post, with its author details, praise state and comment count, from JSON into
 * string fields, and parses its themeIdList array into TopicModel entries. isPraiseEnable and
 * isAuthor turn the goodFlag and isAuthor strings into booleans for callers. The remaining members
 * are plain getters and setters over the public fields. TopicDetailListModel creates one instance
 * per element of its data array.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicDetailModel extends BaseJSONEntity<TopicDetailModel> {

	private static final long serialVersionUID = 1L;
	public String achieveId;
	public String addTime;
	public String commentNum;
	public String content;
	public String formatTime;
	public String goodFlag;
	public String goodNum;
	public String imageUrl;
	public String isAuthor;
	public String largeType;
	public String memberLogo;
	public String mmId;
	public String netName;
	public String planListId;
	public String sex;
	public String type;
	public List<TopicModel> topicList;// 主题列表

	public boolean isPraiseEnable() {
		// goodFlag must hold an integer string. parseInt throws NumberFormatException otherwise;
		// paser stores "0" for a missing key. Only 0 enables praising.
		int iFlag = Integer.parseInt(goodFlag);
		if (iFlag == 0) {// 未点赞
			return true;
		}
		return false;
	}

	@Override
	public TopicDetailModel paser(JSONObject jsonObj) throws Exception {
		// topicList is rebuilt as a new list at the start of every paser call, even for a null
		// object, so it is never null after parsing.
		topicList = new ArrayList<TopicModel>();
		// With a null object, all string fields keep their previous values (null on a fresh
		// instance) and only topicList is reset.
		if (jsonObj != null) {
			achieveId = jsonObj.optString("achieveId");
			addTime = jsonObj.optString("addTime");
			commentNum = jsonObj.optString("commentNum");
			content = jsonObj.optString("content");
			formatTime = jsonObj.optString("formatTime");
			// A missing goodFlag key falls back to "0", which keeps isPraiseEnable from reaching
			// parseInt with an empty string. Other missing keys become empty strings.
			goodFlag = jsonObj.optString("goodFlag", "0");
			goodNum = jsonObj.optString("goodNum");
			imageUrl = jsonObj.optString("imageUrl");
			isAuthor = jsonObj.optString("isAuthor");
			largeType = jsonObj.optString("largeType");
			memberLogo = jsonObj.optString("memberLogo");
			mmId = jsonObj.optString("mmId");
			netName = jsonObj.optString("netName");
			planListId = jsonObj.optString("planListId");
			sex = jsonObj.optString("sex");
			type = jsonObj.optString("type");
			JSONArray jsonarray = jsonObj.optJSONArray("themeIdList");
			if(jsonarray != null){
				int len = jsonarray.length();
				for(int i = 0; i < len; i++) {
					// Each array slot becomes one TopicModel. A non-object slot gives a TopicModel
					// whose fields stay null, since TopicModel.paser skips a null object.
					TopicModel topicModel = new TopicModel().paser(jsonarray.optJSONObject(i));
					topicList.add(topicModel);
				}
			}
		}
		return this;
	}

	/**
	 * Only the exact string "0" means not the author. Any other value counts as the author,
	 * including the empty string stored for a missing key or null before parsing.
	 */
	public boolean isAuthor() {
		if ("0".equals(isAuthor)) {
			return false;
		} else {
			return true;
		}
	}
	
	public List<TopicModel> getTopicList() {
		return topicList;
	}

	/**
	 * Stores the given list by reference. The next paser call replaces it with a new list rather
	 * than clearing it.
	 */
	public void setTopicList(List<TopicModel> topicList) {
		this.topicList = topicList;
	}
	
	public String getAchieveId() {
		return achieveId;
	}

	public void setAchieveId(String achieveId) {
		this.achieveId = achieveId;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFormatTime() {
		return formatTime;
	}

	public void setFormatTime(String formatTime) {
		this.formatTime = formatTime;
	}

	public String getGoodFlag() {
		return goodFlag;
	}

	/**
	 * A goodFlag set here must stay an integer string, since isPraiseEnable parses it.
	 */
	public void setGoodFlag(String goodFlag) {
		this.goodFlag = goodFlag;
	}

	public String getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(String goodNum) {
		this.goodNum = goodNum;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIsAuthor() {
		return isAuthor;
	}

	public void setIsAuthor(String isAuthor) {
		this.isAuthor = isAuthor;
	}

	public String getLargeType() {
		return largeType;
	}

	public void setLargeType(String largeType) {
		this.largeType = largeType;
	}

	public String getMemberLogo() {
		return memberLogo;
	}

	public void setMemberLogo(String memberLogo) {
		this.memberLogo = memberLogo;
	}

	public String getMmId() {
		return mmId;
	}

	public void setMmId(String mmId) {
		this.mmId = mmId;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public String getPlanListId() {
		return planListId;
	}

	public void setPlanListId(String planListId) {
		this.planListId = planListId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// topicList is printed first, with each TopicModel shown through its own toString.
		return "TopicDetailModel [topicList=" + topicList + ", achieveId="
				+ achieveId + ", addTime=" + addTime + ", commentNum="
				+ commentNum + ", content=" + content + ", formatTime="
				+ formatTime + ", goodFlag=" + goodFlag + ", goodNum="
				+ goodNum + ", imageUrl=" + imageUrl + ", isAuthor=" + isAuthor
				+ ", largeType=" + largeType + ", memberLogo=" + memberLogo
				+ ", mmId=" + mmId + ", netName=" + netName + ", planListId="
				+ planListId + ", sex=" + sex + ", type=" + type + "]";
	}


}
