/*
 * Parses a paged card response: the total and a data array under result, with each entry parsed
 * into a CardModel and kept in order.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardListModel extends BaseJSONEntity<CardListModel> {
	private static final long serialVersionUID = 1L;
	private int total;
	private List<CardModel> mCardList ;

	@Override
	public CardListModel paser(JSONObject jsonObj) throws Exception {
		if (jsonObj != null) {
			// A new list is made on every parse, so it is empty rather than null whenever result
			// or data is missing. In that case total keeps its previous value.
			mCardList = new ArrayList<CardModel>();
			JSONObject jsonObj2 = jsonObj.optJSONObject("result");
			if (jsonObj2 != null) {
				total = jsonObj2.optInt("total");
				JSONArray jsonArray = jsonObj2.optJSONArray("data");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						CardModel cardModel = new CardModel();
						JSONObject jsonObj3 = jsonArray.optJSONObject(i);
						cardModel = cardModel.paser(jsonObj3);
						mCardList.add(cardModel);
					}
				}
			}
		}
		return this;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<CardModel> getmCardList() {
		return mCardList;
	}

	public void setmCardList(List<CardModel> mCardList) {
		this.mCardList = mCardList;
	}
}
