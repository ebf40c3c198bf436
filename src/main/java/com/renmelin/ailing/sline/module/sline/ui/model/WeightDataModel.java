/*
 * Parses one series of records: summary strings for the maximum, target and difference, the total
 * count, and each item, which is handed to WeightDataItemModel. It reads keys at the level it is
 * given, so WeightListDataModel passes it each nested series object rather than a "result"
 * wrapper.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeightDataModel extends BaseJSONEntity<WeightDataModel> {
	private static final long serialVersionUID = 1L;
	public List<WeightDataItemModel> list;
	public int total;							//记录总数
	public String maxValue;						//最高记录 
	public String targetValue;					//目标公斤
	public String diffValue;					//差距
	@Override
	public WeightDataModel paser(JSONObject json) throws Exception {
		if(json != null){
			this.total = json.optInt("total");
			this.maxValue = json.optString("maxValue");
			this.targetValue = json.optString("targetValue");
			this.diffValue = json.optString("diffValue");
			JSONArray jsonArray = json.optJSONArray("list");
			// Recreated on each non-null parse, so a missing "list" gives an empty list, while a
			// null json leaves list null.
			this.list = new ArrayList<WeightDataItemModel>();
			if (jsonArray != null) {
				for(int i=0; i < jsonArray.length(); i++){
					// optJSONObject yields null for a non-object entry; the item's paser then
					// returns a blank item, which is still added.
					WeightDataItemModel itemModel = new WeightDataItemModel().paser(jsonArray.optJSONObject(i));
					list.add(itemModel);
				}
			}
		}
		return this;
	}
	
}
