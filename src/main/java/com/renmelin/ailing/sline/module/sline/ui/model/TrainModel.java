/*
 * Describes one training action: its plan ids, texts, counts, and the remote and local locations
 * of its video, audio and short video. paser fills the remote fields from a JSON object and then
 * derives the three local paths from the file names, so the names must be set before
 * initLocalVariable runs. canChange is set from outside, by TrainListModel with YES or NO, and the
 * fields kept out of the database hold progress during a workout. clone gives a shallow copy that
 * a caller can change without touching the original's own fields.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.common.util.YesshowFileUtil;
import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;
import org.litepal.annotation.Column;

/**
 * Implementing Cloneable lets Object.clone, reached from clone, copy the instance instead of
 * throwing.
 */
public class TrainModel extends BaseJSONEntity<TrainModel> implements Cloneable {

    private static final long serialVersionUID = 1L;


    /**
     * Values stored in canChange: TrainListModel picks NO when showUse is "1" and YES otherwise.
     */
    public static final String YES = "YES";
    public static final String NO = "NO";
    public static final String NORMAL = "1"; // 普通的
    public static final String CUSTOM = "2"; // 自定义的

    private String planDaysId;
    private String planListId;
    private String trainID;
    private String hardLevel;
    private String isNew; // 1表示新动作
    private String actionInfo;
    private String actionName;
    private String orderNum;
    private String placeName;
    private String qixieName;
    private String restTime;
    private String actionNum;
    private String actionGroupNum;
    private String imageUrl;
    /**
     * In TrainListModel a value of "1" here means the action may not be swapped.
     */
    private String showUse;
    /**
     * Count bounds are kept as the raw strings from the JSON; callers must parse them to numbers
     * themselves.
     */
    private String maxActionNum;
    private String minActionNum;
    private String videoName;
    private String actionAudioName;
    private String shortVideoName;
    private String videoUrl;
    private String actionAudioUrl;
    private String shortVideoUrl;
    private String normal;
    private String canChange;
    /**
     * The local paths are not in the JSON; initLocalVariable builds them from videoName,
     * actionAudioName and shortVideoName.
     */
    private String localVideoUrl;
    private String localAudioUrl;
    private String localShortVideoUrl;

    /**
     * LitePal's Column(ignore = true) keeps this field and the three below out of the database
     * table, so they hold only in-memory workout state such as counts, time and completion.
     */
    @Column(ignore = true)
    public int countNum;
    @Column(ignore = true)
    public int time;

    @Column(ignore = true)
    public boolean complete;
    /**
     * Starts at 0 on a new object; a clone carries over the source's current value.
     */
    @Column(ignore = true)
    public int groupNum = 0; // 当前组数，0开始

    /**
     * True only when isNew is exactly "1"; "0", "" from a missing key, or null all give false.
     */
    public boolean isNewAction() {
        boolean isNew = false;
        if ("1".equals(this.isNew))
            isNew = true;
        return isNew;
    }

    /**
     * A field-by-field copy of this action.
     */
    @Override
    public TrainModel clone() {
        // Returned only when super.clone throws CloneNotSupportedException; the exception is
        // printed, not rethrown.
        TrainModel o = new TrainModel();
        try {
            // Every field declared here is a String, int or boolean, so the copy shares no object
            // through which one could change the other.
            o = (TrainModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public TrainModel paser(JSONObject jsonObject) throws Exception {
        if (jsonObject != null) {
            hardLevel = jsonObject.optString("hardLevel");
            planDaysId = jsonObject.optString("planDaysId");
            videoUrl = jsonObject.optString("videoUrl");
            isNew = jsonObject.optString("isNew");
            actionAudioUrl = jsonObject.optString("actionAudioUrl");
            actionInfo = jsonObject.optString("actionInfo");
            actionName = jsonObject.optString("actionName");
            orderNum = jsonObject.optString("orderNum");
            placeName = jsonObject.optString("placeName");
            shortVideoUrl = jsonObject.optString("shortVideoUrl");
            videoName = jsonObject.optString("videoName");
            planListId = jsonObject.optString("planListId");
            trainID = jsonObject.optString("id");
            actionAudioName = jsonObject.optString("actionAudioName");
            shortVideoName = jsonObject.optString("shortVideoName");
            restTime = jsonObject.optString("restTime");
            actionNum = jsonObject.optString("actionNum");
            actionGroupNum = jsonObject.optString("actionGroupNum");
            imageUrl = jsonObject.optString("imageUrl");
            showUse = jsonObject.optString("showUse");
            qixieName = jsonObject.optString("qixieName");
            maxActionNum = jsonObject.optString("maxActionNum");
            minActionNum = jsonObject.optString("minActionNum");
        }
        // Must come after the names are read, since the local paths are built from them.
        initLocalVariable();
        return this;
    }

    public void initLocalVariable() {
        // All three paths come from YesshowFileUtil.getVideoFile with the matching name, the audio
        // one included; calling this again after changing a name through a setter refreshes the
        // paths.
        setLocalVideoUrl(YesshowFileUtil.getVideoFile(videoName).getPath());
        setLocalAudioUrl(YesshowFileUtil.getVideoFile(actionAudioName).getPath());
        setLocalShortVideoUrl(YesshowFileUtil.getVideoFile(shortVideoName).getPath());
    }


    public String getPlanDaysId() {
        return planDaysId;
    }

    public void setPlanDaysId(String planDaysId) {
        this.planDaysId = planDaysId;
    }

    public String getPlanListId() {
        return planListId;
    }

    public void setPlanListId(String planListId) {
        this.planListId = planListId;
    }

    public String getTrainID() {
        return trainID;
    }

    public void setTrainID(String trainID) {
        this.trainID = trainID;
    }

    public String getHardLevel() {
        return hardLevel;
    }

    public void setHardLevel(String hardLevel) {
        this.hardLevel = hardLevel;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(String actionInfo) {
        this.actionInfo = actionInfo;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getQixieName() {
        return qixieName;
    }

    public void setQixieName(String qixieName) {
        this.qixieName = qixieName;
    }

    public String getRestTime() {
        return restTime;
    }

    public void setRestTime(String restTime) {
        this.restTime = restTime;
    }

    public String getActionNum() {
        return actionNum;
    }

    public void setActionNum(String actionNum) {
        this.actionNum = actionNum;
    }

    public String getActionGroupNum() {
        return actionGroupNum;
    }

    public void setActionGroupNum(String actionGroupNum) {
        this.actionGroupNum = actionGroupNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShowUse() {
        return showUse;
    }

    public void setShowUse(String showUse) {
        this.showUse = showUse;
    }

    public String getMaxActionNum() {
        return maxActionNum;
    }

    public void setMaxActionNum(String maxActionNum) {
        this.maxActionNum = maxActionNum;
    }

    public String getMinActionNum() {
        return minActionNum;
    }

    public void setMinActionNum(String minActionNum) {
        this.minActionNum = minActionNum;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getActionAudioName() {
        return actionAudioName;
    }

    public void setActionAudioName(String actionAudioName) {
        this.actionAudioName = actionAudioName;
    }

    public String getShortVideoName() {
        return shortVideoName;
    }

    public void setShortVideoName(String shortVideoName) {
        this.shortVideoName = shortVideoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getActionAudioUrl() {
        return actionAudioUrl;
    }

    public void setActionAudioUrl(String actionAudioUrl) {
        this.actionAudioUrl = actionAudioUrl;
    }

    public String getShortVideoUrl() {
        return shortVideoUrl;
    }

    public void setShortVideoUrl(String shortVideoUrl) {
        this.shortVideoUrl = shortVideoUrl;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getCanChange() {
        return canChange;
    }

    public void setCanChange(String canChange) {
        this.canChange = canChange;
    }

    public String getLocalVideoUrl() {
        return localVideoUrl;
    }

    public void setLocalVideoUrl(String localVideoUrl) {
        this.localVideoUrl = localVideoUrl;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getLocalShortVideoUrl() {
        return localShortVideoUrl;
    }

    public void setLocalShortVideoUrl(String localShortVideoUrl) {
        this.localShortVideoUrl = localShortVideoUrl;
    }

    @Override
    public String toString() {
        return "TrainModel [planDaysId=" + planDaysId + ", planListId=" + planListId + ", trainID=" + trainID
                + ", hardLevel=" + hardLevel + ", isNew=" + isNew + ", actionInfo=" + actionInfo + ", actionName="
                + actionName + ", orderNum=" + orderNum + ", placeName=" + placeName + ", qixieName=" + qixieName
                + ", restTime=" + restTime + ", actionNum=" + actionNum + ", actionGroupNum=" + actionGroupNum
                + ", imageUrl=" + imageUrl + ", showUse=" + showUse + ", maxActionNum=" + maxActionNum
                + ", minActionNum=" + minActionNum + ", videoName=" + videoName + ", actionAudioName=" + actionAudioName
                + ", shortVideoName=" + shortVideoName + ", videoUrl=" + videoUrl + ", actionAudioUrl=" + actionAudioUrl
                + ", shortVideoUrl=" + shortVideoUrl + ", normal=" + normal + ", canChange=" + canChange
                + ", localVideoUrl=" + localVideoUrl + ", localAudioUrl=" + localAudioUrl + ", localShortVideoUrl="
                + localShortVideoUrl + ", complete=" + complete + ", groupNum=" + groupNum + ", countNum=" + countNum
                + ", time=" + time + "]";
    }
}
