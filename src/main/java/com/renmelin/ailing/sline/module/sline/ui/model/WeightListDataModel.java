/*
 * Groups four series (weight, exercise, food and water), each parsed by WeightDataModel from its
 * own key inside the response's "result" object.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class WeightListDataModel extends BaseJSONEntity<WeightListDataModel> {
	private static final long serialVersionUID = 1L;
	public WeightDataModel weigthList;			//体重列表
	public WeightDataModel runList;			//运动目标列表
	public WeightDataModel foodList;			//饮食目标列表
	public WeightDataModel waterList;			//饮水目标列表	
	
	@Override
	public WeightListDataModel paser(JSONObject json) throws Exception {
		if(json != null){
			// A missing "result", or one that is not an object, leaves every list unchanged.
			JSONObject jsonObj = json.optJSONObject("result");
			if(jsonObj != null){
				// Each series always gets a fresh model. If its key is missing or not an object,
				// WeightDataModel.paser receives null, so that model keeps a null list, null
				// strings and a total of 0 instead of the field being null.
				this.weigthList = new WeightDataModel();
				// The key string must match the server's spelling exactly, including "weigthList".
				this.weigthList = weigthList.paser(jsonObj.optJSONObject("weigthList"));

				this.runList = new WeightDataModel();
				this.runList = runList.paser(jsonObj.optJSONObject("runList"));

				this.foodList = new WeightDataModel();
				this.foodList = foodList.paser(jsonObj.optJSONObject("foodList"));

				this.waterList = new WeightDataModel();
				this.waterList = waterList.paser(jsonObj.optJSONObject("waterList"));	
			}
		}
		return this;
	}
	
}
