/*
 * Holds one recorded data point: an id, its date string, its value and a numeric add time. The
 * fields are filled either by the three-argument constructor or by paser from one JSON entry.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class WeightDataItemModel extends BaseJSONEntity<WeightDataItemModel> {
	private static final long serialVersionUID = 1L;
	public String dataId;				//数据标识
	public String valueDate;			//记录日期
	public String value;				//记录值
	public long add_time;				//添加时间	
	
	public WeightDataItemModel() {
	}
	
	/**
	 * Leaves valueDate null, since only paser sets it.
	 */
	public WeightDataItemModel(String dataId,long add_time,String value) {
		this.dataId = dataId;
		this.add_time = add_time;
		this.value = value;
	}
	
	/**
	 * A null json leaves every field unchanged. With org.json, a missing or non-numeric add_time
	 * becomes 0.
	 */
	@Override
	public WeightDataItemModel paser(JSONObject json) throws Exception {
		if (json != null){
			this.dataId = json.optString("dataId");
			this.valueDate = json.optString("valueDate");
			this.value = json.optString("value");
			this.add_time = json.optLong("add_time");
		}
		return this;
	}

	@Override
	public String toString() {
		return "WeightDataItemModel [dataId=" + dataId + ", valueDate="
				+ valueDate + ", value=" + value + ", add_time=" + add_time
				+ "]";
	}

}
