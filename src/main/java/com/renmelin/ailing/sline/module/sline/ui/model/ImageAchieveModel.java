/*
 * Holds one achievement record parsed from JSON, including its list of TopicModel themes, and
 * derives display values from the raw fields: whether it is a training-completion record, whether
 * praise is still allowed, a topic looked up by title, and the record time in a caller-chosen
 * pattern. ImageAchieveClassModel sets showHead before and recordDate after calling paser, so
 * those two fields are not read from the record JSON.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.ailing.sline.module.sline.util.DateUtil;
import com.renmelin.toothin.util.YSStrUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageAchieveModel extends BaseJSONEntity<ImageAchieveModel>{
	private static final long serialVersionUID = 1L;
	
	public static final int MOOD_VERY_GOOD = 0x01;//状态良好
	public static final int MOOD_NORMAL = 0x02;//还好
	public static final int MOOD_TIRE = 0x03;//疲劳

	public String achieveId;
	public String addTime; //展示用的
	/**
	 * Holds the record time in milliseconds as text, which getRecordTimeFormat parses to find the
	 * year.
	 */
	public String add_time;
	public String recordDate;
	public String commentNum;
	public String content;
	/**
	 * Starts as "0", and paser falls back to "0" as well, so a record whose JSON lacks goodFlag
	 * still allows praise.
	 */
	public String goodFlag = "0";
	public String goodNum;
	public String imageId;
	public String imageUrl;
	public String mmId;
	public String planListName;
	public String type; //1为训练完成
	public String num;
	public String largeType;
	public List<TopicModel> themeIdList;
	
	/**
	 * Set by ImageAchieveClassModel, and true for only the first record of each date group.
	 */
	public boolean showHead = false;
	
	
	public boolean isShowHead() {
		return showHead;
	}

	public void setShowHead(boolean showHead) {
		this.showHead = showHead;
	}

	public boolean isTrainAchieveShow(){
		// True only when type parses to 1; an empty type gives false, and a non-numeric type makes
		// Integer.parseInt throw NumberFormatException.
		return !YSStrUtil.isEmpty(type) ? (Integer.parseInt(type) == 1) : false;
	}
	
	public TopicModel getTopicModelByThemeTitle (String themeTitle){
		TopicModel tempTopicModel = null;
		
		// Returns null when there are no themes or the title is empty; otherwise a linear scan
		// returns the first theme whose title equals themeTitle exactly, so with duplicate titles
		// the earliest wins.
		if(themeIdList == null || themeIdList.size() == 0) return tempTopicModel;
		
		if(YSStrUtil.isEmpty(themeTitle)) return tempTopicModel;
		
		for (int i = 0; i < themeIdList.size(); i++) {
			tempTopicModel = themeIdList.get(i);
			
			if(themeTitle.equals(tempTopicModel.getThemeTitle())){
				return tempTopicModel;
			}
		}
		return null;
	}
	
	public String getRecordTimeFormat(String dateFormat){
		// Needs both a pattern and add_time; otherwise the server's preformatted addTime is
		// returned. A non-numeric add_time makes Long.parseLong throw NumberFormatException.
		if(!YSStrUtil.isEmpty(dateFormat) && !YSStrUtil.isEmpty(add_time)){
			// recordDate has no year; it is the year of add_time, the record's time in ms.
			Date date = DateUtil.formatData(new SimpleDateFormat("yyyy").format(new Date(Long.parseLong(add_time))) + "年" + recordDate);
			// The combined date is re-rendered with the caller's pattern, e.g. "MM-dd" keeps only
			// month and day.
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			return sdf.format(date);
		}else{
			return addTime;
		}
	}
	
	
	public boolean isPraiseEnable() {
		// Praise is allowed only when goodFlag parses to 0; any other number disables it, and
		// non-numeric text throws NumberFormatException.
		return Integer.parseInt(goodFlag) == 0;
	}
	
	@Override
	public ImageAchieveModel paser(JSONObject json) throws Exception {
		if(json!=null){
			achieveId = json.optString("achieveId");
			addTime = json.optString("addTime");
			add_time = json.optString("add_time");
			commentNum = json.optString("commentNum");
			goodFlag = YSStrUtil.nullToDefault(goodFlag, "0");
			goodNum = json.optString("goodNum");
			content = json.optString("content");
			mmId = json.optString("mmId");
			planListName = json.optString("planListName");
			goodFlag = json.optString("goodFlag", "0");
			imageUrl = json.optString("imageUrl");
			imageId = json.optString("imageId");
			type = json.optString("type");
			num = json.optString("num");
			largeType = json.optString("largeType");
			
			// themeIdList is built only for a non-empty array, so otherwise it stays null, which
			// getTopicModelByThemeTitle treats like an empty list.
			JSONArray temp = json.optJSONArray("themeIdList");
			if(temp!=null && temp.length()>0){
				themeIdList = new ArrayList<TopicModel>();
				int len = temp.length();
				for(int i=0;i<len;i++){
					TopicModel item = new TopicModel();
					// Themes keep the array's order, which decides which one
					// getTopicModelByThemeTitle finds first for a repeated title.
					themeIdList.add(item.paser(temp.optJSONObject(i)));
				}
			}
		}
		return this;
	}
	public List<TopicModel> getThemeIdList() {
		return themeIdList;
	}

	public void setThemeIdList(List<TopicModel> themeIdList) {
		this.themeIdList = themeIdList;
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

	public String getAdd_time() {
		return add_time;
	}

	public String getLargeType() {
		return largeType;
	}

	public void setLargeType(String largeType) {
		this.largeType = largeType;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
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

	public String getGoodFlag() {
		return goodFlag;
	}

	public void setGoodFlag(String goodFlag) {
		this.goodFlag = goodFlag;
	}

	public String getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(String goodNum) {
		this.goodNum = goodNum;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getMmId() {
		return mmId;
	}

	public void setMmId(String mmId) {
		this.mmId = mmId;
	}

	public String getPlanListName() {
		return planListName;
	}

	public void setPlanListName(String planListName) {
		this.planListName = planListName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	

	
	@Override
	public String toString() {
		return "ImageAchieveModel [achieveId=" + achieveId + ", addTime="
				+ addTime + ", add_time=" + add_time + ", commentNum="
				+ commentNum + ", content=" + content + ", goodFlag="
				+ goodFlag + ", goodNum=" + goodNum + ", imageId=" + imageId
				+ ", imageUrl=" + imageUrl + ", mmId=" + mmId
				+ ", planListName=" + planListName + ", type=" + type
				+ ", num=" + num + ", largeType=" + largeType
				+ ", themeIdList=" + themeIdList + ", recordDate="
				+ recordDate + ", showHead=" + showHead + "]";
	}
	
	
}
