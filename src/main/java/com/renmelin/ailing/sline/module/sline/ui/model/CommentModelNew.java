/*
 * Holds one entry from a newer comment list, read from JSON by paser into public String fields.
 * Three flag methods interpret those fields: isComment, isPraiseEnable and isAuthor. Missing keys
 * become empty strings through optString, and each flag method treats the empty string in its own
 * way.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import org.json.JSONObject;

/**
 * @描述 : 评论Model
 */
public class CommentModelNew extends BaseJSONEntity<CommentModelNew> {
	private static final long serialVersionUID = 1L;

	public String memberLogo,mmId,netName,commentType,comment,formartTime,returnTitle,returnNetName,goodFlag,
			goodNum,returnId,isAuthor;

	public boolean isComment(){
		// True only for exactly "1"; an empty or any other commentType counts as not a comment.
		return "1".equals(commentType);
	}


	/**
	 * 可否赞
	 */
	public boolean isPraiseEnable() {
		// Empty means likeable; "0" gives true and "1" false, while non-numeric text throws
		// NumberFormatException.
		return YSStrUtil.isEmpty(goodFlag)||Integer.parseInt(goodFlag) == 0;
	}

	public boolean isAuthor(){
		// Shares its name with the isAuthor field, which Java allows. Anything but "0" counts as
		// the author, so a response without the isAuthor key stores "" and this returns true.
		return !"0".equals(isAuthor);
	}

	@Override
	public CommentModelNew paser(JSONObject jsonObject) throws Exception {
		if (null != jsonObject) {
			returnId = jsonObject.optString("returnId");
			mmId = jsonObject.optString("mmId");
			memberLogo = jsonObject.optString("memberLogo");
			netName = jsonObject.optString("netName");
			formartTime = jsonObject.optString("formartTime");
			comment = jsonObject.optString("comment");
			goodNum = jsonObject.optString("goodNum");
			goodFlag = jsonObject.optString("goodFlag");

			returnNetName = jsonObject.optString("returnNetName");
			returnTitle = jsonObject.optString("returnTitle");
			isAuthor = jsonObject.optString("isAuthor");
			commentType = jsonObject.optString("commentType");
		}

		return this;
	}


	@Override
	public String toString() {
		return "CommentModelNew [returnId=" + returnId + ", mmId=" + mmId
				+ ", memberLogo=" + memberLogo + ", netName=" + netName
				+ ", formartTime=" + formartTime + ", comment=" + comment
				+ ", goodNum=" + goodNum + ", goodFlag=" + goodFlag + ", returnNetName=" + returnNetName + ", returnTitle=" + returnTitle + ", isAuthor=" + isAuthor + "]";
	}
}
