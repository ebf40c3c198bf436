/*
 * Holds one group of ClassModel rows tagged with a type string, parsed from an object carrying
 * "type" and "leagueList". LeagueClassListModel compares the type against "1" and "2" to sort the
 * groups into small and big classes.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：包含有分类model
 */
public class LeagueListModel extends BaseJSONEntity<LeagueListModel> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * A missing key gives an empty string through optString, which matches neither "1" nor "2".
	 */
	public String type;
	
	public List<ClassModel> leagueClassList=new ArrayList<ClassModel>();

	@Override
	public LeagueListModel paser(JSONObject json) throws Exception {
		if (json!=null) {
			type=json.optString("type");
			JSONArray jsonarray=json.optJSONArray("leagueList");
			if (jsonarray!=null) {
				// The list is replaced only when the array exists, so a response without
				// "leagueList" keeps the initial empty list.
				leagueClassList=new ArrayList<ClassModel>();
				for(int i=0;i<jsonarray.length();i++){
					// A non-object element reaches ClassModel.paser as null, and the result is
					// still added, so list positions match array positions.
					ClassModel classModel=new ClassModel().paser(jsonarray.optJSONObject(i));
					leagueClassList.add(classModel);
				}
			}
		}
		
		return this;
	}

	public List<ClassModel> getLeagueClassList() {
		return leagueClassList;
	}

	public void setLeagueClassList(List<ClassModel> leagueClassList) {
		this.leagueClassList = leagueClassList;
	}
	
	public String getType() {
		return type;
	}

	
	/**
	 *@param type 要设置的 type
	 */
	public void setType(String type) {
		this.type = type;
	}
	

}
