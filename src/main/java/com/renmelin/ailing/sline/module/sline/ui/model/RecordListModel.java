/*
 * Groups one day's fitness records. paser reads "recordDate" and builds a RecordModel for every
 * "recordList" element, stamping each one with that date. isToday, isThisMonth and isThisWeek
 * treat recordDate as a year-less "MM月dd日" string and compare it with the current date. isThisWeek
 * prepends the current year and reparses it through formatData.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import android.annotation.SuppressLint;
import android.util.Log;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的 -> 记录
 */
public class RecordListModel extends BaseJSONEntity<RecordListModel>{

	private static final long serialVersionUID = 1L;
	
	public List<RecordModel> recordList;
	public String recordDate;
	
    @SuppressLint("SimpleDateFormat")
	public Date formatData(String data) {
    	SimpleDateFormat sdf = null;
    	sdf = new SimpleDateFormat("yyyy年MM月dd日");
    	Date date = null;
		try {
			date = sdf.parse(data);
		} catch (ParseException e) {
			Log.e("TAG", "日期格式错误" + e.getMessage());
			date = new Date();
		}
    	return date;
    }
    
    //判断是否是今天的
    public boolean isToday() {
    	SimpleDateFormat sim = new SimpleDateFormat("MM月dd日");
    	Date date = new Date();
    	String todayDate = sim.format(date);
    	
    	// Exact string match against today in zero-padded "MM月dd日" form, so recordDate must use
    	// the same padding to ever be true. A null recordDate gives false.
    	return todayDate.equals(recordDate);
    }
    
    //判断是否是本周的
    public boolean isThisWeek() {
    	boolean result = false;
    	// Week numbers are compared only after the month matches, because WEEK_OF_MONTH values
    	// repeat in every month.
    	if (isThisMonth()) {
    		Calendar specialCal = Calendar.getInstance();
    		int specialWeek = specialCal.get(Calendar.WEEK_OF_MONTH);
    		
    		Calendar nowCal = Calendar.getInstance();
    		int year = nowCal.get(Calendar.YEAR);
    		// recordDate carries no year, so the current year is prepended to turn "MM月dd日" into
    		// the "yyyy年MM月dd日" form that formatData expects.
    		String nowTime = year + "年" + this.recordDate;
    		Date date = formatData(nowTime);
    		nowCal.setTime(date);
    		int nowWeek = nowCal.get(Calendar.WEEK_OF_MONTH);
    		
    		if (specialWeek == nowWeek) {
    			result = true;
    		}
    	}
    	
    	return result;
    }

    //判断是否是本月的
    public boolean isThisMonth() {
    	boolean result = false;
    	// The first two characters are taken as the month, so recordDate must start with a
    	// two-digit month. A null value or one shorter than two characters returns false.
    	if (this.recordDate != null && this.recordDate.length() >= 2) {
	    	SimpleDateFormat sim = new SimpleDateFormat("MM月dd日");
	    	Date date = new Date();
	    	String todayDate = sim.format(date);
	    	
	    	String month1 = this.recordDate.substring(0, 2);
	    	String month2 = todayDate.substring(0, 2);
	    	if (month1.equals(month2)) {
	    		result = true;
	    	}
    	}
    	
    	return result;
    }
	@Override
	public RecordListModel paser(JSONObject o) throws Exception {
		if (o != null) {
			// recordList is replaced by a new list on every non-null call, even when "recordList"
			// is missing, leaving it empty in that case.
			recordList = new ArrayList<RecordModel>();
			if (o != null) {
				recordDate = o.optString("recordDate");
				JSONArray recordListArry = o.optJSONArray("recordList");
				if (recordListArry != null) {
					int len = recordListArry.length();
					for (int i = 0; i < len; i++) {
						RecordModel model = new RecordModel();
						// The date is set before parsing because RecordModel.paser does not read
						// it from JSON and leaves it untouched. This lets each child run its own
						// date checks.
						model.setRecordDate(recordDate);
						model = model.paser(recordListArry.optJSONObject(i));
						recordList.add(model);
					}
				}
			}
		}
		
		return this;
	}

	public List<RecordModel> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<RecordModel> recordList) {
		this.recordList = recordList;
	}
	
	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}


	@Override
	public String toString() {
		return "RecordListModel [recordList=" + recordList + ", recordDate=" + recordDate +"]";
	}

}
