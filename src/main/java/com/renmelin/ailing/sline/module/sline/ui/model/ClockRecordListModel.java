/*
 * Parses a check-in record response. paser reads counters from the "result" object and builds two
 * lists: MemClockModel entries from "data" and ClockDateModel days from "dateList". Each element
 * is parsed by a fresh model, and the value paser returns is what gets added. The public fields
 * and the getters and setters give the same access.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 	打卡记录列表数据模型
 */
public class ClockRecordListModel extends BaseJSONEntity<ClockRecordListModel> {

	private static final long serialVersionUID = 1L;
	

	public List<MemClockModel> mMemClockedInfoList;//打卡列表
	
	public List<ClockDateModel> mDateList;//近一月日期模型
	
	public String total;//打卡次数
	public String addMemberNum;//加入人数
	public String clockedMemberNum;//成就方案打卡人数
	public String dateTime;
	
	@Override
	public ClockRecordListModel paser(JSONObject json) throws Exception {
		
		if(null != json){
			// Both lists are replaced with new empty ones for any non-null json, even when
			// "result" is missing, so callers can iterate them without a null check. With a null
			// json they keep their earlier values, which are null on a fresh instance.
			mMemClockedInfoList = new ArrayList<MemClockModel>();
			mDateList = new ArrayList<ClockDateModel>();
			JSONObject result = json.optJSONObject("result");
			
			if(null != result){
				total = result.optString("total");
				addMemberNum = result.optString("addMemberNum");
				clockedMemberNum = result.optString("clockedMemberNum");
				dateTime = result.optString("dateTime");
				JSONArray array = result.optJSONArray("data");
				if(null != array){
					// For example, a "data" array of three objects yields three entries in the
					// same order. An element that is not an object is passed to paser as null.
					int length = array.length();
					for(int i = 0;i < length;i++){
						MemClockModel model = new MemClockModel();
						model = model.paser(array.optJSONObject(i));
						mMemClockedInfoList.add(model);
					}
				}
				
				// Days are parsed the same way. A null element gives a ClockDateModel with unset
				// fields, because its paser returns early.
				JSONArray tmpArray = result.optJSONArray("dateList");
				if(null != tmpArray){
					int tmpLength = tmpArray.length();
					for(int i = 0;i < tmpLength;i++){
						ClockDateModel model = new ClockDateModel();
						model = model.paser(tmpArray.optJSONObject(i));
						mDateList.add(model);
					}
				}
			}
		}
		
		return this;
	}

	public String getAddMemberNum() {
		return addMemberNum;
	}

	public void setAddMemberNum(String addMemberNum) {
		this.addMemberNum = addMemberNum;
	}

	public String getClockedMemberNum() {
		return clockedMemberNum;
	}

	public void setClockedMemberNum(String clockedMemberNum) {
		this.clockedMemberNum = clockedMemberNum;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
	
	

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public List<MemClockModel> getmMemClockedInfoList() {
		return mMemClockedInfoList;
	}

	public void setmMemClockedInfoList(
			List<MemClockModel> mMemClockedInfoList) {
		this.mMemClockedInfoList = mMemClockedInfoList;
	}

	public List<ClockDateModel> getmDateList() {
		return mDateList;
	}

	public void setmDateList(List<ClockDateModel> mDateList) {
		this.mDateList = mDateList;
	}

	@Override
	public String toString() {
		return "ClockRecordListModel [addMemberNum=" + addMemberNum
				+ ", clockedMemberNum=" + clockedMemberNum + ", total=" + total
				+ ", mMemClockedInfoList=" + mMemClockedInfoList
				+ ", mDateList=" + mDateList + "]";
	}
	
	
	
}
