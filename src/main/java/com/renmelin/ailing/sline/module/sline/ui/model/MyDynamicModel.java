/*
 * Holds one activity item with its author, counts, plan and comment details, and derives display
 * values from the raw strings. paser copies each key into the string field of the same name and
 * builds themeIdList from "themeIdList". The helper methods parse those strings at call time to
 * choose mood and sex icons, to decide whether liking is allowed and to pick the id used for a
 * comment. toCommentModel and toExerciseAchieveModel copy a few fields into the models for the
 * comment and activity screens.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：动态model
 */
public class MyDynamicModel extends BaseJSONEntity<MyDynamicModel> {

	/** 心情状态 - 蓝色 用于state */
	public static final int MOOD_NORMAL = 2;
	/** 心情状态 - 绿色 用于state */
	public static final int MOOD_VERY_GOOD = 1;
	/** 心情状态 - 红色 用于state */
	public static final int MOOD_TIRE = 3;
	/** 动态本人评论 */
	public static final int COMMENT_TYPE_TRAIN = 1;
	/** 动态平台评论 */
	public static final int COMMENT_TYPE_HD = 2;

	private static final long serialVersionUID = 1L;

	/** 用户头像 */
	public String memberLogo;

	/** 用户昵称 */
	public String netName;

	/** 用户编号 */
	public String mmId;

	/** 用户性别 */
	public String sex;

	/** 动态创建时间 */
	public String addTime;

	/** 点赞0未点赞 1 点赞 */
	public String goodFlag;

	/** 动态类型 */
	public String type;

	/** 发布动态时间 */
	public String formatTime;

	/** 动态 上传照片的地址 */
	public String imageUrl;

	/** 评论数 */
	public String commentNum;

	/** 点赞数 */
	public String goodNum;
	
	/** 大类类型 */
	public String largeType;
	
	/** 计划列表编号 */
	public String planListId;
	
	/**
	 * Read from the "add_time" key, separately from addTime, which reads "addTime".
	 */
	public String add_time;

	/** 计划列表名称 */
	public String planListName;
	
	/** 时间 */
	public String time;
	
	/** 所用的热量 */
	public String useEnergy;
	
	/** 数量 */
	public String num;
	
	/** 计划类型 */
	public String planType;
	
	/** 评论类型 */
	public String commentType;
	
	/** 评论 */
	public String comment;
	
	/** 名字或者平台   */
	public String returnNetName;
	
	/** 返回动态标题  */
	public String returnTitle;
	
	/**
	 * Returned by getComExeId when the item is not a training comment.
	 */
	public String commentId;
	
	/** 动态包括的主题  */
	public List<TopicModel> themeIdList;
	

	/** 动作数 */
	public String actionNum;
	/** 心情状态 */
	public String state;

	/** 成就编号 */
	public String achieveId;

	/** 点评内容 */
	public String content;

	/** 完成状态，"1" 表示完成 */
	public String okState;

	/**
	 * 完成状态的取值
	 */
	public static final String EXERCISE_COMPLETE = "1";
	
	/** planType 为 "2" 时不显示动作数 */
	public boolean isHindActionsNum(){
		// A plain string comparison, so a null or empty planType gives false.
		return "2".equals(planType);
	}

	/** type 为 1 时是训练评论 */
	public boolean isTrainComment() {
		// Only emptiness is checked first; Integer.parseInt throws NumberFormatException for
		// non-numeric text such as "a".
		if(!YSStrUtil.isEmpty(type)){
			return (Integer.parseInt(type) == COMMENT_TYPE_TRAIN);
		}else{
			return false;
		}
	}

	/**
	 * 返回点评Id，训练评论用 achieveId，否则用 commentId
	 */
	public String getComExeId() {
		// For example, type "1" returns achieveId, while type "2" or an empty type returns
		// commentId.
		return isTrainComment() ? achieveId : commentId;
	}

	public boolean isComplete() {
		// The constant is compared first, so a null okState gives false instead of throwing.
		return EXERCISE_COMPLETE.equals(okState);
	}

	public String getContent() {
		return content;
	}

	public int getMoodImg() {
		// -1 means no icon. It is returned when state is empty or is any number other than 1, 2 or
		// 3, for example "4".
		int result = -1;
		int moodStatus = -1;
		if(!YSStrUtil.isEmpty(state)){
			// A non-numeric state such as "x" throws NumberFormatException here.
			moodStatus = Integer.parseInt(state);
		}
		switch (moodStatus) {
		case MOOD_VERY_GOOD:
			result = R.mipmap.icon_mood_green_small;
			break;
		case MOOD_NORMAL:
			result = R.mipmap.icon_mood_blue_small;
			break;
		case MOOD_TIRE:
			result = R.mipmap.icon_mood_red_small;
			break;
		default:
			break;
		}
		return result;
	}

	public boolean isPraiseEnable() {
		// Liking is allowed when goodFlag is not a number, such as an empty string, or when it is
		// 0; "1" disables it. parseInt runs only when isNumber accepts the value.
		return  !YSStrUtil.isNumber(goodFlag) || Integer.parseInt(goodFlag) == 0;
	}

	/**
	 * ****************************分割线，使用上面的是和动态相关的*****************************************
	 */

	/** 用户性别 */
	public int getSexResource() {
		// Only "1" gives the male icon; any other value, including empty or null, gives the female
		// icon.
		return "1".equals(sex) ? R.mipmap.icon_user_male_small
				: R.mipmap.icon_user_female_small;
	}

	/**
	 * 定义跳转到评论界面Model
	 */
	public CommentModel toCommentModel() {
		CommentModel model = new CommentModel();
		model.netName = netName;
		// The comment screen receives achieveId as its commentId.
		model.commentId = achieveId;
		model.mmId = mmId;
		model.commentNum = commentNum;
		return model;
	}

	/**
	 * 定义跳转到动态界面Model
	 */
	public ExerciseAchieveModel toExerciseAchieveModel() {
		ExerciseAchieveModel model = new ExerciseAchieveModel();
		model.netName = netName;
		model.achieveId = achieveId;
		// Same four values as toCommentModel, but achieveId keeps its own name here.
		model.mmId = mmId;
		model.commentNum = commentNum;
		return model;
	}

	@Override
	public MyDynamicModel paser(JSONObject json) throws Exception {
		if (json != null) {
			memberLogo = json.optString("memberLogo");
			netName = json.optString("netName");
			mmId = json.optString("mmId");
			sex = json.optString("sex");
			addTime = json.optString("addTime");
			goodNum = json.optString("goodNum");
			imageUrl = json.optString("imageUrl");
			type = json.optString("type");
			formatTime = json.optString("formatTime");
			commentNum = json.optString("commentNum");
			planListName = json.optString("planListName");
			time = json.optString("time");
			useEnergy = json.optString("useEnergy");
			num = json.optString("num");
			goodFlag = json.optString("goodFlag");
			achieveId = json.optString("achieveId");
			content = json.optString("content");
			actionNum = json.optString("actionNum");
			state = json.optString("state");
			okState = json.optString("okState");
			planType = json.optString("planType");
			commentType = json.optString("commentType");
			comment = json.optString("comment");
			returnNetName = json.optString("returnNetName");
			returnTitle = json.optString("returnTitle");
			commentId = json.optString("commentId");
			largeType = json.optString("largeType");
			planListId = json.optString("planListId");
			add_time = json.optString("add_time");
			JSONArray array = json.optJSONArray("themeIdList");
			// themeIdList stays null, not empty, when the array is absent or has no elements.
			if (array != null && array.length() > 0) {
				themeIdList = new ArrayList<TopicModel>();
				for (int i = 0; i < array.length(); i++) {
					TopicModel model = new TopicModel();
					// Whatever TopicModel.paser returns is added, and a non-object element reaches
					// it as null.
					themeIdList.add(model.paser(array.optJSONObject(i)));
				}
			}
		}
		return this;
	}

	@Override
	public String toString() {
		return "MyDynamicModel [memberLogo=" + memberLogo + ", netName="
				+ netName + ", mmId=" + mmId + ", sex=" + sex + ", addTime="
				+ addTime + ", type=" + type + ", formatTime=" + formatTime
				+ ", imageUrl=" + imageUrl + ", commentNum=" + commentNum
				+ ", goodNum=" + goodNum + ", largeType=" + largeType
				+ ", planListId=" + planListId + ", add_time=" + add_time
				+ ", planListName=" + planListName + ", time=" + time
				+ ", useEnergy=" + useEnergy + ", num=" + num + ", goodFlag="
				+ goodFlag + ", achieveId=" + achieveId + ", content="
				+ content + ", actionNum=" + actionNum + ", state=" + state
				+ ", okState=" + okState + ", planType=" + planType
				+ ", commentType=" + commentType + ", comment=" + comment
				+ ", returnNetName=" + returnNetName + ", returnTitle="
				+ returnTitle + ", commentId=" + commentId + ", themeIdList="
				+ themeIdList + "]";
	}


}
