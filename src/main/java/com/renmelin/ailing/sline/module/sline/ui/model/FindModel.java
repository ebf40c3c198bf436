/*
 * Parses the page payload under "result" into a paging total and three lists. Elements of
 * adversList, hiitList and dynamicList go to FindADModel, FindFatLossModel and FindDynamicModel
 * respectively. A list stays null when its array is absent, so a response carrying only
 * dynamicList leaves listAD and listFatLoss null.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindModel extends BaseJSONEntity<FindModel> {
	private static final long serialVersionUID = 1L;
	public List<FindADModel> listAD;
	public List<FindFatLossModel> listFatLoss;
	public List<FindDynamicModel> listDynamic;
	public int total;//动态总页数
	@Override
	public FindModel paser(JSONObject json) throws Exception {
		if(json != null){
			JSONObject objectResult = json.optJSONObject("result");
			if(objectResult != null){
				// optInt gives 0 when the key is missing or not numeric.
				total = objectResult.optInt("total");
				JSONArray arrayAd = objectResult.optJSONArray("adversList");
				if(arrayAd != null){
					listAD = new ArrayList<FindADModel>();
					for (int i = 0; i < arrayAd.length(); i++) {
						FindADModel m = new FindADModel().paser(arrayAd.optJSONObject(i));
						listAD.add(m);
					}
				}
				JSONArray arrayLoss = objectResult.optJSONArray("hiitList");
				if(arrayLoss != null){
					listFatLoss = new ArrayList<FindFatLossModel>();
					for (int i = 0; i < arrayLoss.length(); i++) {
						FindFatLossModel m = new FindFatLossModel().paser(arrayLoss.optJSONObject(i));
						listFatLoss.add(m);
					}
				}
				JSONArray arrayDynamic = objectResult.optJSONArray("dynamicList");
				if(arrayDynamic != null){
					listDynamic =  new ArrayList<FindDynamicModel>();
					for (int i = 0; i < arrayDynamic.length(); i++) {
						// Each FindDynamicModel in turn parses its own nested theme and member
						// lists from the same element.
						FindDynamicModel m = new FindDynamicModel().paser(arrayDynamic.optJSONObject(i));
						listDynamic.add(m);
					}
				}
			}
		}
		return this;
	}

}
