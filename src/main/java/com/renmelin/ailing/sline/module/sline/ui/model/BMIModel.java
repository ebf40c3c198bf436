/*
 * Holds one weight record: when it was added, the weight and the BMI. It is built either from
 * three strings or from JSON.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 模型-BMI体重
 * 
 */
public class BMIModel extends BaseJSONEntity<BMIModel> {
	private static final long serialVersionUID = 1L;
	/** 添加时间 */
	public String weightAddTime;
	/** 体重 */
	public String weight;
	/** BMI */
	public String BMI;

	public BMIModel() {
	}

	public BMIModel(String weightAddTime, String weight, String BMI) {
		this.weightAddTime = weightAddTime;
		this.weight = weight;
		this.BMI = BMI;
	}

	@Override
	public BMIModel paser(JSONObject jJsonObject) throws Exception {
		if (jJsonObject != null) {
			weightAddTime = jJsonObject.optString("weightAddTime");
			weight = jJsonObject.optString("weight");
			// The JSON key is lowercase "bmi" while the field is BMI. A missing key gives an empty
			// string.
			BMI = jJsonObject.optString("bmi");
		}
		return this;
	}

	@Override
	public String toString() {
		return "BMIModel [weightAddTime=" + weightAddTime + ", weight=" + weight + ", BMI=" + BMI + "]";
	}

}
