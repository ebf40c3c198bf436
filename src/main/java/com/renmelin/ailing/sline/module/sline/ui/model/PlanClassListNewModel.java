/*
 * Parses the "result" JSON array of training days into list, one PlanClassModel per element, in
 * array order.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 训练计划详情（包含训练动作），返回对象的列表
 *
 */
public class PlanClassListNewModel extends BaseJSONEntity<PlanClassListNewModel>{
	public String planListId;
	public List<PlanClassModel> list;

	@Override
	public PlanClassListNewModel paser(JSONObject obj) throws Exception {
		if(obj!=null){
			// Recreated on each call with a non-null obj. It stays empty when "result" is missing
			// or not an array, so it can be iterated after parsing without a null check.
			this.list = new ArrayList<>();
			JSONArray array=obj.optJSONArray("result");
			for (int i = 0; array != null && i < array.length(); i++) {
				PlanClassModel tPlanClassModel = new PlanClassModel();
				tPlanClassModel=tPlanClassModel.paser(array.optJSONObject(i));
				list.add(tPlanClassModel);
			}
		}
		return this;
	}
	
}
