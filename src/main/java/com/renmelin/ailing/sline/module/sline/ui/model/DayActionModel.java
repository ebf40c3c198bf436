/*
 * Parses one group of a guided day's actions from the "dayActionList" array into list2. Each entry
 * is marked as swappable ("YES") or fixed ("NO") through TrainModel.setCanChange.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 指导课程的天详情中的一个动作列表模型
 */
public class DayActionModel extends BaseJSONEntity<DayActionModel> {
	private static final long serialVersionUID = 1L;
	public ArrayList<TrainModel> list2;

	@Override
	public DayActionModel paser(JSONObject json) throws Exception {
		// A null json returns a separate empty model whose list2 is null. Callers that iterate
		// list2 must handle that.
		if (json == null) {
			return new DayActionModel();
		}

		list2 = new ArrayList<>();

		JSONArray array = json.optJSONArray("dayActionList");
		if (array != null && array.length() > 0) {
			int n = array.length();
			for (int i = 0; i < n; i++) {
				TrainModel item = new TrainModel().paser(array.optJSONObject(i));
				list2.add(item);
			}

			// A single action is always fixed. With two or more, each action whose showUse is "1"
			// becomes "NO", and a clone marked "YES" is appended. size is read once before the
			// loop, so appended clones are not visited again. Example: [A(showUse "1"), B(showUse
			// "0")] becomes [A NO, B YES, A' YES].
			if (list2.size() == 1) {
				list2.get(0).setCanChange("NO");
			} else if (list2.size() > 1) {
				for (int i = 0, size = list2.size(); i < size; i++) {
					TrainModel train = list2.get(i);

					if ("1".equals(train.getShowUse())) {
						train.setCanChange("NO");

						TrainModel temModel = train.clone();
						temModel.setCanChange("YES");
						list2.add(temModel);
					} else {
						train.setCanChange("YES");
					}
				}
			}
		}
		return this;

	}

	@Override
	public String toString() {
		return "DayActionModel [ list2=" + list2 + "]";
	}

}
