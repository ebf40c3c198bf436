/*
 * Represents one day of a training plan. paser reads the day's fields, fills list with either one
 * placeholder TrainModel or the parsed "planDayActionList" actions, and splits the comma-separated
 * "dayMemberLogo" into dayMemberLogo. It accepts either the day object itself or a wrapper whose
 * "result" holds it. planTrainFlag and hasAction are not read from JSON; the caller sets
 * planTrainFlag, as PlanClassListModel does before parsing.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanClassModel extends BaseJSONEntity<PlanClassModel> {
	public String planDayId;// 当天id
	public String planListId;
	public String dayNum;// 第几天
	public String dayName;// 第几天
	public String planListName;
	public String qixieName;// 器械名称

	public String dayMemberNum;// 这天完成的人 数目

	/**
	 * Created with the object and filled only by appending in paser, which does not clear it
	 * first.
	 */
	public List<String> dayMemberLogo = new ArrayList<>();
	public String defaultShowStr;// 为 "1" 时只放一个默认动作

	public String dayActionNum;//动作组数
	public String dayLongMinute; //时长
	public String dayUseEnergy;//能量消耗
	public String nowUse;//今日 1，非 0
	public String achieveNum;//完成数量
	public String dayTitle;//  标题
	public String planTrainFlag;

	public boolean hasAction;//本地设置，是否已经添加日计划

	private static final long serialVersionUID = 1L;
	public List<TrainModel> list;// 包含的动作

	public boolean isNowUse(){
		return "1".equals(nowUse);
	}

	/**
	 * Writes "1" or "0", the same values isNowUse tests against.
	 */
	public void setNowUse(boolean isNowUse){
		if(isNowUse){
			nowUse = "1";
		}else{
			nowUse = "0";
		}
	}


	public boolean isSingleTrain(){
		return "6".equals(planTrainFlag);
	}

	@Override
	public PlanClassModel paser(JSONObject obj) throws Exception {
		this.list = new ArrayList<>();
		if (obj != null) {
			JSONObject jsonresult = obj;
			// A wrapped response is unwrapped, so one paser serves both a single-day response and
			// an element of a day array.
			if(obj.has("result")){
				jsonresult = obj.optJSONObject("result");
			}
			this.planDayId = jsonresult.optString("id");
			this.planListName = jsonresult.optString("planListName");
			this.dayNum = jsonresult.optString("dayNum");
			this.dayName = jsonresult.optString("dayName");
			this.qixieName = jsonresult.optString("qixieName");


			this.dayActionNum = jsonresult.optString("dayActionNum");
			this.dayLongMinute = jsonresult.optString("dayLongMinute");
			this.dayUseEnergy = jsonresult.optString("dayUseEnergy");
			this.defaultShowStr = jsonresult.optString("defaultShowStr");
			this.dayMemberNum = jsonresult.optString("dayMemberNum");
			this.nowUse = jsonresult.optString("nowUse");
			this.achieveNum = jsonresult.optString("achieveNum");
			this.dayTitle = jsonresult.optString("dayTitle");



			// With defaultShowStr "1" the action array is ignored, and list holds one TrainModel
			// carrying only the day id.
			if("1".equals(defaultShowStr)){
				TrainModel trainModel = new TrainModel();
				trainModel.setPlanDaysId(planDayId);
				list.add(trainModel);
			}else{
				JSONArray array = jsonresult.optJSONArray("planDayActionList");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						TrainModel tmodel = new TrainModel();
						tmodel = tmodel.paser(array.optJSONObject(i));
						list.add(tmodel);
						// Overwritten on each pass, so after the loop it holds the last action's
						// planListId.
						planListId = tmodel.getPlanListId();
					}
				}
			}

			// The day object's planListId replaces the value taken from the last action above
			// when present; otherwise the action value is kept, or it is empty when neither has one.
			String dayPlanListId = jsonresult.optString("planListId");
			if (!YSStrUtil.isEmpty(dayPlanListId) || YSStrUtil.isEmpty(planListId)) {
				planListId = dayPlanListId;
			}

			// Split on commas with no trimming: "a.png,b.png" adds two entries, and because
			// String.split drops trailing empty strings, "a.png," adds one.
			String logo = jsonresult.optString("dayMemberLogo");
			if(!YSStrUtil.isEmpty(logo)){
				String [] logoArr = logo.split(",");
				if(logoArr != null){
					for(String url : logoArr){
						dayMemberLogo.add(url);
					}
				}
			}

		}
		return this;
	}

	public String getPlanTrainFlag() {
		return planTrainFlag;
	}

	/**
	 * paser leaves this field untouched, so isSingleTrain depends on this setter having been
	 * called.
	 */
	public void setPlanTrainFlag(String planTrainFlag) {
		this.planTrainFlag = planTrainFlag;
	}
}
