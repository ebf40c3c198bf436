/*
 * Collects a user's training history from the "result" object of a reply: totals kept as strings,
 * plus a list of dated groups, each holding its own records. paser keeps the groups in data and
 * also flattens all their records into recordList, in order. The day, week and month getters then
 * filter data by each group's record date through DateUtil and store their answer in the matching
 * field, so they need paser to have run first.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;
import com.renmelin.ailing.sline.module.sline.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrainRecordModel
        extends BaseJSONEntity<TrainRecordModel> {

    private static final long serialVersionUID = 1L;

    /**
     * One entry per dated group, in array order.
     */
    public ArrayList<RecordListModel> data;

    /**
     * Flat list of every record from every group, in group order and then record order.
     */
    public ArrayList<RecordModel> recordList; // 所有的

    public ArrayList<RecordModel> dayRecordsList; // 今日
    public ArrayList<RecordModel> weekRecordsList; // 本周
    public ArrayList<RecordModel> monthRecordsList; // 本月

    private String allPlanTimes; // 累计训练计划
    private String allGoOnTimes; // 累计坚持天数
    private String allUseTimeLong; // 累积训练时长
    private String allUseEnergy; // 累计消耗能量
    public int total;


    @Override
    public TrainRecordModel paser(JSONObject json) throws Exception {

        // json must not be null, since it is read at once. Both lists are replaced with empty ones
        // before reading, so a reply with no "result" gives empty lists, while total and the sum
        // strings keep their earlier values.
        JSONObject jo = json.optJSONObject("result");
        recordList = new ArrayList<RecordModel>();
        data = new ArrayList<RecordListModel>();
        if (jo != null) {
            // optInt gives 0 when total is missing or not a number.
            this.total = jo.optInt("total");
            this.allPlanTimes = jo.optString("allPlanTimes");
            this.allGoOnTimes = jo.optString("allGoOnTimes");
            this.allUseTimeLong = jo.optString("allUseTimeLong");
            this.allUseEnergy = jo.optString("allUseEnergy");
            JSONArray array = jo.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    RecordListModel model = new RecordListModel()
                            .paser(array.optJSONObject(i));
                    data.add(model);

                    if (recordList == null)
                        return this;

                    // Example: groups of 3 and 2 records give data size 2 and recordList size 5,
                    // with the first group's records first. Each group's recordList must be
                    // non-null here.
                    for (int j = 0; j < model.recordList.size(); j++) {
                        RecordModel rmodel = model.recordList.get(j);
                        recordList.add(rmodel);
                    }
                }
            }
        }
        return this;
    }

    public List<RecordModel> getDayRecordsModel() {
        // Builds a new list on every call and stores it in dayRecordsList as well as returning it;
        // a group counts when DateUtil.isToday accepts its recordDate, and then all of its records
        // are added at once.
        dayRecordsList = new ArrayList<RecordModel>();
        ArrayList<RecordListModel> recordInfoList = getData();
        for (int i = 0; i < recordInfoList.size(); i++) {
            RecordListModel model = recordInfoList.get(i);
            if (DateUtil.isToday(model.getRecordDate())) {
                dayRecordsList.addAll(model.getRecordList());
            }
        }
        return dayRecordsList;
    }

    public List<RecordModel> getWeekRecordsModel() {
        // Same as the day filter, with DateUtil.isThisWeek deciding; the week's bounds are
        // whatever that helper uses.
        weekRecordsList = new ArrayList<RecordModel>();
        ArrayList<RecordListModel> recordInfoList = getData();
        for (int i = 0; i < recordInfoList.size(); i++) {
            RecordListModel model = recordInfoList.get(i);
            if (DateUtil.isThisWeek(model.getRecordDate())) {
                weekRecordsList.addAll(model.getRecordList());
            }
        }
        return weekRecordsList;
    }

    public List<RecordModel> getMonthRecordsModel() {
        // Same again, with DateUtil.isThisMonth deciding.
        monthRecordsList = new ArrayList<RecordModel>();
        ArrayList<RecordListModel> recordInfoList = getData();
        for (int i = 0; i < recordInfoList.size(); i++) {
            RecordListModel model = recordInfoList.get(i);
            if (DateUtil.isThisMonth(model.getRecordDate())) {
                monthRecordsList.addAll(model.getRecordList());
            }
        }
        return monthRecordsList;
    }


    public ArrayList<RecordListModel> getData() {
        return data;
    }

    public void setData(ArrayList<RecordListModel> data) {
        this.data = data;
    }

    public ArrayList<RecordModel> getRecordList() {
        return recordList;
    }

    public void setRecordList(ArrayList<RecordModel> recordList) {
        this.recordList = recordList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getAllPlanTimes() {
        return allPlanTimes;
    }

    public void setAllPlanTimes(String allPlanTimes) {
        this.allPlanTimes = allPlanTimes;
    }

    public String getAllGoOnTimes() {
        return allGoOnTimes;
    }

    public void setAllGoOnTimes(String allGoOnTimes) {
        this.allGoOnTimes = allGoOnTimes;
    }

    public String getAllUseTimeLong() {
        return allUseTimeLong;
    }

    public void setAllUseTimeLong(String allUseTimeLong) {
        this.allUseTimeLong = allUseTimeLong;
    }

    public String getAllUseEnergy() {
        return allUseEnergy;
    }

    public void setAllUseEnergy(String allUseEnergy) {
        this.allUseEnergy = allUseEnergy;
    }

    @Override
    public String toString() {
        return "TrainRecordModel [data=" + data + ", recordList=" + recordList
                + ", dayRecordsList=" + dayRecordsList + ", weekRecordsList="
                + weekRecordsList + ", monthRecordsList=" + monthRecordsList
                + ", allPlanTimes=" + allPlanTimes + ", allGoOnTimes="
                + allGoOnTimes + ", allUseTimeLong=" + allUseTimeLong
                + ", allUseEnergy=" + allUseEnergy + ", total=" + total + "]";
    }

}
