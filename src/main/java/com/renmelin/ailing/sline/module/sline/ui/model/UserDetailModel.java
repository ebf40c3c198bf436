/*
 * Holds one feed entry, either a post-training comment or an activity comment, parsed from JSON
 * into public string fields. The type field decides which id and which text the accessors return.
 * toCommentModel and toExerciseAchieveModel copy the id, author and comment count into the
 * matching model. state and goodFlag are parsed to ints on demand, for the mood icon and the
 * praise check.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import org.json.JSONObject;

public class UserDetailModel extends BaseJSONEntity<UserDetailModel> {
	
	/**
	 * Compared against the integer value of type by isTrainComment.
	 */
	public static final int COMMENT_TYPE_TRAIN= 1;
	public static final int COMMENT_TYPE_HD= 2;
	
	public static final String EXERCISE_COMPLETE="1";

	/**
	 * Mood codes matched against the integer value of state in getMoodImg.
	 */
	public static final int MOOD_VERY_GOOD=1;
	public static final int MOOD_NORMAL=2;
	public static final int MOOD_TIRE=3;
	private static final long serialVersionUID = 1L;
	
	/** 要返回的内容的方向 */
	public String returnTitle;
	
	/** 要返回的内容类型 */
	public String returnNetName;
	
	/** "comment":"我是评论我是评论我是评论我是评论我是评论","type":"2", 	</br>//类型  1训练完成后的评论  2活动评论 */
	public String type;
	public String commentType;
	public String planType;

	
	/** commentId */
	public String commentId;

	/** 用户名字 */
	public String mmId;
	
	/** 动态点赞数量 */
	public String goodNum;
	
	/** 用户头像 */
	public String imageUrl;
	/** 时间 */
	public String time;
	
	/** 时间 */
	public String formatTime;
	
	/** 评论数量 */
	public String commentNum;
	
	/** 活动总大卡 */
	public String useEnergy;

	/** 还需要做多少个动作 */
	public String num;

	/** 我是否给它点赞 1已点赞 0未点赞 */
	public String goodFlag;
	
	public String achieveId;
	
	/** 神的宣言 */
	public String content;
	
	/** 自定义动作 */
	public String actionNum;
	
	/** 心情类型   1:开心 2：平淡3:累 并且没有完成标准活动 */
	public String state;
	
	/** 1完成，0未完成 */
	public String okState;
	
	public String comment;
	
	public String exerciseId;
	
	public String imageId;
	
	public String largeType;
	
	public String planListId;

	public String add_time;
    
    /**
     * True only when planType is "2"; null or any other text gives false.
     */
    public boolean isHindActionsNum(){
        return "2".equals(planType);
    }
	
	/**
	 * Train comments are keyed by achieveId; all others, including an empty type, are keyed by
	 * commentId.
	 */
	public String getComExeId(){
		return isTrainComment()?achieveId:commentId;
	}
	
	public boolean isComplete(){
        return EXERCISE_COMPLETE.equals(okState);
    }
	
	/**
	 * Same split as getComExeId: content for train comments, comment otherwise.
	 */
	public String getContent(){
		return isTrainComment()?content:comment;
	}
	
	/**
	 * An empty type gives false without parsing. Otherwise type is parsed, so "1" gives true, "2"
	 * gives false and non-numeric text throws NumberFormatException.
	 */
	public boolean isTrainComment(){
		return !YSStrUtil.isEmpty(type)? Integer.parseInt(type) == UserDetailModel.COMMENT_TYPE_TRAIN:false;
	}
	
	/** 根据心情*/
	public int getMoodImg(){
        // -1 means no icon; it is returned for an empty state and for any code other than 1, 2 or
        // 3.
        int moodImgRes = -1;
        // Non-numeric state throws here rather than falling back to -1.
        int mood = !YSStrUtil.isEmpty(state)?Integer.parseInt(state):-1;
        switch (mood) {
        case MOOD_VERY_GOOD:
            moodImgRes = R.mipmap.icon_mood_green_small;
            break;
        case MOOD_NORMAL:
            moodImgRes = R.mipmap.icon_mood_blue_small;
            break;
        case MOOD_TIRE:
            moodImgRes = R.mipmap.icon_mood_red_small;
            break;
        default:
            break;
        }
        return moodImgRes;
    }
    
	/**
	 * goodFlag must be an integer string. paser stores "0" when the key is missing. Only "0"
	 * enables praise.
	 */
	public boolean isPraiseEnable(){
		return Integer.parseInt(this.goodFlag)==0;
	}
	
	/**
	 * Copies only commentId, mmId and commentNum; every other field of the new model is left as
	 * its constructor sets it.
	 */
	public CommentModel toCommentModel(){
		CommentModel model = new CommentModel();
		model.commentId = this.commentId;
		model.mmId = this.mmId;
		model.commentNum = this.commentNum;
		return model;
	}
	
	/**
	 * Same three-field copy, with achieveId in place of commentId.
	 */
	public ExerciseAchieveModel toExerciseAchieveModel(){
		ExerciseAchieveModel model = new ExerciseAchieveModel();
		model.achieveId = this.achieveId;
		model.mmId = this.mmId;
		model.commentNum = this.commentNum;
		return model;
	}

	/**
	 * Overwrites fields from the object and returns this; null leaves them unchanged. exerciseId,
	 * imageId, largeType, planListId and add_time are not read here.
	 */
	@Override
	public UserDetailModel paser(JSONObject object) throws Exception {
		if (object != null) {
			this.mmId = object.optString("mmId");
			this.goodNum = object.optString("goodNum");
			this.imageUrl = object.optString("imageUrl");
			this.type = object.optString("type");
			this.formatTime = object.optString("formatTime");
			this.commentNum = object.optString("commentNum");
			this.time = object.optString("time");
			this.useEnergy = object.optString("useEnergy");
			this.num = object.optString("num");
			this.goodFlag = object.optString("goodFlag", "0");
			this.achieveId = object.optString("achieveId");
			content = object.optString("content");
			actionNum = object.optString("actionNum");
			state = object.optString("state");
			okState = object.optString("okState");
            planType = object.optString("planType");
            commentType = object.optString("commentType");
            comment = object.optString("comment");
            returnNetName = object.optString("returnNetName");
            returnTitle = object.optString("returnTitle");
		    commentId = object.optString("commentId");
		}
		return this;
	}

}
