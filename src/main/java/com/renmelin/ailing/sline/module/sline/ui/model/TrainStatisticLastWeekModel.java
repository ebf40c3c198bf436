/*
 * Reads last-week training figures, namely days, action count, time and energy, all as strings,
 * from a reply's "result" object.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 最近一周训练统计数据
 */
public class TrainStatisticLastWeekModel extends BaseJSONEntity<TrainStatisticLastWeekModel> {

    private static final long serialVersionUID = 1L;

    public String dayNum; // 坚持天数
    public String actionNum; // 动作个数
    public String dayTime; // 用时时间
    public String useEnergy; // 使用能量

    @Override
    public TrainStatisticLastWeekModel paser(JSONObject jsonObject)
            throws Exception {
        // A null argument returns this with the fields unchanged, but a non-null reply without
        // "result" returns null, so callers must check the return value before using it.
        if (jsonObject != null) {
            JSONObject result = jsonObject.optJSONObject("result");
            if (result != null) {
                // Missing keys become empty strings through optString.
                dayNum = result.optString("dayNum");
                actionNum = result.optString("actionNum");
                dayTime = result.optString("dayTime");
                useEnergy = result.optString("useEnergy");
            } else {
                return null;
            }
        }
        return this;
    }

    @Override
    public String toString() {
        return "TrainStatisticLastWeekModel [dayNum=" + dayNum + ", actionNum="
                + actionNum + ", dayTime=" + dayTime + ", useEnergy="
                + useEnergy + "]";
    }

}
