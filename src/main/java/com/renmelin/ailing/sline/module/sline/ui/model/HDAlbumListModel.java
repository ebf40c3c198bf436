/*
 * Turns a response whose "result" is an array into a list of HDAlbumModel, one per element.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HDAlbumListModel extends BaseJSONEntity<HDAlbumListModel> {

	private static final long serialVersionUID = 1L;
	public List<HDAlbumModel> list;
	
	@Override
	public HDAlbumListModel paser(JSONObject json) throws Exception {
		if (json != null) {
			
			// The list is created for any non-null json before the array is checked, so a missing
			// "result" yields an empty list. A null json leaves list at its earlier value, which
			// is null on a fresh object.
			list = new ArrayList<HDAlbumModel>();
			
			JSONArray array = json.optJSONArray("result");
			if(array != null){
				int length = array.length();
				for(int i = 0; i< length; i++){
					HDAlbumModel m = new HDAlbumModel().paser(array.optJSONObject(i));
					list.add(m);
				}
			}
		}
		return this;
	}
	
	
}
