/*
 * Holds a comment shown in a list, with like state, counts and author details. It is filled either
 * from JSON through paser or by CommentMessageModel.toCommentModel through the setters. All fields
 * are public Strings that start as null. paser sets each one with optString, so a parsed instance
 * has empty strings for missing keys, while one built by copying keeps null for anything not
 * copied. isPraiseEnable and getLargeType read the raw text with defaults, and getSexResource maps
 * sex to an icon.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentModel extends BaseJSONEntity<CommentModel> {



	/**
	 * "memberLogo" -> "" (7)
	 "mmId" -> "233" (7)
	 "commentType" -> "1" (7)
	 "sex" -> "1" (7)
	 "comment" -> "评论文章" (7)
	 "addTime" -> "2016-01-28 05:56:20" (19)
	 "commentNum" -> "8" (1)
	 "returnNetName" -> "" (0)
	 "goodNum" -> "6" (1)
	 "returnTitle" -> "" (0)
	 "goodFlag" -> "0" (1)
	 "formatTime" -> "4小时前" (9)
	 "commentId" -> "10" (2)
	 "imageUrl" -> "" (0)
	 */
	public String memberLogo,mmId,netName,commentType,sex,comment,addTime,returnNetName,returnTitle,formatTime,commentId,
			commentNum,goodNum,goodFlag,imageUrl;

	/**
	 * Kept raw; read it through getLargeType to get the video default when it is empty.
	 */
	public String largeType;////文章大类	String	是	1文章=2视频
	public String achieveId;//成就Id	String	是

	/**
	 * 可否赞
	 */
	public boolean isPraiseEnable() {
		// An empty goodFlag counts as not yet liked. Otherwise the flag must parse as an integer:
		// "0" gives true and "1" gives false, while non-numeric text such as "yes" throws
		// NumberFormatException out of this method.
		return YSStrUtil.isEmpty(goodFlag)||Integer.parseInt(goodFlag) == 0;
	}

	/**
	 * number转换为头像  1 = 男  2 = 女
	 */
	public int getSexResource() {
		// Anything but exactly "1" picks the female icon, including an empty or null sex.
		return "1".equals(sex) ? R.mipmap.icon_user_male_small : R.mipmap.icon_user_female_small;
	}


	/**
	 * Stays null unless paser finds a non-empty themeIdList array, so an empty array and a missing
	 * key look the same to callers.
	 */
	public List<TopicModel> themeIdList;
	@Override
	public CommentModel paser(JSONObject jsonObject) throws Exception {
		// With a null argument nothing is assigned, and the instance comes back unchanged.
		if (null != jsonObject) {
			memberLogo = jsonObject.optString("memberLogo");
			mmId = jsonObject.optString("mmId");
			netName = jsonObject.optString("netName");
			sex = jsonObject.optString("sex");
			commentType = jsonObject.optString("commentType");
			addTime = jsonObject.optString("addTime");
			comment = jsonObject.optString("comment");
			returnNetName = jsonObject.optString("returnNetName");
			returnTitle = jsonObject.optString("returnTitle");
			formatTime = jsonObject.optString("formatTime");
			commentId = jsonObject.optString("commentId");
			commentNum = jsonObject.optString("commentNum");
			goodNum = jsonObject.optString("goodNum");
			goodFlag = jsonObject.optString("goodFlag");
			imageUrl = jsonObject.optString("imageUrl");
			largeType = jsonObject.optString("largeType");
			achieveId = jsonObject.optString("achieveId");
			JSONArray jsonArray = jsonObject.optJSONArray("themeIdList");
			// A re-parse without this array leaves the earlier list in place.
			if(null!=jsonArray&&jsonArray.length()>0){
				themeIdList = new ArrayList<TopicModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					themeIdList.add(new TopicModel().paser(jsonArray.optJSONObject(i)));
				}
			}
		}
		return this;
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

	public String getCommentType() {
		return commentType;
	}

	public void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	public String getSex() {
		return sex;
	}

	public String getLargeType() {
		// Example: JSON without largeType makes paser store "", and this getter then reports "2".
		// A stored "1" is returned unchanged.
		if(YSStrUtil.isEmpty(largeType)){//没有largeType时默认按视频处理
			return "2";
		}
		return largeType;
	}

	public void setLargeType(String largeType) {
		this.largeType = largeType;
	}

	public String getAchieveId() {
		return achieveId;
	}

	public void setAchieveId(String achieveId) {
		this.achieveId = achieveId;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getReturnNetName() {
		return returnNetName;
	}

	public void setReturnNetName(String returnNetName) {
		this.returnNetName = returnNetName;
	}

	public String getReturnTitle() {
		return returnTitle;
	}

	public void setReturnTitle(String returnTitle) {
		this.returnTitle = returnTitle;
	}

	public String getFormatTime() {
		return formatTime;
	}

	public void setFormatTime(String formatTime) {
		this.formatTime = formatTime;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(String goodNum) {
		this.goodNum = goodNum;
	}

	public String getGoodFlag() {
		return goodFlag;
	}

	public void setGoodFlag(String goodFlag) {
		this.goodFlag = goodFlag;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}



	public List<TopicModel> getThemeIdList() {
		return themeIdList;
	}

	public void setThemeIdList(List<TopicModel> themeIdList) {
		this.themeIdList = themeIdList;
	}

	@Override
	public String toString() {
		// Includes themeIdList, whose elements print through their own toString, but leaves out
		// largeType and achieveId.
		return "CommentModel [memberLogo=" + memberLogo + ", mmId=" + mmId
				+ ", netName=" + netName + ", commentType=" + commentType
				+ ", sex=" + sex + ", comment=" + comment + ", addTime="
				+ addTime + ", returnNetName=" + returnNetName
				+ ", returnTitle=" + returnTitle + ", formatTime=" + formatTime
				+ ", commentId=" + commentId + ", commentNum=" + commentNum
				+ ", goodNum=" + goodNum + ", goodFlag=" + goodFlag
				+ ", imageUrl=" + imageUrl + ", themeIdList=" + themeIdList
				+ "]";
	}
}
