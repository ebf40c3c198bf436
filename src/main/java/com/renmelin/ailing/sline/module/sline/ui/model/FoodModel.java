/*
 * Holds one food entry parsed from JSON, plus a display description derived from its grade. paser
 * copies seven string fields and marks foodType as "0". getFoodIconByGrade maps grade to a mipmap
 * icon and also writes foodDesc as a side effect, so getFoodDesc returns that text only after the
 * icon lookup, or setFoodDesc, has been called. clone copies the object through super.clone.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class FoodModel extends BaseJSONEntity<FoodModel>{

	private static final long serialVersionUID = 1L;

	/**
	 * 返回食物图标
	 */
	public int getFoodIconByGrade(){
		// Grades "A", "B" and "C" select the green, blue and red icons. Any other grade, including
		// empty or null, keeps the green default and leaves foodDesc unchanged.
		int id = R.mipmap.icon_food_green;
		if ("A".equals(this.grade)) {

			id = R.mipmap.icon_food_green;

			foodDesc = "对减肥有帮助的食物";
		} else if ("B".equals(this.grade)) {

			id = R.mipmap.icon_food_blue;

			foodDesc = "普通食物，可适当食用";
		} else if ("C".equals(this.grade)) {

			id = R.mipmap.icon_food_red;

			foodDesc = "热量较高的食物";
		}
		return id;
	}
	
	@Override
	public FoodModel clone() {
		// On CloneNotSupportedException the stack trace is printed, and the empty instance built
		// here is returned instead of a copy.
		FoodModel o = new FoodModel();
		try {
			o = (FoodModel)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	@Override
	public FoodModel paser(JSONObject json) throws Exception {
	
		if(json != null){
			foodId = json.optString("foodId");
			foodName = json.optString("foodName");
			foodUnit = json.optString("foodUnit");
			grade = json.optString("grade");
			heat = json.optString("heat");
			metering = json.optString("metering");
			dataId = json.optString("dataId");
			// foodType is set to "0" on every parse, whatever the JSON holds.
			foodType = "0";
		}
		return this;
	}

	private String foodId;
	private String foodName;
	private String foodUnit;
	/**
	 * 等级
	 */
	private String grade;
	/**
	 * 热量
	 */
	private String heat;
	/**
	 * 份量,计量单位
	 */
	private String metering;
	
	private String dataId;

	private String foodType; // 0 表示食物

	private String foodDesc;

	public String getFoodId() {
		return foodId;
	}

	public void setFoodId(String foodId) {
		this.foodId = foodId;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getFoodUnit() {
		return foodUnit;
	}

	public void setFoodUnit(String foodUnit) {
		this.foodUnit = foodUnit;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getHeat() {
		return heat;
	}

	public void setHeat(String heat) {
		this.heat = heat;
	}

	public String getMetering() {
		return metering;
	}

	public void setMetering(String metering) {
		this.metering = metering;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getFoodType() {
		return foodType;
	}

	public void setFoodType(String foodType) {
		this.foodType = foodType;
	}

	public String getFoodDesc() {
		return foodDesc;
	}

	public void setFoodDesc(String foodDesc) {
		this.foodDesc = foodDesc;
	}

	@Override
	public String toString() {
		// foodDesc is left out of this text.
		return "FoodModel [foodId=" + foodId + ", foodName=" + foodName
				+ ", foodUnit=" + foodUnit + ", grade=" + grade + ", heat="
				+ heat + ", metering=" + metering + ", dataId=" + dataId
				+ ", foodType=" + foodType + "]";
	}


}
