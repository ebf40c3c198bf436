/*
 * Parses one page of courses. The list comes from the data array inside the result object, with
 * each element turned into a CourseModel, and total is an integer count.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * result下的data
 */
public class CourseListModel extends BaseJSONEntity<CourseListModel> {
    private static final long serialVersionUID = 1L;
    public List<CourseModel> courseModelList;
    public int total;

    @Override
    public CourseListModel paser(JSONObject jsonObject) throws Exception {
        if (null != jsonObject) {
            JSONObject result = jsonObject.optJSONObject("result");
            // Without a result object neither total nor the list is set, so courseModelList stays
            // null and total keeps its previous value.
            if (null != result){
                // optInt gives 0 when the key is missing or not numeric.
                total = jsonObject.optInt("total");
                JSONArray list = result.optJSONArray("data");
                if (null != list) {
                    // A present but empty data array yields an empty list, while a missing one
                    // leaves the field null, so callers must handle both cases.
                    courseModelList = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject obj = list.optJSONObject(i);
                        CourseModel lessonsModel = new CourseModel().paser(obj);
                        courseModelList.add(lessonsModel);
                    }
                }
            }
        }
        return this;
    }

    public List<CourseModel> getCourseModelList() {
        return courseModelList;
    }

    public int getTotal() {
        return total;
    }

    public void setCourseModelList(List<CourseModel> courseModelList) {
        this.courseModelList = courseModelList;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "CourseListModel{" +
                "courseModelList=" + courseModelList +
                ", total=" + total +
                '}';
    }
}
