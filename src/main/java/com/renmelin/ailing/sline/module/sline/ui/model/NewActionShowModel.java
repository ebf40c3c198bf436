/*
 * Holds two String ids and an int flag behind plain getters and setters; its paser ignores the
 * JSON argument and returns null instead of this object, so these fields are filled through the
 * setters.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class NewActionShowModel extends BaseJSONEntity<NewActionShowModel> {
	private String planListId;
	private String planDayId;
	private int isNew;

	@Override
	public NewActionShowModel paser(JSONObject jsonObj) throws Exception {
		return null;
	}

	public String getPlanListId() {
		return planListId;
	}

	public void setPlanListId(String planListId) {
		this.planListId = planListId;
	}

	public String getPlanDayId() {
		return planDayId;
	}

	public void setPlanDayId(String planDayId) {
		this.planDayId = planDayId;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

}
