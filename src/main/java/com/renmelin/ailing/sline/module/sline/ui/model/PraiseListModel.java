/*
 * Parses a praise-list reply. paser reads the "result" object, keeps its "total" count and turns
 * each element of its "data" array into a PraiseModel, returning this so it can be chained.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 点赞列表
 *
 */
public class PraiseListModel extends BaseJSONEntity<PraiseListModel>{
	private int total;
	private List<PraiseModel> mPraiseModel;

	@Override
	public PraiseListModel paser(JSONObject o) throws Exception {
		if (o != null) {
			JSONObject json = o.optJSONObject("result");
			// Without a "result" object both fields keep their earlier values, which on a new
			// object are 0 and null. optInt gives 0 for a missing "total".
			if (json != null) {
				total = json.optInt("total");
				mPraiseModel = new ArrayList<PraiseModel>();
				// A result without "data" leaves mPraiseModel an empty list.
				JSONArray dataArry = json.optJSONArray("data");
				if (dataArry != null) {
					for (int i = 0; i < dataArry.length(); i++) {
						// Each element is cast to JSONObject, so one non-object entry throws and
						// aborts the whole parse.
						PraiseModel model = new PraiseModel().paser((JSONObject)dataArry.get(i));
						mPraiseModel.add(model);
					}
				}
			}
		}
		return this;
	}

	public List<PraiseModel> getmPraiseModel() {
		return mPraiseModel;
	}

	public void setmPraiseModel(List<PraiseModel> mPraiseModel) {
		this.mPraiseModel = mPraiseModel;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
