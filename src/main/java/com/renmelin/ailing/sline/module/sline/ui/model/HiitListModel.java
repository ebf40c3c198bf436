/*
 * Parses a paged response whose "result" object carries a total count and a "data" array, turning
 * each array element into a HiitModel through that model's own paser and keeping the entries in
 * server order alongside the total.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HiitListModel extends BaseJSONEntity<HiitListModel> {

	private static final long serialVersionUID = 1L;
	
	private List<HiitModel> mHiitList;
	
	private int total;

	@Override
	public HiitListModel paser(JSONObject json) throws Exception {
		if(json!=null){
			JSONObject jsonObj=json.optJSONObject("result");
			if(jsonObj!=null){
				total=jsonObj.optInt("total");
				// The list is created only once a result object exists, so after parsing null
				// input or a response without "result", getmHiitList returns null rather than an
				// empty list.
				mHiitList=new ArrayList<HiitModel>();
				JSONArray data=jsonObj.optJSONArray("data");
				if(data!=null){
					for(int i=0;i<data.length();i++){
						HiitModel hiitModel=new HiitModel();
						hiitModel=hiitModel.paser(data.get(i));
						mHiitList.add(hiitModel);
					}
				}
			}
		}
		return this;
	}

	public List<HiitModel> getmHiitList() {
		return mHiitList;
	}

	public void setmHiitList(List<HiitModel> mHiitList) {
		this.mHiitList = mHiitList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	@Override
	public String toString() {
		return "HiitListModel [mHiitList=" + mHiitList + ", total=" + total + "]";
	}

}
