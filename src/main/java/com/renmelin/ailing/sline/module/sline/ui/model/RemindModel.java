/*
 * Holds one reminder entry. paser reads thirteen string fields straight from a flat JSON object,
 * with no "result" wrapper, and returns this for chaining.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

public class RemindModel extends BaseJSONEntity<RemindModel> {
    public String memberLogo;//头像
    public String mmId;//会员id
    public String netName;//昵称
    public String sex;//成员性别 1是男 2是女
    public String exeId;//打卡id
    public String addTime;//打卡时间
    public String comment;//回复内容
    /**
     * Kept as the raw code string; nothing in this class interprets it.
     */
    public String actionType;//1 = 回复 2= 艾特
    public String returnTitle;//标题
    public String planListName;//标题
    public String useEnergy;//成就消耗量
    public String num;//成就组
    public String time;//成就时长

    @Override
    public RemindModel paser(JSONObject o) throws Exception {
        if (o != null) {
            // Missing keys become "" through optString. A null object leaves every field null but
            // still returns this, so list parsing never gets a null element back.
            memberLogo = o.optString("memberLogo");
            mmId = o.optString("mmId");
            netName = o.optString("netName");
            sex = o.optString("sex");
            exeId = o.optString("exeId");
            addTime = o.optString("addTime");
            comment = o.optString("comment");
            actionType = o.optString("actionType");
            returnTitle = o.optString("returnTitle");
            planListName = o.optString("planListName");
            useEnergy = o.optString("useEnergy");
            num = o.optString("num");
            time = o.optString("time");
        }
        return this;
    }
}
