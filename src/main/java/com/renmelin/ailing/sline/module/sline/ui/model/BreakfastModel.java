/*
 * Parses a meal's total energy and its list of foods from JSON, marking every parsed food with
 * type "1".
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BreakfastModel extends BaseJSONEntity<BreakfastModel>{
	
	private static final long serialVersionUID = 1L;
	
	//摄入总热量
	private String totalEnergy = "0";
	
	//食物列表
	private List<FoodModel> list;

	@Override
	public BreakfastModel paser(JSONObject jsonObj) throws Exception {
		if(jsonObj != null){
			// Replaces the "0" default with the JSON value, or with "" if the key is absent.
			totalEnergy = jsonObj.optString("totalEnergy");
			JSONArray jsonArray = jsonObj.optJSONArray("list");
			// list stays null when the array is missing, so getList can return null. The type is
			// set after each food is parsed, so "1" is the type that remains whatever parsing set.
			if (jsonArray != null) {
				list = new ArrayList<FoodModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					FoodModel model = new FoodModel().paser(jsonArray.optJSONObject(i));
					model.setFoodType("1");
					list.add(model);
				}
			}
		}
		return this;
	}

	public String getTotalEnergy() {
		return totalEnergy;
	}

	public void setTotalEnergy(String totalEnergy) {
		this.totalEnergy = totalEnergy;
	}

	public List<FoodModel> getList() {
		return list;
	}

	public void setList(List<FoodModel> list) {
		this.list = list;
	}
	
	

}
