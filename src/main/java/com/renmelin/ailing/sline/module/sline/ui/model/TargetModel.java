/*
 * Parses one target object, mapping targetType to type and targetValue to value, and keeps both as
 * strings.
 */
package com.renmelin.ailing.sline.module.sline.ui.model;

import com.renmelin.ailing.sline.model.BaseJSONEntity;

import org.json.JSONObject;

/**
 * 用户的一项目标 (键名同保存目标时的 targetType / targetValue)
 */
public class TargetModel extends BaseJSONEntity<TargetModel> {

    private static final long serialVersionUID = 1L;
    private String type;//1 体重, 2 步数, 3 摄入, 4 饮水
    private String value;

    @Override
    public TargetModel paser(JSONObject obj) throws Exception {
        if (obj != null) {
            // optString yields "" for a missing key, so after paser these are null only when obj
            // itself was null.
            type = obj.optString("targetType");
            value = obj.optString("targetValue");
        }
        return this;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "TargetModel{type='" + type + "', value='" + value + "'}";
    }
}
