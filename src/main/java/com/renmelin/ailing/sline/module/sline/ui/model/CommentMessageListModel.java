/*
 * Parses the user's message list response. paser reads total from the "result" object and turns
 * each element of its "data" array into a CommentMessageModel, which getTotal and getData expose.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 	我的消息列表数据模型
 */
public class CommentMessageListModel extends BaseJSONEntity<CommentMessageListModel> {

	private static final long serialVersionUID = 1L;
	
	private int total;
	
	private List<CommentMessageModel> data;
	
	@Override
	public CommentMessageListModel paser(JSONObject json) throws Exception {
		if(null == json){
			return this;
		}
		
		// data is replaced with an empty list for every non-null json, so a response without
		// "result" gives an empty list and leaves total unchanged. A null json keeps the old data,
		// which is null on a fresh instance.
		data = new ArrayList<CommentMessageModel>();
		JSONObject result = json.optJSONObject("result");
		
		if(null != result){
			// optInt yields 0 when total is missing or not numeric. Each added entry is the value
			// its paser call returns.
			total = result.optInt("total");
			JSONArray array = result.optJSONArray("data");
			if(null != array){
				for(int i = 0; i < array.length();i++){
					CommentMessageModel model = new CommentMessageModel();
					model = model.paser(array.optJSONObject(i));
					data.add(model);
				}
			}
		}
		
		return this;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<CommentMessageModel> getData() {
		return data;
	}

	public void setData(List<CommentMessageModel> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "CommentMessageListModel [total=" + total + ", data=" + data
				+ "]";
	}

	
	
	
	
}
