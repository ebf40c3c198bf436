/*
 * Parses a reply-list reply into ReplyTrainModel items. From "result" it takes the total,
 * achieveNetName and one parsed item per "data" element.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyListTrainModel extends BaseJSONEntity<ReplyListTrainModel>{
	
	public int total; //回复总数
	public String achieveNetName; //打卡人姓名
	public List<ReplyTrainModel> data; //回复列表
	
	@Override
	public ReplyListTrainModel paser(JSONObject o) throws Exception {
		if (o != null) {
			JSONObject json = o.optJSONObject("result");
			if (json != null) {
				// Created only once "result" exists, so a reply without it leaves data null on a
				// new object.
				data = new ArrayList<ReplyTrainModel>();
				// optInt turns a missing or non-numeric "total" into 0.
				total = json.optInt("total");
				achieveNetName = json.optString("achieveNetName");
				JSONArray dataArry = json.optJSONArray("data");
				if (dataArry != null) {
					for (int i = 0; i < dataArry.length(); i++) {
						// Elements are cast to JSONObject, so one non-object entry throws and
						// paser returns nothing.
						ReplyTrainModel replyModel = new ReplyTrainModel().paser((JSONObject)dataArry.get(i));
						data.add(replyModel);
					}
				}
			}
		}
		
		return this;
	}
	
	@Override
	public String toString() {
		return "ReplyListHDModel [total=" + total + ", achieveNetName=" + achieveNetName + ", data=" + data + "]";
	}
	
}
