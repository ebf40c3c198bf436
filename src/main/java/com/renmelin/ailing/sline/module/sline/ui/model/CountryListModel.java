/*
 * Holds a list of CountryModel entries that starts empty rather than null. paser reads nothing
 * from the JSON and returns the object unchanged.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @描述 : 国家数组Model
 */
public class CountryListModel extends BaseJSONEntity<CountryListModel> {

	public List<CountryModel> list = new ArrayList<CountryModel>();

	@Override
	public CountryListModel paser(JSONObject jsonObject) throws Exception {

		return this;
	}

}
