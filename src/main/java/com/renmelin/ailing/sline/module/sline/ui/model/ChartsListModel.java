/*
 * Parses a leaderboard response. paser reads the "result" object and stores the current user's own
 * rank fields and the total. It then builds topList by handing each element of the "topList" array
 * to a new ChartsModel. The DATA_TYPE_* constants are string codes for the day, week and month
 * ranges.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 	排行榜数据结构
 */
public class ChartsListModel extends BaseJSONEntity<ChartsListModel>{
	
	private static final long serialVersionUID = 1L;
	
	public static final String  DATA_TYPE_DAY="1";
	public static final String  DATA_TYPE_WEEK="2";
	public static final String  DATA_TYPE_MOUTH="3";
	
	public String mmId;// 自己的id
	public String memberLogo;// 自己的头像
	public String netName;// 自己的昵称
	public String topNum;// 自己的排行
	public String useEnergy;// 自己的能量值
	
	public int total;
	public List<ChartsModel> topList;
	
	@Override
	public ChartsListModel paser(JSONObject json) throws Exception {
		if(null == json){
			return this;
		}
		
		// When json or its "result" object is absent, every field keeps its previous value. On a
		// fresh instance topList then stays null, so callers must check it.
		JSONObject results = json.optJSONObject("result");
		
		if(null == results){
			return this;
		}
		
		total = results.optInt("total");
		mmId = results.optString("mmId");
		netName = results.optString("netName");
		memberLogo = results.optString("memberLogo");
		useEnergy = results.optString("useEnergy");
		topNum = results.optString("topNum");
		
		JSONArray datasJson = results.optJSONArray("topList");
		// topList is created only when the array exists. An element that is not an object reaches
		// ChartsModel.paser as null, which adds an entry with all fields unset.
		if(null != datasJson){
			topList = new ArrayList<ChartsModel>();
			for(int i = 0; i < datasJson.length(); i++){
				JSONObject data = datasJson.optJSONObject(i);
				ChartsModel chart = new ChartsModel();
				chart.paser(data);
				topList.add(chart);
			}
		}
		
		return this;
	}
	
	
	
}
