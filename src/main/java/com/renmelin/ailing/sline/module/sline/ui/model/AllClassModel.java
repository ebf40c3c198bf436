/*
 * Turns a list of plan class groups into the two parallel lists an expandable list needs. group
 * holds each group in order, and childer holds, at the same index, the rows shown under it. Either
 * constructor passes its list to init. init sizes childer, then for each group that has classes it
 * adds one avatar row followed by one row per class.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类管理所有分组
 *
 */
public class AllClassModel {
	public List<PlanClassModel> group = new ArrayList<PlanClassModel>();
	public List<List<Childer>> childer = new ArrayList<List<Childer>>();
	/**
	 * Ends as the index of the last group with at least one class, or -1 if no group has any.
	 */
	public int currentGroupHasData = -1; // 看哪组有数据
	
	public AllClassModel(PlanClassListModel data) {
		if(data != null ){
			init(data.list);
		}
	}
	
	public AllClassModel(PlanClassListNewModel data) {
		if(data != null ){
			init(data.list);
		}
	}
	
	private void init(List<PlanClassModel> dataList){
		if(dataList != null && dataList.size() > 0){
			initData(dataList.size());
			for (int i = 0; i < dataList.size(); i++) {
				PlanClassModel _group = dataList.get(i);
				group.add(_group);
				// A null group is still added, so group and childer indexes stay aligned, but it
				// gets no child rows. Example: class counts 0, 2 and 3 give childer sizes 0, 3 and
				// 4, and currentGroupHasData 2.
				if (_group == null || !(_group.list.size() > 0))
					continue;

				currentGroupHasData = i;
				group.get(i).hasAction = true;// 拥有教练:true
				childer.get(i).clear();
				addChilderData(i, _group);
			}
		}
	}

	public void initData(int count) {
		group.clear();
		childer.clear();
		for (int i = 0; i < count; i++) { // 设置组别
			childer.add(new ArrayList<Childer>()); // 每组拥有的数据为子节点
		}
	}

	/**
	 * Expects groupId to be an index already created by initData and present in group. It only
	 * appends, so calling it twice for one group duplicates that group's rows.
	 */
	public void addChilderData(int groupId, PlanClassModel item) {
		group.get(groupId).hasAction = true;
		childer.get(groupId).add(new Childer(groupId, item.dayMemberNum, item.dayMemberLogo));// 教练数,教练头像
		for (int j = 0; j < item.list.size(); j++) { // 排课
			childer.get(groupId).add(new Childer(groupId, item.list.get(j)));
		}
	}

	public class Childer {
		public int groupId;
		public boolean isAvatar;// true就是头像和数字,false就是教练排课信息
		public List<String> dayMemberLogo = new ArrayList<String>(); // 教练头像
		public String dayMemberNum;
		public TrainModel trainModel;// 教练信息

		public Childer(int groupId, TrainModel trainModel) {
			this.groupId = groupId;
			this.trainModel = trainModel;
			isAvatar = false;
		}

		public Childer(int groupId, String dayMemberNum, List<String> logo) {
			this.groupId = groupId;
			this.dayMemberNum = dayMemberNum;
			this.dayMemberLogo = logo;
			isAvatar = true;
		}

	}
}
