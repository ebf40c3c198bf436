/*
 * Parses a paged reminder list. "result.total" is kept as a string, and each "result.data" element
 * becomes a RemindModel appended in array order.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemindListModel extends BaseJSONEntity<RemindListModel> {
    public String total;
    public List<RemindModel> list;

    @Override
    public RemindListModel paser(JSONObject o) throws Exception {
        if (o != null) {
            // The list is created before "result" is checked, so any non-null reply leaves an
            // empty list rather than null.
            list = new ArrayList<RemindModel>();
            JSONObject result = o.optJSONObject("result");
            if (result != null) {
                total = result.optString("total");
                JSONArray arr_data = result.optJSONArray("data");
                if (arr_data != null) {
                    RemindModel data;
                    int len = arr_data.length();
                    for (int i = 0; i < len; i++) {
                        // A non-object element makes optJSONObject return null. RemindModel.paser
                        // then skips reading and returns an entry with all fields null.
                        data = new RemindModel().paser(arr_data.optJSONObject(i));
                        list.add(data);
                    }
                }
            }
        }
        return this;
    }
}
