/*
 * Groups the appointments of a single day. paser reads the day label and builds AppointmentModel
 * entries from the "dayData" array. It flags only the first entry as the group head, so a list
 * view can draw one header per day.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一天的约课程数据封装
 */
public class DayAppointmentModel extends BaseJSONEntity<DayAppointmentModel> {
    private static final long serialVersionUID = 1L;
    /**
     * 星期*，MM-dd
     */
    private String dayStr;
    /**
     * 相同一天的多个约课数据
     */
    private List<AppointmentModel> mDayAppointList;

    @Override
    public DayAppointmentModel paser(JSONObject json) throws Exception {
        // A null json returns this without touching the fields, so the list keeps its previous
        // value, which is null on a fresh instance.
        if (null == json) {
            return this;
        }
        this.dayStr = json.optString("dayStr");

        // The list is created before the array is looked up, so a missing "dayData" leaves an
        // empty list rather than null.
        mDayAppointList = new ArrayList<AppointmentModel>();
        JSONArray array = json.optJSONArray("dayData");
        if (null == array) {
            return this;
        }

        for (int i = 0; i < array.length(); i++) {
            AppointmentModel model = new AppointmentModel().paser(array.optJSONObject(i));
            // Only index 0 is flagged. Three entries give one head followed by two plain rows.
            if (i == 0) {
                model.setHead(true);
            }
            mDayAppointList.add(model);
        }
        return this;
    }

    public List<AppointmentModel> getmDayAppointList() {
        return mDayAppointList;
    }

    public void setmDayAppointList(List<AppointmentModel> mDayAppointList) {
        this.mDayAppointList = mDayAppointList;
    }

    public String getDayStr() {
        return dayStr;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

}
