/*
 * Parses a check-in summary response. paser takes total and the "data" array from the "result"
 * object and turns each array element into a ClockModel, stored in mClockModelList.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 	打卡数据模型
 */
public class ClockTotalModel extends BaseJSONEntity<ClockTotalModel> {

	private static final long serialVersionUID = 1L;
	
	/** 打卡总人数 */
	private int total;
	
	private List<ClockModel> mClockModelList;
	

	@Override
	public ClockTotalModel paser(JSONObject json) throws Exception {
		if(null == json){
			return this;
		}
		JSONObject jsonObj = json.optJSONObject("result");
		
		if(null != jsonObj){
			// Logs the whole response only when "result" exists. Without "result", total and the
			// list keep their previous values.
			YSLog.d("json.toString()=="+json.toString());
			total = jsonObj.optInt("total");
			JSONArray array = jsonObj.optJSONArray("data");
			if(null != array){
				// The list is created only when "data" is present, so getmClockModelList can
				// return null and callers must check it. optInt gives 0 for a missing or
				// non-numeric total.
				mClockModelList = new ArrayList<ClockModel>();
				for(int i = 0; i < array.length(); i++){
					ClockModel clock = new ClockModel();
					clock.paser(array.optJSONObject(i));
					mClockModelList.add(clock);
				}
			}
		}
		
		return this;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<ClockModel> getmClockModelList() {
		return mClockModelList;
	}

	public void setmClockModelList(List<ClockModel> mClockModelList) {
		this.mClockModelList = mClockModelList;
	}

	
	@Override
	public String toString() {
		return "ClockTotalModel [total=" + total + ", mClockModelList="
				+ mClockModelList + "]";
	}

	

	
	
	
	
}
