/*
 * Parses a meal's total energy string and its food list, tagging each FoodModel with food type "2"
 * as it is added. toString prints both fields.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LunchModel extends BaseJSONEntity<LunchModel>{


	/** 总计的热量*/
	private String totalEnergy = "0";
	
	/** 具体*/
	private List<FoodModel> list;

	/**
	 * The Constant serialVersionUID.
	 *
	 * @see java.io.Serializable
	 */
	private static final long serialVersionUID = 1L;
	
	@Override
	public LunchModel paser(JSONObject json) throws Exception {
		if (json!=null) {
			// Overwrites the "0" default even when the key is missing, in which case optString
			// leaves an empty string rather than "0".
			totalEnergy=json.optString("totalEnergy");
			JSONArray array=json.optJSONArray("list");
			// The list stays null when the "list" array is absent, so callers of getList must
			// handle null.
			if (array!=null) {
				list=new ArrayList<FoodModel>();
				for(int i=0;i<array.length();i++){
					FoodModel foodModel=new FoodModel().paser(array.optJSONObject(i));
					// Set after parsing, so it replaces whatever food type paser may have read for
					// that item.
					foodModel.setFoodType("2");
					list.add(foodModel);
				}
				
			}
		}
		
		return this;
	}

	/**
	 * 返回 totalEnergy
	 */
	public String getTotalEnergy() {
		return totalEnergy;
	}

	/***
	 * 设置totalEnergy
	 * @param totalEnergy
	 */
	public void setTotalEnergy(String totalEnergy) {
		this.totalEnergy = totalEnergy;
	}

	/**
	 * 返回 list
	 */
	public List<FoodModel> getList() {
		return list;
	}

	/**
	 * 设置list
	 * @param list
	 */
	public void setList(List<FoodModel> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "LunchModel [totalEnergy=" + totalEnergy + ", list=" + list
				+ "]";
	}

}
