/*
 * Parses a page of BMIModel entries from the response's "result" object into mWeightList, with
 * total holding the count the server reports.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightDataListModel extends BaseJSONEntity<WeightDataListModel> {
	public List<BMIModel> mWeightList;
	public int total;
	
	@Override
	public WeightDataListModel paser(JSONObject json) throws Exception {
		if (json != null){
			JSONObject resultJson = json.optJSONObject("result");
			if(resultJson != null){
				this.total = resultJson.optInt("total");
				// Created whenever "result" exists, so an absent "list" array yields an empty
				// list; without "result", mWeightList stays null.
				this.mWeightList = new ArrayList<BMIModel>();
				JSONArray listArray = resultJson.optJSONArray("list");
				if (listArray != null){
					for(int i = 0; i < listArray.length(); i ++){
						// getJSONObject throws JSONException when an entry is not an object, which
						// aborts the whole parse.
						BMIModel bMIModel = new BMIModel().paser(listArray.getJSONObject(i));
						mWeightList.add(bMIModel);
					}
				}
			}
		}
		return this;
	}
}
