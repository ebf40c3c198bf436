/*
 * Parses a paged appointment response: it reads total and a data array under result, turning each
 * entry into a day model. getAllAppointment then flattens those days into one list of single
 * appointments.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentListModel extends BaseJSONEntity<AppointmentListModel> {
	private static final long serialVersionUID = 1L;
	private int total;
	private List<DayAppointmentModel> mDayAppointmentModelList;
	private List<AppointmentModel> mAppointmentList;

	@Override
	public AppointmentListModel paser(JSONObject jsonObj) throws Exception {
		if (jsonObj != null) {
			// A new list is made on every call with a JSON object, so the list is empty rather
			// than null when result or data is absent. total keeps its earlier value when result
			// is missing.
			mDayAppointmentModelList = new ArrayList<DayAppointmentModel>();
			JSONObject jsonObj2 = jsonObj.optJSONObject("result");
			if (jsonObj2 != null) {
				total = jsonObj2.optInt("total");
				JSONArray jsonArray = jsonObj2.optJSONArray("data");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						DayAppointmentModel mAppointmentModel = new DayAppointmentModel();
						JSONObject jsonAppointmentModel = jsonArray.optJSONObject(i);
						// optJSONObject gives null for a slot that is not an object, and that null
						// is passed to the day model's parse as it is.
						mAppointmentModel = mAppointmentModel.paser(jsonAppointmentModel);
						mDayAppointmentModelList.add(mAppointmentModel);
					}
				}
			}
		}
		return this;
	}

	/**
	 * Returns null when there are no days. Otherwise it copies days in order and stops at the
	 * first null or empty day, leaving out every later day. Example: days with 2, 0 and 3 entries
	 * give a list of 2.
	 */
	public List<AppointmentModel> getAllAppointment() {
		if (mDayAppointmentModelList == null || !(mDayAppointmentModelList.size() > 0)) {
			return null;
		}
		mAppointmentList = new ArrayList<AppointmentModel>();
		for (int i = 0; i < mDayAppointmentModelList.size(); i++) {
			DayAppointmentModel mDayAppointmentModel = mDayAppointmentModelList.get(i);
			if (mDayAppointmentModel != null && mDayAppointmentModel.getmDayAppointList().size() > 0) {
				if(mDayAppointmentModel.getmDayAppointList() != null && mDayAppointmentModel.getmDayAppointList().size() > 0){
					mAppointmentList.addAll(mDayAppointmentModel.getmDayAppointList());
				}
			} else {
				break;
			}
		}
		return mAppointmentList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<DayAppointmentModel> getmDayAppointmentModelList() {
		return mDayAppointmentModelList;
	}

	public void setmDayAppointmentModelList(List<DayAppointmentModel> mDayAppointmentModelList) {
		this.mDayAppointmentModelList = mDayAppointmentModelList;
	}

}
