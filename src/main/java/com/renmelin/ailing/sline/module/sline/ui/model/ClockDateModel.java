/*
 * Holds one day's check-in status parsed from JSON and converts it to a CalendarModel for calendar
 * display. Run paser first, because toCalendarModel reads the clockedState and formartDate that
 * paser sets.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import org.json.JSONObject;

/**
 * 	日期打卡模型
 */
public class ClockDateModel extends BaseJSONEntity<ClockDateModel> {

	private static final long serialVersionUID = 1L;
	
	/** 是否打卡 */
	private String clockedState;
	/** 日期text */
	private String formartDate;
	
	
	@Override
	public ClockDateModel paser(JSONObject json) throws Exception {
		if(null == json){
			return this;
		}
		YSLog.d("json.toString()=="+json.toString());
		clockedState = json.optString("clockedState");
		formartDate = json.optString("formartDate");
		return this;
	}
	

	/**
	 * 	转换为CalendarModel
	 */
	public CalendarModel toCalendarModel(){
		
		boolean isSign = false;
		String date = null;
		// Any value other than "0" counts as signed. That includes an empty string from a missing
		// key, and null on an instance that was never parsed.
		if(!"0".equals(clockedState)){
			isSign = true;
		}
		// An empty date string is passed on as null. The third CalendarModel argument is always
		// false here.
		if(!YSStrUtil.isEmpty(formartDate)){
			date = formartDate;
		}
		return new CalendarModel(date, isSign, false);
	}
	
	public String getClockedState() {
		return clockedState;
	}

	public void setClockedState(String clockedState) {
		this.clockedState = clockedState;
	}

	public String getFormartDate() {
		return formartDate;
	}

	public void setFormartDate(String formartDate) {
		this.formartDate = formartDate;
	}

	@Override
	public String toString() {
		return "ClockDateModel [clockedState=" + clockedState
				+ ", formartDate=" + formartDate + "]";
	}

	
	
}
