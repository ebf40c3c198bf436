/*
 * Parses a class-list response into groups and flattens them into one list of ClassModel rows.
 * paser reads "total" and turns each object in "result" into a LeagueListModel. The getters then
 * pick the group whose type is "2" (big class) or "1" (small class) and prepend a header row to
 * it. getAllClassModel joins the big-class rows and then the small-class rows. The cached big and
 * small lists are the same list objects held by the LeagueListModel groups, so the header rows are
 * inserted into those groups as well.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：班级返回 包括大班具体数据和小班的具体数据
 */
public class LeagueClassListModel extends BaseJSONEntity<LeagueClassListModel>{	
	
	/** 班级列表集合 */
	public List<LeagueListModel> leagueListModels=new ArrayList<LeagueListModel>(2);
	
	/**
	 * Copied from the top-level "total" key; optInt leaves it 0 when the key is absent or not
	 * numeric.
	 */
	public int total;
	
	@Override
	public LeagueClassListModel paser(JSONObject json) throws Exception {
		if (json!=null) {
			total=json.optInt("total");
			JSONArray array = json.optJSONArray("result");
			if (array!=null && array.length()>0) {
				for(int i=0;i<array.length();i++){
					JSONObject jObject = array.optJSONObject(i);
					// Elements that are not objects come back as null from optJSONObject and are
					// skipped rather than added as empty groups.
					if (jObject!=null) {
						LeagueListModel leagueListModel=new LeagueListModel();
						leagueListModel.paser(jObject);
						// Appends to the field's list, so calling paser twice on one instance
						// collects the groups from both responses.
						leagueListModels.add(leagueListModel);
					}
				}
			}
		}
		return this;
	}
	
	/** 大班分类数据*/
	public List<ClassModel> bigClassModel;
	/**
	 * 返回大班列表
	 */
	public List<ClassModel> getBigClassModel() {
		// Built only while the field is null; once it is set, later calls return it unchanged, so
		// the header is never inserted a second time.
		if (bigClassModel==null) {
			for(int i=0;i<leagueListModels.size();i++){
				LeagueListModel model=leagueListModels.get(i);
				if ("2".equals(model.getType())) {
					bigClassModel=model.getLeagueClassList();
					//大班多加一个用来标示“大班”字体的Item,且设为第一个
					if (bigClassModel==null || bigClassModel.size()<=0) {
						continue;
					}
					ClassModel headerAndBottom = new ClassModel();
					headerAndBottom.setIsHeader(true);//用来标示“大班”字体的Item
					headerAndBottom.type=model.type;
					
					int last = bigClassModel.size()-1;
					// Flags the last real row before the header shifts the indices. With 3 rows,
					// index 2 is flagged, and after the insert that row sits at index 3.
					bigClassModel.get(last).setIsBigClassLast(true);
					// getLeagueClassList returns the group's own field, so the header also lands
					// in that LeagueListModel's list.
					bigClassModel.add(0, headerAndBottom);
				}
			}
		}
		return bigClassModel;
	}
	
	/** 小班分类数据*/
	public List<ClassModel> smallClassModel;
	

	/**
	 * 返回小班列表
	 */
	public List<ClassModel> getSmallClassModel() {
		if (smallClassModel==null) {
			for(int i=0;i<leagueListModels.size();i++){
				LeagueListModel model=leagueListModels.get(i);
				if ("1".equals(model.getType())) {
					smallClassModel= model.getLeagueClassList();
					
					//小班多加一个用来标示“小班”字体的Item,且设为第一个
					if (smallClassModel==null) {
						continue;
					}
					ClassModel headerAndBottom = new ClassModel();
					headerAndBottom.type=model.type;
					headerAndBottom.setIsHeader(true);
					smallClassModel.add(0, headerAndBottom);
				}
			}
		}
		return smallClassModel;
	}

	/** 所有数据*/
	public List<ClassModel> allClassModel;
	/**
	 * @return  
	 * 返回 所有Item数据的列表
	 */
	public List<ClassModel> getAllClassModel() {
		// A fresh list is built on each call, but the cached big and small lists are reused, so
		// each header appears only once.
		allClassModel = new ArrayList<ClassModel>();
		bigClassModel=getBigClassModel();
		smallClassModel=getSmallClassModel();
		if (bigClassModel!=null) {
			allClassModel.addAll(bigClassModel);
		}
		if (smallClassModel!=null) {
			allClassModel.addAll(smallClassModel);
		}
		return allClassModel;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}


}
