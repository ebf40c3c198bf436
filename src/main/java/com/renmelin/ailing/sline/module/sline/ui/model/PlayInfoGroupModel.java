/*
 * Groups play records under one day: paser reads the "day" string and turns each "playLogList"
 * element into a PlayInfoModel, keeping array order.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayInfoGroupModel extends BaseJSONEntity<PlayInfoGroupModel>{
	public String day;
	public ArrayList<PlayInfoModel> list;
	@Override
	public PlayInfoGroupModel paser(JSONObject obj) throws Exception {
		if (obj!=null) {
			// Recreated on each call with a non-null obj, so it is empty rather than null when
			// playLogList is missing.
			list=new ArrayList<>();
			JSONArray array=obj.optJSONArray("playLogList");
			this.day=obj.optString("day");
			if (array!=null&&array.length()>0) {
				for (int i = 0,j=array.length(); i < j; i++) {
					PlayInfoModel mPlayInfoModel=new PlayInfoModel();
					mPlayInfoModel=mPlayInfoModel.paser(array.optJSONObject(i));
					list.add(mPlayInfoModel);
				}
			}
		}
		return this;
	}
	

}
