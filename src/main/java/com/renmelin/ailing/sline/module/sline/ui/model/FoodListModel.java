/*
 * Parses a paged food list reply into a total string and a list of FoodModel items, each built by
 * its own paser.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 食物搜索结果 / 搜索历史: result{total(总页数), data:[FoodModel]}
 */
public class FoodListModel extends BaseJSONEntity<FoodListModel> {

    private static final long serialVersionUID = 1L;
    private String total;
    private List<FoodModel> data;

    /**
     * data is created before "result" is checked, so any non-null input gives a non-null list.
     */
    @Override
    public FoodListModel paser(JSONObject o) throws Exception {
        // A null o skips everything, leaving data and total as they were, possibly null.
        if (o != null) {
            // A fresh list is made on each call, so parsing again discards earlier items rather
            // than appending.
            data = new ArrayList<FoodModel>();
            JSONObject result = o.optJSONObject("result");
            if (result != null) {
                // total is kept as text, not converted to a number.
                total = result.optString("total");
                JSONArray arr_data = result.optJSONArray("data");
                if (arr_data != null) {
                    int len = arr_data.length();
                    for (int i = 0; i < len; i++) {
                        // Each array entry goes to a new FoodModel, so the count in data matches
                        // the array length.
                        data.add(new FoodModel().paser(arr_data.optJSONObject(i)));
                    }
                }
            }
        }
        return this;
    }

    public String getTotal() {
        return total;
    }

    public List<FoodModel> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "FoodListModel{total='" + total + "', data=" + data + '}';
    }
}
