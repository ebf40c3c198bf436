/*
 * Parses a reply whose "result" is an array of actions into a list of TrainModel, keeping array
 * order, and marks each action as swappable or not from its showUse value before adding it.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainListModel extends BaseJSONEntity<TrainListModel> {

    private static final long serialVersionUID = 1L;

    public List<TrainModel> list;

    @Override
    public TrainListModel paser(JSONObject json) throws Exception {
        if (json != null) {
            // The list is replaced on every call with a non-null reply, so a reply without a
            // "result" array still gives an empty list, not null.
            list = new ArrayList<TrainModel>();
            JSONArray array = json.optJSONArray("result");
            if (array != null) {
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    TrainModel model = new TrainModel().paser(array
                            .optJSONObject(i));
                    // showUse "1" gives NO; any other value, including "" for a missing key, gives
                    // YES.
                    if (model.getShowUse().equals("1")) { // 不能更换动作
                        model.setCanChange(TrainModel.NO);
                    } else { // 可以
                        model.setCanChange(TrainModel.YES);
                    }
                    list.add(model);
                }
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "TrainListModel [list=" + list + "]";
    }

}
