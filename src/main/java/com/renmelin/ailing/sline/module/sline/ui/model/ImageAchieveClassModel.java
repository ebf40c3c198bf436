/*
 * Parses one date group of achievement records: the group's recordDate is copied into every
 * ImageAchieveModel built from its "recordList" array, and only the group's first record is marked
 * to show a header.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageAchieveClassModel extends BaseJSONEntity<ImageAchieveClassModel> {
	
	public List<ImageAchieveModel> recordList;
	
	public String recordDate;

	@Override
	public ImageAchieveClassModel paser(JSONObject json) throws Exception {
		// The list is replaced before the null check, so even null input leaves an empty, non-null
		// recordList, which ImageAchieveListModel passes to addAll when flattening.
		recordList = new ArrayList<ImageAchieveModel>();
		if(json!=null){
			recordDate = json.optString("recordDate");
			JSONArray temp = json.optJSONArray("recordList");
			if(temp!=null){
				int len = temp.length();
				for(int i=0;i<len;i++){
					ImageAchieveModel item = new ImageAchieveModel();
					// showHead is set before paser because ImageAchieveModel.paser does not touch
					// it; for a group of three records the flags come out true, false, false.
					item.setShowHead(i == 0 ? true : false);
					ImageAchieveModel imageAchieveModel = item.paser(temp.optJSONObject(i));
					imageAchieveModel.setRecordDate(recordDate);
					recordList.add(imageAchieveModel);
				}
			}
		}
		return this;
	}

	public List<ImageAchieveModel> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<ImageAchieveModel> recordList) {
		this.recordList = recordList;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	@Override
	public String toString() {
		return "ImageAchieveClassModel [recordList=" + recordList
				+ ", recordDate=" + recordDate + "]";
	}
	
	
}
