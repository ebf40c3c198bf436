/*
 * Parses a store page response holding three arrays under result: adversList into FindADModel
 * entries, and myShopList and data into AllShopModel entries, plus a total count.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreModel extends BaseJSONEntity<StoreModel>{
	private static final long serialVersionUID = 1L;
	
	/**
	 * All three lists start null and get a new ArrayList only when their array is present. An
	 * absent array leaves the field null on a fresh instance and keeps the older list on a reused
	 * one.
	 */
	public List<FindADModel> listAD;

	public List<AllShopModel> listMyShop;
	
	public List<AllShopModel> listAllShop;

	public int total;
	
	@Override
	public StoreModel paser(JSONObject jsonObj) throws Exception {
		if(jsonObj == null)
			return this;
		JSONObject json = jsonObj.optJSONObject("result");
		if(json != null){
			// total is 0 when the key is missing from result.
			this.total = json.optInt("total");
			JSONArray jarray = json.optJSONArray("adversList");
			if(jarray != null){
				listAD = new ArrayList<FindADModel>();
				int len = jarray.length();
				for(int i = 0 ; i < len ; i++){
					FindADModel findADModel = new FindADModel().paser(jarray.optJSONObject(i));
					listAD.add(findADModel);
				}
			}
			
			JSONArray jarrayMyShop = json.optJSONArray("myShopList");
			if(jarrayMyShop != null){
				listMyShop = new ArrayList<AllShopModel>();
				int len = jarrayMyShop.length();
				for(int i = 0 ; i < len ; i++){
					AllShopModel allShopModel = new AllShopModel().paser(jarrayMyShop.optJSONObject(i));
					listMyShop.add(allShopModel);
				}
			}
			
			JSONArray jarrayAllShop = json.optJSONArray("data");
			if(jarrayAllShop != null){
				listAllShop = new ArrayList<AllShopModel>();
				int len = jarrayAllShop.length();
				for(int i = 0 ; i < len ; i++){
					AllShopModel allShopModel = new AllShopModel().paser(jarrayAllShop.optJSONObject(i));
					listAllShop.add(allShopModel);
				}
			}
			
		}
		return this;
	}

	

}
