/*
 * Parses the achievement list response into date groups via ImageAchieveClassModel, and can
 * flatten those groups into one record list in display order.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageAchieveListModel extends BaseJSONEntity<ImageAchieveListModel> {

	public List<ImageAchieveClassModel> list;
	public List<ImageAchieveModel> imageAchieveList; //平铺的成就图对象集合
	
	public String total;

	/**
	 * json must not be null: there is no null check, so optJSONObject on null throws
	 * NullPointerException; a missing "result" leaves list empty and total null.
	 */
	@Override
	public ImageAchieveListModel paser(JSONObject json) throws Exception {
		list = new ArrayList<ImageAchieveClassModel>();
		JSONObject result=json.optJSONObject("result");
		if(result!=null){
			total = result.optString("total");
			JSONArray temp = result.optJSONArray("data");
			if(temp!=null){
				int len = temp.length();
				for(int i=0;i<len;i++){
					ImageAchieveClassModel item = new ImageAchieveClassModel();
					ImageAchieveClassModel imageAchieveClassModel = item.paser(temp.optJSONObject(i));
					list.add(imageAchieveClassModel);
				}
			}
		}
		return this;
	}
	
	/**
	 * Builds a new flat list on each call by appending each group's records in order, e.g. groups
	 * of 2 and 3 records give 5 entries with showHead true at index 0 and 2; returns null before
	 * paser has run.
	 */
	public List<ImageAchieveModel> getAllImageAchieveModel () {
		if(list == null) return null;
		imageAchieveList = new ArrayList<ImageAchieveModel>();
		for(int i=0;i<list.size();i++){
			imageAchieveList.addAll(list.get(i).getRecordList());
		}
		return imageAchieveList;
	}

	public List<ImageAchieveClassModel> getList() {
		return list;
	}

	public void setList(List<ImageAchieveClassModel> list) {
		this.list = list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "ImageAchieveListModel [list=" + list + ", total=" + total + "]";
	}

	
}
