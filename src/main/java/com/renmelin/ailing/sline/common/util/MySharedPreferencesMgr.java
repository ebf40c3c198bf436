/*
 * Wraps one SharedPreferences file held in static fields, so any code can read and write settings
 * by key without a Context. init must run first. It opens the named file in private mode and
 * replaces any file an earlier call opened. The typed getters and setters sit under named
 * accessors for login, GPS location, reminders, water, steps and profile values, each pinned to
 * its own key and default. Every write uses commit, which saves synchronously before returning.
 */
package com.renmelin.ailing.sline.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renmelin.ailing.sline.model.GpsInfo;

/**
 * 本地存储工具类.
 */
public class MySharedPreferencesMgr {

	/**
	 * Shared by every accessor; it stays null until init runs.
	 */
	private static SharedPreferences sPrefs;
	public static String fileName;

	private static Context context;

	/**
	 * Exists only to fill the static fields, and the created instance is then discarded.
	 */
	private MySharedPreferencesMgr(Context ctx, String fileName) {
		context = ctx;
		sPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * 功能描述：初始化SharedPreferences
	 * 
	 * @param ctx
	 *            上下文
	 * @param fileName
	 *            配置文件名
	 */
	public static void init(Context ctx, String fileName) {
		new MySharedPreferencesMgr(ctx, fileName);
	}

	/**
	 * 功能描述：根据key值获取信息
	 * 
	 * @param key
	 *            存储值得key
	 * @param defValue
	 *            数据为空时返回的默认值
	 * @return int
	 */
	public static int getInt(String key, int defValue) {
		// There is no null check here. Before init, this throws NullPointerException, as do
		// setInt, getBoolean, setBoolean, getLong and the GPS methods.
		return sPrefs.getInt(key, defValue);
	}

	/**
	 * 功能描述：保存基本信息
	 * 
	 * @param key
	 *            存储值得key
	 * @param value
	 *            存储数据的值
	 * @return void
	 */
	public static void setInt(String key, int value) {
		sPrefs.edit().putInt(key, value).commit();
	}

	/**
	 * 功能描述：根据key值获取信息
	 * 
	 * @param key
	 *            存储值得key
	 * @param defValue
	 *            数据为空时返回的默认值
	 * @return boolean
	 */
	public static boolean getBoolean(String key, boolean defValue) {
		return sPrefs.getBoolean(key, defValue);
	}

	/**
	 * 功能描述：保存基本信息
	 * 
	 * @param key
	 *            存储值得key
	 * @param value
	 *            存储数据的值
	 * @return void
	 */
	public static void setBoolean(String key, boolean value) {
		sPrefs.edit().putBoolean(key, value).commit();
	}

	/**
	 * 功能描述：根据key值获取信息
	 * 
	 * @param key
	 *            存储值得key
	 * @param defValue
	 *            数据为空时返回的默认值
	 * @return String
	 */
	public static String getString(String key, String defValue) {
		// Before init this returns null, not defValue.
		return null == sPrefs ? null : sPrefs.getString(key, defValue);
	}

	/**
	 * 功能描述：保存基本信息
	 * 
	 * @param key
	 *            存储值得key
	 * @param value
	 *            存储数据的值
	 * @return void
	 */
	public static void setString(String key, String value) {
		// Before init the write is skipped silently, and the same goes for setLong.
		if (null != sPrefs) {
			sPrefs.edit().putString(key, value).commit();
		}
	}

	/**
	 * 功能描述：保存基本信息
	 * 
	 * @param key
	 *            存储值得key
	 * @param value
	 *            存储数据的值
	 * @return void
	 */
	public static void setLong(String key, long value) {
		if (null != sPrefs) {
			sPrefs.edit().putLong(key, value).commit();
		}
	}

	/**
	 * 功能描述：获取基本信息
	 * 
	 * @param key
	 *            存储值得key
	 * @param defValue
	 *            数据为空时返回的默认值
	 * @return long
	 */
	public static long getLong(String key, long defValue) {
		return sPrefs.getLong(key, defValue);
	}

	/**
	 * 功能描述：保存Logo地址
	 * @param url
	 *            Logo地址
	 */
	public static void saveMemLogoUrl(String url) {
		// setString repeats this same check, so either one alone would skip the write before init.
		if (null != sPrefs) {
			setString("my_logo_url", url);
		}
	}

	/**
	 * 功能描述：在存储的时候根据值得名称获取值
	 * 
	 * @return String
	 */
	public static String getMemLogoUrl() {
		// Gives "" when nothing is stored, and null before init.
		return getString("my_logo_url", "");
	}
	
	/**
	 * 
	 * <p>
	 * Description: 保存用户的GPS坐标到本地
	 * </p>
	 * <li>Other Attention: None
	 * 
	 * @param info
	 */
	public static void saveGpsInfo(GpsInfo info, Context context) {
		// All seven fields go in one commit, and info must not be null. Latitude and longitude are
		// stored at float precision.
		SharedPreferences.Editor editor = sPrefs.edit();
		editor.putFloat("lat", info.getLat());
		editor.putFloat("lon", info.getLon());
		editor.putString("province", info.getProvinceName());
		editor.putString("cityName", info.getCityName());
		editor.putString("countyName", info.getCountyName());
		editor.putString("street", info.getStreet());
		editor.putString("number", info.getNumber());
		editor.commit();
	}

	/**
	 * 
	 * <p>
	 * Description: 获取用户的GPS地址
	 * </p>
	 * <li>Other Attention: None
	 * 
	 * @return
	 */
	public static GpsInfo getGpsInfo(Context context) {
		float lat = sPrefs.getFloat("lat", 0);
		float lon = sPrefs.getFloat("lon", 0);
		String ProvinceName = sPrefs.getString("province", "");
		String CityName = sPrefs.getString("cityName", "");
		String CountyName = sPrefs.getString("countyName", "");
		String street = sPrefs.getString("street", "");
		String number = sPrefs.getString("number", "");

		// Both coordinates default to 0, so 0,0 means no location was saved. A saved point at
		// exactly 0,0 also reads back as null.
		if (lat == 0 && lon == 0) {
			return null;
		} else {
			return new GpsInfo(lat, lon, ProvinceName, CityName, CountyName, street, number);
		}

	}

	/**
	 * 
	 * <p>
	 * Description: 获取用户的GPS地址
	 * </p>
	 * <li>Other Attention: None
	 * 
	 * @return
	 */
	public static GpsInfo getGpsInfo() {
		// Same lookup as the Context overload, without taking a Context.
		float lat = sPrefs.getFloat("lat", 0);
		float lon = sPrefs.getFloat("lon", 0);
		String ProvinceName = sPrefs.getString("province", "");
		String CityName = sPrefs.getString("cityName", "");
		String CountyName = sPrefs.getString("countyName", "");
		String street = sPrefs.getString("street", "");
		String number = sPrefs.getString("number", "");

		if (lat == 0 && lon == 0) {
			return null;
		} else {
			return new GpsInfo(lat, lon, ProvinceName, CityName, CountyName, street, number);
		}

	}

	public static boolean isShowLastWeek() {
		// Keys are case-sensitive, so "from_week_train_is_showed" and "From_week_train_time" are
		// separate entries.
		return getBoolean("from_week_train_is_showed", true);
	}

	public static void setShowLastWeek(boolean isShowed) {
		setBoolean("from_week_train_is_showed", isShowed);
	}

	public static long getShowLastWeekTime() {
		return getLong("From_week_train_time", 0l);
	}

	public static void setShowLastWeekTime(long time) {
		setLong("From_week_train_time", time);
	}

	public static boolean getRemindCustomPlan() {
		// Defaults to true, so the reminder counts as on until it is set off.
		return getBoolean("key_remind_custom_plan", true);
	}

	public static void setRemindCustomPlan(boolean remind) {
		setBoolean("key_remind_custom_plan", remind);
	}

	public static String getRemindCustomPlanTime() {
		// Gives the "20:00" default when no time is stored.
		return getString("key_remind_custom_plan_time", "20:00");
	}

	public static void setRemindCustomPlanTime(String time) {
		setString("key_remind_custom_plan_time", time);
	}

	public static void setCustomPlanStartTime(long time) {
		setLong("key_remind_custom_plan_start_time", time);
	}

	public static long getCustomPlanStartTime() {
		// The default is the current time, so while nothing is stored each call returns a
		// different value.
		return getLong("key_remind_custom_plan_start_time", System.currentTimeMillis());
	}

	public static String getCustomPlanRestDays() {
		return getString("key_remind_custom_plan_rest_day", "");
	}

	public static void setCustomPlanRestDays(String days) {
		setString("key_remind_custom_plan_rest_day", days);
	}

	// 获取今日已设置喝完水次数（记下的不是今天的就从 0 开始）
	public static int getWaterNumTaday() {
		// The stored count is used only if its timestamp falls on today. The timestamp defaults to
		// 0 (1970), which is never today, so a fresh install gives 0.
		return TimesUtil.isToday(getLong("key_water_num_time", 0)) ? getInt("key_water_num", 0) : 0;
	}

	public static void setWaterNumTaday(int num) {
		// The count and the current time are saved together, which is what lets the getter above
		// reset on a new day.
		setInt("key_water_num", num);
		setLong("key_water_num_time", System.currentTimeMillis());
	}

	// 获取喝水目标
	public static int getWaterNumTarget() {
		// Defaults to 8 when no target is stored.
		return getInt("key_water_num_target", 8);
	}

	public static void setWaterNumTarget(int num) {
		setInt("key_water_num_target", num);
	}

	/**
	 * 获取今日计量步数
	 */
	public static int getStepNumToday() {
		// Unlike the water count, this value is not checked against today's date here.
		return getInt("com.renmelin.KEY_STEP_NUM_TODAY", 0);
	}

	/**
	 * 设置今日计量的步数
	 *
	 * @param num
	 */
	public static void setStepNumToday(int num) {
		setInt("com.renmelin.KEY_STEP_NUM_TODAY", num);
	}

	/**
	 * 保存今日统计的小时
	 *
	 * @param hour
	 */
	public static void setStepNumTodayHour(int hour) {
		setInt("com.renmelin.KEY_STEP_NUM_TODAY_HOUR", hour);
	}

	/**
	 * 获取今日统计的小时
	 *
	 * @return
	 */
	public static int getStepNumTodayHour() {
		return getInt("com.renmelin.KEY_STEP_NUM_TODAY_HOUR", 0);
	}


	/**
	 * 设置最后计量步数的时间
	 *
	 * @param time
	 */
	public static void setStepNumTodayTime(long time) {
		setLong("com.renmelin.KEY_STEP_NUM_TODAY_TIME", time);
	}

	/**
	 * 获取最近一次计量步数的时间
	 *
	 * @return
	 */
	public static long getStepNumTodayTime() {
		// Defaults to now when no time was ever saved.
		return getLong("com.renmelin.KEY_STEP_NUM_TODAY_TIME", System.currentTimeMillis());
	}

	/**
	 * 保存最后一次上传的时间
	 *
	 * @param time
	 */
	public static void setStepNumUploadTime(long time) {
		setLong("com.renmelin.KEY_STEP_NUM_UPLOADING_LAST_TIME", time);
	}

	/**
	 * 获取最后一次上传的时间
	 *
	 * @return
	 */
	public static long getStepNumUploadTime() {
		// 0 means no upload time has been stored.
		return getLong("com.renmelin.KEY_STEP_NUM_UPLOADING_LAST_TIME", 0);
	}

	/**
	 * 设置步数计量的目标数量
	 *
	 * @param target
	 */
	public static void setStepNumTarget(int target) {
		setInt("target_step", target);
	}

	/**
	 * 计量目标数
	 *
	 * @return
	 */
	public static int getStepNumTarget() {
		// Defaults to 10000 steps.
		return getInt("target_step", 10000);
	}

	/**
	 * 获取运动任务目标名称
	 *
	 * @return
	 */
	public static String getNetName() {
		return getString("net_name", "");
	}

	/**
	 * 保存用名称
	 *
	 * @param name
	 */
	public static void setNetName(String name) {
		setString("net_name", name);
	}
	/**
	 * 获取用户头像
	 *
	 * @return
	 */
	public static String getAvatarLocalPath() {
		return getString("key_user_avatar", "");
	}

	/**
	 * 保存用户头像
	 *
	 * @param path
	 */
	public static void setAvatarLocalPath(String path) {
		setString("key_user_avatar", path);
	}

	public static void setURLDebug(boolean isTest) {
		setBoolean("aaaa", isTest);
	}
	public static boolean getURLDebug() {
		// Stored under the key "aaaa", which defaults to true when unset.
		return getBoolean("aaaa",true);
	}

}
