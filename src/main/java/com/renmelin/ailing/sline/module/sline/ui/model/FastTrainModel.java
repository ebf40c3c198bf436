/*
 * Holds one quick-training plan day parsed from JSON and can turn it into a DayPlanClassModel.
 * paser reads the nested "result" object of its argument, not the argument itself. It builds
 * trainModelList from planDayActionList and marks each action as changeable or not from its
 * showUse value. toDayPlanClassModel then copies the parsed fields into a new one-day plan, so it
 * needs to run after paser has filled them.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FastTrainModel extends BaseJSONEntity<FastTrainModel> {

	private static final long serialVersionUID = 1L;

	private String detailImage;
	private String imageCLoad;
	private String planName;
	private String planListId;
	private String planDayId;
	private String dayActionNum;
	private String dayLongMinute;
	private String dayUseEnergy;
	private List<TrainModel> trainModelList;

	/**
	 * Builds a one-day plan: dayLong and dayNum are both fixed to "1", and planName fills both the
	 * list name and the plan name. detailImage is not carried over, and setNorList receives the
	 * same trainModelList reference held here.
	 */
	public DayPlanClassModel toDayPlanClassModel() {
		DayPlanClassModel model = new DayPlanClassModel();
		model.setDayLongMinute(dayLongMinute);
		model.setDayUseEnergy(dayUseEnergy);
		model.setDayActionNum(dayActionNum);
		model.setPlanListId(planListId);
		model.setPlanDayId(planDayId);
		model.setDayLong("1");
		model.setDayNum("1");
		model.setNorList(trainModelList);
		model.setImageCLoad(imageCLoad);
		model.setPlanListName(planName);
		model.setPlanName(planName);
		return model;
	}

	@Override
	public FastTrainModel paser(JSONObject obj) throws Exception {
		if (obj != null) {
			JSONObject objResult = obj.optJSONObject("result");
			if (objResult != null) {
				detailImage = objResult.optString("detailImage");
				imageCLoad = objResult.optString("imageCLoad");
				planName = objResult.optString("planName");
				planListId = objResult.optString("planListId");
				// The JSON key is "planDaysId", while the field is planDayId.
				planDayId = objResult.optString("planDaysId");
				dayActionNum = objResult.optString("dayActionNum");
				dayLongMinute = objResult.optString("dayLongMinute");
				dayUseEnergy = objResult.optString("dayUseEnergy");
				JSONArray arr = objResult.optJSONArray("planDayActionList");
				// trainModelList is replaced only when planDayActionList is present; otherwise it
				// keeps its earlier value, which is null on a fresh object.
				if (arr != null) {
					trainModelList = new ArrayList<TrainModel>();
					for (int i = 0; i < arr.length(); i++) {
						TrainModel model = new TrainModel().paser(arr.optJSONObject(i));
						// An action whose showUse is "1" is marked CanChange "NO", and any other
						// showUse gets "YES". getShowUse() is called on directly here, so it has
						// to be non-null for every parsed action.
						if (model.getShowUse().equals("1")) {
							model.setCanChange("NO");
						} else {
							model.setCanChange("YES");
						}
						trainModelList.add(model);
					}
				}
			}
		}
		return this;
	}

	public String getDetailImage() {
		return detailImage;
	}

	public void setDetailImage(String detailImage) {
		this.detailImage = detailImage;
	}

	public String getImageCLoad() {
		return imageCLoad;
	}

	public void setImageCLoad(String imageCLoad) {
		this.imageCLoad = imageCLoad;
	}

	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public String getPlanListId() {
		return planListId;
	}

	public void setPlanListId(String planListId) {
		this.planListId = planListId;
	}

	public String getPlanDayId() {
		return planDayId;
	}

	public void setPlanDayId(String planDayId) {
		this.planDayId = planDayId;
	}

	public String getDayActionNum() {
		return dayActionNum;
	}

	public void setDayActionNum(String dayActionNum) {
		this.dayActionNum = dayActionNum;
	}

	public String getDayLongMinute() {
		return dayLongMinute;
	}

	public void setDayLongMinute(String dayLongMinute) {
		this.dayLongMinute = dayLongMinute;
	}

	public String getDayUseEnergy() {
		return dayUseEnergy;
	}

	public void setDayUseEnergy(String dayUseEnergy) {
		this.dayUseEnergy = dayUseEnergy;
	}

	public List<TrainModel> getTrainModelList() {
		return trainModelList;
	}

	public void setTrainModelList(List<TrainModel> trainModelList) {
		this.trainModelList = trainModelList;
	}

	@Override
	public String toString() {
		// Builds a debugging string of every field except detailImage.
		return "FastTrainModel [detailImage=" + detailImage + ", imageCLoad="
				+ imageCLoad + ", planName=" + planName + ", planListId="
				+ planListId + ", planDayId=" + planDayId + ", dayActionNum="
				+ dayActionNum + ", dayLongMinute=" + dayLongMinute
				+ ", dayUseEnergy=" + dayUseEnergy + ", trainModelList="
				+ trainModelList + "]";
	}

}
