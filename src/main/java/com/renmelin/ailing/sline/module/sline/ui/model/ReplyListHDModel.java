/*
 * Parses a reply-list reply. From "result" it takes the reply total, the achieveNetName string and
 * one ReplyHDModel per "data" element, kept in array order.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReplyListHDModel extends BaseJSONEntity<ReplyListHDModel>{
	
	public int total;
	public String achieveNetName;
	public List<ReplyHDModel> data;
	
	@Override
	public ReplyListHDModel paser(JSONObject o) throws Exception {
		if (o != null) {
			JSONObject json = o.optJSONObject("result");
			if (json != null) {
				// The list is created only inside the "result" check, so on a new object a reply
				// without "result" leaves data null and total 0.
				data = new ArrayList<ReplyHDModel>();
				total = json.optInt("total");
				achieveNetName = json.optString("achieveNetName");
				JSONArray dataArry = json.optJSONArray("data");
				if (dataArry != null) {
					for (int i = 0; i < dataArry.length(); i++) {
						// A non-object element fails the cast and throws out of paser, so no
						// partial list is returned.
						ReplyHDModel replyModel = new ReplyHDModel().paser((JSONObject)dataArry.get(i));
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
