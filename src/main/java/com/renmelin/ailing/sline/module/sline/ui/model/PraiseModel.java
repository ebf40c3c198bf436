/*
 * Holds one praise entry read from a flat JSON object and adapts it for display. paser copies nine
 * string fields. getCommId picks which id the entry points at, based on type. toCommentModel
 * reuses that id to build a CommentModel, and getSexResource maps the sex code to an icon.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import org.json.JSONObject;

public class PraiseModel extends BaseJSONEntity<PraiseModel>{
	/** 会员ID */
	private String mmId;
	/** 成员性别 1是男 2是女 */
	private String sex;
	/** 成员昵称 */
	private String netName;
	/** 头像链接 */
	 private String memberLogo;
	/** 成就ID */
	 private String achieveId;
	 /** 格式化时间 */
	 private String formatTime;
	 /** 成就类型 */
	 private String type;
	 /*** 评论id */
	 private String commentId;
	 /*** 打卡id */
	 private String exeId;
	 
	 
	 
	 
	 
	
	 @Override
	 public PraiseModel paser(JSONObject o) throws Exception {
		 if (o != null) {
			 if (o != null) {
				 // optString stores "" rather than null for a missing key. The fields are
				 // therefore non-null after a parse, but they stay null if paser was never called
				 // or was given null.
				 mmId = o.optString("mmId");
				 sex = o.optString("sex");
				 netName = o.optString("netName");
				 memberLogo = o.optString("memberLogo");
				 achieveId = o.optString("achieveId");
				 formatTime = o.optString("formatTime");
				 type = o.optString("type");
				 commentId = o.optString("commentId");
				 exeId = o.optString("exeId");
			}
		}
		return this;
	 }
	 
	 /**
	  * Copies the avatar, member id, name, sex and formatted time. The commentId slot gets
	  * whatever getCommId selects, so for any type other than "2" it holds achieveId instead of
	  * the raw commentId. CommentModel fields not listed here keep their defaults.
	  */
	 public CommentModel toCommentModel() {
		 CommentModel cModel = new CommentModel();
		 cModel.memberLogo = this.memberLogo;
		 cModel.mmId = this.mmId;
		 cModel.netName = this.netName;
		 cModel.sex = this.sex;
		 cModel.formatTime = this.formatTime;
		 cModel.commentId = getCommId();
		 return cModel;
	 }
	 
	 //按点赞的成就类型取id：类型为2（评论）返回评论id，否则返回成就id
	 public String getCommId() {
		 if (!YSStrUtil.isEmpty(type) && "2".equals(type)) {
			 return this.commentId;
		 } else {
			 return this.achieveId;
		 }
	 }
	 
	 /**
	  * Only "1" yields the male icon. "2", "", null or any other code all fall through to the
	  * female icon.
	  */
	 public int getSexResource() {
		 if ("1".equals(sex)) {
			 return R.mipmap.icon_user_male_small;
		 } else {
			 return R.mipmap.icon_user_female_small;
		 }
	 }

	public String getMmId() {
		return mmId;
	}

	public void setMmId(String mmId) {
		this.mmId = mmId;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getNetName() {
		return netName;
	}

	public void setNetName(String netName) {
		this.netName = netName;
	}

	public String getMemberLogo() {
		return memberLogo;
	}

	public void setMemberLogo(String memberLogo) {
		this.memberLogo = memberLogo;
	}

	public String getAchieveId() {
		return achieveId;
	}

	public void setAchieveId(String achieveId) {
		this.achieveId = achieveId;
	}

	public String getFormatTime() {
		return formatTime;
	}

	public void setFormatTime(String formatTime) {
		this.formatTime = formatTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getExeId() {
		return exeId;
	}

	public void setExeId(String exeId) {
		this.exeId = exeId;
	}

	@Override
	public String toString() {
		return "PraiseModel [mmId=" + mmId + ", sex=" + sex + ", netName=" + netName + ", memberLogo=" + memberLogo
				+ ", achieveId=" + achieveId + ", formatTime=" + formatTime + ", type=" + type + ", commentId="
				+ commentId + ", exeId=" + exeId + "]";
	}

	
}
