/*
 * Parses a page of topic posts. Under result it reads total, totalRow and the data array, turning
 * each element into a TopicDetailModel.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicDetailListModel extends BaseJSONEntity<TopicDetailListModel>{

	private static final long serialVersionUID = 1L;
	//分类model的集合
	public List<TopicDetailModel> topicDetailModelList;
	public int total;
	//总记录
	public String totalRow;
	
	@Override
	public TopicDetailListModel paser(JSONObject jsonObj) throws Exception {
		if (jsonObj == null) {
			return this;
		}
		// The list is replaced on every call with a non-null object, before result is checked, so
		// earlier entries are always dropped and the list is never null afterwards.
		topicDetailModelList = new ArrayList<TopicDetailModel>();
		if (jsonObj != null) {
			JSONObject json = jsonObj.optJSONObject("result");
			if (json != null) {
				JSONArray josnarray = json.optJSONArray("data");
				// totalRow and total are read before the array check, so they are set even when
				// data is missing.
				totalRow = json.optString("totalRow");
				total = json.optInt("total");
				if(josnarray == null){
					return this;
				}
				int len = josnarray.length();
				for (int i = 0; i < len; i++) {
					TopicDetailModel model = new TopicDetailModel();
					// TopicDetailModel.paser turns a null element into a model with an empty topic
					// list, so every slot adds one entry.
					model = model.paser(josnarray.optJSONObject(i));
					topicDetailModelList.add(model);
				}

			}
		}
		return this;
	}

	public List<TopicDetailModel> getTopicDetailModelList() {
		return topicDetailModelList;
	}

	public void setTopicDetailModelList(
			List<TopicDetailModel> topicDetailModelList) {
		this.topicDetailModelList = topicDetailModelList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getTotalRow() {
		return totalRow;
	}

	public void setTotalRow(String totalRow) {
		this.totalRow = totalRow;
	}


}
