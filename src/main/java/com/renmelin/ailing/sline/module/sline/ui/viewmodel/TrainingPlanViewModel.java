/*
 * Holds one training plan's display data as a mutable bean extending the toothin ViewModel.
 * Catalog and schedule values arrive together through the 21-argument constructor, while progress
 * values (beat, data, completeDay, completeDayNoStr, state, the dayAchieve fields and
 * dayActionNumInt) can only be filled through setters afterwards. Apart from dayActionNumInt,
 * every value is a String, so callers must format and parse numbers themselves. No method here
 * derives one field from another, so related fields stay consistent only if callers update them
 * together. clear() is an empty override and toString() prints most fields for logging.
 */
package com.renmelin.ailing.sline.module.sline.ui.viewmodel;

import com.renmelin.toothin.model.ViewModel;

public class TrainingPlanViewModel extends ViewModel {


    private String planID      ;// 训练ID,方案ID
    private String planListName ;// 方案名称 暂时为执行列表用
    private String hardLevel ;// 难度档次
    private String qixieName   ;// 行程名称
    private String dayLong    ;// 训练时长
    private String dailyLong  ;// 日均次数
    private String placeName  ;// 位置
    private String mainImage  ;// 主图，类似于logo.适配三种方式
    private String detailImage  ;// 详情图
    private String addMemberNum ;// 累计参与多少人
    private String beat  ;// 是否正在执行
    private String addMemberFlag ; // 是否被体验用户添加, 0：没有，1：有
    private String userDaynum ;//  训练安排天数
    private String data    ;// 训练日期
    /**
     * Shown to the user as the plan length, and changed to a progress string once a day is done.
     * For example, after one day of a five-day plan this reads "1/5" while completeDayNoStr should
     * read "1". The two are set independently.
     */
    private String completeDay; // 训练时长， 一般展示给用户的是 5天；当用户选完一天完毕之后，改为1/5
    private String completeDayNoStr; // 已完成天数
    /**
     * Starts at "0" so an instance built with the no-arg constructor reports zero time instead of
     * null. The full constructor overwrites it with whatever is passed, null included.
     */
    private String allDayTime = "0"   ;// 训练累加时间
    private String dayLongMinute ;
    private String planListId ;// 执行计划，专用
    private String nowUse     ;// 是否为当前使用的计划
    /**
     * Kept separately from the String dayActionNum with no syncing, and the full constructor never
     * sets it, so it stays 0 unless setDayActionNumInt is called.
     */
    private int dayActionNumInt ;// 每日训练动作计数
    private String dayActionNum; // 每日训练动作计数
    private String planDayId  ;// 天内计划ID
    private String dayUseEnergy;// 天内限制
    /**
     * Defaults to "0" for the same reason as allDayTime, and is likewise replaced by the
     * constructor argument.
     */
    private String allUseEnergy = "0";// 累积训练
    private String defaultShowStr; // 默认是否显示未知.展示和不展示
    private String dayAchieveUseEnergy;// 每日训练能量消耗.
    private String state; // 状态，完成或者没完成
    private String dayAchieveLongMinute;// 每天实际训练时长
    /**
     * The class never strips units itself. When dayAchieveUseEnergy changes, the caller must also
     * set this field to keep the pair matching, and the same holds for dayAchieveLongMinuteNoUnit.
     */
    private String dayAchieveUseEnergyNoUnit;// 每天实际训练能量数 不单位 ，比如15 kcal 那么只要15
    private String dayAchieveLongMinuteNoUnit; // 每天实际训练时长 不单位，比如25分钟 那么只要25
    private String dayAchieveActionNum; // 每日已训练动作计数以动作为单位


    /**
     * Leaves every field null except allDayTime and allUseEnergy, which are "0", and
     * dayActionNumInt, which is 0. Callers fill the rest through setters.
     */
    public TrainingPlanViewModel() {
        super();
    }

    /**
     * @param planID              训练ID
     * @param planListName        方案名称
     * @param hardLevel           难度档次
     * @param qixieName           行程名称
     * @param dayLong             训练时长
     * @param dailyLong           日均次数
     * @param placeName           位置
     * @param mainImage           主图，类似于logo.适配三种方式
     * @param detailImage         详情图
     * @param addMemberNum        累计参与多少人
     * @param addMemberFlag       是否被体验用户添加 0：没有，1：有
     * @param userDaynum          用户当前计划安排第几天
     * @param allDayTime          累计训练时间
     * @param dayLongMinute       训练分钟
     * @param planListId          执行计划，专用
     * @param nowUse              是否为当前使用的计划
     * @param dayActionNum        每日训练动作计数
     * @param planDayId           天内计划ID
     * @param dayUseEnergy        天内限制
     * @param allUseEnergy        累积训练
     * @param defaultShowStr     默认是否显示,
     */
    public TrainingPlanViewModel(String planID, String planListName, String hardLevel, String qixieName, String dayLong, String dailyLong, String placeName, String mainImage, String detailImage,
                                 String addMemberNum,
                                 String addMemberFlag,
                                 String userDaynum,
                                 String allDayTime, String dayLongMinute, String planListId, String nowUse,
                                 String dayActionNum, String planDayId, String dayUseEnergy, String allUseEnergy
    ,String defaultShowStr
    )
    {
        // Each argument is stored as given, with no null check, trimming or numeric parsing. All
        // 21 parameters are Strings, so the compiler cannot catch two arguments passed in swapped
        // order. Check call sites against this order when editing the signature.
        this.planID = planID;
        this.planListName = planListName;
        this.hardLevel = hardLevel;
        this.qixieName = qixieName;
        this.dayLong = dayLong;
        this.dailyLong = dailyLong;
        this.placeName = placeName;
        this.mainImage = mainImage;
        this.detailImage = detailImage;
        this.addMemberNum = addMemberNum;
        this.addMemberFlag = addMemberFlag;
        this.userDaynum = userDaynum;
        // A null argument here replaces the "0" default, unlike a no-arg instance.
        this.allDayTime = allDayTime;
        this.dayLongMinute = dayLongMinute;
        this.planListId = planListId;
        this.nowUse = nowUse;
        this.dayActionNum = dayActionNum;
        this.planDayId = planDayId;
        this.dayUseEnergy = dayUseEnergy;
        this.allUseEnergy = allUseEnergy;
        this.defaultShowStr = defaultShowStr;
    }
    /**
     * These accessors read and write the fields directly without validation or copying. Values
     * such as the "0"/"1" flag in addMemberFlag are not checked on the way in.
     */
    public String getPlanID() {
        return planID;
    }
    public void setPlanID(String planID) {
        this.planID = planID;
    }
    public String getPlanListName() {
        return planListName;
    }
    public void setPlanListName(String planListName) {
        this.planListName = planListName;
    }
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

    /**
     * beat is not a constructor parameter, so it is only non-null after setBeat has been called.
     */
    public String getBeat() {
        return beat;
    }

    public void setBeat(String beat) {
        this.beat = beat;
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

    /**
     * Reading this does not consult dayActionNum, and setting it leaves dayActionNum unchanged.
     * Update both if the screen shows either form.
     */
    public int getDayActionNumInt() {
        return dayActionNumInt;
    }

    public void setDayActionNumInt(int dayActionNumInt) {
        this.dayActionNumInt = dayActionNumInt;
    }

    public String getDayActionNum() {
        return dayActionNum;
    }
    public void setDayActionNum(String dayActionNum) {
        this.dayActionNum = dayActionNum;
    }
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
     * Empty body, so calling clear() through the ViewModel type leaves every value in place. Code
     * that needs a reset must set the fields itself.
     */
    @Override
    public void clear() {

    }

    /**
     * The setter stores the display form only. completeDayNoStr is not updated from it, so a
     * change from "5" to "1/5" needs a matching setCompleteDayNoStr call.
     */
    public String getCompleteDay() {
        return completeDay;
    }

    public void setCompleteDay(String completeDay) {
        this.completeDay = completeDay;
    }

    /**
     * data is set only through this setter, and the class applies no date parsing or format.
     */
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Holds the energy value with its unit text, while dayAchieveUseEnergyNoUnit holds the bare
     * number. Both are set independently.
     */
    public String getDayAchieveUseEnergy() {
        return dayAchieveUseEnergy;
    }

    public void setDayAchieveUseEnergy(String dayAchieveUseEnergy) {
        this.dayAchieveUseEnergy = dayAchieveUseEnergy;
    }

    /**
     * Any string is accepted here, since no list of allowed completion states is kept by the
     * class.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDayAchieveLongMinute() {
        return dayAchieveLongMinute;
    }

    public void setDayAchieveLongMinute(String dayAchieveLongMinute) {
        this.dayAchieveLongMinute = dayAchieveLongMinute;
    }

    /**
     * This getter returns whatever was last set, or null if never set, without falling back to
     * dayAchieveUseEnergy.
     */
    public String getDayAchieveUseEnergyNoUnit() {
        return dayAchieveUseEnergyNoUnit;
    }

    public void setDayAchieveUseEnergyNoUnit(String dayAchieveUseEnergyNoUnit) {
        this.dayAchieveUseEnergyNoUnit = dayAchieveUseEnergyNoUnit;
    }

    public String getDayAchieveLongMinuteNoUnit() {
        return dayAchieveLongMinuteNoUnit;
    }

    public void setDayAchieveLongMinuteNoUnit(String dayAchieveLongMinuteNoUnit) {
        this.dayAchieveLongMinuteNoUnit = dayAchieveLongMinuteNoUnit;
    }

    /**
     * This accessor pair is the only way to set the completed-day count, and neither accessor
     * reads or writes completeDay.
     */
    public String getCompleteDayNoStr() {
        return completeDayNoStr;
    }

    public void setCompleteDayNoStr(String completeDayNoStr) {
        this.completeDayNoStr = completeDayNoStr;
    }

    /**
     * Counts actions actually done in the day as a String, separate from the planned dayActionNum
     * and dayActionNumInt.
     */
    public String getDayAchieveActionNum() {
        return dayAchieveActionNum;
    }

    public void setDayAchieveActionNum(String dayAchieveActionNum) {
        this.dayAchieveActionNum = dayAchieveActionNum;
    }

    @Override
    public String toString() {
        // String concatenation prints "null" for unset fields. The output omits completeDayNoStr,
        // dayActionNumInt, dayAchieveUseEnergyNoUnit, dayAchieveLongMinuteNoUnit and
        // dayAchieveActionNum, and any new field must be added here by hand to appear in logs.
        return "TrainingPlanViewModel [planID=" + planID + ", planListName=" + planListName + ", hardLevel="
               + hardLevel + ", qixieName=" + qixieName + ", dayLong=" + dayLong + ", dailyLong=" + dailyLong
               + ", placeName=" + placeName + ", mainImage=" + mainImage + ", detailImage=" + detailImage
               + ", addMemberNum=" + addMemberNum + ", addMemberFlag=" + addMemberFlag + ", userDaynum=" + userDaynum
               + ", allDayTime=" + allDayTime + ", dayLongMinute=" + dayLongMinute + ", planListId=" + planListId
               + ", nowUse=" + nowUse + ", dayActionNum=" + dayActionNum + ", planDayId=" + planDayId
               + ", dayUseEnergy=" + dayUseEnergy + ", allUseEnergy=" + allUseEnergy + ", defaultShowStr="
               + defaultShowStr + ", beat=" + beat + ", data=" + data + ", completeDay=" + completeDay
               + ", dayAchieveUseEnergy=" + dayAchieveUseEnergy + ", state=" + state + ", dayAchieveLongMinute="
               + dayAchieveLongMinute + "]";
    }
}
