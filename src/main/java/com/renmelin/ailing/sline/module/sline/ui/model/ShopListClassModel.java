/*
 * Parses a paged shop list response by reading the count and the data array under the result
 * object, turning each element into a ShopClassModel.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopListClassModel extends BaseJSONEntity<ShopListClassModel> {
	public int total;
	public List<ShopClassModel> listShop = new ArrayList<ShopClassModel>();
	
	@Override
	public ShopListClassModel paser(JSONObject jsonObj) throws Exception {
		if(jsonObj == null){
			return this;
		}
		JSONObject json = jsonObj.optJSONObject("result");
		if(json != null){
			this.total = json.optInt("total");
			JSONArray jarray = json.optJSONArray("data");
			if(jarray != null){
				listShop.clear();
				int len = jarray.length();
				// A non-object element still adds a ShopClassModel with every field unset, since
				// ShopClassModel.paser returns the instance untouched on null, so each array slot
				// yields one entry.
				for(int i = 0 ; i < len ; i++){
					ShopClassModel shopClassModel = new ShopClassModel().paser(jarray.optJSONObject(i));
					listShop.add(shopClassModel);
				}
			}
		} 
		return this;
	}

	@Override
	public String toString() {
		return "ShopListClassModel{" +
				"total=" + total +
				", listShop=" + listShop +
				'}';
	}
}
