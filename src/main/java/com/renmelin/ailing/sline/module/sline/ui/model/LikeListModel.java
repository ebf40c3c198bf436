/*
 * Parses a paged like list. The "result" object supplies a string total and a "data" array, and
 * each element of that array becomes a LikeModel, in order.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LikeListModel extends BaseJSONEntity<LikeListModel> {
	private static final long serialVersionUID = 1L;
	public String total;
	public List<LikeModel> list;

	@Override
	public LikeListModel paser(JSONObject json) throws Exception {
		if (json!= null) {
			// Created before "result" is checked, so any non-null input yields a non-null list,
			// which may be empty; a null input leaves the list null.
			list=new ArrayList<LikeModel>();
			JSONObject resultJsonObject=json.optJSONObject("result");
			if (resultJsonObject!=null) {
				// Kept as a string through optString, so a missing key gives an empty string
				// rather than 0.
				total=resultJsonObject.optString("total");
				JSONArray dataArray=resultJsonObject.optJSONArray("data");
				if (dataArray!=null) {
					int size=dataArray.length();
					for (int i = 0; i < size; i++) {
						LikeModel likeModel=new LikeModel().paser(dataArray.optJSONObject(i));
						list.add(likeModel);
					}
					
				}
			}
		}
		
		return this;
	}
	

}
