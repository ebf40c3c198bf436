/*
 * Holds one step count with its time for local storage and upload. toJson turns it into an object
 * with valueTime as a yyyy-MM-dd date and value as the count, and paser does not fill it.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.common.util.TimesUtil;
import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.annotation.Column;

public class StepTodayModel extends BaseJSONEntity<StepTodayModel> {
	private static final long serialVersionUID = 1L;
	private long time; //时间
	private int stepNum; //步数
	/**
	 * Column(ignore = true) tells LitePal not to map these two flags to table columns, so they
	 * live only in memory.
	 */
	public @Column(ignore = true) boolean isTargetStepNumUpdata; //目标
	public @Column(ignore = true) boolean isQueryDB;
 	
	public StepTodayModel() {
		
	}
	
	public StepTodayModel(boolean isQueryDB) {
		this.isQueryDB = isQueryDB;
	}
	
	public StepTodayModel(long time, int stepNum) {
		super();
		this.time = time;
		this.stepNum = stepNum;
	}


	
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getStepNum() {
		return stepNum;
	}
	public void setStepNum(int stepNum) {
		this.stepNum = stepNum;
	}

	public boolean isQueryDB() {
		return isQueryDB;
	}
	
	public boolean isTargetStepNumUpdata() {
		return isTargetStepNumUpdata;
	}

	@Override
	public StepTodayModel paser(JSONObject jsonObj) throws Exception {
		// Returns null without reading the input, so nothing can be parsed into this type.
		return null;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// If put throws, the exception is swallowed and the object comes back with whatever
			// keys were already added.
			json.put("valueTime", TimesUtil.formartTime("yyyy-MM-dd", time));
			json.put("value", stepNum);
		} catch (JSONException e) {
		}
		return json;
	}
}
