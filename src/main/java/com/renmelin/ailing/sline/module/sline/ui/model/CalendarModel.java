/*
 * Represents one day cell of a plan calendar. The constructor takes a yyyy-MM-dd string plus
 * completion and rest flags, then init derives the day number and month label shown in the cell.
 * isOutTime compares that day with the current clock to tell whether it has passed. isShowMonth
 * and isCalculateMarginLeft are plain flags with no logic here.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import android.annotation.SuppressLint;
import android.util.Log;

import com.renmelin.toothin.util.YSStrUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 计划空白日历Model
 * 
 *
 */
public class CalendarModel {
	public String date = null;// 月历上的日期
	public String month = null;// 月历上的月份,为了获取跨月的月份
	public String dateAll = null;//yyyy-MM-dd 格式日期
	// 计划完成情况,true为完成
	public boolean isComplete = false;
	// 是否为休息日期
	public boolean isRest = false;

	// 此日期是否已过(不含今天),已过的日期则不可完成
	public boolean isOutTime(){
		Date mData = new Date(System.currentTimeMillis());
		Date targetData = formatData(dateAll);
		boolean isSameDay = isSameDay(dateAll, formatDataToString(System.currentTimeMillis()));
		// The parsed day starts at midnight, so today also counts as earlier than now; the
		// same-day string check excludes it. A dateAll that fails to parse becomes a moment no
		// earlier than mData, so it is never out of time.
		return targetData.getTime() < mData.getTime() && !isSameDay ;
	}
	
	/**
	 * 解析日期字符串
	 * 
	 * @param mDataString
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public Date formatData(String mDataString) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = formatter.parse(mDataString);
		} catch (ParseException e) {
			Log.e("TAG", "1日期格式错误" + e.getMessage());
			date = new Date();
		}
		return date;
	}
	
	/**
	 * 把毫秒时间格式化为日期字符串
	 * 
	 * @param timeMillis
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public String formatDataToString(long timeMillis) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(new Date(timeMillis));
	}
	
	/**
	 * 判断是否为同天
	 * 
	 * @param mDateTime
	 * @param currentTime
	 * @return
	 */
	public boolean isSameDay(String mDateTime,String currentTime) {
		// Empty or null mDateTime never matches. Otherwise the strings must be identical, so an
		// unpadded day string never equals the padded yyyy-MM-dd text.
		return YSStrUtil.isEmpty(mDateTime) ? false : mDateTime.equals(currentTime); 
	}
	
	public CalendarModel(String dateAll, boolean isComplete, boolean isRest){
		this.dateAll = dateAll;
		this.isComplete = isComplete;
		this.isRest = isRest;
		init();
	}

	/**
	 * 计划空白日历Model Init
	 */
	public void init() {
		if(YSStrUtil.isEmpty(dateAll)){
			return;
		}
		Calendar _cal = Calendar.getInstance();
		_cal.setTime(formatData(dateAll));
		// Calendar.MONTH counts from 0, hence the +1: a March day gives "3月". DATE is unpadded, so
		// the 5th gives "5".
		this.date = _cal.get(Calendar.DATE) + "";
		this.month = _cal.get(Calendar.MONTH) + 1 + "月";
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public boolean isComplete() {
		return isComplete;
	}

	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	public boolean isRest() {
		return isRest;
	}

	public void setRest(boolean isRest) {
		this.isRest = isRest;
	}
	
	
	public boolean isShowMonth;
	public boolean isCalculateMarginLeft;
}
