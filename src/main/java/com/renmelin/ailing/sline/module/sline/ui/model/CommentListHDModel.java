/*
 * Parses an activity comment response into list and total, building one CommentModel for each
 * element of the "data" array inside "result".
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 	专门为活动提供的评论数据模型
 */
public class CommentListHDModel extends BaseJSONEntity<CommentListHDModel>{
	
	private static final long serialVersionUID = 1L;
	
	
	public List<CommentModel> list;
	public String total;

	@Override
	public CommentListHDModel paser(JSONObject json) throws Exception {
		
		if(null == json){
			return this;
		}
		// The list is reset to empty before "result" is checked. Any non-null json therefore
		// leaves list non-null, even when the response has no result or data.
		list = new ArrayList<CommentModel>();
		JSONObject result = json.optJSONObject("result");
		if(null == result){
			return this;
		}
		// total stays a string, and becomes empty when the key is absent.
		total = result.optString("total");
		
		JSONArray array = result.optJSONArray("data");
		if(null != array){
			int length = array.length();
			
			for(int i = 0; i < length; i++){
				JSONObject obj = array.optJSONObject(i);
				CommentModel model = new CommentModel();
				model = model.paser(obj);
				list.add(model);
			}
		}
		
		return this;
	}

	@Override
	public String toString() {
		return "CommentListModel [list=" + list + ", total=" + total + "]";
	}
	
	

	
}
