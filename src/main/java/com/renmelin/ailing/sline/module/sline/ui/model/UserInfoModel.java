/*
 * Holds a member's profile and cumulative training, water and food totals parsed from a server
 * "result" object, along with that member's dynamic entries. It also turns coded fields into
 * display text. Sex, fitness goal and habit are kept as digit strings and mapped to fixed labels;
 * the tag setters accept either a label or a digit and store the digit, or "-1" when neither
 * matches. The total training time drives a level scheme: getGradeByTime places it against fixed
 * thresholds, and the rank it returns feeds the remaining-time, title, image and summary-text
 * helpers. The birthday parts are filled only by setYear, not by paser.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import android.content.Context;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.annotation.Column;

/**
 * 用户信息
 */
public class UserInfoModel extends BaseJSONEntity<UserInfoModel> {
    public static final long serialVersionUID = 1L;


    /**
     * Ranks 0 to 6 index both mGradeTime and the activity_grade_ranks string array.
     * GRADE_DEFAULT_RANK (-1) means the total is below the first threshold.
     */
    public static final int GRADE_ZERO_RANK = 0;
    public static final int GRADE_ONE_RANK = 1;
    public static final int GRADE_TWO_RANK = 2;
    public static final int GRADE_THREE_RANK = 3;
    public static final int GRADE_FOUR_RANK = 4;
    public static final int GRADE_FIVE_RANK = 5;
    public static final int GRADE_SIX_RANK = 6;
    public static final int GRADE_DEFAULT_RANK = -1;       //未达到任何等级

    /**
     * Lower bounds, in the same units as allUseTimeLong, for ranks 0 to 6. A total reaches rank n
     * once it is at least the nth value and below the next one; for example, 150 lies in [120,
     * 240) and so is rank 2.
     */
    public static final int GRADE_ZERO = 30;
    public static final int GRADE_ONE = 60;
    public static final int GRADE_TWO = 120;
    public static final int GRADE_THREE = 240;
    public static final int GRADE_FOUR = 480;
    public static final int GRADE_FIVE = 1000;
    public static final int GRADE_SIX = 2000;

    /**
     * Shared by every instance and replaceable through setmGradeTime. getTimeByGrade reads this
     * array, while getGradeByTime compares against the GRADE_* constants directly.
     */
    public static int[] mGradeTime = {GRADE_ZERO, GRADE_ONE, GRADE_TWO, GRADE_THREE, GRADE_FOUR, GRADE_FIVE, GRADE_SIX};      //各等级对应的时间

    private String loginMobile;                 //手机号
    private String memberLogo;                  //用户头像
    private String addressName;                 //地址
    /**
     * Not read by paser; only setMemberKey fills it.
     */
    private String memberKey;                   //用户唯一标识
    private String memberNo;                    //用户编号

    private String sex;                         //性别 1为男2为女
    private String netName;                     //昵称
    private String year;                        //用户生日
    private String personality;                 //用户个性签名
    private String allGoOnTimes;                //累计训练次数
    private String allPlanTimes;                //累计计划训练时间
    private String allUseEnergy;                //消耗卡路里
    /**
     * Must hold a whole number for getGradeByTime, which parses it with Integer.parseInt.
     */
    private String allUseTimeLong;              //累计训练时间
    private String water;                       //累计饮水量
    private String food;                        //累计摄入热量

    private String topNum;                      //当前训练时长超越好友数
    private String tagId1;                      //健身目的
    private String tagId2;                      //生活习惯
    private String height;                      //身高
    private String weight;                      //体重
    private String total;                       //动态的总记录数
    private String foodTargetValueFlag;         //0不需要设置今日体摄入目标,1需要设置

    private String imageDynamic;                    //头像最新动态图片，字符串格式
    private String imageDynamicNum;                     //图片的个数, 2=上传了2张，1=上传了1张，0=没有上传图片
    private List<MyDynamicModel> myDynamicModelList;    //我的动态列表数据
    /**
     * Not read by paser; only setId sets it.
     */
    private int id;

    /**
     * Digit codes stored in tagId2; getHabitInt and getHabitStr map them to and from the HABIT_*
     * labels below.
     */
    public static final String HABIT_FLAG_PRIMARY = "1";
    public static final String HABIT_FLAG_MIDDLE = "2";
    public static final String HABIT_FLAG_HIGH = "3";

    /**
     * Digit codes stored in tagId1; getFitnessInt and getFitnessStr map them to and from the
     * FITNESS_* labels below.
     */
    public static final String FITNESS_FLAG_FAT_LOSS = "1";
    public static final String FITNESS_FLAG_MOULDING = "2";
    public static final String FITNESS_FLAG_KEEP_BODY = "3";

    /**
     * Codes stored in sex; getSexStr treats every value other than "1" as the girl label.
     */
    public static final String SEX_FLAG_BOY = "1";
    public static final String SEX_FLAG_GIRL = "2";

    public static String HABIT_KEY = "habit_key";
    public static String FITNESS_KEY = "fitness_key";

    @Column(ignore = true)
    public int mYear, mMonth, mDay;                      //生日
    @Column(ignore = true)
    private String weightAddTime;                      //体重添加时间，不存库

    /**
     * Display labels returned by the string helpers; getHabitInt and getFitnessInt also accept the
     * HABIT_* and FITNESS_* labels as input.
     */
    public static final String SEX_BOY = "男";
    public static final String SEX_GIRL = "女";

    public static final String HABIT_PRIMARY = "零基础";
    public static final String HABIT_MIDDLE = "初级";
    public static final String HABIT_HIGH = "中级";
    public static final String HABIT_DEFAULT = "无";

    public static final String FITNESS_FAT_LOSS = "习惯养成";
    public static final String FITNESS_MOULDING = "健康减重";
    public static final String FITNESS_KEEP_BODY = "美体塑形";
    public static final String FITNESS_DEFAULT = "无";
    private String weekReportHost;              //挑战建议公式


    public UserInfoModel() {

    }

    /**
     * Reads only the nested "result" object, and a null json returns this unchanged. Fields are
     * assigned directly, bypassing setYear and the tag setters, so the birthday parts are not
     * refreshed and tagId1/tagId2 keep whatever the server sent. With org.json's optString, an
     * absent key becomes an empty string rather than null.
     */
    @Override
    public UserInfoModel paser(JSONObject json) throws Exception {
        if (json != null) {
            // optJSONObject returns null when "result" is absent or not an object, so such a
            // response leaves every field as it was.
            JSONObject resultJson = json.optJSONObject("result");
            if (resultJson != null) {
                this.loginMobile = resultJson.optString("loginMobile");
                this.allPlanTimes = resultJson.optString("allPlanTimes");
                this.allUseTimeLong = resultJson.optString("allUseTimeLong");
                this.allUseEnergy = resultJson.optString("allUseEnergy");
                this.sex = resultJson.optString("sex");
                this.netName = resultJson.optString("netName");
                this.year = resultJson.optString("year");
                this.personality = resultJson.optString("personality");
                this.allGoOnTimes = resultJson.optString("allGoOnTimes");
                this.memberLogo = resultJson.optString("memberLogo");
                this.addressName = resultJson.optString("addressName");
                this.foodTargetValueFlag = resultJson.optString("foodTargetValueFlag");
                this.topNum = resultJson.optString("topNum");
                this.tagId1 = resultJson.optString("tagId1");
                this.tagId2 = resultJson.optString("tagId2");
                this.height = resultJson.optString("height");
                this.weight = resultJson.optString("weight");
                this.total = resultJson.optString("total");
                this.memberNo = resultJson.optString("memberNo");
                this.imageDynamic = resultJson.optString("imageDynamic");
                this.imageDynamicNum = resultJson.optString("imageDynamicNum");
                this.water = resultJson.optString("water");
                this.food = resultJson.optString("food");
                this.weekReportHost = resultJson.optString("weekReportHost");
                // The list is replaced on every parse that finds "result", so a response without a
                // "data" array leaves it empty, not null.
                this.myDynamicModelList = new ArrayList<MyDynamicModel>();
                JSONArray listArray = resultJson.optJSONArray("data");
                if (listArray != null) {
                    for (int i = 0; i < listArray.length(); i++) {
                        MyDynamicModel mMyDynamicModel = new MyDynamicModel();
                        YSLog.d("this.netName====" + this.netName);
                        // The object returned by MyDynamicModel.paser is the one kept. Each entry
                        // then copies this member's nickname and sex, so those two fields must be
                        // parsed before this loop.
                        mMyDynamicModel = mMyDynamicModel.paser(listArray.optJSONObject(i));
                        mMyDynamicModel.netName = this.netName;
                        mMyDynamicModel.sex = this.sex;
                        this.myDynamicModelList.add(mMyDynamicModel);
                    }
                }
            }
        }

        return this;
    }

    /**
     * True only when the flag is exactly "1"; null, empty or "0" all give false.
     */
    public boolean hasIngestTargetSet() {
        return foodTargetValueFlag != null && "1".equals(foodTargetValueFlag);
    }

    public String getLoginMobile() {
        return loginMobile;
    }

    public void setLoginMobile(String loginMobile) {
        this.loginMobile = loginMobile;
    }

    public String getAllPlanTimes() {
        return allPlanTimes;
    }

    public void setAllPlanTimes(String allPlanTimes) {
        this.allPlanTimes = allPlanTimes;
    }

    /**
     * Returns the shared array itself, so writing into it changes the thresholds that
     * getTimeByGrade uses for every instance.
     */
    public static int[] getmGradeTime() {
        return mGradeTime;
    }

    /**
     * Replaces the thresholds for all instances, but getGradeByTime still uses the GRADE_*
     * constants.
     */
    public static void setmGradeTime(int[] mGradeTime) {
        UserInfoModel.mGradeTime = mGradeTime;
    }

    public String getFoodTargetValueFlag() {
        return foodTargetValueFlag;
    }

    public void setFoodTargetValueFlag(String foodTargetValueFlag) {
        this.foodTargetValueFlag = foodTargetValueFlag;
    }

    public String getAllUseTimeLong() {
        return allUseTimeLong;
    }

    public void setAllUseTimeLong(String allUseTimeLong) {
        this.allUseTimeLong = allUseTimeLong;
    }

    public String getAllUseEnergy() {
        return allUseEnergy;
    }

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    public void setAllUseEnergy(String allUseEnergy) {
        this.allUseEnergy = allUseEnergy;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNetName() {
        return netName;
    }

    public void setNetName(String netName) {
        this.netName = netName;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
        // Must follow the assignment, since formatBirthday reads the year field.
        formatBirthday();
    }

    public String getPersonality() {
        return personality;
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    public String getAllGoOnTimes() {
        return allGoOnTimes;
    }

    public void setAllGoOnTimes(String allGoOnTimes) {
        this.allGoOnTimes = allGoOnTimes;
    }

    public String getMemberLogo() {
        return memberLogo;
    }

    public void setMemberLogo(String memberLogo) {
        this.memberLogo = memberLogo;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getMemberKey() {
        return memberKey;
    }

    public void setMemberKey(String memberKey) {
        this.memberKey = memberKey;
    }

    public String getTopNum() {
        return topNum;
    }

    public void setTopNum(String topNum) {
        this.topNum = topNum;
    }

    public String getTagId1() {
        return tagId1;
    }

    public void setTagId1(String tagId1) {
        // Accepts either a fitness label or its digit and stores the digit as a string. For
        // example, FITNESS_MOULDING or "2" both store "2"; any other input, including null, stores
        // "-1".
        this.tagId1 = "" + getFitnessInt(tagId1);
    }

    public String getTagId2() {
        return tagId2;
    }

    public void setTagId2(String tagId2) {
        // Like setTagId1: HABIT_HIGH or "3" both store "3", and anything else stores "-1", which
        // getHabitStr shows as HABIT_DEFAULT.
        this.tagId2 = "" + getHabitInt(tagId2);
    }

    /**
     * The birthday parts stay 0 until setYear receives a date that splits into at least three
     * numeric parts.
     */
    public int getmYear() {
        return mYear;
    }

    public int getmMonth() {
        return mMonth;
    }

    public int getmDay() {
        return mDay;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }


    /**
     * Null until paser finds a "result" object or the setter is called.
     */
    public List<MyDynamicModel> getMyDynamicModelList() {
        return myDynamicModelList;
    }

    public void setMyDynamicModelList(List<MyDynamicModel> myDynamicModelList) {
        this.myDynamicModelList = myDynamicModelList;
    }

    /**
     * 格式化出生日期
     */
    private void formatBirthday() {
        // Tries "-" first and falls back to "/" when that gives fewer than three parts; for
        // example, "1990/5/20" yields 1990, 5 and 20. Parts past the third are ignored, and fewer
        // than three leaves the previous values. A non-numeric part makes Integer.parseInt throw
        // NumberFormatException out of setYear.
        if (!YSStrUtil.isEmpty(year)) {
            String[] strArray = year.split("-");
            if (strArray == null || strArray.length < 3) {
                strArray = year.split("/");
            }
            if (strArray != null && strArray.length >= 3) {
                mYear = Integer.parseInt(strArray[0]);
                mMonth = Integer.parseInt(strArray[1]);
                mDay = Integer.parseInt(strArray[2]);
            }
        }
    }

    // 获取性别的文字描述
    public String getSexStr() {
        return getSexStr(sex);
    }

    public static String getSexStr(String sex) {
        // Any value other than "1", including null or empty, maps to SEX_GIRL.
        return SEX_FLAG_BOY.equals(sex) ? SEX_BOY : SEX_GIRL;
    }

    public boolean isBoy() {
        // Unlike getSexStr, an unknown code here counts as not a boy.
        return SEX_FLAG_BOY.equals(sex);
    }

    //获取健身目的的文字描述
    public String getFitnessStr() {
        return getFitnessStr(tagId1);
    }

    public static String getFitnessStr(String tagId) {
        // Null, empty or unrecognised codes, such as the "-1" that setTagId1 stores, all give
        // FITNESS_DEFAULT. Only the digit codes match here, not the label text.
        String str = FITNESS_DEFAULT;
        if (YSStrUtil.isEmpty(tagId)) {
            str = FITNESS_DEFAULT;
        } else if (FITNESS_FLAG_FAT_LOSS.equals(tagId)) {
            str = FITNESS_FAT_LOSS;
        } else if (FITNESS_FLAG_MOULDING.equals(tagId)) {
            str = FITNESS_MOULDING;
        } else if (FITNESS_FLAG_KEEP_BODY.equals(tagId)) {
            str = FITNESS_KEEP_BODY;
        }
        return str;
    }

    //生活习惯选项
    public static int getHabitInt(String tagId) {
        // Matches either the label or the digit code and returns 1, 2 or 3; any other input,
        // including null, returns -1. The number is parsed from the flag constant, so it always
        // agrees with the stored code.
        int flag = -1;
        if (HABIT_PRIMARY.equals(tagId) || HABIT_FLAG_PRIMARY.equals(tagId)) {
            flag = Integer.parseInt(HABIT_FLAG_PRIMARY);
        } else if (HABIT_MIDDLE.equals(tagId) || HABIT_FLAG_MIDDLE.equals(tagId)) {
            flag = Integer.parseInt(HABIT_FLAG_MIDDLE);
        } else if (HABIT_HIGH.equals(tagId) || HABIT_FLAG_HIGH.equals(tagId)) {
            flag = Integer.parseInt(HABIT_FLAG_HIGH);
        }
        return flag;
    }

    //获取生活习惯的文字描述
    public String getHabitStr() {
        // Same scheme as getFitnessStr but applied to tagId2: codes other than "1" to "3" give
        // HABIT_DEFAULT.
        String str = HABIT_DEFAULT;
        if (YSStrUtil.isEmpty(tagId2)) {
            str = HABIT_DEFAULT;
        } else if (HABIT_FLAG_PRIMARY.equals(tagId2)) {
            str = HABIT_PRIMARY;
        } else if (HABIT_FLAG_MIDDLE.equals(tagId2)) {
            str = HABIT_MIDDLE;
        } else if (HABIT_FLAG_HIGH.equals(tagId2)) {
            str = HABIT_HIGH;
        }
        return str;
    }

    //健身目的选项
    public static int getFitnessInt(String tagId) {
        // Mirrors getHabitInt for fitness goals: FITNESS_KEEP_BODY or "3" gives 3, and anything
        // else gives -1.
        int flag = -1;
        if (FITNESS_FAT_LOSS.equals(tagId) || FITNESS_FLAG_FAT_LOSS.equals(tagId)) {
            flag = Integer.parseInt(FITNESS_FLAG_FAT_LOSS);
        } else if (FITNESS_MOULDING.equals(tagId) || FITNESS_FLAG_MOULDING.equals(tagId)) {
            flag = Integer.parseInt(FITNESS_FLAG_MOULDING);
        } else if (FITNESS_KEEP_BODY.equals(tagId) || FITNESS_FLAG_KEEP_BODY.equals(tagId)) {
            flag = Integer.parseInt(FITNESS_FLAG_KEEP_BODY);
        }
        return flag;
    }

    //根据训练时间获取等级
    public static int getGradeByTime(String allUseTimeLong) {
        int time = 0;
        int grade = GRADE_DEFAULT_RANK;
        // A null or empty total counts as 0 and so returns GRADE_DEFAULT_RANK. A non-integer
        // string such as "12.5" makes Integer.parseInt throw NumberFormatException. For example,
        // "150" gives rank 2 and "2500" gives rank 6.
        if (YSStrUtil.isEmpty(allUseTimeLong)) {
            time = 0;
        } else {
            time = Integer.parseInt(allUseTimeLong);
        }
        if (time < GRADE_ZERO) {
            grade = GRADE_DEFAULT_RANK;
        } else if (time >= GRADE_ZERO && time < GRADE_ONE) {
            grade = GRADE_ZERO_RANK;
        } else if (time >= GRADE_ONE && time < GRADE_TWO) {
            grade = GRADE_ONE_RANK;
        } else if (time >= GRADE_TWO && time < GRADE_THREE) {
            grade = GRADE_TWO_RANK;
        } else if (time >= GRADE_THREE && time < GRADE_FOUR) {
            grade = GRADE_THREE_RANK;
        } else if (time >= GRADE_FOUR && time < GRADE_FIVE) {
            grade = GRADE_FOUR_RANK;
        } else if (time >= GRADE_FIVE && time < GRADE_SIX) {
            grade = GRADE_FIVE_RANK;
        } else if (time >= GRADE_SIX) {
            grade = GRADE_SIX_RANK;
        }
        return grade;
    }

    //当前时间判断等级
    public int getGradeByTime() {
        // Applies the static mapping to this member's cumulative training time.
        return getGradeByTime(allUseTimeLong);
    }

    //获取该等级还需完成时长
    public String getRemainingTimeByGrade(int grade) {
        // Targets the next rank's threshold, except at rank 6, which targets its own. For example,
        // rank 2 with total "150" gives 240 - 150 = "90", rank -1 with "10" gives 30 - 10 = "20",
        // and rank 6 with "2500" gives "-500".
        if (grade < GRADE_SIX_RANK) {
            grade++;
        }
        int runTime = 0;
        // A null or unparsable total is treated as 0 here instead of throwing, unlike
        // getGradeByTime.
        try {
            runTime = Integer.parseInt(allUseTimeLong);
        } catch (Exception e) {
            YSLog.d("格式转换异常");
        }
        return "" + (getTimeByGrade(grade) - runTime);
    }

    //根据等级获取该等级文字描述
    public String getTitleByGrade(Context context, int grade) {
        String[] strArray = context.getResources().getStringArray(R.array.activity_grade_ranks);
        // Ranks are clamped into 0..6, so GRADE_DEFAULT_RANK shows the rank 0 title and grade + 1
        // at rank 6 shows the rank 6 title.
        if (grade < 0) {
            grade = 0;
        }
        // The cap is 6 even when the array is shorter, so the string array needs at least seven
        // entries.
        if (grade > GRADE_SIX_RANK || grade > strArray.length - 1) {
            grade = GRADE_SIX_RANK;
        }
        return strArray[grade];
    }

    //根据等级获取时间目标
    public int getTimeByGrade(int grade) {
        // Clamps negatives to 0 and anything past the array end to 6. With the default thresholds,
        // -1 gives 30 and 7 gives 2000.
        if (grade < 0) {
            grade = 0;
        }
        if (grade > mGradeTime.length - 1) {
            grade = GRADE_SIX_RANK;
        }
        return mGradeTime[grade];
    }

    //根据等级获取相应等级图片
    public int getGradeImageResourceByGrade(int grade) {
        int resourceId = R.mipmap.icon_train_grade_zero;
        // Ranks 0 to 6 each have their own icon; GRADE_DEFAULT_RANK and any other value get
        // icon_train_grade_zero_un.
        switch (grade) {
            case GRADE_ZERO_RANK:
                resourceId = R.mipmap.icon_train_grade_zero;
                break;
            case GRADE_ONE_RANK:
                resourceId = R.mipmap.icon_train_grade_one;
                break;
            case GRADE_TWO_RANK:
                resourceId = R.mipmap.icon_train_grade_two;
                break;
            case GRADE_THREE_RANK:
                resourceId = R.mipmap.icon_train_grade_three;
                break;
            case GRADE_FOUR_RANK:
                resourceId = R.mipmap.icon_train_grade_four;
                break;
            case GRADE_FIVE_RANK:
                resourceId = R.mipmap.icon_train_grade_five;
                break;
            case GRADE_SIX_RANK:
                resourceId = R.mipmap.icon_train_grade_six;
                break;
            default:
                resourceId = R.mipmap.icon_train_grade_zero_un;
                break;
        }
        return resourceId;
    }

    //根据时长获取辅助的描述，主要是提示还差多长时间达到该等级
    public String getCompleteStrByTime(Context context) {
        // Builds the summary from the current rank. The arguments passed to String.format must
        // stay in the order of the placeholders in the two string resources.
        int grade = getGradeByTime();
        String str = "";
        if (grade == GRADE_DEFAULT_RANK) {
            // Here grade + 1 is 0, so both the remaining time and the title refer to the first
            // rank.
            str = String.format(context.getResources().getString(R.string.activity_user_grade_default), netName, getRemainingTimeByGrade(grade), getTitleByGrade(context, grade + 1));
        } else {
            // At rank 6, grade + 1 is clamped back to 6, so the next title repeats the current one
            // and the remaining time is zero or negative.
            str = String.format(context.getResources().getString(R.string.activity_user_grade), getTitleByGrade(context, grade), netName, getRemainingTimeByGrade(grade), getTitleByGrade(context, grade + 1));
        }

        return str;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageDynamic() {
        return imageDynamic;
    }

    public void setImageDynamic(String imageDynamic) {
        this.imageDynamic = imageDynamic;
    }

    public String getImageDynamicNum() {
        return imageDynamicNum;
    }

    public void setImageDynamicNum(String imageDynamicNum) {
        this.imageDynamicNum = imageDynamicNum;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getFood() {
        return food;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public String getWeekReportHost() {
        return weekReportHost;
    }

    public void setWeekReportHost(String weekReportHost) {
        this.weekReportHost = weekReportHost;
    }

    public String getWeightAddTime() {
        return weightAddTime;
    }

    public void setWeightAddTime(String weightAddTime) {
        this.weightAddTime = weightAddTime;
    }



    /**
     * Omits memberNo, total, foodTargetValueFlag, weekReportHost, weightAddTime and the dynamic
     * list.
     */
    @Override
    public String toString() {
        return "UserInfoModel [id=" + id
                + ", loginMobile=" + loginMobile
                + ", memberLogo=" + memberLogo
                + ", addressName=" + addressName
                + ", memberKey=" + memberKey
                + ", sex=" + sex
                + ", netName=" + netName
                + ", year=" + year
                + ", personality=" + personality
                + ", allGoOnTimes=" + allGoOnTimes
                + ", allPlanTimes=" + allPlanTimes
                + ", allUseTimeLong=" + allUseTimeLong
                + ", allUseEnergy=" + allUseEnergy
                + ", topNum=" + topNum
                + ", tagId1=" + tagId1
                + ", tagId2=" + tagId2
                + ", height=" + height
                + ", weight=" + weight
                + ", imageDynamic=" + imageDynamic
                + ", imageDynamicNum=" + imageDynamicNum
                + ", water=" + water
                + ", food=" + food
                + ", mYear=" + mYear
                + ", mMonth=" + mMonth
                + ", mDay=" + mDay + "]";
    }
}
