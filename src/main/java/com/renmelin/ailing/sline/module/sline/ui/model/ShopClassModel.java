/*
 * Parses one shop entry, meaning its address and distance fields plus the nested leagueList array
 * of courses, into this object. ShopListClassModel creates one instance per element of its data
 * array and calls paser on it.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopClassModel extends BaseJSONEntity<ShopClassModel> {
	
	public String shopId;
	public String shopName;
	public String shopImage;
	public String shopStreet;
	public String distance;
	public String h5Url;

	// 门店下的课程列表（leagueList）
	public List<ClassModel> listClass = new ArrayList<ClassModel>();
	
	@Override
	public ShopClassModel paser(JSONObject jsonObj) throws Exception {
		if(jsonObj == null){
			return this;
		}
		this.shopId = jsonObj.optString("shopId");
		this.shopName = jsonObj.optString("shopName");
		this.shopImage = jsonObj.optString("shopImage");
		this.shopStreet = jsonObj.optString("shopStreet");
		this.distance = jsonObj.optString("distance");
		this.h5Url = jsonObj.optString("h5Url");
		// The course list is cleared and rebuilt only when leagueList is an array. If the key is
		// missing, courses from an earlier paser call on this instance stay in place.
		JSONArray jarray = jsonObj.optJSONArray("leagueList");
		if(jarray != null){
			listClass.clear();
			int len = jarray.length();
			for(int i = 0 ; i < len ; i++){
				// Each element gets a fresh ClassModel. optJSONObject gives null for an element
				// that is not an object, and that null is what reaches ClassModel.paser.
				ClassModel classModel = new ClassModel().paser(jarray.optJSONObject(i));
				listClass.add(classModel);
			}
		}
		
		return this;
	}

	@Override
	public String toString() {
		// h5Url is left out of this text.
		return "ShopClassModel{" +
				"shopId='" + shopId + '\'' +
				", shopName='" + shopName + '\'' +
				", shopImage='" + shopImage + '\'' +
				", shopStreet='" + shopStreet + '\'' +
				", distance='" + distance + '\'' +
				", listClass=" + listClass +
				'}';
	}
}
