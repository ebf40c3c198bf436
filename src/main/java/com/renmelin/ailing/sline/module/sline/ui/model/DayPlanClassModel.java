/*
 * Holds one day of a guided training course, parsed from the "result" object of a response. paser
 * fills the header strings and the beat, builds planDayActionList from DayActionModel groups, and
 * flattens every TrainModel of those groups into allPlanActions. Along the way it collects into
 * norList those actions that are shown ("1") and fixed ("NO"). changeToViewModel hands the header
 * fields and both action lists to DayPlanClassViewModel. The helper methods turn dayNum, dayLong,
 * nowUse and hardLevel into day counters, a completion state and a difficulty badge.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.ailing.sline.module.sline.ui.viewmodel.DayPlanClassViewModel;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DayPlanClassModel extends BaseJSONEntity<DayPlanClassModel> {
  private static final long serialVersionUID = 1L;

  /**
   * Created once with the object and only appended to by paser. Parsing twice on the same instance
   * therefore accumulates entries, while allPlanActions and planDayActionList are replaced on each
   * parse.
   */
  private List<TrainModel> norList = new ArrayList<TrainModel>();

  // 课程id
  public String planListId;

  // 课程名称
  public String planListName;

  // 计划id
  public String planDayId;

  // 计划名字
  public String planName;

  // 天数
  public String dayNum;

  // 天数name
  public String dayName;

  // 器械训练
  public String qixieName;

  // 动作总数
  public String dayActionNum;

  // 总时间（分钟）
  public String dayLongMinute;

  // 能量消耗
  public String dayUseEnergy;

  // 00：00格式的time计时
  public String defaultShowStr;

  // 约多少人
  public String dayMemberNum;

  // 形象图片
  public String logo;

  // 0 约过了 1 没约
  public String nowUse;

  // 当前课程
  public String state;

  // 完成多久（分钟）
  public String dayAchieveLongMinute;

  // 动作个数
  public String dayAchieveActionNum;

  // 完成消耗
  public String dayAchieveUseEnergy;

  // 日期
  public String formartDate;

  // 地点
  public String placeName;

  // 总天数
  public String dayLong;

  // 动作目标
  public String sportTarge;

  // 0 未开始 1 完成
  public String trainStatus;

  // 运动能量
  public String sportPower;

  public String remark;

  // 记录简介
  public String dayTitle;

  // 难度：2 B，3 C，其他 A
  public String hardLevel;

  // 形象合辑
  public String imageCList;

  // 形象详情图片大图
  public String imageCLoad;

  // 1训练，0休息，休息日
  public String functionTag;

  // 每天的组动作集合
  public ArrayList<DayActionModel> planDayActionList;

  // 所有动作集合
  public ArrayList<TrainModel> allPlanActions;

  // 节拍
  public int beat;

  // 完成率
  public String achieveNum;

  // 1 周一 2周二
  public String showDate;

  // 预计训练所需时间
  public String allDayTime;

  // 预计消耗能量
  public String allUseEnergy;

  /**
   * paser never fills this list. The "dayMemberLogo" key is read as a single string into logo
   * instead.
   */
  public List<String> dayMemberLogo = new ArrayList<String>();

  /**
   * 根据难度获取显示图片
   */
  public int getLevelResourceByLevel() {
    // "2" maps to the B badge and "3" to the C badge. Any other value, including null or empty,
    // falls through to the A badge.
    if ("2".equals(hardLevel)) {
      return R.mipmap.icon_album_level_b;
    } else if ("3".equals(hardLevel)) {
      return R.mipmap.icon_album_level_c;
    } else {
      return R.mipmap.icon_album_level_a;
    }
  }

  /**
   * 获取当前第几天
   *
   * @return 当前训练是第几天，为空时返回0
   */
  public int getDayNumInt() {
    // Returns 0 when YSStrUtil.isEmpty reports dayNum empty. Otherwise Integer.parseInt is
    // applied, which throws NumberFormatException for text that is not a plain integer.
    return YSStrUtil.isEmpty(dayNum) ? 0 : Integer.parseInt(dayNum);
  }

  /**
   * 当前课程是否已经完成
   *
   * @return true已经完成，false未完成
   */
  public boolean isComplete() {
    // Requires both being on the last day and nowUse being "1". Example: dayNum "7", totalDay "7",
    // nowUse "1" gives true, while dayNum "6" gives false. If both counts are empty, 0 equals 0,
    // so the result then depends on nowUse alone.
    return getDayNumInt() == getDayLongInt() && isCompleteDay();
  }

  /**
   * 是否已经训练了最后一天
   *
   * @return true已经训练了最后一天，false未完成最后一天训练
   */
  public boolean isCompleteDay() {
    // True only for the exact code "1". Null and empty give false.
    return "1".equals(nowUse);
  }

  /**
   * 获取当前课程总共有多少天
   *
   * @return 当前课程总共有多少天
   */
  public int getDayLongInt() {
    // dayLong is filled from the "totalDay" key, so this is the course length. Empty gives 0, and
    // non-numeric text makes parseInt throw.
    return YSStrUtil.isEmpty(dayLong) ? 0 : Integer.parseInt(dayLong);
  }


  @Override
  public DayPlanClassModel paser(JSONObject json) throws Exception {
    // Both lists are recreated before anything is read, so they are empty, not null, when "result"
    // is missing. json itself must be non-null, because optJSONObject is called on it directly.
    allPlanActions = new ArrayList<TrainModel>();

    planDayActionList = new ArrayList<DayActionModel>();
    JSONObject resultObject = json.optJSONObject("result");
    if (null != resultObject) {
      // The id is read from the key "planDaysId" (with an s), not "planDayId".
      planDayId = resultObject.optString("planDaysId");
      planListId = resultObject.optString("planListId");
      planListName = resultObject.optString("planListName");
      planName = resultObject.optString("planName");
      dayNum = resultObject.optString("dayNum");
      dayName = resultObject.optString("dayName");
      qixieName = resultObject.optString("qixieName");
      dayActionNum = resultObject.optString("dayActionNum");
      dayLongMinute = resultObject.optString("dayLongMinute");
      dayUseEnergy = resultObject.optString("dayUseEnergy");

      defaultShowStr = resultObject.optString("defaultShowStr");
      dayMemberNum = resultObject.optString("dayMemberNum");

      // logo takes the value stored under the "dayMemberLogo" key.
      logo = resultObject.optString("dayMemberLogo");
      formartDate = resultObject.optString("formartDate");
      functionTag = resultObject.optString("functionTag");
      placeName = resultObject.optString("placeName");
      achieveNum = resultObject.optString("achieveNum");
      dayTitle = resultObject.optString("dayTitle");
      // The course length comes from "totalDay" and feeds getDayLongInt and isComplete.
      dayLong = resultObject.optString("totalDay");
      hardLevel = resultObject.optString("hardLevel");
      imageCList = resultObject.optString("imageCList");
      imageCLoad = resultObject.optString("imageCLoad");
      nowUse = resultObject.optString("nowUse");
      state = resultObject.optString("state");
      // optInt yields 0 when "beat" is missing or not a number.
      beat = resultObject.optInt("beat");

      dayAchieveLongMinute = resultObject.optString("dayAchieveLongMinute");
      dayAchieveActionNum = resultObject.optString("dayAchieveActionNum");
      dayAchieveUseEnergy = resultObject.optString("dayAchieveUseEnergy");

      remark = resultObject.optString("remark");

      sportTarge = resultObject.optString("sportTarge");
      trainStatus = resultObject.optString("trainStatus");

      sportPower = resultObject.optString("sportPower");

      planTrainFlag = resultObject.optString("planTrainFlag");

      showDate = resultObject.optString("showDate");

      allUseEnergy = resultObject.optString("allUseEnergy");

      allDayTime = resultObject.optString("allDayTime");

      JSONArray list2 = resultObject.optJSONArray("planDayActionList");

      if (null != list2) {
        for (int i = 0; i < list2.length(); i++) {
          // Each element must be a JSON object. For any other element, DayActionModel.paser
          // returns a model whose list2 is null, and the inner loop's list2.size() would throw.
          DayActionModel model = new DayActionModel().paser(list2.optJSONObject(i));
          planDayActionList.add(model);

          if (model == null) {
            return this;
          }
          // This walks list2 including the "YES" clones that DayActionModel appended. For a group
          // [A showUse "1", B showUse "0"], list2 is [A NO, B YES, A' YES]. norList gains only A,
          // and allPlanActions gains A, B and A'. A single-action group is marked "NO", so it
          // enters norList exactly when its showUse is "1".
          for (int j = 0; j < model.list2.size(); j++) {
            TrainModel trainModel = model.list2.get(j);
            if ("1".equals(trainModel.getShowUse())
                && "NO".equals(trainModel.getCanChange())) {
              norList.add(trainModel);

            }
            allPlanActions.add(trainModel);
          }
        }
      }
    }
    return this;
  }

  /**
   * 转成日训练课程界面（DayPlanClassActivity）用的模型：头部字段、logo 和两个动作列表。
   * The lists hold the given model's TrainModel objects; norList is copied into an ArrayList.
   */
  @Override
  public DayPlanClassViewModel changeToViewModel(DayPlanClassModel model) {
    // The eleven strings are passed by position, all of the same type. Reordering them would
    // silently swap fields in the view model rather than fail to compile. The method reads its
    // argument, not this.
    DayPlanClassViewModel viewModel = new DayPlanClassViewModel(model.dayNum, model.planDayId, model.planListId,
        model.planListName, model.dayName, model.qixieName, model.dayActionNum, model.dayLongMinute,
        model.dayUseEnergy, model.defaultShowStr, model.dayMemberNum);
    viewModel.setLogo(model.logo);
    viewModel.setNorList(new ArrayList<TrainModel>(model.norList));
    // allPlanActions is passed as the same list instance, so changes to the list made through the
    // view model are visible in this model too. norList gets a separate list.
    viewModel.setAllPlanActions(model.allPlanActions);
    return viewModel;
  }

  public int getBeat() {
    return beat;
  }

  public void setBeat(int beat) {
    this.beat = beat;
  }

  public String getDayTitle() {
    return dayTitle;
  }

  public void setDayTitle(String dayTitle) {
    this.dayTitle = dayTitle;
  }

  public String getAchieveNum() {
    return achieveNum;
  }

  public void setAchieveNum(String achieveNum) {
    this.achieveNum = achieveNum;
  }

  public String getPlaceName() {
    return placeName;
  }

  public void setPlaceName(String placeName) {
    this.placeName = placeName;
  }

  public List<TrainModel> getNorList() {
    return norList;
  }

  public void setNorList(List<TrainModel> norList) {
    this.norList = norList;
  }

  public ArrayList<TrainModel> getAllPlanActions() {
    return allPlanActions;
  }

  public void setAllPlanActions(ArrayList<TrainModel> allPlanActions) {
    this.allPlanActions = allPlanActions;
  }

  public ArrayList<DayActionModel> getPlanDayActionList() {
    return planDayActionList;
  }

  public void setPlanDayActionList(ArrayList<DayActionModel> planDayActionList) {
    this.planDayActionList = planDayActionList;
  }

  public String getPlanDayId() {
    return planDayId;
  }

  public void setPlanDayId(String planDayId) {
    this.planDayId = planDayId;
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

  public String getDayNum() {
    return dayNum;
  }

  public void setDayNum(String dayNum) {
    this.dayNum = dayNum;
  }

  public String getDayLong() {
    return dayLong;
  }

  public void setDayLong(String dayLong) {
    this.dayLong = dayLong;
  }

  public String getDayName() {
    return dayName;
  }

  public void setDayName(String dayName) {
    this.dayName = dayName;
  }

  public String getQixieName() {
    return qixieName;
  }

  public void setQixieName(String qixieName) {
    this.qixieName = qixieName;
  }

  public String getDayActionNum() {
    return dayActionNum;
  }

  public void setDayActionNum(String dayActionNum) {
    this.dayActionNum = dayActionNum;
  }

  public String getDayLongMinute() {
    return dayLongMinute;
  }

  public void setDayLongMinute(String dayLongMinute) {
    this.dayLongMinute = dayLongMinute;
  }

  public String getDayUseEnergy() {
    return dayUseEnergy;
  }

  public void setDayUseEnergy(String dayUseEnergy) {
    this.dayUseEnergy = dayUseEnergy;
  }

  public String getDefaultShowStr() {
    return defaultShowStr;
  }

  public void setDefaultShowStr(String defaultShowStr) {
    this.defaultShowStr = defaultShowStr;
  }

  public String getDayMemberNum() {
    return dayMemberNum;
  }

  public void setDayMemberNum(String dayMemberNum) {
    this.dayMemberNum = dayMemberNum;
  }

  public List<String> getDayMemberLogo() {
    return dayMemberLogo;
  }

  public void setDayMemberLogo(List<String> dayMemberLogo) {
    this.dayMemberLogo = dayMemberLogo;
  }

  public String getLogo() {
    return logo;
  }

  public void setLogo(String logo) {
    this.logo = logo;
  }

  public String getNowUse() {
    return nowUse;
  }

  public void setNowUse(String nowUse) {
    this.nowUse = nowUse;
  }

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

  public String getDayAchieveActionNum() {
    return dayAchieveActionNum;
  }

  public void setDayAchieveActionNum(String dayAchieveActionNum) {
    this.dayAchieveActionNum = dayAchieveActionNum;
  }

  public String getDayAchieveUseEnergy() {
    return dayAchieveUseEnergy;
  }

  public void setDayAchieveUseEnergy(String dayAchieveUseEnergy) {
    this.dayAchieveUseEnergy = dayAchieveUseEnergy;
  }

  public String getHardLevel() {
    return hardLevel;
  }

  public void setHardLevel(String hardLevel) {
    this.hardLevel = hardLevel;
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

  public String getFormartDate() {
    return formartDate;
  }

  public void setFormartDate(String formartDate) {
    this.formartDate = formartDate;
  }

  public String getFunctionTag() {
    return functionTag;
  }

  public void setFunctionTag(String functionTag) {
    this.functionTag = functionTag;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public String getSportTarge() {
    return sportTarge;
  }

  public void setSportTarge(String sportTarge) {
    this.sportTarge = sportTarge;
  }

  public String getTrainStatus() {
    return trainStatus;
  }

  public void setTrainStatus(String trainStatus) {
    this.trainStatus = trainStatus;
  }

  public String getSportPower() {
    return sportPower;
  }

  public void setSportPower(String sportPower) {
    this.sportPower = sportPower;
  }

  public String getPlanName() {
    return planName;
  }

  public void setPlanName(String planName) {
    this.planName = planName;
  }

  // 0约课没到 1约课到了
  public String planTrainFlag;

  public String getPlanTrainFlag() {
    return planTrainFlag;
  }

  public void setPlanTrainFlag(String planTrainFlag) {
    this.planTrainFlag = planTrainFlag;
  }


  public String getShowDate() {
    return showDate;
  }

  public void setShowDate(String showDate) {
    this.showDate = showDate;
  }

  public String getAllDayTime() {
    return allDayTime;
  }

  public void setAllDayTime(String allDayTime) {
    this.allDayTime = allDayTime;
  }

  public String getAllUseEnergy() {
    return allUseEnergy;
  }

  public void setAllUseEnergy(String allUseEnergy) {
    this.allUseEnergy = allUseEnergy;
  }



}
