/*
 * Holds one exercise achievement as strings parsed from a JSON object, and turns a few of them
 * into display values. paser copies each key into its field with optString, reads the plan id from
 * the "id" key, and builds the topic list from themeIdList. It returns this, so it can be chained
 * after new. The helper methods read the filled fields afterwards: okState picks the completion
 * text, state picks a mood icon, sex picks a gender icon, goodFlag decides whether praise is
 * offered, and planType decides whether the action count is hidden.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import android.content.Context;

import com.renmelin.ailing.sline.R;
import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.toothin.util.YSStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every data field is a public String, so callers may read it directly or through the getter;
 * counts such as goodNum or actionNum stay text until a caller converts them.
 */
public class ExerciseAchieveModel extends BaseJSONEntity<ExerciseAchieveModel> {
    
    private static final long serialVersionUID = 1L;
    
    // 训练计划ID
    public String planID;
    
    // 会员Id
    public String mmId;
    
    // 计划名称
    public String planListName;
    
    // 该目标成就添加时间
    public String addTime;
    
    // 完成花费的时间
    public String time;
    
    // 消耗能量
    public String useEnergy;
    
    // 完成总数目
    public String num;
    
    // 点赞总数
    public String goodNum;
    
    // 会员昵称
    public String netName;
    
    // 会员头像
    public String memberLogo;
    
    // 会员性别
    public String sex;

    // 心情
    public String state;
    
    // 1：当前用户点过赞，0没有点过赞
    public String goodFlag = "0";

    // 成就的时间描述
    public String formatTime;
    
    // 完成状态
    public String okState;
    
    // 成就id
    public String achieveId;
    
    // 评论内容
    public String content;
    
    // 成就图片地址
    public String imageUrl;
    
    // 完成的动作个数
    public String actionNum;
    
    // 评论个数
    public String commentNum;
    
    // 计划类型，按照计划的配置，为2时不显示动作个数
    public String planType;
    
    // 动作类型
    public String largeType;
    
    // 话题
    private List<TopicModel> themeIdList;
    
    /**
     * These mood codes are compared with the parsed state field in getMoodImg, where 1, 2 and 3
     * map to the green, blue and red small mood icons.
     */
    public static final int MOOD_VERY_GOOD = 1; // 心情不错
    
    public static final int MOOD_NORMAL = 2; // 感觉一般
    
    public static final int MOOD_TIRE = 3; // 累到要死
    
    /**
     * Returns true only when planType is exactly "2"; null, empty or any other code keeps the
     * action count visible.
     */
    public boolean isHindActionsNum() {
        return "2".equals(planType);
    }
    
    /**
     * Chooses between two string resources through isComplete, so only an okState of "1" gives the
     * completed text, and any other value, null included, gives the running text.
     */
    public String getCompleteContent(Context context) {
        return isComplete() ? context.getResources().getString(R.string.activity_account_manager_complete) : context.getResources().getString(R.string.activity_running);
    }
    
    /**
     * 计划是否完成
     * 
     * @return true 表示完成，false表示未完成。
     */
    public boolean isComplete() {
        // Comparing through the literal means a null okState gives false instead of throwing.
        return "1".equals(okState);
    }
    
    /**
     * Maps the mood code in state to a small mipmap id, or returns -1 when state is empty or holds
     * a code other than 1, 2 or 3. -1 is not a resource id, so a caller has to test for it before
     * showing an image.
     */
    public int getMoodImg() {
        int img = -1;
        int moodValue = -1;
        // Only a non-empty state is parsed, and text that is not an integer, such as "good", makes
        // Integer.parseInt throw NumberFormatException out of this method.
        if (!YSStrUtil.isEmpty(this.state)) {
            moodValue = Integer.parseInt(state);
        }
        // For example, state "3" gives moodValue 3 and the red icon, while state "4" matches no
        // case and img stays -1.
        switch (moodValue) {
        case MOOD_VERY_GOOD:// 心情不错(绿色)
            img = R.mipmap.icon_mood_green_small;
            break;
        case MOOD_NORMAL:// 感觉一般(蓝色)
            img = R.mipmap.icon_mood_blue_small;
            break;
        case MOOD_TIRE:// 累到要死(红色)
            img = R.mipmap.icon_mood_red_small;
            break;
        }
        return img;
    }
    
    /**
     * A goodFlag of "0" means the current user has not praised yet, so praise is enabled, and "1"
     * disables it. The field starts as "0", but a null or non-numeric goodFlag makes
     * Integer.parseInt throw.
     */
    public boolean isPraiseEnable() {
        return Integer.parseInt(goodFlag) == 0;
    }
    
    /**
     * Only sex "1" selects the male icon; "0", empty or null all give the female icon.
     */
    public int getSexResource() {
        return "1".equals(sex) ? R.mipmap.icon_user_male_small : R.mipmap.icon_user_female_small;
    }
    
    /**
     * The getters and setters below read and write the public fields directly with no parsing or
     * defaulting, so non-numeric text set into goodFlag or state here only shows up later in
     * isPraiseEnable or getMoodImg.
     */
    public String getPlanID() {
        return planID;
    }
    
    public void setPlanID(String planID) {
        this.planID = planID;
    }
    
    public String getMmId() {
        return mmId;
    }
    
    public void setMmId(String mmId) {
        this.mmId = mmId;
    }
    
    public String getPlanListName() {
        return planListName;
    }
    
    public void setPlanListName(String planListName) {
        this.planListName = planListName;
    }
    
    public String getAddTime() {
        return addTime;
    }
    
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }
    
    public String getTime() {
        return time;
    }
    
    public void setTime(String time) {
        this.time = time;
    }
    
    public String getUseEnergy() {
        return useEnergy;
    }
    
    public void setUseEnergy(String useEnergy) {
        this.useEnergy = useEnergy;
    }
    
    public String getNum() {
        return num;
    }
    
    public void setNum(String num) {
        this.num = num;
    }
    
    public String getGoodNum() {
        return goodNum;
    }
    
    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }
    
    public String getNetName() {
        return netName;
    }
    
    public void setNetName(String netName) {
        this.netName = netName;
    }
    
    public String getMemberLogo() {
        return memberLogo;
    }
    
    public void setMemberLogo(String memberLogo) {
        this.memberLogo = memberLogo;
    }
    
    public String getSex() {
        return sex;
    }
    
    public void setSex(String sex) {
        this.sex = sex;
    }
    
    public String getState() {
        return state;
    }
    
    public void setState(String state) {
        this.state = state;
    }
    
    public String getGoodFlag() {
        return goodFlag;
    }
    
    public void setGoodFlag(String goodFlag) {
        this.goodFlag = goodFlag;
    }
    
    public String getFormatTime() {
        return formatTime;
    }
    
    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }
    
    public String getOkState() {
        return okState;
    }
    
    public void setOkState(String okState) {
        this.okState = okState;
    }
    
    public String getAchieveId() {
        return achieveId;
    }
    
    public void setAchieveId(String achieveId) {
        this.achieveId = achieveId;
    }
    
    public String getContent() {
        return content;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public String getImageUrl() {
        return imageUrl;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    public String getActionNum() {
        return actionNum;
    }
    
    public void setActionNum(String actionNum) {
        this.actionNum = actionNum;
    }
    
    public String getCommentNum() {
        return commentNum;
    }
    
    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }
    
    public String getLargeType() {
        return largeType;
    }
    
    public void setLargeType(String largeType) {
        this.largeType = largeType;
    }
    
    public String getPlanType() {
        return planType;
    }
    
    public void setPlanType(String planType) {
        this.planType = planType;
    }
    
    public List<TopicModel> getThemeIdList() {
        return themeIdList;
    }
    
    public void setThemeIdList(List<TopicModel> themeIdList) {
        this.themeIdList = themeIdList;
    }
    
    /**
     * A missing key becomes an empty string through optString, and a later call overwrites the
     * fields parsed earlier. A null obj leaves every field as it was and still returns this.
     */
    @Override
    public ExerciseAchieveModel paser(JSONObject obj) throws Exception {
        if (obj != null) {
            memberLogo = obj.optString("memberLogo");
            formatTime = obj.optString("formatTime");
            mmId = obj.optString("mmId");
            netName = obj.optString("netName");
            // The plan id comes from the JSON key "id", not "planID".
            planID = obj.optString("id");
            addTime = obj.optString("addTime");
            planListName = obj.optString("planListName");
            time = obj.optString("time");
            useEnergy = obj.optString("useEnergy");
            num = obj.optString("num");
            goodNum = obj.optString("goodNum");
            sex = obj.optString("sex");
            state = obj.optString("state");
            okState = obj.optString("okState");
            // goodFlag is read and then handed to YSStrUtil.nullToDefault with "0" as the default,
            // because isPraiseEnable parses it as an integer.
            goodFlag = obj.optString("goodFlag");
            goodFlag = YSStrUtil.nullToDefault(goodFlag, "0");
            achieveId = obj.optString("achieveId");
            content = obj.optString("content");
            imageUrl = obj.optString("imageUrl");
            actionNum = obj.optString("actionNum");
            commentNum = obj.optString("commentNum");
            planType = obj.optString("planType");
            largeType = obj.optString("largeType");
            JSONArray arrThemeId = obj.optJSONArray("themeIdList");
            // The topic list is rebuilt only for a non-empty array. A missing or empty themeIdList
            // leaves the field untouched, so it stays null on a fresh object.
            if (arrThemeId != null && arrThemeId.length() > 0) {
                themeIdList = new ArrayList<TopicModel>();
                for (int i = 0; i < arrThemeId.length(); i++) {
                    TopicModel topic = new TopicModel();
                    // Each element is parsed by a fresh TopicModel, and whatever its paser returns
                    // is added, giving one entry per array slot in array order.
                    themeIdList.add(topic.paser(arrThemeId.optJSONObject(i)));
                }
            }
        }
        return this;
    }
    
    @Override
    public String toString() {
        // Builds a debugging string of the fields; largeType and themeIdList are not part of it.
        return "ExerciseAchieveModel [planID=" + planID + ", mmId=" + mmId + ", planListName=" + planListName + ", addTime=" + addTime + ", time=" + time + ", useEnergy=" + useEnergy + ", num=" + num + ", goodNum=" + goodNum + ", netName=" + netName + ", memberLogo=" + memberLogo + ", sex=" + sex + ", state=" + state + ", goodFlag=" + goodFlag + ", formatTime=" + formatTime + ", okState=" + okState + ", achieveId=" + achieveId + ", content=" + content + ", imageUrl=" + imageUrl + ", actionNum=" + actionNum + ", commentNum=" + commentNum + ", planType=" + planType + "]";
    }

}
