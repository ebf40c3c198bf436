/*
 * Holds one training calendar with its summary figures and its list of day entries, all read from
 * the result object nested in the response. paser copies each summary key into a String field,
 * turning JSON numbers into text. It builds planDayList by parsing each element of the planDayList
 * array into a DIYCalendarModel. Nothing is read from the top level besides result, so a response
 * without it leaves the instance as it was.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DIYCalendarListModel extends BaseJSONEntity<DIYCalendarListModel> {

	private static final long serialVersionUID = 1L;

	/**
	 * "dayLong": 28,
	 * "imageCIpad": "",
	 * "imageCIpadload": "",
	 * "imageCList": "",
	 * "planListName": "我别的日历",
	 * "dailyLong": 25.2,
	 * "imageCLoad": "",
	 * "sportTarge": 2,
	 * "remark": "试试试试啊",
	 * "planListId": "1",
	 * "sportPower": "中等",
	 * "totalDay": 4,
	 * "totalUseEnergy": 2509.2,
	 * actionDayLong (number, optional): 锻炼时长 ,
	 * dailyLong (number, optional): 日平均消耗 ,
	 * dayLong (number, optional): 时间周期 ,
	 * imageCIpad (string, optional): 日历ipad图片 ,
	 * imageCIpadload (string, optional): 日历ipad下载图片 ,
	 * imageCList (string, optional): 日历图片 ,
	 * planListName (string, optional): 日历名称 ,
	 * remark (string, optional): 备注 ,
	 * sportPower (string, optional): 锻炼强度 ,
	 * sportTarge (number, optional): 日历目标 ,
	 * totalDay (number, optional): 每日参加时长 ,
	 * totalUseEnergy (number, optional): 日历总消耗 ,
	 */
	private String actionDayLong;
	/**
	 * Numbers are stored as their text; the sample's 25.2 becomes "25.2", so callers must parse it
	 * again for arithmetic.
	 */
	private String dailyLong;
	/**
	 * Also text: the sample's 28 becomes "28".
	 */
	private String dayLong;

	private String imageCIpad;
	private String imageCIpadload;
	private String imageCList;
	private String imageCLoad;
	private String sportTarge;
	private String planListId;
	private String planListName;
	private String remark;
	private String sportPower;
	private String totalDay;
	private String totalUseEnergy;

	/**
	 * Null until paser sees a planDayList array; a present but empty array gives an empty list.
	 */
	private List<DIYCalendarModel> planDayList;

	/**
	 * Read from result alongside the summary fields and stored as raw text.
	 */
	private String userDaynum;//当前所在的日历天数
	@Override
	public DIYCalendarListModel paser(JSONObject jsonObject) throws Exception {
		if (null != jsonObject) {
			JSONObject result = jsonObject.optJSONObject("result");
			// Only the nested object is read; keys placed beside result at the top level are
			// ignored.
			if (null != result) {

				// optString turns a missing key into an empty string, so every summary field is
				// non-null after a parse that reaches this block.
				actionDayLong = result.optString("actionDayLong");
				dailyLong = result.optString("dailyLong");
				dayLong = result.optString("dayLong");
				planListId = result.optString("planListId");
				imageCIpad = result.optString("imageCIpad");
				imageCIpadload = result.optString("imageCIpadload");
				imageCList = result.optString("imageCList");
				imageCLoad = result.optString("imageCLoad");
				sportTarge = result.optString("sportTarge");
				planListName = result.optString("planListName");
				remark = result.optString("remark");
				sportPower = result.optString("sportPower");
				totalDay = result.optString("totalDay");

				totalUseEnergy = result.optString("totalUseEnergy");
				userDaynum = result.optString("userDaynum");

				// When the array is missing, the previous planDayList is kept, so re-parsing into
				// the same instance can leave an older list in place.
				JSONArray list = result.optJSONArray("planDayList");
				if (null != list) {
					planDayList = new ArrayList<DIYCalendarModel>();
					for (int i = 0; i < list.length(); i++) {
						// optJSONObject returns null for an element that is not an object, and
						// that null goes straight into DIYCalendarModel.paser.
						JSONObject obj = list.optJSONObject(i);
						// Each day gets its own new DIYCalendarModel, keeping the order of the
						// JSON array.
						DIYCalendarModel diyTrainModel = new DIYCalendarModel().paser(obj);
						planDayList.add(diyTrainModel);
					}
				}
			}
		}
		// Returns this so a new instance can be built and parsed in one expression.
		return this;
	}

	public String getActionDayLong() {
		return actionDayLong;
	}

	public void setActionDayLong(String actionDayLong) {
		this.actionDayLong = actionDayLong;
	}

	public String getDailyLong() {
		return dailyLong;
	}

	public void setDailyLong(String dailyLong) {
		this.dailyLong = dailyLong;
	}

	public String getDayLong() {
		return dayLong;
	}

	public void setDayLong(String dayLong) {
		this.dayLong = dayLong;
	}

	public String getImageCIpad() {
		return imageCIpad;
	}

	public void setImageCIpad(String imageCIpad) {
		this.imageCIpad = imageCIpad;
	}

	public String getImageCIpadload() {
		return imageCIpadload;
	}

	public void setImageCIpadload(String imageCIpadload) {
		this.imageCIpadload = imageCIpadload;
	}

	public String getImageCList() {
		return imageCList;
	}

	public void setImageCList(String imageCList) {
		this.imageCList = imageCList;
	}

	public String getImageCLoad() {
		return imageCLoad;
	}

	public void setImageCLoad(String imageCLoad) {
		this.imageCLoad = imageCLoad;
	}

	public String getSportTarge() {
		return sportTarge;
	}

	public void setSportTarge(String sportTarge) {
		this.sportTarge = sportTarge;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSportPower() {
		return sportPower;
	}

	public void setSportPower(String sportPower) {
		this.sportPower = sportPower;
	}

	public String getTotalDay() {
		return totalDay;
	}

	public void setTotalDay(String totalDay) {
		this.totalDay = totalDay;
	}

	public String getTotalUseEnergy() {
		return totalUseEnergy;
	}

	public void setTotalUseEnergy(String totalUseEnergy) {
		this.totalUseEnergy = totalUseEnergy;
	}

	public List<DIYCalendarModel> getPlanDayList() {
		return planDayList;
	}

	public void setPlanDayList(List<DIYCalendarModel> planDayList) {
		this.planDayList = planDayList;
	}

	public String getUserDaynum() {
		return userDaynum;
	}

	public void setUserDaynum(String userDaynum) {
		this.userDaynum = userDaynum;
	}

	@Override
	public String toString() {
		// Leaves out userDaynum; the planDayList entries print through their own toString.
		return "DIYTrainModel [actionDayLong=" + actionDayLong + ", dailyLong="
				+ dailyLong + ", dayLong=" + dayLong + ", imageCIpad="
				+ imageCIpad + ", imageCIpadload=" + imageCIpadload
				+ ", imageCList=" + imageCList + ", imageCLoad=" + imageCLoad
				+ ", sportTarge=" + sportTarge + ", planListId=" + planListId
				+ ", planListName=" + planListName + ", remark=" + remark
				+ ", sportPower=" + sportPower + ", totalDay=" + totalDay
				+ ", totalUseEnergy=" + totalUseEnergy + ", planDayList="
				+ planDayList + "]";
	}
}
