/*
 * Parses a paged topic response. total is read as an int, and each element of result.data becomes
 * a TopicModel through its paser, in array order.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 话题列表: result{total(总页数), data:[TopicModel]}
 */
public class TopicListModel extends BaseJSONEntity<TopicListModel> {

    private static final long serialVersionUID = 1L;
    private int total;
    private List<TopicModel> topicList;

    @Override
    public TopicListModel paser(JSONObject jsonObj) throws Exception {
        if (jsonObj != null) {
            // Created only for non-null input, so a null jsonObj leaves topicList null and
            // getTopicList returns null.
            topicList = new ArrayList<TopicModel>();
            JSONObject result = jsonObj.optJSONObject("result");
            if (result != null) {
                // optInt gives 0 when total is missing or is not a number.
                total = result.optInt("total");
                JSONArray arr_data = result.optJSONArray("data");
                if (arr_data != null) {
                    int len = arr_data.length();
                    for (int i = 0; i < len; i++) {
                        topicList.add(new TopicModel().paser(arr_data.optJSONObject(i)));
                    }
                }
            }
        }
        return this;
    }

    public int getTotal() {
        return total;
    }

    public List<TopicModel> getTopicList() {
        return topicList;
    }

    @Override
    public String toString() {
        // The list part is printed through the list's own toString, which calls toString on each
        // TopicModel.
        return "TopicListModel{total=" + total + ", topicList=" + topicList + '}';
    }
}
