/*
 * Holds one notification: its text, title, send time, type, two links, and an image URL with
 * height and width strings. paser copies each from the key of the same name and passes the raw
 * object and its content to debug logging.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSLog;

import org.json.JSONObject;

/**
 * 通知
 */
public class NotificationModel extends BaseJSONEntity<NotificationModel> {

	/**
	 * 消息内容
	 */
	public String content;
	
	/** 标题 */
	public String name;
	
	/** 发送时间 */
	public String addTime;
	
	/** 消息类型 */
	public String type;
	
	/** 内容超链接  */
	public String contentHref;
	
	/** 图片路径 */
	public String imageUrl;
	
	/** 图片高度 */
	public String height;
	
	/** 图片宽度 */
	public String width;
	
	/** 链接  */
	public String href;
	
	@Override
	public NotificationModel paser(JSONObject json) throws Exception {
		if(json!=null){
			// The whole object goes to YSLog.d before any field is read, and the content string
			// follows once it has been parsed.
			YSLog.d("TAG", "json = " + json.toString());
			content = json.optString("content");
			YSLog.d("TAG", "content = " + content);
			name = json.optString("name");
			addTime = json.optString("addTime");
			type = json.optString("type");
			contentHref = json.optString("contentHref");
			imageUrl = json.optString("imageUrl");
			// Height and width stay strings, so callers must parse them before using them as
			// numbers; missing keys give empty strings.
			height = json.optString("height");
			width = json.optString("width");
			href = json.optString("href");
		}
		return this;
	}

}
