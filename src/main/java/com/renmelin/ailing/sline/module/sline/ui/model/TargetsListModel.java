/*
 * Parses a weight target history, turning each element of the list array under result into a
 * TargetModel in targetModelList.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TargetsListModel extends BaseJSONEntity<TargetsListModel>{
	private static final long serialVersionUID = 1L;
//	"result": 
//	"list": [
//	{
//		"weightIDX": "303249",
//		"targetWeight": "75",
//		"mnextTarget": "90",
//		"addTime": "1432537653",
//		"maxWeight": null,
//		"formatTime": "2015-05-25"
//	},
	public List<TargetModel> targetModelList;
	/**
	 * Holds the last element parsed by paser, and toString reports it; with three entries it
	 * refers to the third.
	 */
	TargetModel model;
	@Override
	public TargetsListModel paser(JSONObject jsonObj) throws Exception {
		
		if (jsonObj == null){
			return this;
		}
		
		JSONObject json = jsonObj.optJSONObject("result");
		if (json != null) {
			// The list becomes a new empty one as soon as result exists, so a missing list array
			// yields an empty list. A missing result leaves it null on a fresh instance.
			targetModelList = new ArrayList<TargetModel>();
			JSONArray josnarray = json.optJSONArray("list");
			if(josnarray==null){
				return this;
			}
			int len = josnarray.length();
			for (int i = 0; i < len; i++) {
				model = new TargetModel();
				model = model.paser(josnarray.optJSONObject(i));
				targetModelList.add(model);
			}
		}
		return this;
	}
	@Override
	public String toString() {
		return "TargetsListModel [targetModelList=" + targetModelList
				+ ", model=" + model + "]";
	}
	
	
}
