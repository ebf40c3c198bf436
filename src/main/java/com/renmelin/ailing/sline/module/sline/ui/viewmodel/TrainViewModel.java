/*
 * Holds the data of one action item: ids, names, counts and remote media URLs as strings, matching
 * local file paths, and an int id. Four public counters annotated @Column(ignore=true) hold
 * per-session progress next to the stored text fields. isNewAction tests the isNew string against
 * the NORMAL constant, and clone returns a copy through the parent's clone, falling back to an
 * empty instance when that throws.
 */
package com.renmelin.ailing.sline.module.sline.ui.viewmodel;

import com.renmelin.toothin.model.ViewModel;

import org.litepal.annotation.Column;

public class TrainViewModel extends ViewModel{

	/**
	 * Filled by setters, not by either constructor, so they stay null until set.
	 */
	private String maxActionNum,
	minActionNum,imageUrl,normal,canChange;
	
	/**
	 * The 19-argument constructor sets each of these except qixieName, which needs setQixieName.
	 * Counts such as restTime, actionNum and actionGroupNum are kept as text, so any arithmetic on
	 * them needs parsing first.
	 */
	private String hardLevel,planDaysId,videoUrl,isNew,
	actionAudioUrl,actionInfo,actionName,orderNum,placeName,shortVideoUrl,
	videoName,planListId,trainID,actionAudioName,shortVideoName,restTime,
	actionNum,actionGroupNum,qixieName,showUse;
	/**
	 * Written by setPitch, whose parameter is named select.
	 */
	private String pitch;
	/**
	 * Local counterparts of the media URLs; no constructor sets them, so they are null until their
	 * setters run.
	 */
	private String localShortVideoUrl,localVideoUrl,localAudioUrl;

	/**
	 * Leaves every String null and the counters at zero; clone uses it for its fallback copy.
	 */
	public TrainViewModel(){}
	
	
	
	/**
	 * Nineteen Strings in a row let swapped arguments compile silently; check each position
	 * against this signature, for example trainID is the thirteenth.
	 */
	public TrainViewModel(String hardLevel, String planDaysId,
			String videoUrl, String isNew, String actionAudioUrl,
			String actionInfo, String actionName, String orderNum,
			String placeName, String shortVideoUrl, String videoName,
			String planListId, String trainID, String actionAudioName,
			String shortVideoName, String restTime, String actionNum,
			String actionGroupNum,String showUse) {
		super();
		this.hardLevel = hardLevel;
		this.planDaysId = planDaysId;
		this.videoUrl = videoUrl;
		this.isNew = isNew;
		this.actionAudioUrl = actionAudioUrl;
		this.actionInfo = actionInfo;
		this.actionName = actionName;
		this.orderNum = orderNum;
		this.placeName = placeName;
		this.shortVideoUrl = shortVideoUrl;
		this.videoName = videoName;
		this.planListId = planListId;
		this.trainID = trainID;
		this.actionAudioName = actionAudioName;
		this.shortVideoName = shortVideoName;
		this.restTime = restTime;
		this.actionNum = actionNum;
		this.actionGroupNum = actionGroupNum;
		this.showUse = showUse;
	}



	public static final String YES="YES";
	public static final String NO="NO";
	/**
	 * String codes compared against text fields; isNewAction uses NORMAL.
	 */
	public static final String NORMAL="1";
	public static final String CUSTOM="2";
	// Runtime state, not stored in the database
	@Column(ignore=true)
	public boolean complete;
	/**
	 * Starts at 0 like countNum and time; no method in this class changes any of these counters.
	 */
	@Column(ignore=true)
	public int groupNum=0;
	@Column(ignore=true)
	public int countNum;
	@Column(ignore=true)
	public int time;

	/**
	 * Constant-first equals makes a null isNew return false: isNew "1" gives true, while "2",
	 * "YES" or null give false.
	 */
	public boolean isNewAction(){
		return NORMAL.equals(isNew);
	}
	
	/**
	 * Int key with plain accessors; 0 until setId is called, since no constructor sets it.
	 */
	private int id;





	public int getId() {
		return id;
	}



	public void setId(int id) {
		this.id = id;
	}



	public String getCanChange() {
		return canChange;
	}



	public void setCanChange(String canChange) {
		this.canChange = canChange;
	}



	public String getImageUrl() {
		return imageUrl;
	}



	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}



	public String getNormal() {
		return normal;
	}



	public void setNormal(String normal) {
		this.normal = normal;
	}



	public String getHardLevel() {
		return hardLevel;
	}



	public void setHardLevel(String hardLevel) {
		this.hardLevel = hardLevel;
	}


	public String getPlanDaysId() {
		return planDaysId;
	}



	public void setPlanDaysId(String planDaysId) {
		this.planDaysId = planDaysId;
	}



	public String getVideoUrl() {
		return videoUrl;
	}



	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}



	public String getIsNew() {
		return isNew;
	}



	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}



	public String getActionAudioUrl() {
		return actionAudioUrl;
	}



	public void setActionAudioUrl(String actionAudioUrl) {
		this.actionAudioUrl = actionAudioUrl;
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



	public String getShortVideoUrl() {
		return shortVideoUrl;
	}



	public void setShortVideoUrl(String shortVideoUrl) {
		this.shortVideoUrl = shortVideoUrl;
	}



	public String getVideoName() {
		return videoName;
	}



	public void setVideoName(String videoName) {
		this.videoName = videoName;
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



	/**
	 * Empty body: clear resets none of the fields or counters.
	 */
	@Override
	public void clear() {
		
	}



	public String getPitch() {
		return pitch;
	}



	public void setPitch(String select) {
		this.pitch = select;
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



	public String getQixieName() {
		return qixieName;
	}



	public void setQixieName(String qixieName) {
		this.qixieName = qixieName;
	}



	public String getShowUse() {
		return showUse;
	}



	public void setShowUse(String showUse) {
		this.showUse = showUse;
	}


	//对象克隆
	@Override
	public TrainViewModel clone() {
		// This fresh instance is the fallback result: if super.clone throws
		// CloneNotSupportedException, the trace is printed and an object with null fields and zero
		// counters is returned instead of an exception.
		TrainViewModel model=new TrainViewModel();
		try {
			// When this reaches Object.clone, every field is copied one to one, runtime counters
			// included, so a copy taken mid-session keeps complete and groupNum unless reset.
			model = (TrainViewModel)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return model;
	}



	@Override
	public String toString() {
		// Runtime counters print first; id and showUse are not included in the output.
		return "TrainViewModel [complete=" + complete + ", groupNum="
				+ groupNum + ", countNum=" + countNum + ", time=" + time
				+ ", hardLevel=" + hardLevel + ", planDaysId=" + planDaysId
				+ ", videoUrl=" + videoUrl + ", isNew=" + isNew
				+ ", actionAudioUrl=" + actionAudioUrl + ", actionInfo="
				+ actionInfo + ", actionName=" + actionName + ", orderNum="
				+ orderNum + ", placeName=" + placeName + ", qixieName="
				+ qixieName + ", shortVideoUrl=" + shortVideoUrl
				+ ", videoName=" + videoName + ", planListId=" + planListId
				+ ", trainID=" + trainID + ", actionAudioName="
				+ actionAudioName + ", shortVideoName=" + shortVideoName
				+ ", restTime=" + restTime + ", actionNum=" + actionNum
				+ ", actionGroupNum=" + actionGroupNum + ", maxActionNum="
				+ maxActionNum + ", minActionNum=" + minActionNum
				+ ", imageUrl=" + imageUrl + ", normal=" + normal
				+ ", canChange=" + canChange + ", pitch=" + pitch
				+ ", localVideoUrl=" + localVideoUrl + ", localAudioUrl="
				+ localAudioUrl + ", localShortVideoUrl=" + localShortVideoUrl
				+ "]";
	}
	



	
	
}
