/*
 * Holds one play record parsed from a JSON object, plus a type flag that lets one list hold both
 * group header rows and record rows.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class PlayInfoModel extends BaseJSONEntity<PlayInfoModel> {
	/**
	 * 播放记录数据
	 */
	public String memberId;
	public String videoUrlSmall;//封面
	public String editTime;//编辑时间
	public String time;//时间
	public String videoUrl;//播放地址
	public String courseName;//课程名称
	public String albumID;//题辑编号
	public String videoLong;//总时长
	public String day; // 分组行数据天数
	/**
	 * The two values type takes; every new instance starts as ITEM.
	 */
	public static final int IS_HEAD = 1;
	public static final int ITEM = 0;

	public int type = ITEM;

	/**
	 * The JSON "id" is stored in albumID. day and type are not read here and are left for the code
	 * building the list to set.
	 */
	@Override
	public PlayInfoModel paser(JSONObject obj) throws Exception {
		if (obj != null) {
			this.albumID = obj.optString("id");
			this.time = obj.optString("time");
			this.videoUrlSmall = obj.optString("videoUrlSmall");
			this.videoLong = obj.optString("videoLong");
			this.videoUrl = obj.optString("videoUrl");
			this.editTime = obj.optString("editTime");
			this.memberId = obj.optString("memberId");
			this.courseName = obj.optString("courseName");

		}
		return this;
	}

}
