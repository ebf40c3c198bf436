/*
 * Parses a paged list of training plans: total from "result", and one TrainingPlanModel per
 * element of its "data" array, in order.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainingPlanListModel
        extends BaseJSONEntity<TrainingPlanListModel> {

    public int total;
    public List<TrainingPlanModel> list;

    @Override
    public TrainingPlanListModel paser(JSONObject json) throws Exception {
        if (json != null) {
            JSONObject result = json.optJSONObject("result");
            if (result != null) {
                // optInt falls back to 0. The list is replaced only when "result" is present, and
                // then a missing or empty "data" array gives an empty list; without "result", list
                // and total keep their values, null and 0 on a new object.
                total = result.optInt("total");
                list = new ArrayList<TrainingPlanModel>();
                JSONArray array = result.optJSONArray("data");
                if (array != null) {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        TrainingPlanModel model = new TrainingPlanModel()
                                .paser(array.optJSONObject(i));
                        list.add(model);
                    }
                }
            }
        }
        return this;
    }
}
