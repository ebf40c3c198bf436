/*
 * Holds one team entry from the list response, filled field by field from a JSON object by paser
 * and read back through getters; hasJoined derives the joined state from the addFlag number.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class HiitModel extends BaseJSONEntity<HiitModel>{
	
	private static final long serialVersionUID = 1L;
	
	private String hiitId;
	private String mainTitle;
	private String addMemberNum;
	private String formartEndTime;
	private String formartStartTime;
	private String hiitState;
	private int limitMemberNum;
	private String subTitle;
	private String imageHiit;
	private int addFlag=0;//是否已加入此组队，非0表示已经参加了
	
	/**
	 * Missing keys leave empty strings in the text fields and 0 in limitMemberNum and addFlag,
	 * because optString and optInt default that way; null input returns this unchanged.
	 */
	@Override
	public HiitModel paser(JSONObject json) throws Exception {
		if(json!=null){
			if(json!=null){
				addMemberNum=json.optString("addMemberNum");
				formartEndTime=json.optString("formartEndTime");
				formartStartTime=json.optString("formartStartTime");
				hiitId=json.optString("hiitId");
				hiitState=json.optString("hiitState");
				imageHiit=json.optString("imageHiit");
				// limitMemberNum is read as a number while addMemberNum stays text, so comparing
				// the two needs a parse of addMemberNum first.
				limitMemberNum=json.optInt("limitMemberNum");
				mainTitle=json.optString("mainTitle");
				subTitle=json.optString("subTitle");
				// Because optInt yields 0 when the key is absent or not numeric, a response
				// without addFlag reads as not joined.
				addFlag=json.optInt("addFlag");
			}
		}
		return this;
	}

	
	/**
	 * Any value other than 0 counts, e.g. addFlag 1 or 2 both give true.
	 */
	public boolean hasJoined(){
		return addFlag!=0;
	}


	public String getAddMemberNum() {
		return addMemberNum;
	}

	public void setAddMemberNum(String addMemberNum) {
		this.addMemberNum = addMemberNum;
	}

    public int getAddFlag() {
        return addFlag;
    }

    public void setAddFlag(int addFlag) {
        this.addFlag = addFlag;
    }

    public String getFormartEndTime() {
		return formartEndTime;
	}

	public void setFormartEndTime(String formartEndTime) {
		this.formartEndTime = formartEndTime;
	}

	public String getFormartStartTime() {
		return formartStartTime;
	}

	public void setFormartStartTime(String formartStartTime) {
		this.formartStartTime = formartStartTime;
	}

	public String getHiitId() {
		return hiitId;
	}

	public void setHiitId(String hiitId) {
		this.hiitId = hiitId;
	}

	public String getHiitState() {
		return hiitState;
	}

	public void setHiitState(String hiitState) {
		this.hiitState = hiitState;
	}

	public String getImageHiit() {
		return imageHiit;
	}

	public void setImageHiit(String imageHiit) {
		this.imageHiit = imageHiit;
	}

	public int getLimitMemberNum() {
		return limitMemberNum;
	}

	public void setLimitMemberNum(int limitMemberNum) {
		this.limitMemberNum = limitMemberNum;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	/**
	 * addFlag is not part of this text, so two logged entries that differ only in joined state
	 * print the same.
	 */
	@Override
	public String toString() {
		return "HiitModel [addMemberNum=" + addMemberNum + ", formartEndTime=" + formartEndTime + ", formartStartTime=" + formartStartTime + ", hiitId=" + hiitId
				+ ", hiitState=" + hiitState + ", imageHiit=" + imageHiit + ", limitMemberNum=" + limitMemberNum + ", mainTitle=" + mainTitle + ", subTitle=" + subTitle
				+ "]";
	}

	
	
	
}
