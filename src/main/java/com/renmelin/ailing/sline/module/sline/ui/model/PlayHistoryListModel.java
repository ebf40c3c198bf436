/*
 * Parses the "result" array of a JSON reply into PlayInfoGroupModel groups and flattens each
 * group's own list into one child list, so child holds all entries of group 0, then group 1, and
 * so on.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayHistoryListModel extends BaseJSONEntity<PlayHistoryListModel> {

	public ArrayList<PlayInfoGroupModel> group;
	public ArrayList<PlayInfoModel> child;


	@Override
	public PlayHistoryListModel paser(JSONObject jsonObj) throws Exception {
		if(jsonObj!=null){
			group=new ArrayList<>();
			child=new ArrayList<>();
			JSONArray jsonArray = jsonObj.optJSONArray("result");
			// When the array is missing or empty, both lists come back empty.
			if (jsonArray == null||jsonArray.length()<=0) {
				return this;
			}
			for (int i = 0, j = jsonArray.length(); i < j; i++) {
				PlayInfoGroupModel model=new PlayInfoGroupModel();
				model=model.paser(jsonArray.optJSONObject(i));
				group.add(model);
				child.addAll(model.list);
			}
		}
		return this;
	}

}
