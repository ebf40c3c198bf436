/*
 * Reads one day's food data from the "result" object of a response. It takes a target value and up
 * to four meal sections: breakfast, lunch, dinner and extra meals. Each section is handed to its
 * own model's paser. A section that is absent from the JSON leaves its field untouched, null on a
 * fresh instance, so readers must null-check each meal.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 查询食物信息 一天的食物信息
 *
 *         获取早、中、晚、或者加餐等
 */
public class DayFoodModel extends BaseJSONEntity<DayFoodModel> {

	private static final long serialVersionUID = 1L;

	private BreakfastModel breakFirstList;

	private LunchModel lunchList;

	private DinnerModel dinnerList;

	private ExtraMealModel otherList;

	/**
	 * This default survives only when json or its "result" object is null. Otherwise optString
	 * replaces it, with "" when the key is missing.
	 */
	private String targetValue = "1926";

	@Override
	public DayFoodModel paser(JSONObject json) throws Exception {
		if (json != null) {
			JSONObject resultObject = json.optJSONObject("result");
			if (resultObject != null) {

				// Overwrites the default even when the key is absent, because optString returns ""
				// in that case.
				targetValue = resultObject.optString("targetValue");

				JSONObject mBreakFirstObject = resultObject.optJSONObject("breakFirstList");
				JSONObject mLunchObject = resultObject.optJSONObject("lunchList");
				JSONObject mDinnerObject = resultObject.optJSONObject("dinnerList");
				JSONObject mOtherObject = resultObject.optJSONObject("otherList");

				// Each section is built only when its JSON object exists. The value paser returns
				// is what the field finally holds.
				if (mBreakFirstObject != null) {
					breakFirstList = new BreakfastModel();
					breakFirstList = breakFirstList.paser(mBreakFirstObject);
				}
				if (mLunchObject != null) {
					lunchList = new LunchModel();
					lunchList = lunchList.paser(mLunchObject);
				}

				if (mDinnerObject != null) {
					dinnerList = new DinnerModel();
					dinnerList = dinnerList.paser(mDinnerObject);
				}
				if (mOtherObject != null) {
					otherList = new ExtraMealModel();
					otherList = otherList.paser(mOtherObject);
				}
			}
		}
		return this;
	}

	public BreakfastModel getBreakFirstList() {
		return breakFirstList;
	}

	public void setBreakFirstList(BreakfastModel breakFirstList) {
		this.breakFirstList = breakFirstList;
	}

	public LunchModel getLunchList() {
		return lunchList;
	}

	public void setLunchList(LunchModel lunchList) {
		this.lunchList = lunchList;
	}

	public DinnerModel getDinnerList() {
		return dinnerList;
	}

	public void setDinnerList(DinnerModel dinnerList) {
		this.dinnerList = dinnerList;
	}

	public ExtraMealModel getOtherList() {
		return otherList;
	}

	public void setOtherList(ExtraMealModel otherList) {
		this.otherList = otherList;
	}

	public String getTargetValue() {
		return targetValue;
	}

	public void setTargetValue(String targetValue) {
		this.targetValue = targetValue;
	}

	@Override
	public String toString() {
		// targetValue is not part of this text.
		return "DayFoodModel [breakFirstList=" + breakFirstList + ", lunchList=" + lunchList + ", dinnerList="
				+ dinnerList + ", otherList=" + otherList + "]";
	}

}
