/*
 * Holds one training plan read from a JSON object, keeping every value as the raw string and
 * converting it only on demand. paser copies each known key into its field and returns the same
 * instance, so construction and parsing can happen in one expression. The getters and setters then
 * give plain access to those strings. Derived views read the same fields: planTypeFlag drives
 * isTui, isNewTrain and isAdded, hardLevel picks an icon resource, and the two day counts are
 * parsed to ints and compared by isComplete.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import org.json.JSONObject;

public class TrainingPlanModel extends BaseJSONEntity<TrainingPlanModel> {

	private static final long serialVersionUID = 1L;

	/**
	 * "id":101, //训练计划详情ID
    "planListName":"自定义训练计划",
    "hardLevel":"1", //难度等级  1,2,3
    "qixieName":"无", //器械名称(以","号隔开)
    "dayLong":"7", //训练天数
    "dailyLong":"10分钟", //单日训练时长
    "placeName":"家", //训练地点
    "mainImage":"path", //主题图片
    "detailImage":"path", //计划效果图
    "addMemberNum":"10", //添加最近会员数量
    "addMemberFlag":"0", //是否添加    1添加  0未添加
	"userDaynum":"2", //已完成天数
    "state":"0", //被禁用标志  0正常使用 1被禁用
    "planTypeFlag":"1", //1:已添加的运动计划<br>2:推荐计划<br>3:新运动计划tag
	 */
	private String planID;
	private String planListName;
	
	/** 难度等级  1,2,3 */
	private String hardLevel;
	
	/** 器械名称(以","号隔开) */
	private String qixieName;
	
	/** 训练天数 */
	private String dayLong;
	
	/** 单日训练时长(分钟) */
	private String dailyLong;
	
	/** 训练地点 */
	private String placeName;
	
	/** 主题图片 */
	private String mainImage;
	
	/** 计划效果图*/
	private String detailImage;
	
	/** 添加最近会员数量*/
	private String addMemberNum;
	
	/** 是否添加    1添加  0未添加*/
	private String addMemberFlag;
	
	/** 已完成天数*/
	private String userDaynum;
	/** 0正常使用 1被禁用 */
	private String state;
	/** 1:已添加的运动计划 2:推荐计划 3:新运动计划 */
	private String planTypeFlag;
	/**
	 * Per-day figures taken from the JSON keys of the same name; they are kept as text, with no
	 * parsing or range check in this class.
	 */
	private String dayAchieveLongMinute;
	private String dayAchieveUseEnergy;
	private String dayAchieveActionNum;
	private String dayActionNum;
	
	/**
	 * Filled by paser from keys of the same name, except planDayId, which may come from either of
	 * two keys.
	 */
	private String allDayTime;
	private String dayLongMinute;
	private String planListId;
	private String nowUse;
	private String planDayId;
	private String dayUseEnergy;
	private String allUseEnergy;
	private String defaultShowStr;
	private String beat;
	private String remark;
	private String isTui;
	private String imageCList;
	private String imageCLoad;
	private String planTrainFlag;
	private String sportTarge;
	private String sportPower;
	private String dayNum;

	/**
	 * Reads planTypeFlag, not the isTui field, and is true only for the exact string "2". The
	 * isTui field, filled from the JSON key isTui, is reached only through getIsTui.
	 */
	public boolean isTui() {
		return "2".equals(planTypeFlag);
	}

	/**
	 * True only for planTypeFlag "3"; null or any other value gives false because the literal is
	 * the receiver of equals.
	 */
	public boolean isNewTrain() {
		return "3".equals(planTypeFlag);
	}

	/**
	 * Looks at planTrainFlag rather than planTypeFlag; true only for "6", and null gives false.
	 */
	public boolean isSingleTrain() {
		return "6".equals(planTrainFlag);
	}

	/**
	 * True only for planTypeFlag "1". The three type checks test the same field against different
	 * literals, so at most one of them is true at a time.
	 */
	public boolean isAdded() {
		return "1".equals(planTypeFlag);
	}

	/**
	 * Maps hardLevel "2" to the b icon and "3" to the c icon; "1", an empty string, null or any
	 * other text falls through to the a icon.
	 */
	public int getLevelResourceByLevel() {
		return "2".equals(hardLevel) ? R.mipmap.icon_album_level_b : "3"
				.equals(hardLevel) ? R.mipmap.icon_album_level_c
				: R.mipmap.icon_album_level_a;
	}
	
	/**
	 * Returns 0 when YSStrUtil.isEmpty reports the text empty; otherwise Integer.parseInt runs, so
	 * "2" gives 2 and text such as "2天" throws NumberFormatException.
	 */
	public int getUserDaynumInt() {
		return YSStrUtil.isEmpty(userDaynum) ? 0 : Integer.parseInt(userDaynum);
	}
	
	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Compares finished days with the plan length by value: userDaynum "7" and dayLong "7" give
	 * true, while "6" and "7" give false. Two empty fields both count as 0 and so also give true.
	 * Non-numeric text in either field throws from the int getters.
	 */
	public boolean isComplete() {
		return getUserDaynumInt() == getDayLongInt();
	}
	
	/**
	 * Same rule as getUserDaynumInt: empty gives 0, otherwise parseInt runs, which throws on
	 * non-numeric text.
	 */
	public int getDayLongInt() {
		return YSStrUtil.isEmpty(dayLong) ? 0 : Integer.parseInt(dayLong);
	}
	
	/**
	 * Overwrites fields from the object and returns this; a null object leaves every field as it
	 * was. Keys absent from the JSON become empty strings through optString, except planDayId,
	 * which is only touched when one of its keys exists. The plan's own id arrives under the key
	 * "id".
	 */
	@Override
	public TrainingPlanModel paser(JSONObject object) throws Exception {
		if (object != null) {
			planID = object.optString("id");
			planListName = object.optString("planListName");
			hardLevel = object.optString("hardLevel");
			qixieName = object.optString("qixieName");
			dayLong = object.optString("dayLong");
			dailyLong = object.optString("dailyLong");
			placeName = object.optString("placeName");
			mainImage = object.optString("mainImage");
			detailImage = object.optString("detailImage");
			addMemberNum = object.optString("addMemberNum");
			addMemberFlag = object.optString("addMemberFlag");
			userDaynum = object.optString("userDaynum");
			state = object.optString("state");
			planTypeFlag = object.optString("planTypeFlag");
			dayAchieveLongMinute = object.optString("dayAchieveLongMinute");
			dayAchieveUseEnergy = object.optString("dayAchieveUseEnergy");
			dayAchieveActionNum = object.optString("dayAchieveActionNum");
			allDayTime = object.optString("allDayTime");
			dayLongMinute = object.optString("dayLongMinute");
			planListId = object.optString("planListId");
			nowUse = object.optString("nowUse");
			remark = object.optString("remark");
			dayNum = object.optString("dayNum");
			YSLog.d("TAG", "planListId = " + object.has("planDayId")
					+ "planDayId = " + object.has("planDayId") + "planDaysId = "
					+ object.has("planDaysId"));
			// Order matters: planDaysId is read second, so when both keys exist its value wins.
			// With neither key, planDayId keeps whatever an earlier paser call or setter stored.
			if (object.has("planDayId")) {
				planDayId = object.optString("planDayId");
			}
			if (object.has("planDaysId")) {
				planDayId = object.optString("planDaysId");
			}

			// 每日总消耗的大卡
			dayUseEnergy = object.optString("dayUseEnergy");
			allUseEnergy = object.optString("allUseEnergy");

			dayActionNum = object.optString("dayActionNum");
			defaultShowStr = object.optString("defaultShowStr");
			beat = object.optString("beat");
			isTui = object.optString("isTui");
			// These run after both values are read from the JSON, so the "0" fallback passed to
			// YSStrUtil.nullToDefault applies to what optString returned, not to an earlier value.
			this.allUseEnergy = YSStrUtil.nullToDefault(this.allUseEnergy, "0");
			this.allDayTime = YSStrUtil.nullToDefault(this.allDayTime, "0");
			imageCList = object.optString("imageCList");
			imageCLoad = object.optString("imageCLoad");
			planTrainFlag = object.optString("planTrainFlag");
			sportTarge = object.optString("sportTarge");
			sportPower = object.optString("sportPower");
		}
		return this;
	}
	
	/** 训练计划类型    1:已添加的运动计划<br>2:推荐计划<br>3:新运动计划tag */
	public String getPlanTypeFlag() {
		return planTypeFlag;
	}
	public void setPlanTypeFlag(String planTypeFlag) {
		this.planTypeFlag = planTypeFlag;
	}
	
	/**
	 * @return 训练计划详情ID
	 */
	public String getPlanID() {
		return planID;
	}
	/**
	 * @param planID 训练计划详情ID
	 */
	public void setPlanID(String planID) {
		this.planID = planID;
	}
	public String getPlanListName() {
		return planListName;
	}
	public void setPlanListName(String planListName) {
		this.planListName = planListName;
	}
	/**
	 * Raw level text; getLevelResourceByLevel turns it into an icon.
	 */
	public String getHardLevel() {
		return hardLevel;
	}
	public void setHardLevel(String hardLevel) {
		this.hardLevel = hardLevel;
	}
	public String getQixieName() {
		return qixieName;
	}
	public void setQixieName(String qixieName) {
		this.qixieName = qixieName;
	}
	/**
	 * Raw day count; getDayLongInt is the parsed form used by isComplete.
	 */
	public String getDayLong() {
		return dayLong;
	}
	public void setDayLong(String dayLong) {
		this.dayLong = dayLong;
	}
	public String getDailyLong() {
		return dailyLong;
	}
	public void setDailyLong(String dailyLong) {
		this.dailyLong = dailyLong;
	}
	public String getPlaceName() {
		return placeName;
	}
	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}
	public String getMainImage() {
		return mainImage;
	}
	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}
	public String getDetailImage() {
		return detailImage;
	}
	public void setDetailImage(String detailImage) {
		this.detailImage = detailImage;
	}
	public String getAddMemberNum() {
		return addMemberNum;
	}
	public void setAddMemberNum(String addMemberNum) {
		this.addMemberNum = addMemberNum;
	}
	public String getAddMemberFlag() {
		return addMemberFlag;
	}
	public void setAddMemberFlag(String addMemberFlag) {
		this.addMemberFlag = addMemberFlag;
	}
	public String getUserDaynum() {
		return userDaynum;
	}
	public void setUserDaynum(String userDaynum) {
		this.userDaynum = userDaynum;
	}
	public String getAllDayTime() {
		return allDayTime;
	}
	public void setAllDayTime(String allDayTime) {
		this.allDayTime = allDayTime;
	}
	public String getBeat() {
		return beat;
	}
	public void setBeat(String beat) {
		this.beat = beat;
	}
	public String getDayLongMinute() {
		return dayLongMinute;
	}
	public void setDayLongMinute(String dayLongMinute) {
		this.dayLongMinute = dayLongMinute;
	}
	public String getPlanListId() {
		return planListId;
	}
	public void setPlanListId(String planListId) {
		this.planListId = planListId;
	}
	public String getNowUse() {
		return nowUse;
	}
	public void setNowUse(String nowUse) {
		this.nowUse = nowUse;
	}
	public String getDayActionNum() {
		return dayActionNum;
	}
	public void setDayActionNum(String dayActionNum) {
		this.dayActionNum = dayActionNum;
	}
	/**
	 * Holds whichever of planDayId or planDaysId paser read last; see the key order in paser.
	 */
	public String getPlanDayId() {
		return planDayId;
	}
	public void setPlanDayId(String planDayId) {
		this.planDayId = planDayId;
	}
	public String getDayUseEnergy() {
		return dayUseEnergy;
	}
	public void setDayUseEnergy(String dayUseEnergy) {
		this.dayUseEnergy = dayUseEnergy;
	}
	public String getAllUseEnergy() {
		return allUseEnergy;
	}
	public void setAllUseEnergy(String allUseEnergy) {
		this.allUseEnergy = allUseEnergy;
	}
	public String getDefaultShowStr() {
		return defaultShowStr;
	}
	public void setDefaultShowStr(String defaultShowStr) {
		this.defaultShowStr = defaultShowStr;
	}
	
	/**
	 * @return 被禁用标志  0正常使用 1被禁用
	 */
	public String getState() {
		return state;
	}
	/**
	 * @param state 被禁用标志  0正常使用 1被禁用
	 */
	public void setState(String state) {
		this.state = state;
	}
	public String getDayAchieveLongMinute() {
		return dayAchieveLongMinute;
	}
	public void setDayAchieveLongMinute(String dayAchieveLongMinute) {
		this.dayAchieveLongMinute = dayAchieveLongMinute;
	}
	public String getDayAchieveUseEnergy() {
		return dayAchieveUseEnergy;
	}
	public void setDayAchieveUseEnergy(String dayAchieveUseEnergy) {
		this.dayAchieveUseEnergy = dayAchieveUseEnergy;
	}
	public String getDayAchieveActionNum() {
		return dayAchieveActionNum;
	}
	public void setDayAchieveActionNum( String dayAchieveActionNum) {
		this.dayAchieveActionNum = dayAchieveActionNum;
	}
	/**
	 * Raw text of the JSON key isTui, independent of the isTui() check on planTypeFlag.
	 */
	public String getIsTui() {
		return isTui;
	}
	public void setIsTui(String isTui) {
		this.isTui = isTui;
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
	public String getPlanTrainFlag() {
		return planTrainFlag;
	}
	public void setPlanTrainFlag(String planTrainFlag) {
		this.planTrainFlag = planTrainFlag;
	}
	public String getSportTarge() {
		return sportTarge;
	}
	public void setSportTarge(String sportTarge) {
		this.sportTarge = sportTarge;
	}
	public String getSportPower() {
		return sportPower;
	}
	public void setSportPower(String sportPower) {
		this.sportPower = sportPower;
	}

	public String getDayNum() {
		return dayNum;
	}

	public void setDayNum(String dayNum) {
		this.dayNum = dayNum;
	}
}
