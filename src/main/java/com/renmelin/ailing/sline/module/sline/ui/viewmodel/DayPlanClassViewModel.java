/*
 * Carries the data of one plan day: ids, names and counts kept as strings, a logo string, and two
 * TrainModel lists. The eleven-argument constructor fills the strings but not logo or the lists,
 * which start as empty lists and can be swapped whole through their setters. Getters hand out the
 * stored lists themselves, so changes a caller makes to them show up in this object. No method
 * here checks or parses any value.
 */
package com.renmelin.ailing.sline.module.sline.ui.viewmodel;

import com.renmelin.ailing.sline.module.sline.ui.model.TrainModel;
import com.renmelin.toothin.model.ViewModel;

import java.util.ArrayList;

public class DayPlanClassViewModel extends ViewModel {

	/**
	 * Version stamp for Java serialization; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Counts such as dayActionNum, dayLongMinute and dayUseEnergy are strings, so callers must
	 * parse them; any field the constructor or a setter never set stays null.
	 */
	private String planDayId,planListId,planListName,dayNum,dayName,qixieName,dayActionNum,
	dayLongMinute,dayUseEnergy,defaultShowStr,dayMemberNum,logo;
	
	/**
	 * Both lists start empty rather than null, so the getters return null only after a setter was
	 * given null.
	 */
	private ArrayList<TrainModel> norList = new ArrayList<TrainModel>();
	private ArrayList<TrainModel> allPlanActions = new ArrayList<TrainModel>();
	
	public DayPlanClassViewModel(){}
	
	
	/**
	 * Parameter order differs from field order: dayNum comes first, then planDayId, so positional
	 * calls must follow this signature, not the field list.
	 */
	public DayPlanClassViewModel(String dayNum, String planDayId,
			String planListId, String planListName, String dayName,
			String qixieName, String dayActionNum, String dayLongMinute,
			String dayUseEnergy, String defaultShowStr, String dayMemberNum) {
		super();
		this.dayNum = dayNum;
		this.planDayId = planDayId;
		this.planListId = planListId;
		this.planListName = planListName;
		this.dayName = dayName;
		this.qixieName = qixieName;
		this.dayActionNum = dayActionNum;
		this.dayLongMinute = dayLongMinute;
		this.dayUseEnergy = dayUseEnergy;
		this.defaultShowStr = defaultShowStr;
		this.dayMemberNum = dayMemberNum;
	}


	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * Empty body: clear resets no field and no list.
	 */
	@Override
	public void clear() {

	}

	public ArrayList<TrainModel> getNorList() {
		return norList;
	}

	public void setNorList(ArrayList<TrainModel> norList) {
		this.norList = norList;
	}

	
	public ArrayList<TrainModel> getAllPlanActions() {
		return allPlanActions;
	}

	public void setAllPlanActions(ArrayList<TrainModel> allPlanActions) {
		this.allPlanActions = allPlanActions;
	}
	

	public String getPlanDayId() {
		return planDayId;
	}

	public void setPlanDayId(String planDayId) {
		this.planDayId = planDayId;
	}

	public String getPlanListId() {
		return planListId;
	}

	public void setPlanListId(String planListId) {
		this.planListId = planListId;
	}

	public String getPlanListName() {
		return planListName;
	}

	public void setPlanListName(String planListName) {
		this.planListName = planListName;
	}

	public String getDayNum() {
		return dayNum;
	}

	public void setDayNum(String dayNum) {
		this.dayNum = dayNum;
	}

	public String getDayName() {
		return dayName;
	}

	public void setDayName(String dayName) {
		this.dayName = dayName;
	}

	public String getQixieName() {
		return qixieName;
	}

	public void setQixieName(String qixieName) {
		this.qixieName = qixieName;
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

	public String getDefaultShowStr() {
		return defaultShowStr;
	}

	public void setDefaultShowStr(String defaultShowStr) {
		this.defaultShowStr = defaultShowStr;
	}

	public String getDayMemberNum() {
		return dayMemberNum;
	}

	public void setDayMemberNum(String dayMemberNum) {
		this.dayMemberNum = dayMemberNum;
	}


	/**
	 * Prints every field, logo included, with each TrainModel element rendered by its own
	 * toString.
	 */
	@Override
	public String toString() {
		return "DayPlanClassViewModel [norList=" + norList
				+ ", allPlanActions=" + allPlanActions + ", planDayId="
				+ planDayId + ", planListId=" + planListId + ", planListName="
				+ planListName + ", dayNum=" + dayNum + ", dayName=" + dayName
				+ ", qixieName=" + qixieName + ", dayActionNum=" + dayActionNum
				+ ", dayLongMinute=" + dayLongMinute + ", dayUseEnergy="
				+ dayUseEnergy + ", defaultShowStr=" + defaultShowStr
				+ ", dayMemberNum=" + dayMemberNum + ", logo=" + logo + "]";
	}
	



}
