/*
 * Holds one day of a custom training calendar read from a JSON object. paser copies ten values,
 * all kept as strings, straight from keys of the same name. The two status checks compare
 * trainStatus against fixed codes, so callers can ask for completion or rest without handling the
 * raw code.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * DIY课程日历
 */
public class DIYCalendarModel extends BaseJSONEntity<DIYCalendarModel> {

	private static final long serialVersionUID = 1L;

	private String dayLongMinute;// 训练时长（分钟）

	private String dayName;// 训练内容

	private String dayNameTitle; // 训练简介

	private String dayNum;// 第几天课程

	private String defaultShowStr; // 00.00.00格式的时长

	private String formartDate; // 订制时间

	private String functionTag;// 标记 0 休息 1 训练

	private String planDayId;// 天Id （planDayId）

	private String showDate; // 0 标记 当前时间，1 标记之后时间

	private String trainStatus; // 1 休息，2 完成

	/**
	 * True only when trainStatus is exactly "2". The literal is the receiver of equals, so a null
	 * or empty status gives false instead of throwing.
	 */
	public boolean isCompleteByTrainStatus() {
		return "2".equals(trainStatus);
	}

	/**
	 * True only when trainStatus is exactly "1". Null and empty give false, as in the completion
	 * check.
	 */
	public boolean isRestByTrainStatus() {
		return "1".equals(trainStatus);
	}

	@Override
	public DIYCalendarModel clone() {
		// A fresh instance is built first, so if super.clone throws, the caller gets a model with
		// every field null rather than null itself.
		DIYCalendarModel diyPlanDayModel = new DIYCalendarModel();
		try {
			diyPlanDayModel = (DIYCalendarModel) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return diyPlanDayModel;
	}

	@Override
	public DIYCalendarModel paser(JSONObject json) throws Exception {

		// A null json leaves every field as it was and still returns this. Otherwise org.json
		// optString yields "" for a missing key, so absent values become empty strings, not null.
		if (json != null) {
			dayLongMinute = json.optString("dayLongMinute");
			dayName = json.optString("dayName");
			dayNameTitle = json.optString("dayNameTitle");
			dayNum = json.optString("dayNum");
			defaultShowStr = json.optString("defaultShowStr");
			formartDate = json.optString("formartDate");
			functionTag = json.optString("functionTag");
			planDayId = json.optString("planDayId");
			showDate = json.optString("showDate");
			trainStatus = json.optString("trainStatus");
		}
		return this;
	}

	public String getDayLongMinute() {
		return dayLongMinute;
	}

	public void setDayLongMinute(String dayLongMinute) {
		this.dayLongMinute = dayLongMinute;
	}

	public String getDayName() {
		return dayName;
	}

	public void setDayName(String dayName) {
		this.dayName = dayName;
	}

	public String getDayNameTitle() {
		return dayNameTitle;
	}

	public void setDayNameTitle(String dayNameTitle) {
		this.dayNameTitle = dayNameTitle;
	}

	public String getDayNum() {
		return dayNum;
	}

	public void setDayNum(String dayNum) {
		this.dayNum = dayNum;
	}

	public String getDefaultShowStr() {
		return defaultShowStr;
	}

	public void setDefaultShowStr(String defaultShowStr) {
		this.defaultShowStr = defaultShowStr;
	}

	public String getFormartDate() {
		return formartDate;
	}

	public void setFormartDate(String formartDate) {
		this.formartDate = formartDate;
	}

	public String getFunctionTag() {
		return functionTag;
	}

	public void setFunctionTag(String functionTag) {
		this.functionTag = functionTag;
	}

	public String getPlanDayId() {
		return planDayId;
	}

	public void setPlanDayId(String planDayId) {
		this.planDayId = planDayId;
	}

	public String getShowDate() {
		return showDate;
	}

	public void setShowDate(String showDate) {
		this.showDate = showDate;
	}

	public String getTrainStatus() {
		return trainStatus;
	}

	public void setTrainStatus(String trainStatus) {
		this.trainStatus = trainStatus;
	}

	@Override
	public String toString() {
		return "DIYPlanDayModel [dayLongMinute=" + dayLongMinute + ", dayName=" + dayName + ", dayNameTitle="
				+ dayNameTitle + ", dayNum=" + dayNum + ", defaultShowStr=" + defaultShowStr + ", formartDate="
				+ formartDate + ", functionTag=" + functionTag + ", planDayId=" + planDayId + ", showDate=" + showDate
				+ ", trainStatus=" + trainStatus + "]";
	}

}
