/*
 * Parses the training-plan list response. From "result" it reads the shortcut count, a plan flag
 * string and a "list" array whose elements become TrainingPlanModel entries, in order. Each raw
 * element is logged alongside its parsed model.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 训练计划列表
 */
public class MyTrainingPlanListModel extends BaseJSONEntity<MyTrainingPlanListModel>{

	private static final long serialVersionUID = 1L;
	
	/** 快捷方式数量 */
	public int fastActionNum;
	
	public String planTrainFlag;

	/** 训练计划列表 */
	public List<TrainingPlanModel> list;

	@Override
	public MyTrainingPlanListModel paser(JSONObject json) throws Exception {
		if (json!= null) {
			JSONObject result = json.optJSONObject("result");
			if (result!=null) {
				// optInt gives 0 when the key is absent.
				fastActionNum = result.optInt("fastActionNum");
				planTrainFlag = result.optString("planTrainFlag");
				JSONArray array = result.optJSONArray("list");
				// Allocated once "result" exists, so list stays null only for a null response or
				// one without "result".
				list = new ArrayList<TrainingPlanModel>();
				if (array!=null) {
					for (int i = 0, n = array.length(); i < n; i++) {
						TrainingPlanModel planModel = new TrainingPlanModel().paser(array.optJSONObject(i));
						YSLog.d("TAG", "result.optJSONObject(i) = "+ array.optJSONObject(i).toString() + "MyTrainingPlanModel = " + planModel.toString());
						list.add(planModel);
					}
				}
			}
		}
		return this;
	}
}
