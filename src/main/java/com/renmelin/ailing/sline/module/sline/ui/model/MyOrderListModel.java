/*
 * Parses a paged order-list response. It reads total from result and turns each element of
 * result.data into an OrderModel through OrderModel.paser, keeping array order.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的订单列表: result{total(总页数), data:[OrderModel]}
 */
public class MyOrderListModel extends BaseJSONEntity<MyOrderListModel> {

    private static final long serialVersionUID = 1L;
    private int total;
    private List<OrderModel> data;

    @Override
    public MyOrderListModel paser(JSONObject jsonObj) throws Exception {
        if (jsonObj != null) {
            // The list is created only for non-null input. A null jsonObj leaves data null, while
            // a response without result or data gives an empty list and total 0.
            data = new ArrayList<OrderModel>();
            JSONObject result = jsonObj.optJSONObject("result");
            if (result != null) {
                total = result.optInt("total");
                JSONArray arr_data = result.optJSONArray("data");
                if (arr_data != null) {
                    int len = arr_data.length();
                    for (int i = 0; i < len; i++) {
                        // optJSONObject gives null for an element that is not an object, and
                        // OrderModel.paser returns an empty model for null, so data gets one entry
                        // per array element.
                        data.add(new OrderModel().paser(arr_data.optJSONObject(i)));
                    }
                }
            }
        }
        return this;
    }

    public int getTotal() {
        return total;
    }

    public List<OrderModel> getData() {
        return data;
    }
}
