/*
 * Parses the "result" array into fastTrainList, one FastTrainModel per element in order, and each
 * element is read through its own nested "result" object. A missing array or null obj leaves the
 * list null on a fresh object.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FastTrainListModel extends BaseJSONEntity<FastTrainListModel> {

	private static final long serialVersionUID = 1L;
	
	public List<FastTrainModel> fastTrainList;
	
	@Override
	public FastTrainListModel paser(JSONObject obj) throws Exception {
		if(obj != null){
			JSONArray arr = obj.optJSONArray("result");
			if(arr != null){
				fastTrainList = new ArrayList<FastTrainModel>();
				for(int i = 0; i < arr.length(); i++){
					FastTrainModel model = new FastTrainModel().paser(arr.optJSONObject(i));
					fastTrainList.add(model);
				}
			}
		}
		return this;
	}

}
