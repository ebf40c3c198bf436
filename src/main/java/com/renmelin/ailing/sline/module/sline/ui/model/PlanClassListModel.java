/*
 * Parses a training plan and its days from the "result" object of a JSON response. Each
 * "playDayList" entry becomes a PlanClassModel in list, and each day's actions are appended in
 * order to child, which makes child the flattened action sequence across all days. planTrainFlag
 * is read before the days are parsed and passed down to each one, so PlanClassModel.isSingleTrain
 * agrees with the plan. toTrainingPlanModel copies the summary fields into a TrainingPlanModel.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanClassListModel extends BaseJSONEntity<PlanClassListModel> {
	private static final long serialVersionUID = 1L;
	public String id;// 课程列表编号
	public String placeName;
	public String planListId;//运动编号
	public String planListName;// 课程列表名字
	public String imageCLoad;//自己拍摄封面地址
	public String mainImage;// 系统展示图片
	public String hardLevel;
	public String dayLong;// 练习时长
	public String imageCList;// 列表展示封面
	public String dailyLong;// 每天训练时长
	public String totalDay; //训练总天数
	public String userDaynum;//已经训练天数
	public String addMemberNum;//训练人数
	public String qixieName;//器械名称

	public String planTrainFlag;

	public String allUseEnergy;//总能量消耗
	public List<PlanClassModel> list;
	public List<TrainModel> child;


	/**
	 * hardLevel "2" and "3" map to the b and c icons; "1", empty, null or any other value falls
	 * back to the a icon.
	 */
	public int getLevelResourceByLevel(){
		return "2".equals(hardLevel) ? R.mipmap.icon_album_level_b :
				"3".equals(hardLevel) ? R.mipmap.icon_album_level_c:
						R.mipmap.icon_album_level_a;
	}


	/**
	 * True only when planTrainFlag is "6"; PlanClassModel repeats the same test.
	 */
	public boolean isSingleTrain(){
		return "6".equals(planTrainFlag);
	}

	@Override
	public PlanClassListModel paser(JSONObject obj) throws Exception {
		if (obj != null) {
			// Both lists are replaced on every call with a non-null obj, so parsing again drops
			// earlier days and actions even when result is absent.
			this.list = new ArrayList<>();
			this.child = new ArrayList<>();
			JSONObject jsonresult = null;
			if (obj != null) {
				jsonresult = obj.optJSONObject("result");
				if (jsonresult != null) {
					this.addMemberNum = jsonresult.optString("addMemberNum");
					this.dailyLong = jsonresult.optString("dailyLong");
					this.dayLong = jsonresult.optString("dayLong");
					this.hardLevel = jsonresult.optString("hardLevel");
					this.imageCList = jsonresult.optString("imageCList");
					this.id = jsonresult.optString("id");
					this.imageCLoad = jsonresult.optString("imageCLoad");
					this.mainImage = jsonresult.optString("mainImage");
					this.placeName = jsonresult.optString("placeName");
					this.planListName = jsonresult.optString("planListName");
					this.planListId = jsonresult.optString("planListId");
					this.totalDay = jsonresult.optString("totalDay");
					this.qixieName = jsonresult.optString("qixieName");
					this.userDaynum = jsonresult.optString("userDaynum");
					this.planTrainFlag = jsonresult.optString("planTrainFlag");
					this.allUseEnergy = jsonresult.optString("allUseEnergy");
					JSONArray array = jsonresult.optJSONArray("playDayList");
					if (array != null) {
						for (int i = 0, j = array.length(); i < j; i++) {
							PlanClassModel mPlanClassModel = new PlanClassModel();
							// Set before paser, because PlanClassModel.paser does not read
							// planTrainFlag from JSON.
							mPlanClassModel.setPlanTrainFlag(planTrainFlag);
							mPlanClassModel = mPlanClassModel.paser(array.optJSONObject(i));
							list.add(mPlanClassModel);

							// PlanClassModel.paser always allocates its list, so addAll never
							// receives null. A day with defaultShowStr "1" adds one placeholder
							// TrainModel here.
							this.child.addAll(mPlanClassModel.list);
						}
					}
				}
			}
		}

		return this;
	}

	/**
	 * Copies summary fields only, with id becoming the plan ID. The day list, child,
	 * planTrainFlag, totalDay and allUseEnergy are not carried over.
	 */
	public TrainingPlanModel toTrainingPlanModel() {
		TrainingPlanModel planModel = new TrainingPlanModel();
		planModel.setPlanListName(planListName);
		planModel.setPlanListId(planListId);
		planModel.setDailyLong(dailyLong);
		planModel.setDayLong(dayLong);
		planModel.setImageCList(imageCList);
		planModel.setImageCLoad(imageCLoad);
		planModel.setPlaceName(placeName);
		planModel.setPlanID(id);
		planModel.setHardLevel(hardLevel);
		planModel.setMainImage(mainImage);
		planModel.setAddMemberNum(addMemberNum);
		planModel.setUserDaynum(userDaynum);
		planModel.setQixieName(qixieName);
		return planModel;
	}

}
