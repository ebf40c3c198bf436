/*
 * Parses the paged list of activity items related to the user. The "result" object supplies an int
 * total used for paging and a "data" array, which is turned into MyDynamicModel items in order.
 * toString prints both fields.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：*************************和我相关的列表数据***************************************
 */
public class MyDynamicListModel extends BaseJSONEntity<MyDynamicListModel> {

	private static final long serialVersionUID = 1L;

	/** 分页用总数 */
	private int total;

	/** 数据 */
	private List<MyDynamicModel> data;

	@Override
	public MyDynamicListModel paser(JSONObject json) throws Exception {
		if (json != null) {
			// Allocated before "result" is checked, so a non-null response always leaves a
			// non-null list, while a null response leaves data null.
			data = new ArrayList<MyDynamicModel>();
			JSONObject result = json.optJSONObject("result");
			if (result != null) {
				// optInt gives 0 when "total" is absent.
				total = result.optInt("total");
				JSONArray jsonArray = result.optJSONArray("data");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						// A non-object element reaches MyDynamicModel.paser as null, which leaves
						// every field unset and returns the model, so it still appears as an empty
						// item.
						MyDynamicModel model = new MyDynamicModel().paser(jsonArray.optJSONObject(i));
						data.add(model);
					}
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

	public List<MyDynamicModel> getData() {
		return data;
	}

	public void setData(List<MyDynamicModel> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "MyDynamicListModel [total=" + total + ", data=" + data + "]";
	}

}
