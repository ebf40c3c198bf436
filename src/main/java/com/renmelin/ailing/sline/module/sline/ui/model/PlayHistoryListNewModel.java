/*
 * Parses a paged play-history response: "result" supplies a total count and a "data" array of day
 * groups, each parsed into a PlayInfoGroupModel in array order.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayHistoryListNewModel extends BaseJSONEntity<PlayHistoryListNewModel>{
	public int total;
	public ArrayList<PlayInfoGroupModel> data;

	@Override
	public PlayHistoryListNewModel paser(JSONObject obj) throws Exception {
		if(obj!=null){
			JSONObject objreslut=obj.optJSONObject("result");
			// data is replaced on each call and stays empty when the array is absent or empty.
			// optInt sets total to 0 when the key is missing.
			data=new ArrayList<>();
			total=objreslut.optInt("total");
			JSONArray array=objreslut.optJSONArray("data");
			if (array!=null&&array.length()>0) {
				for (int i = 0,j=array.length(); i < j; i++) {
					PlayInfoGroupModel model = new PlayInfoGroupModel();
					model=model.paser(array.optJSONObject(i));
					data.add(model);
				}
			}
		}
		return this;
	}
	@Override
	public String toString() {
		return "PlayHistoryListNewModel [total=" + total + ", data=" + data + "]";
	}



	
}
