/*
 * Parses a step history response. total and the list array sit under the result object, and each
 * element becomes a StepStatisticsItemModel kept in a private list reached through getters and
 * setters.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepStatisticsListModel extends BaseJSONEntity<StepStatisticsListModel> {

	private static final long serialVersionUID = 1L;
/*{
"total": 5,
"list": [
{
    "valueDate": "20150629",
    "value": "9418"
},
{
    "valueDate": "20150628",
    "value": "0"
},
{
    "valueDate": "20150625",
    "value": "12612"
},
{
    "valueDate": "20150624",
    "value": "265"
},
{
    "valueDate": "20150623",
    "value": "4453"
}
]
}*/
	private int total; //列表数量
	private List<StepStatisticsItemModel> list = new ArrayList<StepStatisticsItemModel>();
	@Override
	public StepStatisticsListModel paser(JSONObject jsonObj) throws Exception {
		if (jsonObj == null)
			return this;
		JSONObject json = jsonObj.optJSONObject("result");
		if (json != null) {
			this.total = json.optInt("total");
			JSONArray jarry = json.optJSONArray("list");
			// The list is cleared only when list is an array, so a response without it keeps
			// entries from an earlier call. A missing result leaves total unchanged as well.
			if(jarry != null){
				list.clear();
				int len = jarry.length();
				for(int i=0;i<len;i++){
					StepStatisticsItemModel model = new StepStatisticsItemModel().paser(jarry.optJSONObject(i));
					list.add(model);
				}
			}
		}
		return this;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public List<StepStatisticsItemModel> getList() {
		return list;
	}
	/**
	 * The given list is stored by reference, so a later paser call clears and refills the caller's
	 * own list.
	 */
	public void setList(List<StepStatisticsItemModel> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		return "StepStatisticsListModel [total=" + total + ", list=" + list
				+ "]";
	}
}
