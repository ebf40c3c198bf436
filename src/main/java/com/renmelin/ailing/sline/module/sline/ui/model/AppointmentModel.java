/*
 * Parses one booked course from JSON and derives display text from it. The date string gives
 * day-of-month, month and Chinese weekday labels, the status code gives a status label, and the
 * web address gets the member key appended. The model can also be turned into a CommentBuyModel.
 * The static date helpers serve the instance getters, and a date that fails to parse falls back to
 * the current moment.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import android.annotation.SuppressLint;
import android.util.Log;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.ailing.sline.module.sline.util.UserUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

/**
 * 预约课程
 * 
 */
public class AppointmentModel extends BaseJSONEntity<AppointmentModel> {
	/** 已结束 */
	public static final String STATE_END = "已结束";
	/** 未结束 */
	public static final String STATE_PRE_BEGIN = "未结束";
	/** 已取消 */
	public static final String STATE_CANCEL = "已取消";
	/** 进行中 */
	public static final String STATE_ON_GOING = "进行中";
	/** 逾期 */
	public static final String STATE_OVERDUE = "逾期";
	public String adDvatar;// 预约人头像url
	public String adName;// 预约人名字
	public String shopName;// 预约人所属店铺名称
	public String bookId;// 预约见id
	/**
	 * Starts as "0" but paser overwrites it. A missing key gives "", which the status label maps
	 * to STATUS_ERROR.
	 */
	public String status = "0";// 0未结束
	public String commentStatus;// 是否点评
	public String h5Url;// h5链接
	public String trainerId;// 教练id
	public String courseId;// 预约课程id
	public String courseTitle;// 课程标题
	public String dayStr;// 2012-12-12
	public String endTime;// 结束时间
	public String shopStreet;// 预约人所属店铺街道
	public String shopId;// 店铺id
	public String startTime;// 开始时间
	public String type;//课程类型
	public String phone;//电话
	public String shopH5Url;//店铺h5链接
	@Override
	public AppointmentModel paser(JSONObject jsonObj) throws Exception {
		if (jsonObj != null) {
			adDvatar = jsonObj.optString("adDvatar");
			adName = jsonObj.optString("adName");
			shopName = jsonObj.optString("shopName");
			bookId = jsonObj.optString("bookId");
			status = jsonObj.optString("status");
			commentStatus = jsonObj.optString("commentStatus");
			h5Url = jsonObj.optString("h5Url");
			courseId = jsonObj.optString("courseId");
			courseTitle = jsonObj.optString("courseTitle");
			dayStr = jsonObj.optString("dayStr");
			endTime = jsonObj.optString("endTime");
			shopStreet = jsonObj.optString("shopStreet");
			shopId = jsonObj.optString("shopId");
			startTime = jsonObj.optString("startTime");
			trainerId = jsonObj.optString("trainerId");
			type = jsonObj.optString("type");
			phone = jsonObj.optString("phone");
			shopH5Url = jsonObj.optString("shopH5Url");
		}
		return this;
	}

	public CommentBuyModel toCommentBuyModel() {
		// Passes null as the fourth and fifth arguments. Every other argument is a parsed field,
		// in this order.
		return new CommentBuyModel(type, shopId, bookId, null, null, courseTitle, adDvatar, adName,
				shopName, shopStreet, startTime, endTime);
	}

	/**
	 * Set only through setHead, never by paser, so it keeps its value across reparsing.
	 */
	private boolean isHead;

	public boolean isHead() {
		return isHead;
	}

	public void setHead(boolean isHead) {
		this.isHead = isHead;
	}

	/**
	 * "2012-12-12" > "12"
	 */
	public String getDayOfMonth() {
		if (YSStrUtil.isEmpty(dayStr)) {
			return null;
		}
		// dd pads to two digits, so the 5th gives "05". An unparseable dayStr yields today's day.
		Date date = formatData(dayStr);
		return new SimpleDateFormat("dd").format(date);
	}

	/**
	 * "2012-12-12"> "12月"
	 */
	public String getMonthOfYeay() {
		if (YSStrUtil.isEmpty(dayStr)) {
			return null;
		}
		Date date = formatData(dayStr);
		// M is unpadded, so month 3 shows as "3月".
		return new SimpleDateFormat("M月").format(date);
	}

	/**
	 * "2012-12-12"> "周一"
	 */
	public String getDayOfWeek() {
		if (YSStrUtil.isEmpty(dayStr)) {
			return null;
		}
		String result;
		// An unparseable dayStr resolves to today's weekday instead of failing.
		switch (getDayOfWeekInt(dayStr)) {
		case Calendar.SUNDAY:
			result = "周日";
			break;
		case Calendar.MONDAY:
			result = "周一";
			break;
		case Calendar.TUESDAY:
			result = "周二";
			break;
		case Calendar.WEDNESDAY:
			result = "周三";
			break;
		case Calendar.THURSDAY:
			result = "周四";
			break;
		case Calendar.FRIDAY:
			result = "周五";
			break;
		case Calendar.SATURDAY:
			result = "周六";
			break;
		default:
			result = "周六";
			break;
		}
		return result;
	}

	/**
	 * 返回的int装时周几,Calendar.SUNDAY = 1,MONDAY = 2,TUESDAY = 3,WEDNESDAY = 4,THURSDAY = 5,FRIDAY = 6,SATURDAY = 7;
	 * 
	 * @param mDataString
	 * @return
	 */
	public static int getDayOfWeekInt(String mDataString) {
		Date date = formatData(mDataString);
		// Calendar.getInstance uses the device's default time zone, the same one the formatter
		// parsed with, so the weekday is taken from the parsed day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 解析日期字符串
	 * 
	 * @param mDataString
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date formatData(String mDataString) {
		// The single-letter M and d accept both padded and unpadded parts, so "07" and "7" both
		// parse. A new formatter per call avoids sharing SimpleDateFormat, which is not
		// thread-safe.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
		Date date;
		try {
			date = formatter.parse(mDataString);
		} catch (ParseException e) {
			Log.e("TAG", "日期格式错误" + e.getMessage());
			date = new Date();
		}
		return date;
	}

	public String getAppointmentStatusDesc() {
		String result;
		// Any code other than "0" to "4", including the empty string from a missing key, gives
		// STATUS_ERROR.
		switch (status) {
		case "0":
			result = STATE_PRE_BEGIN;
			break;
		case "1":
			result = STATE_END;
			break;
		case "2":
			result = STATE_CANCEL;
			break;
		case "3":
			result = STATE_OVERDUE;
			break;
		case "4":
			result = STATE_ON_GOING;
			break;
		default:
			result = "STATUS_ERROR";
			break;
		}
		return result;
	}

	/**
	 * Returns "" when there is no URL. Otherwise memberKey is added after '&' or '?', depending on
	 * whether a query already exists. The field keeps the bare URL.
	 */
	public String getH5Url() {
		if (YSStrUtil.isEmpty(h5Url)) {
			return "";
		}
		StringBuilder sBuilder = new StringBuilder(h5Url);
		if (h5Url.contains("?")) {
			sBuilder.append("&memberKey=" + UserUtil.getMemberKey());
		} else {
			sBuilder.append("?memberKey=" + UserUtil.getMemberKey());
		}
		YSLog.d("h5Url=" + h5Url);
		return sBuilder.toString();
	}

	public void setH5Url(String h5Url) {
		this.h5Url = h5Url;
	}

	@Override
	public String toString() {
		return "AppointmentModel{" + "adDvatar='" + adDvatar + '\'' + ", adName='" + adName + '\'' + ", bookId='" + bookId + '\''
				+ ", courseId='" + courseId + '\'' + ", courseTitle='" + courseTitle + '\'' + ", dayStr='" + dayStr + '\''
				+ ", endTime='" + endTime + '\'' + ", shopId='" + shopId + '\'' + ", shopName='" + shopName + '\'' + ", shopStreet='"
				+ shopStreet + '\'' + ", startTime='" + startTime + '\'' + ", status='" + status + '\'' + ", trainerId='"
				+ trainerId + '\'' + '}';
	}
}
