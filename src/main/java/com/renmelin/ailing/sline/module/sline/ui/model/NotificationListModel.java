/*
 * Parses a paged notification response. total is kept as the raw string and converted on demand by
 * getTotal, and each element of result.data becomes a NotificationModel through its own paser, in
 * array order.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 系统通知列表: result{total(总页数), data:[NotificationModel]}
 */
public class NotificationListModel extends BaseJSONEntity<NotificationListModel> {

    private static final long serialVersionUID = 1L;
    public String total;
    public List<NotificationModel> list;

    /**
     * list is created before "result" is checked, so any non-null input gives a non-null list.
     * total stays null without result.
     */
    @Override
    public NotificationListModel paser(JSONObject o) throws Exception {
        if (o != null) {
            list = new ArrayList<NotificationModel>();
            JSONObject result = o.optJSONObject("result");
            if (result != null) {
                // optString gives "" when total is missing, and getTotal then reads that as 0.
                total = result.optString("total");
                JSONArray arr_data = result.optJSONArray("data");
                if (arr_data != null) {
                    int len = arr_data.length();
                    for (int i = 0; i < len; i++) {
                        list.add(new NotificationModel().paser(arr_data.optJSONObject(i)));
                    }
                }
            }
        }
        return this;
    }

    /**
     * 总页数；total 不是数字时为 0
     */
    public int getTotal() {
        try {
            // Both "" and null make Integer.parseInt throw NumberFormatException, so a missing
            // total or a missing result yields 0, while "7" yields 7.
            return Integer.parseInt(total);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public List<NotificationModel> getList() {
        return list;
    }
}
