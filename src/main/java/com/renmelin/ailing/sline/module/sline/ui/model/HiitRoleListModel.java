/*
 * Parses the detail response for one team: the scalar fields of the "result" object describe the
 * team and the current user's relation to it, and its "data" array becomes a list of HiitRoleModel
 * members, each parsed by HiitRoleModel.paser. Fields are public and also exposed through getters
 * and setters, so callers may read them either way. A single call to paser fills the whole object.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HiitRoleListModel extends BaseJSONEntity<HiitRoleListModel> {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until paser runs with non-null input; after that it is a fresh list, possibly
	 * empty.
	 */
	public List<HiitRoleModel> mHiitRoleModelList;
	public int total;
	/**
	 * Kept as text here, unlike the int addFlag in HiitModel, so callers compare strings rather
	 * than numbers.
	 */
	public String addFlag;
	public int addMemberNum;
	public String clockedState;
	public String dayLockedMemberNum;
	public String description;
	public String formartEndTime;
	public String formartStartTime;
	public String hiitId;
	public String hiitRole;
	public String hiitState;
	public String mainTitle;
	public String managerId;
	public String totalRow;
	
	@Override
	public HiitRoleListModel paser(JSONObject json) throws Exception {
		if(json!=null){
			// Creating the list before the result check means a response lacking "result" still
			// yields an empty, non-null member list, while the scalar fields keep whatever values
			// they had before.
			mHiitRoleModelList=new ArrayList<HiitRoleModel>();
			JSONObject jsonObj=json.optJSONObject("result");
			if(jsonObj!=null){
				// total and addMemberNum default to 0 through optInt, and every other field
				// defaults to an empty string through optString when its key is absent.
				this.total=jsonObj.optInt("total");
				this.addFlag=jsonObj.optString("addFlag");
				this.addMemberNum=jsonObj.optInt("addMemberNum");
				this.clockedState=jsonObj.optString("clockedState");
				this.dayLockedMemberNum=jsonObj.optString("dayLockedMemberNum");
				this.description=jsonObj.optString("description");
				this.formartEndTime=jsonObj.optString("formartEndTime");
				this.formartStartTime=jsonObj.optString("formartStartTime");
				this.hiitId=jsonObj.optString("hiitId");
				this.hiitRole=jsonObj.optString("hiitRole");
				this.hiitState=jsonObj.optString("hiitState");
				this.mainTitle=jsonObj.optString("mainTitle");
				this.managerId=jsonObj.optString("managerId");
				// totalRow is read separately from total and as text; the two are not reconciled
				// here.
				this.totalRow=jsonObj.optString("totalRow");
				JSONArray jsonArray=jsonObj.optJSONArray("data");
				if(jsonArray!=null){
					int len=jsonArray.length();
					for(int i=0;i<len;i++){
						HiitRoleModel hiitRole=new HiitRoleModel();
						// optJSONObject returns null for an element that is not an object;
						// HiitRoleModel.paser then returns an unfilled model, which is still
						// added, so the list length always equals the array length.
						JSONObject temp=jsonArray.optJSONObject(i);
						hiitRole=hiitRole.paser(temp);
						this.mHiitRoleModelList.add(hiitRole);
					}
				}
			}
				
		}
		// Returning this lets callers chain, e.g. new
		// HiitRoleListModel().paser(json).getmHiitRoleModelList().
		return this;
	}

	public List<HiitRoleModel> getmHiitRoleModelList() {
		return mHiitRoleModelList;
	}

	public void setmHiitRoleModelList(List<HiitRoleModel> mHiitRoleModelList) {
		this.mHiitRoleModelList = mHiitRoleModelList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getAddFlag() {
		return addFlag;
	}

	public void setAddFlag(String addFlag) {
		this.addFlag = addFlag;
	}

	public int getAddMemberNum() {
		return addMemberNum;
	}

	public void setAddMemberNum(int addMemberNum) {
		this.addMemberNum = addMemberNum;
	}

	public String getClockedState() {
		return clockedState;
	}

	public void setClockedState(String clockedState) {
		this.clockedState = clockedState;
	}

	public String getDayLockedMemberNum() {
		return dayLockedMemberNum;
	}

	public void setDayLockedMemberNum(String dayLockedMemberNum) {
		this.dayLockedMemberNum = dayLockedMemberNum;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getHiitRole() {
		return hiitRole;
	}

	public void setHiitRole(String hiitRole) {
		this.hiitRole = hiitRole;
	}

	public String getHiitState() {
		return hiitState;
	}

	public void setHiitState(String hiitState) {
		this.hiitState = hiitState;
	}

	public String getMainTitle() {
		return mainTitle;
	}

	public void setMainTitle(String mainTitle) {
		this.mainTitle = mainTitle;
	}

	public String getManagerId() {
		return managerId;
	}

	public void setManagerId(String managerId) {
		this.managerId = managerId;
	}

	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}

	@Override
	public String toString() {
		return "HiitRoleListModel [mHiitRoleModelList=" + mHiitRoleModelList
				+ ", total=" + total + ", addFlag=" + addFlag
				+ ", addMemberNum=" + addMemberNum + ", clockedState="
				+ clockedState + ", dayLockedMemberNum=" + dayLockedMemberNum
				+ ", description=" + description + ", formartEndTime="
				+ formartEndTime + ", formartStartTime=" + formartStartTime
				+ ", hiitId=" + hiitId + ", hiitRole=" + hiitRole
				+ ", hiitState=" + hiitState + ", mainTitle=" + mainTitle
				+ ", managerId=" + managerId + ", totalRow=" + totalRow + "]";
	}

	
	
}
