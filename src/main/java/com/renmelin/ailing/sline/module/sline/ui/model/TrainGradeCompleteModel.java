/*
 * Holds the outcome of a training grade step read from the "result" object of a reply: a time, a
 * completion flag and a member's name, number and logo, all kept as strings.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class TrainGradeCompleteModel extends BaseJSONEntity<TrainGradeCompleteModel> {

    private static final long serialVersionUID = 1L;

    public String time;
    public String isComplete;
    public String netName;
    public String memberNum;
    public String memberLogo;

    @Override
    public TrainGradeCompleteModel paser(JSONObject json) throws Exception {
        if (json != null) {
            JSONObject jsonObject = json.optJSONObject("result");
            // With no "result" object the fields keep their previous values; below, optString
            // turns a missing key into an empty string.
            if (jsonObject == null) {
                return this;
            }
            time = jsonObject.optString("time");
            isComplete = jsonObject.optString("isComplete");
            netName = jsonObject.optString("netName");
            memberNum = jsonObject.optString("memberNum");
            memberLogo = jsonObject.optString("memberLogo");
        }
        return this;
    }

    public boolean isComplete() {
        // Only the exact string "-1" means not complete: "0", "" and a still-null field before
        // parsing all give true.
        return !"-1".equals(isComplete);
    }

    @Override
    public String toString() {
        return "TrainGradeComplete [time=" + time + ", isComplete="
                + isComplete + ", netName=" + netName + ", memberNum="
                + memberNum + ", memberLogo=" + memberLogo + "]";
    }

}
